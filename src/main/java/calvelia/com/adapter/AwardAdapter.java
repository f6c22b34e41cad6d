/*
 * Renders each Bean of a list as one row showing its text and desc, and colours both lines by the
 * bean's type. Rows are inflated once and then recycled through a holder kept in the view's tag.
 */
package calvelia.com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvelia.yyy.R;

import java.util.List;

import calvelia.com.base.BaseListAdapter;
import calvelia.com.bean.Bean;

/**
 * 我的积分Adapter
 */
public final class AwardAdapter extends BaseListAdapter<Bean> {

	/**
	 * 我的积分获取
	 *
	 * @param context
	 * @param awards
	 *            {@link Bean}
	 */
	public AwardAdapter(Context context, List<Bean> awards) {
		super(context, awards);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AwardHolder holder = null;
		// A new row is inflated only when the list hands back no recycled view; the holder stored
		// with setTag lets later calls skip the findViewById lookups.
		if (convertView == null) {
			// 获取布局
			convertView = inflater.inflate(R.layout.i_awards, null);
			// 初始化holder
			holder = new AwardHolder();
			// 获券名称
			holder.nameView = convertView.findViewById(R.id.i_awards_tv_name);
			// 获取时间
			holder.descView = convertView.findViewById(R.id.i_awards_tv_tel);
			convertView.setTag(holder);
		} else {
			holder = (AwardHolder) convertView.getTag();
		}

		Bean bean = items.get(position);

		holder.nameView.setText(bean.text);
		holder.descView.setText(bean.desc);

		// 根据type值 判断展示样式
		if (bean.type == 1) {
			// Only type 1 gets the default colour, and any other value, such as 0 or 2, falls to
			// the red branch. Both branches set both views because a recycled row still carries
			// the colour of the bean it showed before.
			holder.nameView.setTextColor(context.getResources().getColor(R.color.default_txt_color));
			holder.descView.setTextColor(context.getResources().getColor(R.color.default_txt_color));
		} else {
			holder.nameView.setTextColor(context.getResources().getColor(R.color.award_tv_red_color));
			holder.descView.setTextColor(context.getResources().getColor(R.color.award_tv_red_color));
		}

		return convertView;
	}

	final class AwardHolder {
		TextView nameView;  //获券名称
		TextView descView;  //获取时间
	}
}
