/*
 * Declares one callback, openVideoDetails, which takes an item's int position; each implementer
 * supplies the action.
 */
package unnamed;

public interface VideoItemClickListener {
    void openVideoDetails(int position);
}
