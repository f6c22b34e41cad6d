/*
 * Lists shop results from Contraceptives items, showing each address and a distance line. The
 * distance line places a number parsed from the item's dis field between two string resources.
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

import calvelia.com.bean.Contraceptives;

public final class ShopResultAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	/**
	 * Kept so getView can read the distance string resources.
	 */
	private Context context;
	/**
	 * 列表数据
	 */
	private ArrayList<Contraceptives> items;


	public ShopResultAdapter(Context context , ArrayList<Contraceptives> contraceptiveList) {
		inflater = LayoutInflater.from(context);
		this.items = contraceptiveList;
		this.context = context;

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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopResultHolder holder = null;
		if (convertView == null) {

			holder = new ShopResultHolder();
			//设置布局文件
			convertView = inflater.inflate(R.layout.yao_list_item , null);

			//地址
			holder.addressView = convertView.findViewById(R.id.i_result_tv_address);
			// 距离
			holder.distanceView = convertView.findViewById(R.id.i_result_tv_distance);
			convertView.setTag(holder);
		} else {
			holder = (ShopResultHolder) convertView.getTag();
		}


		Contraceptives contraceptives = items.get(position);
        //地址赋值
		holder.addressView.setText(contraceptives.address);
		
		// 距离向下取整到 10 的倍数，无法解析时为 0
		int distance = 0;
		try {
			// For dis "1234", the division gives 123 and the multiplication gives 1230. "7"
			// becomes 0, and "-15" becomes -10, because integer division truncates toward zero.
			distance = Integer.parseInt(contraceptives.dis)/10*10;
		} catch (Exception ignored) {
		}
		// The shown text is str_distance, then the rounded number, then str_distance_rang, joined
		// together on each bind.
		holder.distanceView.setText(context.getResources().getString(R.string.str_distance) + distance + context.getResources().getString(R.string.str_distance_rang));
		return convertView;

	}
	/**
	 * Caches the address and distance views of one row so binding needs no lookups.
	 */
	final class ShopResultHolder {

		TextView addressView;      //地址

		TextView distanceView;    //距离

	}
}
