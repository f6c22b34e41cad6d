/*
 * Displays free-offer rows of Contraceptive items with an image, a title from text and a subtitle
 * from desc. The image display options are built once in the constructor and shared by every row.
 * Each bind passes the item's head value to the shared image loader together with
 * ImageLoaderHelper's listener.
 */
package calvelia.com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.calvelia.yyy.R;

import java.util.List;

import calvelia.com.base.BaseListAdapter;
import calvelia.com.bean.Contraceptive;
import calvelia.com.net.ImageLoaderHelper;

/**
 * 0元免费领取 Adapter
 */
public final class FreeAdapter extends BaseListAdapter<Contraceptive> {

	/**
	 * 图片加载配置
	 */
	private DisplayImageOptions imageOptions;

	/**
	 * 0元免费领取 Adapter
	 *
	 * @param context
	 * @param contraceptives
	 *            {@link Contraceptive}
	 */
	public FreeAdapter(Context context, List<Contraceptive> contraceptives) {
		super(context, contraceptives);
		// Built once here from the drag_default drawable, so getView reuses the same options
		// object instead of creating one per row.
		imageOptions = ImageLoaderHelper.buildDisplayOptions(R.drawable.drag_default);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FreeHolder holder = null;
		if (convertView == null) {
			// 初始化holder
			holder = new FreeHolder();
			// 获取布局
			convertView = inflater.inflate(R.layout.i_free, null);
			// 图片内容
			holder.imageView = convertView.findViewById(R.id.i_free_iv);
			// 标题
			holder.nameView = convertView.findViewById(R.id.i_free_tv_name);
			// 副标题
			holder.typeView  = convertView.findViewById(R.id.i_free_tv_type);
			convertView.setTag(holder);
		} else {
			holder = (FreeHolder) convertView.getTag();
		}
		// 初始化数据
		Contraceptive contraceptive = items.get(position);
		// 副标题
		holder.typeView.setText(contraceptive.desc);
		// 标题
		holder.nameView.setText(contraceptive.text);
		// 图片加载
		ImageLoaderHelper.imageLoader.displayImage(contraceptive.head, holder.imageView, imageOptions, ImageLoaderHelper.listener);

		// The image call runs on every bind, so a recycled ImageView is switched to the current
		// item's head.
		return convertView;
	}

	final class FreeHolder {
		ImageView imageView;//图片
		TextView nameView;  //标题
		TextView typeView;  //副标题
	}
}
