/*
 * Draws a logistics timeline with one row per Bean, showing the time from text and the message
 * from desc, a dot image, and connecting lines above and below. Row position alone decides the
 * look: the first row is highlighted as the newest, the last row drops its bottom line, and rows
 * alternate background colours. Every branch sets both states, so recycled rows never keep the
 * styling of their previous position.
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
import calvelia.com.bean.Bean;

/**
 * 物流详情
 */

public final class LogisticAdapter extends BaseListAdapter<Bean> {

    /**
     * 物流详情 Adapter
     *
     * @param context
     * @param beans   {@link Bean}
     */
    public LogisticAdapter(Context context, List<Bean> beans) {
        super(context, beans);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogisticHolder holder = null;
        if (convertView == null) {
            // 获取布局
            convertView = inflater.inflate(R.layout.i_logistic, null);
            // 初始化holder
            holder = new LogisticHolder();
            // 节点图片
            holder.dotView = convertView.findViewById(R.id.i_logistic_dian);
            // 接收时间
            holder.timeView = convertView.findViewById(R.id.i_logistic_tv_time);
            // 物流信息
            holder.descView = convertView.findViewById(R.id.i_logistic_tv_desc);
            //最近一条信息顶线
            holder.line1View = convertView.findViewById(R.id.i_logistic_line_1);
            //最后一条信息底线
            holder.line2View = convertView.findViewById(R.id.i_logistic_line_2);
            convertView.setTag(holder);
        } else {
            holder = (LogisticHolder) convertView.getTag();
        }
        //最近的一条信息参数调整
        if (position == 0) {
            // Position 0 hides its top line so the timeline starts at its dot, and it uses the
            // point2_ drawable and the new_logistic colour; every other row shows the line and
            // uses point2 and last_logistic.
            holder.line1View.setVisibility(View.INVISIBLE);
            holder.dotView.setImageResource(R.drawable.point2_);
            holder.timeView.setTextColor(context.getResources().getColor(R.color.new_logistic));
            holder.descView.setTextColor(context.getResources().getColor(R.color.new_logistic));
        } else {
            holder.line1View.setVisibility(View.VISIBLE);
            holder.dotView.setImageResource(R.drawable.point2);
            holder.timeView.setTextColor(context.getResources().getColor(R.color.last_logistic));
            holder.descView.setTextColor(context.getResources().getColor(R.color.last_logistic));
        }
        //最后一条信息边线隐藏
        if (position == items.size() - 1) {
            // With items.size() of 4, only position 3 hides its bottom line. A single-item list
            // hides both lines, because position 0 is also the last position.
            holder.line2View.setVisibility(View.INVISIBLE);
        } else {
            holder.line2View.setVisibility(View.VISIBLE);
        }
        //区分颜色
        if (position % 2 == 0) {
            // Even positions get logistic_item_bg and odd ones get white, so positions 0, 1 and 2
            // come out tinted, white and tinted.
            convertView.setBackgroundColor(context.getResources().getColor(R.color.logistic_item_bg));

        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        Bean bean = items.get(position);
        // 物流信息
        holder.descView.setText(bean.desc);
        // 接收时间
        holder.timeView.setText(bean.text);

        return convertView;
    }

    final class LogisticHolder {
        ImageView dotView;         //节点图片
        TextView timeView;        //接收时间
        TextView descView;        //物流信息
        View line1View;        //顶部线
        View line2View;        //底部线
    }
}
