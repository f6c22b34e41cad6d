/*
 * Lists consultation entries of type CA, each with nickname, time and text, followed by a variable
 * number of reply lines built at run time. On every bind the reply container is rebuilt from the
 * entry's Bean list, with one new TextView per bean coloured by that bean's id. Rows with no
 * replies hide the whole reply section.
 */
package calvelia.com.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvelia.yyy.R;

import java.util.List;

import calvelia.com.base.BaseListAdapter;
import calvelia.com.bean.Bean;
import calvelia.com.bean.CA;

/**
 * 咨询列表
 */
public final class ConsultAdapter extends BaseListAdapter<CA> {

	/**
	 * 咨询列表 Adapter
	 *
	 * @param context
	 * @param comments
	 *            {@link CA}
	 */
	public ConsultAdapter(Context context, List<CA> comments) {
		super(context, comments);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConsultHolder holder = null;
		if (convertView == null) {
			// 获取布局
			convertView = inflater.inflate(R.layout.i_consult, null);
			// 初始化holder
			holder = new ConsultHolder();
			// 网友昵称
			holder.nicknameView = convertView.findViewById(R.id.i_consult_answer_tv_nickname);
			// 提交时间
			holder.timeView = convertView.findViewById(R.id.i_consult_answer_tv_time);
			// 提交标题
			holder.titleView = convertView.findViewById(R.id.i_consult_answer_tv_title);
			// 专家回答布局
			holder.answerContainer = convertView.findViewById(R.id.i_consult_lay_answer);
			//  专家回答内容显示框
			holder.answerContentContainer = convertView.findViewById(R.id.i_consult_lay_answer_content);
			convertView.setTag(holder);
		} else {
			holder = (ConsultHolder) convertView.getTag();
		}

		CA comment = items.get(position);

		// 提交时间
		holder.timeView.setText(comment.time);
		// 网友昵称
		holder.nicknameView.setText(comment.nickname);
		// 提交内容
		holder.titleView.setText(comment.text);
		// 专家回复
		List<Bean> beans = comment.list;
		// Null and empty reply lists are treated alike and take the hidden branch.
		if (beans != null && beans.size() != 0) {
			holder.answerContainer.setVisibility(View.VISIBLE);
			// Clearing first is needed because a recycled row still holds the reply views of the
			// entry it showed before; without this step, replies would pile up as the user
			// scrolls.
			holder.answerContentContainer.removeAllViews();
			for (Bean bean : beans) {
				// Each reply gets its own TextView, created with the adapter's context and given
				// full-width, wrap-content LinearLayout params.
				TextView replyView = new TextView(context);
				// The 5 is a top margin in pixels between stacked replies.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 5, 0, 0);
				replyView.setLayoutParams(params);
				// 文字内容
				replyView.setText(bean.text);
				// id 为空或为 "0" 时用默认颜色，否则用红色
				if(TextUtils.isEmpty(bean.id)){
					replyView.setTextColor(context.getResources().getColor(R.color.default_txt_color));
				}else if("0".equals(bean.id)){
					replyView.setTextColor(context.getResources().getColor(R.color.default_txt_color));
				}else{
					// For example, id "12" turns red, while a null id, "" and "0" keep the default
					// colour.
					replyView.setTextColor(context.getResources().getColor(R.color.tv_red_color));
				}
				holder.answerContentContainer.addView(replyView);
			}
		} else {
			// Hiding the outer layout is enough here, because any old reply views inside it stay
			// but are not shown, and they are cleared the next time this row shows replies.
			holder.answerContainer.setVisibility(View.GONE);
		}

		return convertView;
	}

	final class ConsultHolder {
		TextView nicknameView;            //网友昵称
		TextView timeView;                //提交时间
		TextView titleView;               //提交内容
		ViewGroup answerContainer;  		 //专家回答布局
		ViewGroup answerContentContainer; //专家回复内容显示框
	}
}
