/*
 * Wraps an OkHttp builder so callers can add headers, timeouts, a hostname verifier and body
 * logging before calling build. Every setter changes the one shared builder. A client picks up
 * only the settings made before its build call.
 */
package unnamed;

import android.support.v4.util.ArrayMap;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpClientBuilder {
    public OkHttpClient.Builder builder = new OkHttpClient.Builder();

    public void setHeaders(final ArrayMap<String, String> headers) {
        // Each call adds another interceptor. The captured map is read on every request, so later
        // changes to its entries still apply.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder request = chain.request().newBuilder();
                for (int i = 0; i < headers.size(); i++) {
                    // header() replaces any value already set under that name instead of adding a
                    // second one.
                    request.header(headers.keyAt(i), headers.valueAt(i));
                }
                return chain.proceed(request.build());
            }
        });
    }

    public void setReadTimeout(long timeout, TimeUnit unit) {
        builder.readTimeout(timeout, unit);
    }

    public void setConnectTimeout(long timeout, TimeUnit unit) {
        builder.connectTimeout(timeout, unit);
    }

    public void setHostnameVerifier(HostnameVerifier verifier) {
        builder.hostnameVerifier(verifier);
    }

    public void enableLogging() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BODY level logs the headers and the full bodies of requests and responses.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(logging);
    }

    public OkHttpClient build() {
        return builder.build();
    }
}
