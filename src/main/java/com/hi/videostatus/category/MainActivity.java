/*
 * Hosts the main tabbed screen. Five fragments sit in a ViewPager, and the bottom navigation bar
 * and the pager drive each other: each switch updates the toolbar title and the flag that decides
 * whether sorting is offered, and page changes slide the bar back into view. The options menu
 * opens search, upload or a bottom-sheet menu of extra actions; one of those actions stores a sort
 * preference and reloads the home fragment. At creation the activity also starts a background task
 * that reads the app's store listing. When the listed version text differs from the installed one,
 * the task shows an update dialog that cannot be cancelled; onDestroy cancels the task.
 */
package com.hi.videostatus.category;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hi.videostatus.MoreAppActivity;
import com.hi.videostatus.PrivacyPolicyActivity;
import com.hi.videostatus.SplashActivity;
import com.hi.videostatus.TheVideoStatusApp;
import com.hi.videostatus.search.TrendSearchActivity;
import com.hi.videostatus.status.StatusFragment;
import com.hi.videostatus.upload_video.UploadActivity;
import com.hi.videostatus.widget.BottomNavigationViewBehavior;
import com.kashifnaatstatus.kashifstatus.R;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.BottomSheet;
import unnamed.BottomSheetListener;
import unnamed.BottomSheetMenu;
import unnamed.CategoryData;
import unnamed.NetworkUtils;
import unnamed.PrefUtils;
import unnamed.ViewPagerAdapter;

public class MainActivity extends BaseActivity {
  /**
   * Static, so every instance shares these lists, and they are reset to empty each time this
   * activity is created.
   */
  public static ArrayList<CategoryData.Category> categoryList;
  public static ArrayList<CategoryData.Language> languageList;
  /**
   * True for two seconds after a first Back press; a second press within that window exits.
   */
  public boolean exitPending = false;
  @BindView(R.id.bottom_view) public BottomNavigationView mBottomNavigationView;
  @BindView(R.id.toolbar) public Toolbar mToolbar;
  @BindView(R.id.viewpager) public ViewPager mViewpager;
  @BindView(android.support.design.R.id.container) public FrameLayout mContainer;
  @BindView(R.id.product_clMainView) public CoordinatorLayout mProductClMainView;

  public BottomSheetBehavior bottomSheetBehavior;
  public MenuItem selectedMenuItem;
  public CategoryFragment categoryFragment;
  public HomeFragment homeFragment;
  public PopularFragment popularFragment;
  public LibraryFragment libraryFragment;
  public StatusFragment statusFragment;
  /**
   * Set whenever a tab other than home is shown; showMoreMenu offers the sort item only while this
   * is false, because a sort reloads the home fragment.
   */
  public boolean isNotHomeTab;
  /**
   * Read by onCreateOptionsMenu to hide the search action; the status tab sets it.
   */
  public boolean searchHidden;

  /**
   * Sort state for the sort dialog: savedSortType holds the stored preference, sortSelection the
   * dialog row it maps to, and chosenSort the value written back after a pick.
   */
  public int savedSortType;
  public int chosenSort;
  public int sortSelection;
  public UpdateChecker updateChecker;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    ButterKnife.bind(this);
    setupToolbar(mToolbar, getString(R.string.categories));
    setSupportActionBar(mToolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(false);

    // Starts the asynchronous store check early; its result is handled later in
    // UpdateChecker.onPostExecute on the main thread.
    checkForUpdate();

    categoryList = new ArrayList<>();
    languageList = new ArrayList<>();

    bottomSheetBehavior = BottomSheetBehavior.from(mContainer);
    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    // With a peek height of zero, none of the collapsed container shows until it is expanded.
    bottomSheetBehavior.setPeekHeight(0);
    bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
      @Override public void onStateChanged(View bottomSheet, int newState) {
        switch (newState) {
          case BottomSheetBehavior.STATE_HIDDEN:
            break;
          case BottomSheetBehavior.STATE_EXPANDED:
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            break;
          case BottomSheetBehavior.STATE_DRAGGING:
          case BottomSheetBehavior.STATE_SETTLING:
            break;
        }
      }

      @Override public void onSlide(View bottomSheet, float slideOffset) {

      }
    });
    // This selection happens before the listener below is attached, so it does not move the pager;
    // setupViewPager opens page 1 itself.
    mBottomNavigationView.setSelectedItemId(R.id.menu_home);

    // Runs only on KitKat and later; older versions keep the default shifting layout.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      disableShiftMode(mBottomNavigationView);
    }

    // The item-to-page mapping here must match the order in which setupViewPager adds fragments:
    // categories 0, home 1, popular 2, library 3, status 4.
    mBottomNavigationView.setOnNavigationItemSelectedListener(item -> {
      switch (item.getItemId()) {
        case R.id.menu_categories:
          isNotHomeTab = true;
          mViewpager.setCurrentItem(0);
          break;
        case R.id.menu_home:
          isNotHomeTab = false;
          mViewpager.setCurrentItem(1);
          break;
        case R.id.menu_popular:
          isNotHomeTab = true;
          mViewpager.setCurrentItem(2);
          break;
        case R.id.menu_library:
          isNotHomeTab = true;
          mViewpager.setCurrentItem(3);
          mBottomNavigationView.clearAnimation();
          mBottomNavigationView.animate().translationY(0).setDuration(200);
          break;
        case R.id.menu_status:
          isNotHomeTab = true;
          searchHidden = true;
          mViewpager.setCurrentItem(4);
          break;
      }
      // When the page actually changes, setCurrentItem also fires onPageSelected below, which
      // repeats the title and flag updates based on the position.
      if (mToolbar != null) mToolbar.setTitle(item.getTitle());
      return true;
    });

    // A limit of 4 keeps all five pages alive from any position, so switching tabs does not tear
    // down any page's fragment view.
    mViewpager.setOffscreenPageLimit(4);
    mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageSelected(int position) {
        // On the first call no item is remembered, so item 0 is unchecked instead. position is
        // then used as a menu index, which relies on the menu items being in page order. Example:
        // swiping from page 1 to page 2 unchecks the remembered item and checks menu item 2.
        if (selectedMenuItem != null) {
          selectedMenuItem.setChecked(false);
        } else {
      mBottomNavigationView.getMenu().getItem(0)
              .setChecked(false);
        }
    mBottomNavigationView.getMenu().getItem(position)
            .setChecked(true);
        selectedMenuItem = mBottomNavigationView.getMenu()
            .getItem(position);
        if (mToolbar != null) mToolbar.setTitle(selectedMenuItem.getTitle());

        switch (position) {
          case 0:
            isNotHomeTab = true;
            revealBottomNavigation();
            break;
          case 1:
            isNotHomeTab = false;
            revealBottomNavigation();
            break;
          case 2:
            isNotHomeTab = true;
            revealBottomNavigation();
            break;
          case 3:
            isNotHomeTab = true;
            revealBottomNavigation();
            break;
          // The status page also hides search, just as its bottom-navigation item does.
          case 4:
            isNotHomeTab = true;
            searchHidden = true;
            revealBottomNavigation();
            break;
        }
      }

      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

      @Override public void onPageScrollStateChanged(int state) {}
    });

    setupViewPager(mViewpager);

    CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mBottomNavigationView.getLayoutParams();
    // The cast requires the bottom navigation view's parent to be a CoordinatorLayout; otherwise
    // it throws ClassCastException.
    layoutParams.setBehavior(new BottomNavigationViewBehavior());
  }

  @Override public void onDestroy() {
    // A check still running when this activity goes (a rotation) shows no dialog on it.
    if (updateChecker != null) updateChecker.cancel(true);
    super.onDestroy();
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.main_tab_menu, menu);

    MenuItem searchItem = menu.findItem(R.id.main_search);
    // searchHidden is read only here, when the menu is built, so a change to it takes effect only
    // once the options menu is created again.
    if (searchHidden) searchItem.setVisible(false);
    else searchItem.setVisible(true);

    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    switch (id) {
      case R.id.main_search:
        View searchMenuView = findViewById(R.id.main_search);
        // Search opens only with a network connection; otherwise a toast explains why nothing
        // happened.
        if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getInstance())) {
          openActivityWithExtra(TrendSearchActivity.class, searchMenuView, "PagerType", 1);
        } else {
          showToast(getString(R.string.error_network_no_internet));
        }
        return true;
      case R.id.main_upload:
        openActivity(UploadActivity.class);
        return true;
      case R.id.main_setting:
        showMoreMenu();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  public final void showMoreMenu() {
    BottomSheetMenu menu = new BottomSheetMenu(this);
    // Item ids 1 to 6 are the keys the listener switches on; the sort item (1) is added only while
    // the home tab is shown.
    if (!isNotHomeTab) menu.add(0, 1, 0, R.string.sort_video).setIcon(R.drawable.ic_filter_sheet);
    menu.add(0, 2, 0, R.string.request_video).setIcon(R.drawable.ic_request_sheet);
    menu.add(0, 3, 0, R.string.rate_app).setIcon(R.drawable.ic_rate_app_sheet);
    menu.add(0, 4, 0, R.string.share_app).setIcon(R.drawable.ic_share_app_sheet);
    menu.add(0, 5, 0, R.string.privacy_policy).setIcon(R.drawable.ic_privacy_policy);
    menu.add(0, 6, 0, R.string.more_app).setIcon(R.drawable.ic_more_apps);

    BottomSheet.Builder sheetDialog = new BottomSheet.Builder(this);
    sheetDialog.setMenu(menu);
    sheetDialog.setListener(new BottomSheetListener() {
      @Override public void onSheetShown(BottomSheet sheet, Object object) {}
      @Override public void onSheetItemSelected(BottomSheet sheet, MenuItem item, Object object) {
        switch (item.getItemId()) {
          case 1:
            // The stored value and the dialog row swap 0 and 1 and map everything else to row 2;
            // for example, the default stored value of 1 preselects row 0.
            savedSortType = PrefUtils.getInt(getApplicationContext(), "video_details", "select_sort", 1);
            if (savedSortType == 0) {
              sortSelection = 1;
            } else if (savedSortType == 1) {
              sortSelection = 0;
            } else {
              sortSelection = 2;
            }
            MaterialDialog.Builder videoSort = new MaterialDialog.Builder(MainActivity.this);
            videoSort.title(R.string.sort_video_by);
            videoSort.items(R.array.sort);
            videoSort.itemsColor(getResources().getColor(R.color.black));
            videoSort.iconRes(R.drawable.ic_filter_sheet);
            videoSort.itemsCallbackSingleChoice(sortSelection, new MaterialDialog.ListCallbackSingleChoice() {
              @Override public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                // This inverts the mapping above: picking row 0 stores 1, row 1 stores 0 and any
                // other row stores 2; homeFragment is then reloaded with that value.
                if (which == 0) {
                  chosenSort = 1;
                } else if (which == 1) {
                  chosenSort = 0;
                } else {
                  chosenSort = 2;
                }
                PrefUtils.putInt(getApplicationContext(), "video_details", "select_sort", chosenSort);

                // homeFragment is assigned in setupViewPager, which runs during onCreate, before
                // this menu can be opened.
                homeFragment.reload(chosenSort);
                return true;
              }
            });
            videoSort.positiveText(R.string.done_capital);
            videoSort.show();
            break;
          case 2:
            // Request For Video
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(R.string.email_id_for_mail), null));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Request");
            MainActivity.this.startActivity(Intent.createChooser(emailIntent, "Send email..."));
            break;
          case 3:
            openRatingPage();
            break;
          case 4:
            Intent shareInt = new Intent();
            shareInt.setAction(Intent.ACTION_SEND);
            shareInt.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_description));
            shareInt.setType("text/plain");
            startActivity(shareInt);
            break;
          case 5:
            openActivity(PrivacyPolicyActivity.class);
            break;
          case 6:
            openActivity(MoreAppActivity.class);
            break;
        }
      }
      @Override public void onSheetDismissed(BottomSheet sheet, Object object, int which) {}
    });
    sheetDialog.show();
  }

  public final void setupViewPager(ViewPager viewPager) {
    // The order of adding fixes each fragment's page index, and the navigation listener,
    // onPageSelected and the menu indexes all rely on it.
    ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
    categoryFragment = new CategoryFragment();
    homeFragment = new HomeFragment();
    popularFragment = new PopularFragment();
    libraryFragment = new LibraryFragment();
    statusFragment = new StatusFragment();

    adapter.addFragment(categoryFragment);
    adapter.addFragment(homeFragment);
    adapter.addFragment(popularFragment);
    adapter.addFragment(libraryFragment);
    adapter.addFragment(statusFragment);
    viewPager.setAdapter(adapter);
    // Opens on the home page, which matches the home item selected in onCreate.
    viewPager.setCurrentItem(1);
  }

  @Override public void onBackPressed() {
    if (exitPending) {
      super.onBackPressed();
    } else {
      exitPending = true;
      showToast("Please click BACK again to exit");
      // After 2000 ms the flag clears, so a later Back press starts the two-step exit again.
      new Handler().postDelayed(new Runnable() {
        @Override public void run() {
          exitPending = false;
        }
      }, 2000);
    }
  }

  /**
   * Cancels any running animation on the bar and animates its translation back to zero over 200
   * ms.
   */
  public final void revealBottomNavigation() {
    mBottomNavigationView.clearAnimation();
    mBottomNavigationView.animate().translationY(0).setDuration(200);
  }

  // Disable Shift Mode
  @SuppressLint("RestrictedApi") public final void disableShiftMode(BottomNavigationView view) {
    // Reads the menu view's private mShiftingMode flag by reflection and turns it off. It then
    // turns shifting off on each item and reapplies the item's checked state so it redraws. If the
    // field does not exist, the exception is caught silently before the loop runs, and the bar
    // keeps its default look.
    BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
    try {
      Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
      shiftingMode.setAccessible(true);
      shiftingMode.setBoolean(menuView, false);
      shiftingMode.setAccessible(false);
      for (int i = 0; i < menuView.getChildCount(); i++) {
        BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
        item.setShiftingMode(false);     // set once again checked value, so view will be updated
        item.setChecked(item.getItemData().isChecked());
      }
    } catch (NoSuchFieldException e) {} catch (IllegalAccessException e) {}
  }

  /**
   * The installed versionName is the string compared later; if the package lookup fails, no check
   * is started and updateChecker stays null.
   */
  public void checkForUpdate() {
    PackageManager packageManager = getPackageManager();
    PackageInfo packageInfo = null;
    try {
      packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    if (packageInfo != null) {
      String version = packageInfo.versionName;
      updateChecker = new UpdateChecker(version, this);
      updateChecker.execute();
    }
  }

  @SuppressLint({ "StaticFieldLeak" })
  public class UpdateChecker extends AsyncTask<String, String, JSONObject> {
    public String currentVersion, latestVersion;
    public Context context;

    public UpdateChecker(String currentVersion, Context context) {
      this.currentVersion = currentVersion;
      this.context = context;
    }

    // latestVersion stays null if the page fetch throws or the page has no version. The returned
    // JSONObject is always empty.
    @Override public JSONObject doInBackground(String... params) {
      try {
        // Fetches the app's English store details page with a 30-second timeout, then takes the
        // own text of the first element matching the CSS selector as the listed version.
        Connection connection = Jsoup.connect(AppConstants.STORE_URL + "/store/apps/details?id=" + getPackageName() + "&hl=en");
        connection.timeout(30000);
        connection.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6");
        connection.referrer("http://www.google.com");
        Element version = connection.get().select("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)").first();
        if (version != null) latestVersion = version.ownText();
      } catch (IOException e) {
        e.printStackTrace();
      }

      return new JSONObject();
    }

    @Override public void onPostExecute(JSONObject jsonObject) {
      // The dialog shows only when a version was found, it differs from the installed one as text
      // ignoring case, the context is not the splash screen and the activity is not finishing. Any
      // text difference counts; there is no numeric ordering.
      if (latestVersion != null) {
        if (!currentVersion.equalsIgnoreCase(latestVersion)) {
          if (!(context instanceof SplashActivity)) {
            // The cast assumes the context passed in is an Activity, as it is when checkForUpdate
            // creates this task.
            if (!((Activity) context).isFinishing()) {
              showUpdateDialog();
            }
          }
        }
      }
      super.onPostExecute(jsonObject);
    }

    public void showUpdateDialog() {
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      builder.setTitle(context.getString(R.string.youAreNotUpdatedTitle));
      builder.setMessage(context.getString(R.string.youAreNotUpdatedMessage) + " " + latestVersion + context.getString(R.string.youAreNotUpdatedMessage1));
      // Not cancelable, so Back or a tap outside cannot dismiss it; only the update button closes
      // it, after trying to open the store app.
      builder.setCancelable(false);
      builder.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
          try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));

          } catch (android.content.ActivityNotFoundException anfe) {
            showToast("No App Found, Please install it.");
          }
          dialog.cancel();
        }
      });
      builder.show();
    }
  }

  public final void openRatingPage() {
    Uri uri = Uri.parse("market://details?id=" + getPackageName());
    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
    // These flags open the store as a separate task and keep it out of the history once the user
    // leaves it.
    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
    try {
      startActivity(goToMarket);
    } catch (ActivityNotFoundException e) {
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
    }
  }
}
