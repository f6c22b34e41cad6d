/*
 * Shows a paged list of items from the GetDrugTitle service inside a pull-to-refresh list, where
 * pull-down reloads page 1 and pull-up asks for the next page. The refresh listener sets pageIndex
 * and requestCode, then requestData sends the shared params with one reusable callback. When the
 * response arrives, the callback reads requestCode to decide whether to replace or append the
 * items, and it steps pageIndex back when a next page is empty or fails. A refresh starts by
 * itself when the view is created with no items.
 */
package calvelia.com;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvelia.yyy.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import calvelia.com.adapter.FreeAdapter;
import calvelia.com.bean.Contraceptive;
import calvelia.com.net.ResponseParser;
import calvelia.com.net.ToastUtil;
import calvelia.com.net.request.RequestParams;
import calvelia.com.net.request.RequestTask;
import calvelia.com.net.request.ResponseCallback;
import calvelia.com.widget.PullRefreshHelper;
import calvelia.com.widget.PullToRefreshListView;

/**
 * 避孕药列表
 * 
 */
public final class ContraceptiveListFragment extends Fragment {
	
	/**
	 * 页码
	 */
	private int pageIndex = 1;
	
	PullToRefreshListView pullListView;

	/**
	 * 避孕药列表
	 */
	List<Contraceptive> items;
	
	/**
	 * 列表适配器
	 */
	FreeAdapter adapter;
	
	/**
	 * 10077 marks a first-page load and 10066 a next-page load; onRefresh sets it before each
	 * request, and the callback reads it when the response comes.
	 */
	int requestCode = 10077;
	
	/**
	 * ListView控件
	 */
	private ListView listView;
	
	/**
	 * 请求回调
	 */
	private ResponseCallback loadCallback;
	
	/**
	 * 请求参数
	 */
	private RequestParams requestParams;

	/**
	 * 按当前页码请求避孕药列表
	 */
	private void requestData() {

		// Built once and reused, so it sees requestCode and items as they are when a response
		// arrives, not as they were when the request was sent.
		if (null == loadCallback) {

			loadCallback = new ResponseCallback(getActivity(), false) {

				@Override
				public Object parseStream(InputStream is) {
					return ResponseParser.parseDrugList(is);
				}

				@Override
				public void onResult(Object result) {

					if (pullListView.isRefreshing()) {

						pullListView.onRefreshComplete();
					}

					if (requestCode == 10077) {

						ContraceptiveListFragment.this.items = (ArrayList<Contraceptive>) result;

						// A null first page still goes to the adapter below, so the old rows are
						// replaced by nothing.
						if (null == items) {

							ToastUtil.show(getActivity(),
									R.string.no_data);
						}

						ContraceptiveListFragment.this.adapter.setItems(items);
						
						ContraceptiveListFragment.this.adapter.notifyDataSetChanged();
					} else { // 分页请求

						ArrayList<Contraceptive> moreItems = (ArrayList<Contraceptive>) result;

						// A null result is taken as the end of the data; the same page is asked for next time.
						if (null == moreItems) { // 无更多数据

							pageIndex--;
							ToastUtil.show(getActivity(), R.string.data_loading_finish);
						} else {

							if (null == items) {

								ContraceptiveListFragment.this.items = moreItems;
							} else {

								// Appends to the existing list; setItems below passes the grown
								// list to the adapter.
								items.addAll(moreItems);
							}
							
							ContraceptiveListFragment.this.adapter.setItems(items);
							ContraceptiveListFragment.this.adapter.notifyDataSetChanged();
						}
					}
				}

				@Override
				public void onError(Object errorObject) {
					super.onError(errorObject);

					if (pullListView.isRefreshing()) {

						pullListView.onRefreshComplete();
					}

					// A failed next page is asked for again next time.
					if (requestCode == 10066) {

						pageIndex--;
					}

					ToastUtil.show(getActivity(),
							R.string.err_connect_fail);
				}

			};
		}

		if (null == requestParams) {

			requestParams = new RequestParams();
			// PageSize is set once, but PageIndex is put again on every call, so a second pull-up
			// after page 1 sends PageIndex 3.
			requestParams.put("PageSize", 15);
		}

		requestParams.put("PageIndex", pageIndex);
		requestParams.build();

		new RequestTask(getActivity(), false).requestService("GetDrugTitle", requestParams, loadCallback);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.f_free_contraceptive, container, false);
		
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		
		super.onViewCreated(view, savedInstanceState);
		
		pullListView = view.findViewById(R.id.a_free_contraceptive_lv);
		
		listView = pullListView.getRefreshableView();
		
		pullListView.setOnRefreshListener(new PullRefreshHelper.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				
				int requestType = pullListView.getRefreshType();

				if (1 == requestType) { // 下拉或初始化加载数据

					pageIndex = 1;
					
					requestCode = 10077;

					requestData();
				} else if (2 == requestType) { // 加载更多数据

					// Incremented before the request; the callback takes it back on an empty or
					// failed page.
					pageIndex++;
					requestCode = 10066;

					requestData();
				}
			}
		});
		
		// items is still null on the first creation; the callback fills the adapter later through
		// setItems.
		adapter = new FreeAdapter(getActivity(), items);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// position indexes items directly, so items must be the same list the adapter is
			// showing.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// 跳转到详情
				startActivity(new Intent(getActivity(), FreeCDetailActivity.class)
						.putExtra("id", ContraceptiveListFragment.this.items.get(position).id));
			}
		});
		
		listView.setAdapter(adapter);
		
		// Loads only when no items are held, so a view recreated over kept items shows them
		// without a new request.
		if (null == items || items.size() == 0) {
			
			pullListView.startRefresh();
		}
	}
}
