/*
 * Lists knowledge categories, one Bean per row showing its text, using its own inflater and the
 * list given to the constructor.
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

import calvelia.com.bean.Bean;

/**
 * 知识分类 Adapter
 */
public final class ScienceTypeAdapter extends BaseAdapter {

    /**
     * Built once from the constructor's context; getView uses it only when no recycled row is
     * available.
     */
    private LayoutInflater inflater;
    /**
     * 列表数据
     */
    private ArrayList<Bean> items;

    public ScienceTypeAdapter(Context context, ArrayList<Bean> typeList) {

        inflater = LayoutInflater.from(context);

        // The list is kept by reference, so later edits by the caller change what this adapter
        // shows once the list is redrawn.
        this.items = typeList;

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the row's position as its id, so an id names a slot rather than a category.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScienceTypeHolder scienceTypeHolder = null;
        if (convertView == null) {
            scienceTypeHolder = new ScienceTypeHolder();
            //设置知识要点布局文件
            convertView = inflater.inflate(R.layout.i_science_type_item, null);


            // 知识内容
            scienceTypeHolder.textView = convertView.findViewById(R.id.i_science_type_item_tv);
            convertView.setTag(scienceTypeHolder);
        } else {
            scienceTypeHolder = (ScienceTypeHolder) convertView.getTag();
        }


        Bean bean = items.get(position);

        // Only the bean's text is bound, and recycled rows overwrite their previous text here.
        scienceTypeHolder.textView.setText(bean.text);

        return convertView;

    }

    final class ScienceTypeHolder {

        TextView textView;    //知识内容

    }
}
