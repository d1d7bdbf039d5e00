/*
 * Creates the ApiClient from a Retrofit instance that uses AppConstants.BASE_URL and the
 * application object's OkHttp client and Gson configuration. Retrofit then generates the
 * ApiService implementation from the interface's annotations.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.hi.videostatus.TheVideoStatusApp;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClientBuilder {

    public ApiClient build() {
        // Created once per build and captured by the executor, so every response callback is
        // posted to the main thread's queue.
        final Handler handler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConstants.BASE_URL)
                .client(TheVideoStatusApp.getInstance().getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create(TheVideoStatusApp.getInstance().getJsonConverter()))
                // Callbacks run on the main looper, where the screens update their views.
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        handler.post(command);
                    }
                })
                .build();
        return new ApiClient(retrofit.create(ApiService.class));
    }
}
