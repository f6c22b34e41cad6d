// Stand-in for the wheel view library's change listener (not served by any registry).
package wheelview;

/**
 * Told when the current item of a {@link WheelView} changes.
 */
public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
