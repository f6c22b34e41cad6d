/*
 * Lists orders, each MyOrders entry showing its state, a formatted order number, its Order lines
 * as OrderItemView children, and buttons for order detail and logistics. Both buttons use
 * listeners supplied by the caller and carry the row's MyOrders in their tag, so the handlers read
 * the clicked order from the view. The order-line container is emptied and refilled on every bind.
 */
package calvelia.com.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calvelia.yyy.R;

import java.util.List;

import calvelia.com.base.BaseListAdapter;
import calvelia.com.bean.MyOrders;
import calvelia.com.bean.Order;
import calvelia.com.widget.OrderItemView;

/**
 * 我的订单 Adapter
 */
public final class MyOrderAdapter extends BaseListAdapter<MyOrders> {

	/**
	 * Shared handler for the detail button of every row; the clicked MyOrders is available from
	 * the button's tag.
	 */
	private OnClickListener detailListener;

	/**
	 * Shared handler for the logistics button of every row, set up the same way.
	 */
	private OnClickListener logisticsListener;

	/**
	 * 我的订单 Adapter
	 *
	 * @param context
	 * @param orders
	 * 		{@link MyOrders}
	 */
	public MyOrderAdapter(Context context, List<MyOrders> orders, OnClickListener detailListener, OnClickListener logisticsListener) {
		super(context, orders);
		this.detailListener = detailListener;
		this.logisticsListener = logisticsListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyOrderHolder holder = null;
		if (convertView == null) {
			// 初始化holder
			holder = new MyOrderHolder();
			// 获取布局
			convertView = inflater.inflate(R.layout.i_my_order, null);
			// 订单内容布局
			holder.orderContainer = convertView.findViewById(R.id.i_my_order_lay_fc);
			// 状态
			holder.stateView = convertView.findViewById(R.id.i_my_order_tv_state);
			// 编号
			holder.numberView = convertView.findViewById(R.id.i_my_order_tv_number);
			// 订单详情
			holder.detailButton = convertView.findViewById(R.id.i_my_order_btn_detail);
			 // 物流详情
			holder.logisticsButton = convertView.findViewById(R.id.i_my_order_btn_logistics);
			convertView.setTag(holder);
		} else {
			holder = (MyOrderHolder) convertView.getTag();
		}
		// 初始化数据
		MyOrders orders = items.get(position);
		// 状态
		holder.stateView.setText(orders.state);
		// 编号
		holder.numberView.setText(String.format(context.getString(R.string.order_format), orders.id));
		//返回参数
		holder.logisticsButton.setTag(orders);
		// The tag is rewritten on each bind, so a recycled button refers to the order now shown
		// rather than the one it showed before.
		holder.logisticsButton.setOnClickListener(logisticsListener);
		//返回参数
		holder.detailButton.setTag(orders);
		holder.detailButton.setOnClickListener(detailListener);
		// 订单详情
		List<Order> list = orders.list;
		// 初始化订单内容
		holder.orderContainer.removeAllViews();
		// 进行非空判断
		if (list != null && list.size() != 0) {
			// 遍历显示内容
			for (Order order : list) {
				// 为订单添加内容
				OrderItemView orderItemView = new OrderItemView(context, order);
				// 显示订单内容
				holder.orderContainer.addView(orderItemView);
			}
		}

		// Because the container is cleared before the loop, a row reused for an order with a null
		// or empty list ends up with no lines, and one with three Order items ends up with exactly
		// three OrderItemViews.
		return convertView;
	}

	final class MyOrderHolder {
		TextView stateView;  //状态
		TextView numberView;  //编号
		ViewGroup orderContainer; //订单内容
		Button detailButton;    // 订单详情
		Button logisticsButton;    // 物流详情

	}
}
