/*
 * Shows permission options as rows with a name from text, a description from desc, and a selection
 * mark driven by the bean's type.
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
 * 开通权限 Adapter
 */
public final class PermissionAdapter extends BaseListAdapter<Bean> {

	/**
	 * 开通权限 Adapter
	 *
	 * @param context
	 * @param beans
	 * 		{@link Bean}
	 */
	public PermissionAdapter(Context context, List<Bean> beans) {
		super(context, beans);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PermissionHolder holder = null;
		if (convertView == null) {
			// 获取布局
			convertView = inflater.inflate(R.layout.i_permission, null);
			// 初始化holder
			holder = new PermissionHolder();
			// 选中图片
			holder.chooseView  = convertView.findViewById(R.id.i_permission_choose);
			// 权限
			holder.permissionView = convertView.findViewById(R.id.i_permission_tv_permission);
			// 详情
			holder.descView = convertView.findViewById(R.id.i_permission_tv_permission_desc);
			// The holder saved in the tag lets recycled rows skip the three findViewById calls.
			convertView.setTag(holder);
		} else {
			holder = (PermissionHolder) convertView.getTag();
		}
		// 初始化数据
		Bean bean = items.get(position);
		// 详情
		holder.descView.setText(bean.desc);
		// 权限
		holder.permissionView.setText(bean.text);
		// 图片显示
		if (bean.type != 0) {
			// Any nonzero type, such as 1 or -1, shows the mark and only 0 hides it; INVISIBLE
			// keeps the mark's space either way.
			holder.chooseView.setVisibility(View.VISIBLE);
		} else {
			holder.chooseView.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	final class PermissionHolder {
		ImageView chooseView;  //选中图片
		TextView permissionView;  //权限
		TextView descView;  //详情
	}
}
