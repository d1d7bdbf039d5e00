package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CategoryData {

    public static class Category implements Serializable {
        public int id;
        public String name;
        @SerializedName("logo_path")
        public String logoPath;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLogoPath() {
            return logoPath;
        }
    }

    public static class Language implements Serializable {
        public int id;
        public String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
