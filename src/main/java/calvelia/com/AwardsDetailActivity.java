/*
 * Shows one award's detail as a header with its text above a list of entries, loaded page by page
 * through a pull-to-refresh list. A pull-down (refresh type 1) calls GetQuizDetail through
 * detailTask, which rebuilds the header, adapter and items. A pull-up (type 2) calls GetQuizTitle
 * through pageTask to fetch the next page, parsed by parseWinners. Both callbacks and both
 * parameter sets are built on first use and then reused, so only UserId and PageIndex change from
 * one request to the next.
 */
package calvelia.com;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvelia.yyy.R;

import java.io.InputStream;
import java.util.List;

import calvelia.com.adapter.AwardAdapter;
import calvelia.com.base.BaseActivity;
import calvelia.com.bean.Awards;
import calvelia.com.bean.Bean;
import calvelia.com.bean.UserInfo;
import calvelia.com.net.ResponseParser;
import calvelia.com.net.request.ListCallback;
import calvelia.com.net.request.RequestParams;
import calvelia.com.net.request.RequestTask;
import calvelia.com.net.request.ResponseCallback;
import calvelia.com.widget.PullRefreshHelper;
import calvelia.com.widget.PullToRefreshListView;

public class AwardsDetailActivity extends BaseActivity {

	PullToRefreshListView refreshList;
	ListView listView;
	Awards awards;
	List<Bean> beans;
	AwardAdapter adapter;
	/**
	 * Page sent as PageIndex: reset to 1 on pull-down, advanced on pull-up, then taken back from
	 * pageTask.page when a page request ends.
	 */
	int pageIndex = 1;
	private ResponseCallback detailTask;
	private RequestParams detailParams;
	ListCallback<Bean, ListView> pageTask;
	View headerView;
	private RequestParams titleParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.a_awards_detail);
		titleView.setText(R.string.my_awards);
		awards = new Awards();
		awards.id = getIntent().getStringExtra("id");
		// A missing or empty id extra is sent to the service as "0".
		if (TextUtils.isEmpty(awards.id))
			awards.id = "0";
		refreshList = findViewById(R.id.a_awards_detail_lv);
		refreshList.setOnRefreshListener(new PullRefreshHelper.OnRefreshListener() {

			@Override
			public void onRefresh() {
				int refreshType = refreshList.getRefreshType();
				if (refreshType == 1) {
					pageIndex = 1;
					if (detailTask == null)
						detailTask = new ResponseCallback(AwardsDetailActivity.this) {

							@Override
							public Object parseStream(InputStream inputStream) {
								return ResponseParser.parseAwards(inputStream);
							}

							@Override
							public void onPreExecute() {
								// Closes the refresh indicator in onPreExecute, so it is gone
								// before the reply is processed.
								refreshList.onRefreshComplete();
							}

							@Override
							public void onResult(Object result) {
								// An unreadable reply keeps the award (and its id) that the screen already has.
								if (result == null) {
									super.onResult(result);
									if (headerView != null) {
										listView.removeHeaderView(headerView);
										headerView = null;
									}
									// With the header removed and no adapter attached, a failed
									// reload leaves the list empty instead of showing old rows.
									listView.setAdapter(null);
								} else {
									awards = (Awards) result;
									// The header is inflated and titled only once, so later
									// reloads keep the first title even if awards.text changes.
									if (headerView == null) {
										headerView = LayoutInflater.from(AwardsDetailActivity.this).inflate(R.layout.v_awards_head, null);
										if (headerView != null) {
											TextView tv = headerView.findViewById(R.id.a_awards_list_title);
											if (awards != null) {
												tv.setText(awards.text);
											}
										}
										listView.addHeaderView(headerView);
									}
									// The adapter is attached again on every good reply, because
									// an earlier null reply may have detached it.
									listView.setAdapter(adapter);
									adapter.setItems(awards.list);
									adapter.notifyDataSetChanged();
								}
							}
						};
					// Id, Type 2 and PageSize 10 are fixed when the parameters are first built;
					// UserId (empty sent as "0") and PageIndex are rewritten on each refresh.
					if (detailParams == null) {
						detailParams = new RequestParams();
						detailParams.put("Id", awards.id);
						detailParams.put("Type", 2);
						detailParams.put("PageSize", 10);
					}
					detailParams.put("UserId", TextUtils.isEmpty(UserInfo.UserId) ? "0" : UserInfo.UserId);
					detailParams.put("PageIndex", pageIndex);
					detailParams.build();
					new RequestTask(AwardsDetailActivity.this, false).requestService("GetQuizDetail", detailParams, detailTask);
				} else if (2 == refreshType) {
					pageIndex += 1;
					if (pageTask == null)
						pageTask = new ListCallback<Bean, ListView>(AwardsDetailActivity.this, refreshList, adapter) {

							@Override
							public Object parseStream(InputStream stream) {
								return ResponseParser.parseWinners(stream);
							}

							@Override
							public void onPreExecute() {
								super.onPreExecute();
								beans = adapter.getItems();
							}

							@Override
							public void onResult(Object result) {
								super.onResult(result);
								// pageIndex takes whatever page pageTask holds after the reply or
								// error, and that becomes the base for the next pull-up.
								pageIndex = pageTask.page;
							}

							@Override
							public void onError(Object error) {
								super.onError(error);
								pageIndex = pageTask.page;
							}
						};
					if (titleParams == null) {
						titleParams = new RequestParams();
						// Same Id and PageSize as the detail request, but with Type 1.
						titleParams.put("Id", awards.id);
						titleParams.put("Type", 1);
						titleParams.put("PageSize", 10);
					}
					titleParams.put("UserId", TextUtils.isEmpty(UserInfo.UserId) ? "0" : UserInfo.UserId);
					titleParams.put("PageIndex", pageIndex);
					// requestCode and page are written onto the reused callback before each
					// request, so they describe the page being asked for.
					pageTask.requestCode = 10066;
					pageTask.page = pageIndex;
					titleParams.build();
					new RequestTask(AwardsDetailActivity.this, false).requestService("GetQuizTitle", titleParams, pageTask);
				}

			}

		});
		// beans is still null here, because only pageTask's onPreExecute assigns it.
		adapter = new AwardAdapter(this, beans);
		listView = refreshList.getRefreshableView();
		// Because beans is null at creation, this first refresh always starts.
		if (beans == null || beans.isEmpty())
			refreshList.startRefresh();
	}

}
