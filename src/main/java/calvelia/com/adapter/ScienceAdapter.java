/*
 * Lists entries of type Sk as single-line text rows. It keeps its own inflater and the list it is
 * given rather than extending BaseListAdapter.
 */
package calvelia.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvelia.yyy.R;

import java.util.ArrayList;

import calvelia.com.bean.Sk;

/**
 * 知识列表 Adapter
 */
public final class ScienceAdapter extends BaseAdapter {

    /**
     * Created once from the constructor's context and reused for every new row.
     */
    private LayoutInflater inflater;
    /**
     * 列表数据
     */
    private ArrayList<Sk> items;

    public ScienceAdapter(Context context, ArrayList<Sk> scienceList) {

        inflater = LayoutInflater.from(context);

        this.items = scienceList;

    }

    @Override
    public int getCount() {
        // Counts whatever list was passed in, so changes the caller makes to that list show up
        // after the adapter is notified.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not stable keys.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScienceHolder scienceHolder = null;
        if (convertView == null) {

            scienceHolder = new ScienceHolder();
            //设置布局文件
            convertView = inflater.inflate(R.layout.i_science_item, null);


            // 知识内容
            scienceHolder.textView = convertView.findViewById(R.id.i_science_item_tv);
            // The holder is attached as the tag, so a recycled row can be rebound with a single
            // getTag call.
            convertView.setTag(scienceHolder);
        } else {
            scienceHolder = (ScienceHolder) convertView.getTag();
        }


        Sk scienceKnowledge = items.get(position);

        scienceHolder.textView.setText(scienceKnowledge.text);

        return convertView;

    }

    final class ScienceHolder {

        TextView textView;    //知识内容

    }
}
