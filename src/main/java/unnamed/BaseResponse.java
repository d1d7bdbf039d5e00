/*
 * Success flag and message that the reply types extending this class share.
 */
package unnamed;

public class BaseResponse {
    public boolean success;
    public String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
