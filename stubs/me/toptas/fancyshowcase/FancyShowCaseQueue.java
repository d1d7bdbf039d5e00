// Stand-in for the FancyShowCaseView library's queue: shows its showcases one after another.
package me.toptas.fancyshowcase;

import java.util.ArrayList;

public class FancyShowCaseQueue {
    public ArrayList<FancyShowCaseView> views = new ArrayList<>();

    public FancyShowCaseQueue add(FancyShowCaseView view) {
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
