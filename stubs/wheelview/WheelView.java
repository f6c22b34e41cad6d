// Stand-in for the wheel view library's picker view (not served by any registry): a plain
// list of the adapter's items in which a tap makes an item the current one.
package wheelview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the items of a {@link WheelAdapter}; the current item is highlighted. A tap on an item,
 * or {@link #setCurrentItem(int)}, makes it current and tells the changing listeners.
 */
public class WheelView extends ListView {

	private WheelAdapter adapter;
	private int currentItem;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private final BaseAdapter listAdapter = new BaseAdapter() {

		@Override
		public int getCount() {
			return adapter == null ? 0 : adapter.getItemsCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView = (TextView) convertView;
			if (textView == null) {
				textView = new TextView(getContext());
				textView.setGravity(Gravity.CENTER);
				int padding = (int) (8 * getResources().getDisplayMetrics().density);
				textView.setPadding(padding, padding, padding, padding);
			}
			textView.setText(adapter.getItem(position));
			textView.setTextColor(position == currentItem ? Color.BLACK : Color.GRAY);
			textView.setBackgroundColor(position == currentItem ? Color.LTGRAY : Color.TRANSPARENT);
			return textView;
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setAdapter(listAdapter);
		// A tap on a list row makes that item current in this stub, while the wheel library
		// changes the current item by scrolling the wheel.
		setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setCurrentItem(position);
			}
		});
	}

	/** Sets the items; the first one becomes current (without telling the listeners). */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		currentItem = 0;
		listAdapter.notifyDataSetChanged();
		setSelection(0);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Makes the item at index current; the listeners are told when it changes. */
	public void setCurrentItem(int index) {
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		listAdapter.notifyDataSetChanged();
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}
}
