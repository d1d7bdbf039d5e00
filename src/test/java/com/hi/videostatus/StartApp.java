/*
 * Single test that launches the app against an externally started stub server and prints what each
 * bottom tab shows, without asserting anything. After the splash screen hands off to the main
 * screen, it waits for the category, home and popular lists to load. It then selects each tab in
 * turn and prints the toolbar title, the pager page and the tab's content. Video tabs print title,
 * category and view count per row, and the Library and Status tabs print every visible non-empty
 * text in their view trees.
 */
package com.hi.videostatus;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hi.videostatus.category.MainActivity;
import com.kashifnaatstatus.kashifstatus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.CategoryData;
import unnamed.VideoListResponse;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's run (stubs/start): the app as Android launches it, pointed at the stub
 * server given as -Dstub.url, printing the screen's title and what each tab lists.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Points the app at the URL in the stub.url system property; unlike the other tests, no
        // server is started here.
        Stub.point(System.getProperty("stub.url"));
        // Granted before any screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper clock by three seconds so that work the splash posts within
        // that span runs, by which point it has started its next screen.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Waits until all three lists hold at least one item, so every tab has data to print.
        Stub.idleUntil(() -> !MainActivity.categoryList.isEmpty() && !main.homeFragment.videoList.isEmpty()
                && !main.popularFragment.videoList.isEmpty());
        System.out.println("Screen: " + main.getClass().getSimpleName() + ", title \"" + main.mToolbar.getTitle() + "\"");
        int[] tabs = {R.id.menu_categories, R.id.menu_home, R.id.menu_popular, R.id.menu_library, R.id.menu_status};
        for (int tab : tabs) {
            // Selecting a menu item by id switches tabs; idling lets the toolbar title and the
            // pager catch up before printing.
            main.mBottomNavigationView.setSelectedItemId(tab);
            ShadowLooper.idleMainLooper();
            System.out.println();
            System.out.println("Tab \"" + main.mToolbar.getTitle() + "\" (page " + main.mViewpager.getCurrentItem() + ")");
            // The categories tab prints the static language and category lists instead of walking
            // its views.
            if (tab == R.id.menu_categories) {
                for (CategoryData.Language language : MainActivity.languageList) {
                    System.out.println("  language: " + language.getName());
                }
                for (CategoryData.Category category : MainActivity.categoryList) {
                    System.out.println("  category: " + category.getName());
                }
            } else if (tab == R.id.menu_home) {
                printVideos(main.homeFragment.videoList);
            } else if (tab == R.id.menu_popular) {
                printVideos(main.popularFragment.videoList);
            } else if (tab == R.id.menu_library) {
                printTexts(main.libraryFragment.getView());
            } else {
                printTexts(main.statusFragment.getView());
            }
        }
    }

    public static void printVideos(List<VideoListResponse.Video> videos) {
        for (VideoListResponse.Video video : videos) {
            System.out.println("  " + video.getTitle() + " - " + video.getCategory() + " • " + video.getViewCount() + " views");
        }
    }

    public static void printTexts(View view) {
        // An invisible view hides its whole subtree, so nothing under it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView with text is printed and not descended into; an empty TextView, or any other
        // leaf view, prints nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
