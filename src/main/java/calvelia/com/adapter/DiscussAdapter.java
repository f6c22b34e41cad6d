/*
 * Renders user comments as rows with an avatar image taken from the Discuss head value, plus
 * nickname, text and time. Views are looked up once when a row is first inflated, then reused
 * through a holder when the row is recycled.
 */
package calvelia.com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvelia.yyy.R;

import java.util.List;

import calvelia.com.base.BaseListAdapter;
import calvelia.com.bean.Discuss;
import calvelia.com.net.ImageLoaderHelper;

/**
 * 用户评论 Adapter
 *
 */
public final class DiscussAdapter extends BaseListAdapter<Discuss> {

	/**
	 * 用户评论 Adapter
	 *
	 * @param context
	 * @param discusses
	 *            {@link Discuss}
	 */
	public DiscussAdapter(Context context, List<Discuss> discusses) {
		super(context, discusses);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DiscussHolder holder = null;
		// Only brand-new rows are inflated and searched for child views; recycled rows get their
		// holder back from the tag.
		if (convertView == null) {
			// 获取布局
			convertView = inflater.inflate(R.layout.i_discuss, null);
			// 初始化holder
			holder = new DiscussHolder();
			// 头像
			holder.headView = convertView.findViewById(R.id.i_discuss_iv_head);
			// 网友昵称
			holder.nicknameView  = convertView.findViewById(R.id.i_discuss_tv_nickname);
			// 评论内容
			holder.contentView  = convertView.findViewById(R.id.i_discuss_tv_content);
			// 评论时间
			holder.timeView  = convertView.findViewById(R.id.i_discuss_tv_time);
			convertView.setTag(holder);
		} else {
			holder = (DiscussHolder) convertView.getTag();
		}
		// 初始化数据
		Discuss discuss = items.get(position);
		//头像
		ImageLoaderHelper.imageLoader.displayImage(discuss.head, holder.headView, ImageLoaderHelper.buildDisplayOptions(R.drawable.default_img));
		// 评论时间
		holder.timeView.setText(discuss.time);
		// 网友昵称
		holder.nicknameView.setText(discuss.nickname);
		// 评论内容
		holder.contentView.setText(discuss.text);

		// Each bind sets every field, including a fresh displayImage call for the avatar with
		// options built from default_img, so nothing from the previous comment of a recycled row
		// remains.
		return convertView;
	}

	/**
	 * Holds the four child views of one row so that binding needs no view lookups.
	 */
	final class DiscussHolder {
		ImageView headView;      //头像
		TextView nicknameView;   //网友昵称
		TextView contentView;     //评论内容
		TextView timeView;        //评论时间
	}
}
