/*
 * Shows the signed-in user's orders in a pull-to-refresh list, five per page. A pull of type 1
 * resets pageIndex to 1 and a pull of type 2 advances it. Both paths lazily build one shared
 * ListCallback and one shared RequestParams, then send "UserOrder_GetList" through RequestTask.
 * The callback copies its page back into pageIndex after success or error, so the counter follows
 * the loader. Tapping a row's detail or logistics control reads the MyOrders stored in that view's
 * tag and opens the matching screen.
 */
package calvelia.com;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.calvelia.yyy.R;

import java.io.InputStream;
import java.util.List;

import calvelia.com.adapter.MyOrderAdapter;
import calvelia.com.base.BaseActivity;
import calvelia.com.bean.MyOrders;
import calvelia.com.bean.UserInfo;
import calvelia.com.net.ResponseParser;
import calvelia.com.net.request.ListCallback;
import calvelia.com.net.request.RequestParams;
import calvelia.com.net.request.RequestTask;
import calvelia.com.widget.PullRefreshHelper;
import calvelia.com.widget.PullToRefreshListView;

public class MyOrderActivity extends BaseActivity {
	private PullToRefreshListView refreshList;
	private ListView orderListView;
	MyOrderAdapter orderAdapter;
	/**
	 * Set from the adapter's items each time a request starts in onPreExecute, so it mirrors what
	 * the adapter holds rather than being loaded on its own.
	 */
	List<MyOrders> orders;
	private MyOrders selectedOrder;
	/**
	 * Created on the first pull of either type and reused afterwards; both branches build it with
	 * the same overrides, so whichever runs first makes no difference.
	 */
	ListCallback<MyOrders, ListView> orderLoader;
	private RequestParams orderParams;
	/**
	 * Page to request next; starts at 1 and is overwritten from orderLoader.page when a request
	 * finishes.
	 */
	int pageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.a_my_order_list);
		titleView.setText(R.string.my_orders);
		refreshList = findViewById(R.id.a_my_order_list);
		orderListView = refreshList.getRefreshableView();
		refreshList.setOnRefreshListener(new PullRefreshHelper.OnRefreshListener() {

			@Override
			public void onRefresh() {
				int type = refreshList.getRefreshType();
				// 1: reload from the first page, 2: load more
				if(type == 1) {
					// Resetting to 1 makes a pull-down restart from the first page; e.g. after
					// pages 1 to 3 are shown, the next request asks for PageIndex 1.
					pageIndex=1;
					if(orderLoader == null) {
						orderLoader = new ListCallback<MyOrders, ListView>(MyOrderActivity.this, refreshList, orderAdapter) {

							@Override
							public Object parseStream(InputStream stream) {
								return ResponseParser.parseOrders(stream);
							}

							@Override
							public void onPreExecute() {
								super.onPreExecute();
								// Captures the adapter's current list into the orders field as the
								// request begins.
								orders = orderAdapter.getItems();
							}

							@Override
							public void onResult(Object result) {
								super.onResult(result);
								// The loader's page was set to the requested page before sending,
								// so this brings pageIndex back in line with it.
								pageIndex = orderLoader.page;
							}

							@Override
							public void onError(Object error) {
								super.onError(error);
								pageIndex = orderLoader.page;
							}
						};
					}
					// UserId and PageSize are put only when the params are first made; only
					// PageIndex changes between requests, so a later change of UserInfo.UserId is
					// not sent from here.
					if(orderParams == null) {
						orderParams = new RequestParams();
						orderParams.put("UserId", UserInfo.UserId);
						orderParams.put("PageSize", 5);
					}
					orderParams.put("PageIndex", pageIndex);
					orderLoader.requestCode = 10077;
					orderLoader.page = pageIndex;
					orderParams.build();
					new RequestTask(MyOrderActivity.this, false).requestService("UserOrder_GetList", orderParams, orderLoader);
				} else if(2 == type) {
					// Load-more advances the page before sending; e.g. with pageIndex 2 the
					// request asks for PageIndex 3.
					pageIndex++;
					if(orderLoader == null) {
						orderLoader = new ListCallback<MyOrders, ListView>(MyOrderActivity.this, refreshList, orderAdapter) {

							@Override
							public Object parseStream(InputStream stream) {
								return ResponseParser.parseOrders(stream);
							}
							
							@Override
							public void onPreExecute() {
								super.onPreExecute();
								orders = orderAdapter.getItems();
							}
							
							@Override
							public void onResult(Object result) {
								super.onResult(result);
								pageIndex = orderLoader.page;
							}

							@Override
							public void onError(Object error) {
								super.onError(error);
								pageIndex = orderLoader.page;
							}
						};
					}
					if(orderParams == null) {
						orderParams = new RequestParams();
						orderParams.put("UserId", UserInfo.UserId);
						orderParams.put("PageSize", 5);
					}
					orderParams.put("PageIndex", pageIndex);
					orderLoader.requestCode = 10066;
					orderLoader.page = pageIndex;
					orderParams.build();
					new RequestTask(MyOrderActivity.this, false).requestService("UserOrder_GetList", orderParams, orderLoader);
				}
			}
		});
		// The adapter must exist before startRefresh below, because the loader built in onRefresh
		// takes orderAdapter as it stands at that moment.
		orderAdapter = new MyOrderAdapter(this, orders, detailClickListener, logisticsClickListener);
		orderListView.setAdapter(orderAdapter);
		// The orders field is null when the activity is created, so this starts the first-page
		// load on open.
		if(orders == null || orders.isEmpty()) {
			refreshList.startRefresh();
		}
	}
	private View.OnClickListener detailClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each row's tag holds its MyOrders; a view without one is ignored.
			selectedOrder = (MyOrders) v.getTag();
			if (selectedOrder != null) {
				startActivity(new Intent(MyOrderActivity.this, OrderDetailActivity.class).putExtra("Id", selectedOrder.id));
			}
		}
	};
	private View.OnClickListener logisticsClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			selectedOrder = (MyOrders) v.getTag();
			if (selectedOrder != null) {
				// The logistics screen receives the company name, company code and order number as
				// three separate extras.
				startActivity(new Intent(MyOrderActivity.this, LogisticsDetailActivity.class)
						.putExtra("company_name", selectedOrder.companyName)
						.putExtra("company", selectedOrder.companyCode)
						.putExtra("code", selectedOrder.orderNum));
			}
		}
	};
}
