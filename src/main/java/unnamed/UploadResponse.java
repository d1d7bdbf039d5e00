/*
 * Reply to an upload, carrying only the shared success flag and message.
 */
package unnamed;

public class UploadResponse extends BaseResponse {
}
