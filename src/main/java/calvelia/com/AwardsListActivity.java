/*
 * Lists entries parsed by parseQuizList in a pull-to-refresh list, and opens AwardsDetailActivity
 * with the tapped entry's id. Pull-down (type 1) and pull-up (type 2) both call GetQuizTitle with
 * Type 2 and PageSize 15, through one shared pageTask and one params object. pageTask is created
 * by whichever refresh kind runs first and is reused by both kinds afterwards. beans is pointed at
 * the adapter's items before each request, and the item click listener reads from it.
 */
package calvelia.com;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvelia.yyy.R;

import java.io.InputStream;
import java.util.List;

import calvelia.com.adapter.QaAdapter;
import calvelia.com.base.BaseActivity;
import calvelia.com.bean.Bean;
import calvelia.com.bean.UserInfo;
import calvelia.com.net.ResponseParser;
import calvelia.com.net.request.ListCallback;
import calvelia.com.net.request.RequestParams;
import calvelia.com.net.request.RequestTask;
import calvelia.com.widget.PullRefreshHelper;
import calvelia.com.widget.PullToRefreshListView;

public class AwardsListActivity extends BaseActivity {
	private PullToRefreshListView refreshList;
	private ListView listView;
	QaAdapter adapter;
	List<Bean> beans;
	private RequestParams params;
	/**
	 * Page sent as PageIndex: set to 1 on pull-down, incremented on pull-up, then copied back from
	 * pageTask.page when the request ends.
	 */
	int pageIndex = 1;
	ListCallback<Bean, ListView> pageTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.a_awards_list);
		titleView.setText(R.string.my_awards);
		refreshList = findViewById(R.id.a_awards_lv);
		listView = refreshList.getRefreshableView();
		refreshList.setOnRefreshListener(new PullRefreshHelper.OnRefreshListener() {

			@Override
			public void onRefresh() {
				int refreshType = refreshList.getRefreshType();
				if (refreshType == 1) {
					pageIndex = 1;
					if (pageTask == null)
						pageTask = new ListCallback<Bean, ListView>(AwardsListActivity.this, refreshList, adapter) {

							@Override
							public Object parseStream(InputStream stream) {
								return ResponseParser.parseQuizList(stream);
							}

							@Override
							public void onPreExecute() {
								super.onPreExecute();
								// Keeps beans pointing at the adapter's current items, which the
								// click listener indexes by position.
								beans = adapter.getItems();
							}

							@Override
							public void onResult(Object result) {
								super.onResult(result);
								pageIndex = pageTask.page;
							}

							@Override
							public void onError(Object error) {
								super.onError(error);
								pageIndex = pageTask.page;
							}
						};
					if (params == null) {
						params = new RequestParams();
						params.put("Type", 2);
						params.put("PageSize", 15);
					}
					params.put("UserId", TextUtils.isEmpty(UserInfo.UserId) ? "0" : UserInfo.UserId);
					params.put("PageIndex", pageIndex);
					// Only requestCode, page and PageIndex differ from the pull-up branch below.
					pageTask.requestCode = 10077;
					pageTask.page = pageIndex;
					params.build();
					new RequestTask(AwardsListActivity.this, false).requestService("GetQuizTitle", params, pageTask);
				} else if (2 == refreshType) {
					// Example: after pages 1 and 2 have loaded, pageIndex is 2, so this pull-up
					// asks for page 3.
					pageIndex++;
					if (pageTask == null)
						pageTask = new ListCallback<Bean, ListView>(AwardsListActivity.this, refreshList, adapter) {

							@Override
							public Object parseStream(InputStream stream) {
								return ResponseParser.parseQuizList(stream);
							}

							@Override
							public void onPreExecute() {
								super.onPreExecute();
								beans = adapter.getItems();
							}

							@Override
							public void onResult(Object result) {
								super.onResult(result);
								pageIndex = pageTask.page;
							}

							@Override
							public void onError(Object error) {
								super.onError(error);
								pageIndex = pageTask.page;
							}
						};
					if (params == null) {
						params = new RequestParams();
						params.put("Type", 2);
						params.put("PageSize", 15);
					}
					params.put("UserId", TextUtils.isEmpty(UserInfo.UserId) ? "0" : UserInfo.UserId);
					params.put("PageIndex", pageIndex);
					pageTask.requestCode = 10066;
					pageTask.page = pageIndex;
					params.build();
					new RequestTask(AwardsListActivity.this, false).requestService("GetQuizTitle", params, pageTask);
				}

			}

		});
		// beans is null here, so the adapter starts without items and the refresh at the end of
		// onCreate always runs.
		adapter = new QaAdapter(this, beans);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				Bean bean = beans.get(pos);
				// The entry's id is passed as the "id" extra; AwardsDetailActivity replaces an
				// empty id with "0".
				startActivity(new Intent(AwardsListActivity.this, AwardsDetailActivity.class).putExtra("id", bean.id));
			}
		});
		if (beans == null || beans.size() == 0)
			refreshList.startRefresh();
	}
}
