/*
 * Holds the built API service; getService fetches it through the application object's ApiClient,
 * so callers need no reference of their own.
 */
package unnamed;

import com.hi.videostatus.TheVideoStatusApp;

public class ApiClient {
    public ApiService apiService;

    public ApiClient(ApiService apiService) {
        this.apiService = apiService;
    }

    public static ApiService getService() {
        return TheVideoStatusApp.getInstance().getApiClient().apiService;
    }
}
