/*
 * Lists permission choices built from two parallel string arrays and returns the tapped one to the
 * caller. The entry whose text equals the passed-in "permission" extra gets type 1 and all others
 * type 0. A tap finishes with RESULT_OK and that Bean as the "permission" extra.
 */
package calvelia.com;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvelia.yyy.R;

import java.util.ArrayList;
import java.util.List;

import calvelia.com.adapter.PermissionAdapter;
import calvelia.com.base.BaseActivity;
import calvelia.com.bean.Bean;

public class PermissionActivity extends BaseActivity {
	private List<Bean> permissions;
	private PermissionAdapter permissionAdapter;
	private ListView permissionListView;
	private Bean selectedPermission;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.a_permission);
		titleView.setText(R.string.join_ca_permission);
		permissionListView = findViewById(R.id.a_permission_lv);
		permissionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position maps straight onto permissions because no header is added to this list.
				setResult(RESULT_OK, new Intent().putExtra("permission", permissions.get(position)));
				finish();
			}
		});
		selectedPermission = getIntent().getParcelableExtra("permission");
		permissions = new ArrayList<Bean>();
		String[] permissionNames = getResources().getStringArray(R.array.permission);
		String[] descArray = getResources().getStringArray(R.array.permission_desc);
		if (permissionNames != null && descArray != null) {
			Bean bean;
			// Names and descriptions are paired by index, so permission_desc needs at least as
			// many entries as permission; the id is the index as text, e.g. the third entry gets
			// "2".
			for (int i = 0; i < permissionNames.length; i++) {
				bean = new Bean();
				bean.id = String.valueOf(i);
				bean.text = permissionNames[i];
				bean.desc = descArray[i];
				// Matching is by text, not id, so the earlier choice is flagged whatever id it
				// carried.
				if (selectedPermission != null && selectedPermission.text.equals(bean.text)) {
					bean.type = 1;
				} else {
					bean.type = 0;
				}
				permissions.add(bean);
			}
		}
		permissionAdapter = new PermissionAdapter(this, permissions);
		permissionListView.setAdapter(permissionAdapter);
	}
}
