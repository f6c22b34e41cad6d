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

public final class ContraceptivesAdapter extends BaseAdapter {
	final class ViewHolder {
		TextView addressView;
		TextView distanceView;
		TextView noDataView;
	}

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<Contraceptives> items;

	public ContraceptivesAdapter(Context context,
			ArrayList<Contraceptives> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Contraceptives obj;
		int distance;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.zs_yao_list_item, null);
			holder.addressView = (TextView) convertView
					.findViewById(R.id.i_result_tv_address);
			holder.distanceView = (TextView) convertView
					.findViewById(R.id.i_result_tv_distance);
			holder.noDataView = (TextView) convertView
					.findViewById(R.id.i_result_tv_no_data);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		obj = items.get(position);
		holder.addressView.setText(obj.address);
		if (obj.isOut) {
			holder.addressView.setTextColor(context.getResources().getColor(
					R.color.tv_gray_color));
			holder.distanceView.setTextColor(context.getResources().getColor(
					R.color.tv_gray_color));
			holder.noDataView.setVisibility(0);
		} else {
			holder.addressView.setTextColor(context.getResources().getColor(
					R.color.tv_black_color));
			holder.distanceView.setTextColor(context.getResources().getColor(
					R.color.tv_black_color));
			holder.noDataView.setVisibility(4);
		}

		distance = 0;
		try {
			int dd = Integer.parseInt(obj.dis);
			distance = (dd / 10) * 10;
		} catch (Exception e) {
		}
		holder.distanceView.setText((new StringBuilder())
				.append(context.getResources().getString(R.string.str_distance))
				.append(distance)
				.append(context.getResources().getString(
						R.string.str_distance_rang)).toString());
		return convertView;
	}
}
