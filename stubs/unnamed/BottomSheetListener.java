// Stand-in for the bottom sheet library's listener.
package unnamed;

import android.view.MenuItem;

public interface BottomSheetListener {
    void onSheetShown(BottomSheet sheet, Object object);

    void onSheetItemSelected(BottomSheet sheet, MenuItem item, Object object);

    void onSheetDismissed(BottomSheet sheet, Object object, int which);
}
