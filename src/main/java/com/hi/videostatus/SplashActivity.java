/*
 * Runs the launch screen: fetches ad unit ids from the server and registers the device for push
 * once OneSignal gives an id. It opens MainActivity after a three-second delay, or as soon as the
 * storage permission is granted. Failed or offline requests show indefinite snackbars whose retry
 * reruns the matching request. Code 112 marks the ad config request and 111 marks registration.
 * The OneSignal id is saved in prefs, so a later retry can register without asking OneSignal
 * again.
 */
package com.hi.videostatus;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hi.videostatus.category.MainActivity;
import com.kashifnaatstatus.kashifstatus.R;
import com.onesignal.OneSignal;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.AdConfigResponse;
import unnamed.BaseActivity;
import unnamed.DeviceRequest;
import unnamed.ErrorCallback;
import unnamed.NetworkUtils;
import unnamed.PrefUtils;
import unnamed.RegisterResponse;

public class SplashActivity extends BaseActivity implements ErrorCallback {

    @BindView(R.id.aSplash_rlMainView)
    public RelativeLayout mASplashRlMainView;
    public String registerId;
    /**
     * Holds the delayed launch of MainActivity; onDestroy clears it.
     */
    public Handler handler = new Handler();

    /**
     * Default ad unit ids stay until fetchAdConfig overwrites them; they are static, so the
     * fetched values last for the process.
     */
    public static String bannerId = "ca-app-pub-3940256099942544/6300978111";

    public static String interstitialId = "";
    public static String videoId = "";

    public final boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public void fetchAdConfig() {
        if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getInstance())) {
            BaseActivity.apiService.getAdConfig().enqueue(new Callback<AdConfigResponse>() {
                @Override
                public void onResponse(Call<AdConfigResponse> call, Response<AdConfigResponse> response) {
                    if (response.body() != null) {
                        if (response.body().isSuccess()) {
                            // Each entry is matched by key; unknown keys are skipped, and a
                            // repeated key leaves its last value.
                            for (int i = 0; i < response.body().getData().size(); i++) {
                                if (response.body().getData().get(i).getKey().equals("banner_id")) {
                                    SplashActivity.bannerId = response.body().getData().get(i).getValue();
                                } else if (response.body().getData().get(i).getKey().equals("interstitial_id")) {
                                    SplashActivity.interstitialId = response.body().getData().get(i).getValue();
                                } else if (response.body().getData().get(i).getKey().equals("video_id")) {
                                    SplashActivity.videoId = response.body().getData().get(i).getValue();
                                }
                            }
                            return;
                        }
                        // A body that reports failure shows its own message; a null body falls to
                        // the generic message below.
                        SplashActivity.this.showErrorSnackbar(112, response.body().getMessage());
                        return;
                    }
                    SplashActivity.this.showErrorSnackbar(112, SplashActivity.this.getString(R.string.something_went_wrong));
                }

                @Override
                public void onFailure(Call<AdConfigResponse> call, Throwable t) {
                    SplashActivity.this.showErrorSnackbar(112, TheVideoStatusApp.getInstance().getString(R.string.error_network_client_error));
                }
            });
        } else {
            showRetrySnackbar();
        }
    }

    public void showRetrySnackbar() {
        // An indefinite snackbar stays until its action is pressed.
        final Snackbar mSnackbar = Snackbar.make(this.mASplashRlMainView, R.string.error_network_no_internet, Snackbar.LENGTH_INDEFINITE);
        mSnackbar.setAction("RETRY", new View.OnClickListener() {
            @Override
            @SuppressLint("HardwareIds")
            public void onClick(View v) {
                // Retry fetches the ad config again and registers the device with the id saved in
                // prefs, not a freshly requested one, once an id has been saved.
                fetchAdConfig();
                String savedId = PrefUtils.getString(getApplicationContext(), "register_id", "register_fid", "");
                if (!savedId.equals("")) {
                    registerDevice(new DeviceRequest(savedId, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)));
                }
            }
        });
        mSnackbar.setActionTextColor(Color.WHITE);
        mSnackbar.show();
    }

    /**
     * The result arrives in onRequestPermissionsResult under request code 105.
     */
    public final void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 105);
    }

    @Override
    @SuppressLint({"HardwareIds"})
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        // The ad config fetch starts before the permission check, so it runs on both launch paths.
        fetchAdConfig();
        // With permission already granted MainActivity opens after 3000 ms; otherwise navigation
        // waits for the permission result.
        if (hasStoragePermission()) {
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    // NEW_TASK with CLEAR_TOP, followed by finish, keeps the splash out of the
                    // back stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    SplashActivity.this.startActivity(intent);
                    SplashActivity.this.finish();
                }
            }, 3000);
        } else {
            requestStoragePermission();
        }
    }

    @Override
    public void onDestroy() {
        // A splash left before the delay ends does not open MainActivity later.
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 105) {
            // A denied or empty result shows a message and leaves the user on the splash with no
            // timer running.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showMessage(getString(R.string.enable_permission));
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so each return to the splash saves the id again and sends a
        // new registration.
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            @SuppressLint({"HardwareIds"})
            public void idsAvailable(String registrationId, String fid) {
                // A null registration id means no push id yet; nothing is saved or sent.
                if (registrationId != null) {
                    registerId = registrationId;
                    PrefUtils.putString(SplashActivity.this.getApplicationContext(), "register_id", "register_fid", registrationId);
                    if (!registerId.equals("")
                            && registerId != null) {
                        registerDevice(new DeviceRequest(registerId, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)));
                    }
                }
            }
        });
    }

    public void registerDevice(DeviceRequest device) {
        // Offline, the request is not sent and the no-internet snackbar offers a retry.
        if (NetworkUtils.isNetworkAvailable(TheVideoStatusApp.getInstance())) {
            BaseActivity.apiService.registerDevice(device).enqueue(new Callback<RegisterResponse>() {
                @Override
                public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {
                    if (response.body() != null) {
                        // A successful registration shows nothing; only failures get a snackbar,
                        // with code 111.
                        if (!response.body().isSuccess()) {
                            SplashActivity.this.showErrorSnackbar(111, response.body().getMessage());
                        }
                    } else {
                        SplashActivity.this.showErrorSnackbar(111, SplashActivity.this.getString(R.string.something_went_wrong));
                    }
                }

                @Override
                public void onFailure(Call<RegisterResponse> call, Throwable t) {
                    SplashActivity.this.showErrorSnackbar(111, TheVideoStatusApp.getInstance().getString(R.string.error_network_client_error));
                }
            });
        } else {
            showRetrySnackbar();
        }
    }

    /**
     * errCode 112 is a fetchAdConfig error, whose retry fetches the ad config again; every other
     * error's retry runs device registration.
     */
    public void showErrorSnackbar(final int errCode, String msg) {
        final Snackbar mSnackbar = Snackbar.make(this.mASplashRlMainView, msg, Snackbar.LENGTH_INDEFINITE).setAction("RETRY", new View.OnClickListener() {
            @Override
            @SuppressLint("HardwareIds")
            public void onClick(View v) {
                if (errCode == 112) {
                    fetchAdConfig();
                    return;
                }
                // The registration retry reads the id saved in prefs and sends the empty string if
                // none has been saved.
                registerDevice(new DeviceRequest(PrefUtils.getString(getApplicationContext(), "register_id", "register_fid", ""), Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)));
            }
        });
        mSnackbar.setActionTextColor(Color.WHITE);
        mSnackbar.show();
    }
}
