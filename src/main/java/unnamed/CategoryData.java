/*
 * Two nested value types for category data. A category has an id, a name and a logo path, and a
 * language has an id and a name.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class CategoryData {

    public static class Category {
        public int id;
        public String name;
        /**
         * Gson fills this field from the JSON key logo_path.
         */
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

    public static class Language {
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
