/*
 * Upload details: language and category ids, a title and a file size, sent under the snake_case
 * JSON names on the fields. The file size is a string, not a number.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class UploadData {
    @SerializedName("language_id")
    public int languageId;
    @SerializedName("category_id")
    public int categoryId;
    public String title;
    @SerializedName("file_size")
    public String fileSize;

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }
}
