/*
 * Inflates one cart row into itself and shows the order's check state, name, description, count
 * and image. The row and its delete view are both tagged with the Order, so shared click listeners
 * can tell which order was hit. The check image is public so a listener can redraw it when the
 * selection changes.
 */
package calvelia.com.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvelia.yyy.R;

import calvelia.com.bean.Order;
import calvelia.com.net.ImageLoaderHelper;

/**
 * 购物车中的一行：点击整行切换选中，删除按钮删除。整行与删除按钮的 tag 都是该 {@link Order}。
 */
public final class CartItemView extends LinearLayout {

	/** 选中状态图标 */
	public ImageView checkImage;

	public CartItemView(Context context, Order order, View.OnClickListener itemClickListener,
			View.OnClickListener deleteClickListener) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.i_order, this, true);
		checkImage = findViewById(R.id.i_order_checkbox);
		// Only the initial state is drawn here; later toggles have to update checkImage
		// themselves.
		checkImage.setImageResource(order.isChecked ? R.drawable.checked : R.drawable.uncheck);
		((TextView) findViewById(R.id.i_order_tv_name)).setText(order.text);
		((TextView) findViewById(R.id.i_order_tv_type)).setText(order.desc);
		((TextView) findViewById(R.id.i_order_tv_number)).setText("×" + order.number);
		// Loads asynchronously through ImageLoaderHelper's shared static loader, options and
		// listener.
		ImageLoaderHelper.imageLoader.displayImage(order.head, (ImageView) findViewById(R.id.i_order_iv),
				ImageLoaderHelper.displayOptions, ImageLoaderHelper.listener);
		View deleteView = findViewById(R.id.i_order_del);
		deleteView.setTag(order);
		deleteView.setOnClickListener(deleteClickListener);
		setTag(order);
		setOnClickListener(itemClickListener);
	}
}
