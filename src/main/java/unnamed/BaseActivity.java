/*
 * Gives subclass screens shared setup and helpers. onCreate fetches the API service into a static
 * field and creates an analytics instance; the other methods wrap toasts, snackbars, the toolbar,
 * navigation, file sharing and file copying. Subclasses must call super.onCreate before they use
 * apiService or firebaseAnalytics, since both are set there. The static helpers need no activity,
 * and adapters call loadImage directly.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kashifnaatstatus.kashifstatus.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base of the app's activities: the API service, analytics, messages, toolbar, navigation and
 * sharing or saving of video files.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Static, so each activity's onCreate reassigns the one shared reference, and code outside an
     * activity can read it once the first screen has started.
     */
    public static ApiService apiService;
    public FirebaseAnalytics firebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiService = ApiClient.getService();
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    public void showMessage(String message) {
        showToast(message);
    }

    public void showMessage(int messageRes) {
        showToastRes(messageRes);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToastRes(int messageRes) {
        showToast(getString(messageRes));
    }

    public void showSnackbar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public void setupToolbar(Toolbar toolbar, String title) {
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the bar only after setSupportActionBar, so the order of
        // these calls matters.
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void openActivity(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    /**
     * The new screen scales up from the given view.
     */
    public void openActivityWithExtra(Class<?> activityClass, View view, String key, int value) {
        Intent intent = new Intent(this, activityClass);
        intent.putExtra(key, value);
        // The scale-up starts from the view's full bounds, from 0,0 to its width and height, so
        // the new screen grows out of that view.
        ActivityCompat.startActivity(this, intent, ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight()).toBundle());
    }

    public void hideKeyboard(View view) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void shareFile(File file) {
        startActivity(Intent.createChooser(videoShareIntent(file), getString(R.string.app_name)));
    }

    public void shareOnWhatsApp(String path) {
        Intent intent = videoShareIntent(new File(path));
        // Targeting the com.whatsapp package skips the chooser. startActivity throws
        // ActivityNotFoundException if no app with that package handles the intent; isAppInstalled
        // can check this first.
        intent.setPackage("com.whatsapp");
        startActivity(intent);
    }

    private Intent videoShareIntent(File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        // R.string.authority must match a FileProvider declared in the manifest, and the file must
        // lie in a path that provider exposes, or getUriForFile throws IllegalArgumentException.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getString(R.string.authority), file));
        // Lets the receiving app read the content URI without holding storage permission itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * Copies the video into the app's folder on external storage, where downloads go too.
     */
    public void saveVideo(String path) {
        File source = new File(path);
        File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        // mkdirs returns false when the folder already exists, so its result is ignored; a real
        // failure shows up as an IOException when the output file is opened.
        folder.mkdirs();
        // try-with-resources closes both streams even when the copy fails. A file with the same
        // name already in the folder is overwritten.
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(new File(folder, source.getName()))) {
            byte[] buffer = new byte[8192];
            int read;
            // Example: a 20000-byte file copies as 8192, 8192 and 3616 bytes, then read returns -1
            // and the loop ends.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            showToastRes(R.string.video_saved);
        } catch (IOException e) {
            showToastRes(R.string.something_went_wrong);
        }
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static void loadImage(Context context, ImageView imageView, String url, int placeholderRes, int errorRes) {
        Glide.with(context).load(url).placeholder(placeholderRes).error(errorRes).into(imageView);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Sets the animation, then calls notifyDataSetChanged and scheduleLayoutAnimation so that the
     * next layout pass plays it on the current rows. The RecyclerView must already have an
     * adapter.
     */
    public static void runLayoutAnimation(RecyclerView recyclerView) {
        recyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(recyclerView.getContext(), R.anim.layout_animation));
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }
}
