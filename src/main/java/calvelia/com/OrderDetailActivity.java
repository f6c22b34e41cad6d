/*
 * Loads one order by the "Id" extra and fills a detail screen with the buyer name, phone, address
 * and one OrderItemView per line item. The request "UserOrder_GetModel" is sent once from
 * onCreate. The callback replaces the order with the parsed reply and hides the whole content area
 * when parsing yields nothing.
 */
package calvelia.com;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvelia.yyy.R;

import java.io.InputStream;
import java.util.List;

import calvelia.com.base.BaseActivity;
import calvelia.com.bean.MyOrders;
import calvelia.com.bean.Order;
import calvelia.com.net.ResponseParser;
import calvelia.com.net.request.RequestParams;
import calvelia.com.net.request.RequestTask;
import calvelia.com.net.request.ResponseCallback;
import calvelia.com.widget.OrderItemView;

public class OrderDetailActivity extends BaseActivity {
	MyOrders order;
	private ResponseCallback detailLoader;
	private RequestParams detailParams;
	TextView nameText;
	TextView telText;
	TextView addressText;
	private TextView freightText;
	ViewGroup orderItemsContainer;
	ViewGroup contentContainer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.a_order_detail);
		titleView.setText(R.string.order_detail);
		// A placeholder MyOrders holds only the id until the reply replaces it in onResult.
		order = new MyOrders();
		order.id = getIntent().getStringExtra("Id");
		nameText = findViewById(R.id.a_order_detail_tv_name);
		telText = findViewById(R.id.a_order_detail_tv_tel);
		addressText = findViewById(R.id.a_order_detail_tv_address);
		freightText = findViewById(R.id.a_order_detail_tv_freight);
		orderItemsContainer = findViewById(R.id.a_order_detail_my_fc);
		contentContainer = findViewById(R.id.a_order_detail_content);
		if(detailLoader == null) {
			detailLoader = new ResponseCallback(this) {
				
				@Override
				public Object parseStream(InputStream stream) {
					return ResponseParser.parseOrderDetail(stream);
				}
				@Override
				public void onResult(Object result) {
					// The parsed reply replaces order; a null result runs the base handling and
					// hides the content so no empty fields are shown.
					order = (MyOrders)result;
					if(order == null) {
						super.onResult(result);
						contentContainer.setVisibility(View.GONE);
					} else {
						contentContainer.setVisibility(View.VISIBLE);
						// Each value is placed into its format string resource before display.
						nameText.setText(String.format(getString(R.string.consumer_format), order.text));
						telText.setText(String.format(getString(R.string.tel_format), order.tel));
						addressText.setText(String.format(getString(R.string.address_format), order.address));
						List<Order> list = order.list;
						if(list == null || list.isEmpty()) {
							orderItemsContainer.setVisibility(View.GONE);
						} else {
							orderItemsContainer.setVisibility(View.VISIBLE);
							// Old item views are cleared before adding, so a second reply does not
							// append duplicates; a missing or empty list hides the container
							// instead.
							orderItemsContainer.removeAllViews();
							for (Order item : list) {
								orderItemsContainer.addView(new OrderItemView(OrderDetailActivity.this, item));
							}
						}
					}
				}
			};
		}
		if(detailParams == null) {
			detailParams = new RequestParams();
		}
		// OrderId is put again on each call, ahead of build and sending.
		detailParams.put("OrderId", order.id);
		detailParams.build();
		new RequestTask(this, true).requestService("UserOrder_GetModel", detailParams, detailLoader);
	}
}
