package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * The upload screen's category spinner: one row per category name, in list order.
 */
public class CategoryAdapter extends ArrayAdapter<String> {

    public CategoryAdapter(Context context, ArrayList<CategoryData.Category> categories) {
        super(context, android.R.layout.simple_spinner_item);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The list is null until MainActivity has loaded it
        if (categories != null) {
            for (CategoryData.Category category : categories) {
                add(category.getName());
            }
        }
    }
}
