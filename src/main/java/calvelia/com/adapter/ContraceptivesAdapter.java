/*
 * Binds a list of Contraceptives records to ListView rows, each showing an address and a distance
 * rounded down to tens. Rows are recycled through a ViewHolder kept as the view's tag, so child
 * lookups happen once per inflated row. Records flagged isOut are drawn in gray with the no-data
 * label shown; all others are drawn in black with that label hidden.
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

public final class ContraceptivesAdapter extends BaseAdapter {
	/**
	 * Caches the three child views of one row so that recycled rows skip findViewById.
	 */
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.zs_yao_list_item, null);
			holder.addressView = convertView
					.findViewById(R.id.i_result_tv_address);
			holder.distanceView = convertView
					.findViewById(R.id.i_result_tv_distance);
			holder.noDataView = convertView
					.findViewById(R.id.i_result_tv_no_data);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each branch below sets both colors and the label's visibility, because a recycled row
		// may still carry the state of a record it showed earlier.
		Contraceptives contraceptives = items.get(position);
		holder.addressView.setText(contraceptives.address);
		if (contraceptives.isOut) {
			holder.addressView.setTextColor(context.getResources().getColor(
					R.color.tv_gray_color));
			holder.distanceView.setTextColor(context.getResources().getColor(
					R.color.tv_gray_color));
			holder.noDataView.setVisibility(View.VISIBLE);
		} else {
			holder.addressView.setTextColor(context.getResources().getColor(
					R.color.tv_black_color));
			holder.distanceView.setTextColor(context.getResources().getColor(
					R.color.tv_black_color));
			holder.noDataView.setVisibility(View.INVISIBLE);
		}

		int distance = 0;
		try {
			// Integer division drops the last digit, so "1234" shows as 1230 and "7" as 0; a null
			// or non-numeric dis leaves distance at 0.
			distance = Integer.parseInt(contraceptives.dis) / 10 * 10;
		} catch (Exception e) {
		}
		holder.distanceView.setText(context.getResources().getString(R.string.str_distance)
				+ distance + context.getResources().getString(R.string.str_distance_rang));
		return convertView;
	}
}
