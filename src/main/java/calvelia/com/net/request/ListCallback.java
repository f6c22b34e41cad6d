/*
 * Merges one page of rows into the adapter's list and ends the list view's refresh state when the
 * request is done. The adapter's list object is created at most once and then changed in place.
 * The page counter is moved back after an empty load-more page or a failed load-more, so the same
 * page can be requested again.
 */
package calvelia.com.net.request;

import android.content.Context;

import com.calvelia.yyy.R;

import java.util.ArrayList;
import java.util.List;

import calvelia.com.base.BaseListAdapter;
import calvelia.com.net.ToastUtil;
import calvelia.com.widget.PullToRefreshListView;

/**
 * 分页列表回调：一页数据写入适配器的列表（同一个列表对象，界面在 onPreExecute 中取得它）。
 * requestCode 10077 替换列表，10066 追加一页；追加的一页为空时提示没有更多数据并退回页码，请求失败时也退回页码。
 */
public abstract class ListCallback<T, V> extends ResponseCallback {
	/** 10077 刷新，10066 加载更多 **/
	public int requestCode = 10077;
	/** 当前页码 **/
	public int page = 1;

	protected PullToRefreshListView listView;
	protected BaseListAdapter<T> adapter;

	public ListCallback(Context context, PullToRefreshListView listView, BaseListAdapter<T> adapter) {
		super(context);
		this.listView = listView;
		this.adapter = adapter;
	}

	@Override
	public void onPreExecute() {
		// Created only when missing, so the same list object stays shared with the adapter on
		// later calls.
		if (adapter.getItems() == null) {
			adapter.setItems(new ArrayList<T>());
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResult(Object result) {
		List<T> rows = (List<T>) result;
		List<T> items = adapter.getItems();
		if (requestCode == 10077) {
			items.clear();
			// An empty first page leaves the list cleared and falls back to the base "no data"
			// toast.
			if (rows == null || rows.isEmpty()) {
				super.onResult(result);
			} else {
				items.addAll(rows);
			}
		} else if (rows == null || rows.isEmpty()) {
			// For example, a caller that raised page to 3 for load-more finds it back at 2.
			page--;
			ToastUtil.show(context, R.string.data_loading_finish);
		} else {
			items.addAll(rows);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onError(Object error) {
		// A failed refresh leaves page as it is; only a failed load-more is rolled back.
		if (requestCode == 10066) {
			page--;
		}
		super.onError(error);
	}

	@Override
	public void onFinish() {
		// Hides the header or footer and clears the list view's refreshing flag, so new drags and
		// automatic load-more work again.
		listView.onRefreshComplete();
	}
}
