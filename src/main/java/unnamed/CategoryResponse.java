/*
 * Reply that adds lists of categories and languages to the shared success flag and message.
 */
package unnamed;

import java.util.ArrayList;

public class CategoryResponse extends BaseResponse {
    public ArrayList<CategoryData.Category> categories;
    public ArrayList<CategoryData.Language> languages;

    public ArrayList<CategoryData.Category> getCategories() {
        return categories;
    }

    public ArrayList<CategoryData.Language> getLanguages() {
        return languages;
    }
}
