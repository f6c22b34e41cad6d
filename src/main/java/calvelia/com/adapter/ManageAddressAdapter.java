/*
 * Lists addresses for management with name, phone, address, a default label and a delete icon.
 * Deletion is left to the caller: the constructor takes a click listener, and each row's delete
 * icon carries its Address in the view tag so that the listener can tell which address was tapped.
 */
package calvelia.com.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvelia.yyy.R;

import java.util.List;

import calvelia.com.base.BaseListAdapter;
import calvelia.com.bean.Address;

/**
 * 地址列表 Adapter
 */
public final class ManageAddressAdapter extends BaseListAdapter<Address> {

	/**
	 * 设置删除事件
	 */
	private OnClickListener deleteListener;

	/**
	 * 地址列表 Adapter
	 *
	 * @param context
	 * @param addresses
	 *            {@link Address}
	 */
	public ManageAddressAdapter(Context context, List<Address> addresses, OnClickListener deleteListener) {
		super(context, addresses);
		// The same listener instance is attached to the delete icon of every row.
		this.deleteListener = deleteListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ManageAddressHolder holder = null;
		if (convertView == null) {
			// 获取布局
			convertView = inflater.inflate(R.layout.i_manage_address, null);
			// 初始化holder
			holder = new ManageAddressHolder();
			// 姓名
			holder.nameView = convertView.findViewById(R.id.i_manage_address_tv_name);
			// 电话
			holder.telView = convertView.findViewById(R.id.i_manage_address_tv_tel);
			// 地址
			holder.addressView = convertView.findViewById(R.id.i_manage_address_tv_address);
			// 设置为默认地址
			holder.defaultView = convertView.findViewById(R.id.i_manage_address_tv_default);
			// 删除按钮
			holder.deleteView = convertView.findViewById(R.id.i_manage_iv_del);
			convertView.setTag(holder);
		} else {
			holder = (ManageAddressHolder) convertView.getTag();
		}

		Address address = items.get(position);
		// GONE collapses the label's space for addresses that are not the default.
		if (address.isDefault) {
			holder.defaultView.setVisibility(View.VISIBLE);
		} else {
			holder.defaultView.setVisibility(View.GONE);
		}
		// The tag is reset on every bind, because a recycled icon would otherwise still point at
		// the Address of its previous row and a tap would act on the wrong entry.
		holder.deleteView.setTag(address);
		holder.deleteView.setOnClickListener(deleteListener);
		// 姓名
		holder.nameView.setText(address.name);
		// 电话
		holder.telView.setText(address.tel);
		// 地址
		holder.addressView.setText(address.desc);

		return convertView;
	}

	final class ManageAddressHolder {
		TextView defaultView;  //设为默认框
		TextView nameView;     //姓名框
		TextView telView;      //电话号框
		TextView addressView;  //地址框
		ImageView deleteView;     //删除图标
	}
}
