/*
 * Lists common questions, one row per Bean, showing only its text as the title, and overrides the
 * count, item and id methods itself.
 */
package calvelia.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvelia.yyy.R;

import java.util.List;

import calvelia.com.base.BaseListAdapter;
import calvelia.com.bean.Bean;

/**
 * 常见问题 Adapter
 */
public final class QaAdapter extends BaseListAdapter<Bean> {

    /**
     * 常见问题 Adapter
     *
     * @param context
     * @param beans {@link Bean}
     */
    public QaAdapter(Context context, List<Bean> beans) {
        super(context, beans);

    }


    /**
     * A null list reports 0 rows, so the list shows nothing instead of binding any row.
     */
    @Override
    public int getCount() {
        // 非空判断
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QaHolder holder = null;
        // New rows inflate i_qa through a LayoutInflater made from the context on the spot, while
        // recycled rows reuse the cached title view.
        if (convertView == null) {
            // 获取布局
            convertView = LayoutInflater.from(context).inflate(R.layout.i_qa, null);
            // 初始化holder
            holder = new QaHolder();
            // 常见问题标题
            holder.titleView = convertView.findViewById(R.id.i_qa_tv_title);
            convertView.setTag(holder);
        } else {
            holder = (QaHolder) convertView.getTag();
        }
        // 初始化数据
        Bean bean = items.get(position);
        // 常见问题标题
        holder.titleView.setText(bean.text);
        return convertView;

    }

    final class QaHolder {
        TextView titleView;  //常见问题标题

    }
}
