/*
 * Gson-mapped response holding a total count and a list of Video rows, with each snake_case JSON
 * key bound to a camelCase field through @SerializedName. Video is Serializable, so a whole row
 * can travel as an Intent extra, as the tests do under pass_video_data. The type field has no
 * annotation, so Gson fills it only from a key literally named type. Otherwise it stays 0 unless
 * the one-argument constructor sets it, which lets a list mix real rows with placeholder rows.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VideoListResponse extends BaseResponse {
    public int total;
    public List<Video> videos;

    public int getTotal() {
        return total;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public static class Video implements Serializable {
        public int id;
        public String title;
        public String category;
        @SerializedName("language_title")
        public String languageTitle;
        /**
         * View counts are kept as a String, so whatever text the server sends passes through
         * unparsed, as StartApp prints it.
         */
        @SerializedName("view_count")
        public String viewCount;
        /**
         * Only a getter exists for this flag, so it is set solely by Gson or by direct field
         * access.
         */
        @SerializedName("video_of_the_day")
        public int videoOfTheDay;
        @SerializedName("thumbnail_path")
        public String thumbnailPath;
        @SerializedName("video_path")
        public String videoPath;
        @SerializedName("file_size")
        public String fileSize;
        // 2 marks the progress row the list adapter appends while a page loads.
        public int type;

        /**
         * No-argument constructor for building a row field by field, as the tests' video(id)
         * helper does; type stays 0.
         */
        public Video() {
        }

        public Video(int type) {
            this.type = type;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getLanguageTitle() {
            return languageTitle;
        }

        public void setLanguageTitle(String languageTitle) {
            this.languageTitle = languageTitle;
        }

        public String getViewCount() {
            return viewCount;
        }

        public void setViewCount(String viewCount) {
            this.viewCount = viewCount;
        }

        public int getVideoOfTheDay() {
            return videoOfTheDay;
        }

        public String getThumbnailPath() {
            return thumbnailPath;
        }

        public void setThumbnailPath(String thumbnailPath) {
            this.thumbnailPath = thumbnailPath;
        }

        public String getVideoPath() {
            return videoPath;
        }

        public void setVideoPath(String videoPath) {
            this.videoPath = videoPath;
        }

        public String getFileSize() {
            return fileSize;
        }

        public void setFileSize(String fileSize) {
            this.fileSize = fileSize;
        }

        public int getType() {
            return type;
        }
    }
}
