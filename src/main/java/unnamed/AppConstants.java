package unnamed;

public class AppConstants {
    // Tests and the start command point these at the stub server.
    public static String BASE_URL = "https://statusapp.example/";
    public static String MEDIA_URL = "https://status-videos.example/public";
    public static String STORE_URL = "https://play.google.com";
    public static int maxVideoSizeMb = 15;
}
