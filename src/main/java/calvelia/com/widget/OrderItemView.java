/*
 * Inflates one read-only order line into itself and fills the image, name, description and count
 * from an Order; it sets no tags or click handling.
 */
package calvelia.com.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvelia.yyy.R;

import calvelia.com.bean.Order;
import calvelia.com.net.ImageLoaderHelper;

/**
 * 订单中的一种药品：图片、名称、类型、数量
 */
public final class OrderItemView extends LinearLayout {

	public OrderItemView(Context context, Order order) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.v_fc, this, true);
		ImageView imageView = findViewById(R.id.v_fc_iv);
		((TextView) findViewById(R.id.v_fc_tv_name)).setText(order.text);
		((TextView) findViewById(R.id.v_fc_tv_type)).setText(order.desc);
		((TextView) findViewById(R.id.v_fc_tv_number)).setText("×" + order.number);
		// Loaded asynchronously into the view through ImageLoaderHelper's shared static loader,
		// options and listener.
		ImageLoaderHelper.imageLoader.displayImage(order.head, imageView, ImageLoaderHelper.displayOptions,
				ImageLoaderHelper.listener);
	}
}
