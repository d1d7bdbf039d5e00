/*
 * Reply to a registration, carrying only the shared success flag and message.
 */
package unnamed;

public class RegisterResponse extends BaseResponse {
}
