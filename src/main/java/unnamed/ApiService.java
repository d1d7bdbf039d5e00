/*
 * Lists the server endpoints as Retrofit calls. Every call is a POST, and those that take input
 * send it as a JSON body through the Gson converter, except the upload, which sends multipart
 * data.
 */
package unnamed;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiService {

    /**
     * The paths are relative, so they resolve against BASE_URL, which ends in a slash.
     */
    @POST("api/ad_config")
    Call<AdConfigResponse> getAdConfig();

    @POST("api/register_device")
    Call<RegisterResponse> registerDevice(@Body DeviceRequest request);

    @POST("api/categories")
    Call<CategoryResponse> getCategories();

    @POST("api/videos")
    Call<VideoListResponse> getVideoList(@Body VideoListRequest request);

    @POST("api/popular_videos")
    Call<VideoListResponse> getPopularVideos(@Body VideoListRequest request);

    @POST("api/trending_videos")
    Call<VideoListResponse> getTrendingVideos();

    @POST("api/search_keywords")
    Call<SearchResponse> getSearchKeywords();

    @POST("api/search_videos")
    Call<VideoListResponse> searchVideos(@Body SearchRequest request);

    @POST("api/related_videos")
    Call<VideoListResponse> getRelatedVideos(@Body RelatedVideosRequest request);

    @POST("api/report_video")
    Call<BaseResponse> reportVideo(@Body ReportRequest request);

    @POST("api/add_view")
    Call<BaseResponse> addVideoView(@Body ViewEventRequest request);

    /**
     * The caller builds the whole MultipartBody, file part included, and Retrofit sends it as it
     * is, without the Gson converter.
     */
    @POST("api/upload_video")
    Call<UploadResponse> uploadVideo(@Body MultipartBody body);
}
