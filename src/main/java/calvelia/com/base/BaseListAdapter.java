/*
 * Generic adapter base that holds a context, an inflater and an item list, and leaves row views to
 * subclasses; a null list counts as zero rows.
 */
package calvelia.com.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected Context context;
	protected LayoutInflater inflater;
	protected List<T> items;

	public BaseListAdapter(Context context, List<T> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	public final List<T> getItems() {
		return items;
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
	 */
	public final void setItems(List<T> items) {
		this.items = items;
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		return items == null ? 0 : items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
}
