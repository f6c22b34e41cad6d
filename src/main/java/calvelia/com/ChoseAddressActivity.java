/*
 * Lets the user pick one delivery address and return it to the caller. loadAddresses fetches the
 * list with UserAddress_GetList and marks one entry as chosen. Taps move that mark, and the submit
 * button returns the marked Address as the "Address" extra with RESULT_OK. selectedIndex is shared
 * by all three: it is -1 until a non-empty list arrives, and afterwards it is the index of the
 * marked entry.
 */
package calvelia.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvelia.yyy.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import calvelia.com.adapter.ChooseAddressAdapter;
import calvelia.com.base.BaseActivity;
import calvelia.com.bean.Address;
import calvelia.com.bean.UserInfo;
import calvelia.com.net.ResponseParser;
import calvelia.com.net.ToastUtil;
import calvelia.com.net.request.RequestParams;
import calvelia.com.net.request.RequestTask;
import calvelia.com.net.request.ResponseCallback;

/**
 * 选择收货地址
 * 
 * @类 ChoseAddressActivity
 */
public class ChoseAddressActivity extends BaseActivity {
	private ListView listView;
	private ChooseAddressAdapter adapter;
	private ResponseCallback task;
	private RequestParams params;
	private List<Address> addresses;
	/**
	 * While this is -1, onMoreClick shows an error toast instead of returning a result.
	 */
	private int selectedIndex = -1;
	/**
	 * Id passed in by the caller through the "choseId" extra; empty or "0" means no preselection.
	 */
	private String choseId;

	private void loadAddresses() {
		if (task == null)
			task = new ResponseCallback(ChoseAddressActivity.this) {

				@Override
				public Object parseStream(InputStream inputStream) {
					return ResponseParser.parseAddresses(inputStream);
				}

				@Override
				public void onResult(Object result) {
					addresses = (ArrayList<Address>) result;
					// Reset on every load, so a reload after managing addresses picks the entry
					// again from the passed id.
					selectedIndex = -1;
					if (addresses == null || addresses.size() == 0) {
						super.onResult(result);
					} else {
						// Example: if choseId is "7" and the third address has id "7",
						// selectedIndex becomes 2.
						if (!TextUtils.isEmpty(choseId) && !"0".equals(choseId)) {
							for (int i = 0; i < addresses.size(); i++) {
								if (choseId.equals(addresses.get(i).id)) {
									selectedIndex = i;
									break;
								}
							}
						}
						// ↑这是传入的id，有值则在列表中进行匹配,,,,,如果没有匹配到和选择的，就默认选中第一个
						if (selectedIndex == -1)
							selectedIndex = 0;
						Address address = addresses.get(selectedIndex);
						address.isChoose = true;
						// Writes the same object back after setting its flag, then hands the list
						// to the adapter.
						addresses.set(selectedIndex, address);
						adapter.setItems(addresses);
						adapter.notifyDataSetChanged();
					}
				}
			};
		if (params == null) {
			params = new RequestParams();
		}
		params.put("UserId", UserInfo.UserId);
		new RequestTask(ChoseAddressActivity.this, true).requestService("UserAddress_GetList", params, task);
	}

	@Override
	protected final void onMoreClick() {
		if (selectedIndex == -1) {
			ToastUtil.show(this, R.string.error_chose_address);
		} else {
			setResult(Activity.RESULT_OK, new Intent().putExtra("Address", addresses.get(selectedIndex)));
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.a_chose_address_manage_btn:
			// The manage screen receives the current list under "list", with request code 1.
			startActivityForResult(new Intent(this, ManageAddressActivity.class).putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) addresses), 1);
			break;
		}
		super.onClick(v);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 10008) {
			loadAddresses();
			// Besides reloading, relays the same result code to this screen's own caller.
			setResult(10008);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.a_chose_address);
		titleView.setText(R.string.chose_address);
		setMoreVisible(true);
		moreButton.setText(R.string.submit);
		choseId = getIntent().getStringExtra("choseId");
		listView = findViewById(R.id.a_chose_address_lv);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Address address = addresses.get(position);
				// Clears the old mark and sets the new one, so only the tapped row carries
				// isChoose, then passes the list to the adapter through setAddresses.
				if (selectedIndex != position) {
					address.isChoose = true;
					Address previousAddress = addresses.get(selectedIndex);
					previousAddress.isChoose = false;
					addresses.set(position, address);
					addresses.set(selectedIndex, previousAddress);
					adapter.setAddresses(addresses);
					selectedIndex = position;
				}

			}
		});
		findViewById(R.id.a_chose_address_manage_btn).setOnClickListener(this);
		// addresses is still null here; the adapter gets its items from setItems when the load
		// finishes.
		adapter = new ChooseAddressAdapter(this, addresses);
		listView.setAdapter(adapter);
		loadAddresses();
	}
}
