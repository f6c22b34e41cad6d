// Stand-in for the wheel view library's adapter interface (not served by any registry):
// only what the app's WheelAdapters implement.
package wheelview;

/**
 * Items shown by a {@link WheelView}.
 */
public interface WheelAdapter {

	/** Number of items. */
	int getItemsCount();

	/** Text of the item at index, or null. */
	String getItem(int index);
}
