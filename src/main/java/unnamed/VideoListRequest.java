/*
 * Mutable request body. Gson writes its four annotated int fields under snake_case keys, and
 * writes page under its own field name because it has no annotation. Callers fill it through the
 * setters or the public fields.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class VideoListRequest {
    @SerializedName("category_id")
    public int categoryId;
    @SerializedName("language_id")
    public int languageId;
    @SerializedName("filter_type")
    public int filterType;
    @SerializedName("sort_order")
    public int sortOrder;
    public int page;

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
