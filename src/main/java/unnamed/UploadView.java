/*
 * Empty interface; it declares no methods for an upload screen.
 */
package unnamed;

public interface UploadView {
}
