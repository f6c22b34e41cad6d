/*
 * Wraps a ListView between a header and a footer built from the same layout, and turns vertical
 * drags beyond the list's top or bottom into refresh requests. Touch handling first fixes a drag
 * direction, then shows pull or release hints while dragging. On release it either begins a
 * refresh or hides the hints. Reaching the last row of a scrolled list starts a load-more too.
 * refreshing stays true from beginRefresh until onRefreshComplete, and blocks new drags and
 * automatic load-more meanwhile.
 */
package calvelia.com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvelia.yyy.R;

import calvelia.com.net.ImageLoaderHelper;

/**
 * 可下拉刷新、上拉或滑到底部加载更多的列表。
 * 刷新类型：1 在顶部下拉或由代码开始刷新，2 在底部上拉或滑到最后一行时加载更多。
 */
public class PullToRefreshListView extends LinearLayout implements AbsListView.OnScrollListener {

	private ListView listView;
	private View headerView;
	private View footerView;
	private PullRefreshHelper.OnRefreshListener onRefreshListener;
	private boolean refreshing;
	/**
	 * Starts at 1, so getRefreshType reports a first-page refresh until a load-more begins.
	 */
	private int refreshType = 1;
	/** 正在拖动的方向：0 无，1 下拉，2 上拉 */
	private int pullType;
	private float startY;
	private int touchSlop;
	/** 松开即刷新的拖动距离 */
	private int releaseDistance;
	/**
	 * The last three fields keep values from the previous onScroll call, so load-more fires only
	 * when the list moves into the end rather than while it stays there.
	 */
	private int lastTotalCount;
	private boolean lastAtEnd;
	private int lastHeight;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60dp converted to pixels; for example, density 2.0 gives 120 px.
		releaseDistance = (int) (60 * getResources().getDisplayMetrics().density);
		LayoutInflater inflater = LayoutInflater.from(context);
		headerView = inflater.inflate(R.layout.pull_to_refresh_header, this, false);
		// The footer reuses the header layout and only swaps the arrow image.
		footerView = inflater.inflate(R.layout.pull_to_refresh_header, this, false);
		((ImageView) footerView.findViewById(R.id.pull_to_refresh_image)).setImageResource(R.drawable.arrow_foot);
		listView = new ListView(context);
		listView.setOnScrollListener(this);
		addView(headerView);
		// Zero height with weight 1 lets the list take whatever space the visible header and
		// footer leave.
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footerView);
		// Both stay hidden until a drag or a refresh shows one of them.
		headerView.setVisibility(GONE);
		footerView.setVisibility(GONE);
	}

	public ListView getRefreshableView() {
		return listView;
	}

	public void setOnRefreshListener(PullRefreshHelper.OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	/**
	 * @return 1 刷新（第一页），2 加载更多
	 */
	public int getRefreshType() {
		return refreshType;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	/**
	 * 由代码开始刷新第一页（刷新类型 1）
	 */
	public void startRefresh() {
		beginRefresh(1);
	}

	/**
	 * 刷新结束，隐藏提示
	 */
	public void onRefreshComplete() {
		// Reached from ListCallback.onFinish after a request, and from a drag released too early.
		refreshing = false;
		headerView.setVisibility(GONE);
		footerView.setVisibility(GONE);
	}

	private void beginRefresh(int type) {
		refreshType = type;
		refreshing = true;
		View view = type == 1 ? headerView : footerView;
		(type == 1 ? footerView : headerView).setVisibility(GONE);
		view.findViewById(R.id.pull_to_refresh_image).setVisibility(GONE);
		view.findViewById(R.id.pull_to_refresh_progress).setVisibility(VISIBLE);
		((TextView) view.findViewById(R.id.pull_to_refresh_text)).setText(R.string.pull_to_refresh_loading);
		view.setVisibility(VISIBLE);
		// Called synchronously after refreshType is set, so the listener can read getRefreshType
		// to choose between page 1 and load-more.
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh();
		}
	}

	private boolean isAtTop() {
		// An empty list counts as top, so pulling down on it refreshes; it never counts as bottom,
		// so pulling up does not load more.
		if (listView.getCount() == 0) {
			return true;
		}
		View first = listView.getChildAt(0);
		// At the top only when position 0 is first and its top edge has not scrolled above the
		// list's top padding.
		return listView.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= listView.getPaddingTop());
	}

	private boolean isAtBottom() {
		int count = listView.getCount();
		// At the bottom only when the final position is visible and its bottom edge lies within
		// the padded height.
		if (count == 0 || listView.getLastVisiblePosition() != count - 1) {
			return false;
		}
		View last = listView.getChildAt(listView.getChildCount() - 1);
		return last == null || last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
	}

	/** 拖动距离足够且在顶部（下拉）或底部（上拉）时开始拖动 */
	private boolean checkPull(float y) {
		// The direction is chosen once per gesture and never while a refresh runs; for example,
		// with touchSlop 16, a 20 px move down at the top sets pullType to 1.
		if (pullType == 0 && !refreshing) {
			float dy = y - startY;
			if (dy > touchSlop && isAtTop()) {
				pullType = 1;
			} else if (dy < -touchSlop && isAtBottom()) {
				pullType = 2;
			}
		}
		return pullType != 0;
	}

	/** 拖动中：显示下拉刷新 / 松开刷新（或上拉加载更多 / 松开加载更多） */
	private void showPull(float y) {
		View view = pullType == 1 ? headerView : footerView;
		// Both directions compare absolute distance; with releaseDistance 120, moving 130 px shows
		// the release text.
		boolean release = Math.abs(y - startY) >= releaseDistance;
		int textId;
		if (pullType == 1) {
			textId = release ? R.string.pull_to_refresh_header_2 : R.string.pull_to_refresh_header_1;
		} else {
			textId = release ? R.string.pull_to_refresh_footer_2 : R.string.pull_to_refresh_footer_1;
		}
		view.findViewById(R.id.pull_to_refresh_image).setVisibility(VISIBLE);
		view.findViewById(R.id.pull_to_refresh_progress).setVisibility(GONE);
		((TextView) view.findViewById(R.id.pull_to_refresh_text)).setText(textId);
		view.setVisibility(VISIBLE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Start position is recorded here too, because onTouchEvent never sees ACTION_DOWN
			// when the list handles it.
			startY = ev.getY();
			pullType = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true once a pull starts takes the rest of the gesture from the list, so
			// later moves arrive in onTouchEvent.
			return checkPull(ev.getY());
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			pullType = 0;
			// Claims the gesture when no child took the down event.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (checkPull(ev.getY())) {
				showPull(ev.getY());
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pullType != 0) {
				// Copied before pullType is reset, because beginRefresh still needs the direction.
				int type = pullType;
				pullType = 0;
				// A cancel, or a release short of releaseDistance, hides the hint without
				// refreshing.
				if (ev.getAction() == MotionEvent.ACTION_UP && Math.abs(ev.getY() - startY) >= releaseDistance) {
					beginRefresh(type);
				} else {
					onRefreshComplete();
				}
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Forwards scroll state to the image loader's listener when one is set.
		if (ImageLoaderHelper.scrollListener != null) {
			ImageLoaderHelper.scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	/**
	 * 列表比可见区域长且滑到最后一行时加载更多。只在同样多的行里滑到底时触发，数据变化（如加载完一页）和列表高度变化（提示行显示或隐藏）不触发；
	 * 所有行都可见时在底部上拉加载更多。
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (ImageLoaderHelper.scrollListener != null) {
			ImageLoaderHelper.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// True when the last row is on screen; for example, first 10 plus 5 visible covers a total
		// of 15.
		boolean atEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
		boolean resized = view.getHeight() != lastHeight;
		lastHeight = view.getHeight();
		// firstVisibleItem > 0 means the list has actually scrolled, so a list whose rows all fit
		// never triggers here. An equal row count excludes the call made after a page has been
		// appended.
		if (atEnd && !lastAtEnd && !resized && firstVisibleItem > 0 && totalItemCount == lastTotalCount && !refreshing) {
			// Posted so the refresh runs after this scroll callback returns; refreshing is checked
			// again because a drag may have begun one meanwhile.
			post(new Runnable() {

				@Override
				public void run() {
					if (!refreshing) {
						beginRefresh(2);
					}
				}
			});
		}
		// Updated on every call, including skipped ones, so the next call compares against this
		// one.
		lastAtEnd = atEnd;
		lastTotalCount = totalItemCount;
	}
}
