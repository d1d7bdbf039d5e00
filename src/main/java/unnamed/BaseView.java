/*
 * Empty interface; it declares no methods for a screen to implement.
 */
package unnamed;

public interface BaseView {
}
