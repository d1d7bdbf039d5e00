package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * The upload screen's language spinner: one row per language name, in list order.
 */
public class LanguageAdapter extends ArrayAdapter<String> {

    public LanguageAdapter(Context context, ArrayList<CategoryData.Language> languages) {
        super(context, android.R.layout.simple_spinner_item);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The list is null until MainActivity has loaded it
        if (languages != null) {
            for (CategoryData.Language language : languages) {
                add(language.getName());
            }
        }
    }
}
