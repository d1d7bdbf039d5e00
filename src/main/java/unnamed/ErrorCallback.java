/*
 * Empty interface; it declares no callback methods of its own.
 */
package unnamed;

public interface ErrorCallback {
}
