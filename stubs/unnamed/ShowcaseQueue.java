// Stand-in for the FancyShowCaseView library's queue: shows its showcases one after another.
package unnamed;

import java.util.ArrayList;

import me.toptas.fancyshowcase.FancyShowCaseView;

public class ShowcaseQueue {
    public ArrayList<FancyShowCaseView> views = new ArrayList<>();

    public ShowcaseQueue add(FancyShowCaseView view) {
        views.add(view);
        return this;
    }

    public void show() {
        if (!views.isEmpty()) {
            FancyShowCaseView view = views.remove(0);
            view.onDismiss = new Runnable() {
                @Override
                public void run() {
                    show();
                }
            };
            view.show();
        }
    }
}
