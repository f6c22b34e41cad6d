/*
 * Holds only the refresh callback interface; the private constructor prevents instances.
 */
package calvelia.com.widget;

/**
 * 下拉刷新 / 加载更多的回调
 */
public final class PullRefreshHelper {

	private PullRefreshHelper() {
	}

	/**
	 * 刷新回调，刷新类型见 {@link PullToRefreshListView#getRefreshType()}
	 */
	public interface OnRefreshListener {
		void onRefresh();
	}
}
