/*
 * Shows the current user's consultations in a pull-to-refresh list, loaded five at a time from the
 * UserComment_GetListByUserId service. The refresh type picks the page: type 1 (pull down) goes
 * back to page 1, and type 2 moves one page forward. Both branches share one ListCallback, built
 * on first use with the list view and adapter. Each request is tagged with a code (10077 for a
 * reload, 10066 for the next page) and the page it sent, and the callback copies its page back
 * into pageIndex after each result or error. onCreate starts the first load.
 */
package calvelia.com;

import android.os.Bundle;
import android.widget.ListView;

import com.calvelia.yyy.R;

import java.io.InputStream;
import java.util.List;

import calvelia.com.adapter.ConsultAdapter;
import calvelia.com.base.BaseActivity;
import calvelia.com.bean.CA;
import calvelia.com.bean.UserInfo;
import calvelia.com.net.ResponseParser;
import calvelia.com.net.request.ListCallback;
import calvelia.com.net.request.RequestParams;
import calvelia.com.net.request.RequestTask;
import calvelia.com.widget.PullRefreshHelper;
import calvelia.com.widget.PullToRefreshListView;

/**
 * 我的咨询列表
 */
public class MyConsultActivity extends BaseActivity {

	private PullToRefreshListView refreshListView;
	private ListView listView;

	ConsultAdapter consultAdapter;

	ListCallback<CA, ListView> consultRequest;

	/**
	 * Page last sent, starting at 1; after every response it is reset from consultRequest.page.
	 */
	int pageIndex = 1;

	private RequestParams consultParams;

	/**
	 * Filled from the adapter's items in onPreExecute, just before each request; it is still null
	 * when onCreate builds the adapter.
	 */
	List<CA> consults;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.a_my_consult_list);
		titleView.setText(R.string.my_consult);
		refreshListView = findViewById(R.id.a_my_consult_list);
		listView = refreshListView.getRefreshableView();
		refreshListView
				.setOnRefreshListener(new PullRefreshHelper.OnRefreshListener() {
					@Override
					public void onRefresh() {
						int type = refreshListView.getRefreshType();
						// 下拉刷新
						if (type == 1) {
							pageIndex = 1;
							// Built only once, by whichever branch runs first, and reused by the
							// other; the refresh started at the end of onCreate comes after
							// consultAdapter is set, so the callback receives a real adapter.
							if (consultRequest == null) {
								consultRequest = new ListCallback<CA, ListView>(
										MyConsultActivity.this,
										refreshListView, consultAdapter) {
									@Override
									public Object parseStream(InputStream in) {
										return ResponseParser
												.parseQuestionList(in);
									}

									@Override
									public void onPreExecute() {
										super.onPreExecute();
										consults = consultAdapter.getItems();
									}

									@Override
									public void onResult(Object result) {
										super.onResult(result);
										// pageIndex follows whatever page the callback holds after
										// the result, so the next request starts from there.
										MyConsultActivity.this.pageIndex = consultRequest.page;
									}

									@Override
									public void onError(Object error) {
										super.onError(error);
										MyConsultActivity.this.pageIndex = consultRequest.page;
									}
								};
							}
							if (consultParams == null) {
								consultParams = new RequestParams();
								// PageSize is put only when the params are first created and is
								// kept for every later request.
								consultParams.put("PageSize", 5);
							}
							consultParams.put("UserId", UserInfo.UserId);
							consultParams.put("PageIndex", pageIndex);
							// 10077 tags this as a reload; the next-page branch uses the same
							// callback with 10066.
							consultRequest.requestCode = 10077;
							consultRequest.page = pageIndex;
							consultParams.build();
							new RequestTask(MyConsultActivity.this, false)
									.requestService(
											"UserComment_GetListByUserId",
											consultParams, consultRequest);
						} else if (2 == type) {
							// Moves one page forward; for example, after page 1 this sends
							// PageIndex 2.
							pageIndex++;
							if (consultRequest == null) {
								consultRequest = new ListCallback<CA, ListView>(
										MyConsultActivity.this,
										refreshListView, consultAdapter) {
									@Override
									public Object parseStream(InputStream in) {
										return ResponseParser
												.parseQuestionList(in);
									}

									@Override
									public void onPreExecute() {
										super.onPreExecute();
										consults = consultAdapter.getItems();
									}

									@Override
									public void onResult(Object result) {
										super.onResult(result);
										MyConsultActivity.this.pageIndex = consultRequest.page;
									}

									@Override
									public void onError(Object error) {
										super.onError(error);
										MyConsultActivity.this.pageIndex = consultRequest.page;
									}
								};
							}
							if (consultParams == null) {
								consultParams = new RequestParams();
								consultParams.put("PageSize", 5);
							}
							consultParams.put("UserId", UserInfo.UserId);
							consultParams.put("PageIndex", pageIndex);
							// 10066 tags this as a next-page load.
							consultRequest.requestCode = 10066;
							consultRequest.page = pageIndex;
							consultParams.build();
							new RequestTask(MyConsultActivity.this, false)
									.requestService(
											"UserComment_GetListByUserId",
											consultParams, consultRequest);
						}
					}
				});
		consultAdapter = new ConsultAdapter(this, consults);
		listView.setAdapter(consultAdapter);
		// consults has not been assigned yet at this point, so the first load is always started
		// here.
		if (consults == null || consults.size() == 0) {
			refreshListView.startRefresh();
		}
	}

}
