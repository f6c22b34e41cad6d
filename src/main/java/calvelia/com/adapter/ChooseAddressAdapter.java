/*
 * Shows a list of Address rows with name, phone and address text, plus a default-address label and
 * a chosen mark, both driven by flags on each Address. setAddresses swaps in a new list and asks
 * the list to redraw, and getView then reads from whichever list is current.
 */
package calvelia.com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvelia.yyy.R;

import java.util.ArrayList;
import java.util.List;

import calvelia.com.base.BaseListAdapter;
import calvelia.com.bean.Address;

/**
 * 选择地址 Adapter
 */
public final class ChooseAddressAdapter extends BaseListAdapter<Address> {

	/**
	 * 选择地址 Adapter
	 *
	 * @param context
	 * @param addresses
	 *            {@link Address}
	 */
	public ChooseAddressAdapter(Context context, List<Address> addresses) {
		super(context, addresses);
	}

	/**
	 * Stores the given list itself rather than a copy, and replaces null with an empty list so
	 * this method never leaves items null.
	 */
	public void setAddresses(List<Address> addresses) {
		if (addresses != null) {
			this.items = addresses;
		} else {
			this.items = new ArrayList<Address>();
		}
		// Makes the attached list view call getView again, so the visible rows pick up the new
		// list.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChooseAddressHolder holder = null;
		if (convertView == null) {
			// 获取布局
			convertView = inflater.inflate(R.layout.i_chose_address, null);
			// 初始化holder
			holder = new ChooseAddressHolder();
			// 选择图片
			holder.chooseView = convertView.findViewById(R.id.i_chose_address_iv_chose);
			// 姓名
			holder.nameView = convertView.findViewById(R.id.i_chose_address_tv_name);
			// 电话
			holder.telView = convertView.findViewById(R.id.i_chose_address_tv_tel);
			// 地址
			holder.addressView = convertView.findViewById(R.id.i_chose_address_tv_address);
			// 设置为默认地址
			holder.defaultView = convertView.findViewById(R.id.i_chose_address_tv_default);
			convertView.setTag(holder);
		} else {
			holder = (ChooseAddressHolder) convertView.getTag();
		}

		Address address = items.get(position);
		// The default label uses GONE so its space collapses, while the chosen mark below uses
		// INVISIBLE so its space stays and the row text does not shift when the selection changes.
		// Both flags are set on every bind, so a recycled row drops the previous address's state.
		if (address.isDefault) {
			holder.defaultView.setVisibility(View.VISIBLE);
		} else {
			holder.defaultView.setVisibility(View.GONE);
		}
		if (address.isChoose) {
			holder.chooseView.setVisibility(View.VISIBLE);
		} else {
			holder.chooseView.setVisibility(View.INVISIBLE);
		}

		// 姓名
		holder.nameView.setText(address.name);
		// 电话
		holder.telView.setText(address.tel);
		// 地址
		holder.addressView.setText(address.desc);

		return convertView;
	}

	final class ChooseAddressHolder {
		ImageView chooseView;  //选中标记
		TextView defaultView;  //设为默认框
		TextView nameView;     //姓名框
		TextView telView;      //电话号框
		TextView addressView;  //地址框
	}
}
