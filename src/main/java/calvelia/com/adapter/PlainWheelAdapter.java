/*
 * Supplies a wheel picker with plain text rows, one per Bean, taken from each bean's text field.
 */
package calvelia.com.adapter;

import java.util.ArrayList;

import calvelia.com.bean.Bean;
import wheelview.WheelAdapter;

/**
 * 纯文本Adapter
 *
 */
public final class PlainWheelAdapter implements WheelAdapter {

	public ArrayList<Bean> items;

	public PlainWheelAdapter(ArrayList<Bean> items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		if (items == null)
			return 0;
		return items.size();
	}

	@Override
	public String getItem(int index) {
		// size() - 1 is the last valid index, so with two items, index 2 gives null.
		if (index <= items.size() - 1) {
			return items.get(index).text;
		}
		return null;
	}
}
