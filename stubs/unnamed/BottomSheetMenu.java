// Stand-in for the bottom sheet library's menu: a plain menu of items.
package unnamed;

import android.content.Context;
import android.support.v7.view.menu.MenuBuilder;

public class BottomSheetMenu extends MenuBuilder {
    public BottomSheetMenu(Context context) {
        super(context);
    }
}
