/*
 * Empty interface; it declares no methods for a video details screen.
 */
package unnamed;

public interface VideoDetailsView {
}
