/*
 * Shows the user's saved addresses in a list and lets them edit a row, add a new address, or
 * delete a row after a confirmation dialog. The list comes from the "list" intent extra, or from
 * the UserAddress_GetList service when that extra is missing or empty; a fetched list replaces the
 * addresses field and is pushed into the adapter. Delete sends UserAddress_Delete, removes the
 * matching row by id, and makes the new first row the default address held in UserInfo. Result
 * code 10008 signals that addresses changed: the editor returns it to trigger a reload, and this
 * screen passes it on to its own caller.
 */
package calvelia.com;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvelia.yyy.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import calvelia.com.adapter.ManageAddressAdapter;
import calvelia.com.base.BaseActivity;
import calvelia.com.bean.Address;
import calvelia.com.bean.Struct;
import calvelia.com.bean.UserInfo;
import calvelia.com.net.ResponseParser;
import calvelia.com.net.ToastUtil;
import calvelia.com.net.request.RequestParams;
import calvelia.com.net.request.RequestTask;
import calvelia.com.net.request.ResponseCallback;
import calvelia.com.widget.ConfirmDialog;

public class ManageAddressActivity extends BaseActivity {

	private ListView addressListView;
	ManageAddressAdapter adapter;
	List<Address> addresses;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.a_manage_address);
		titleView.setText(R.string.manage_address);
		addressListView = findViewById(R.id.a_manage_address_lv);
		addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Address address = addresses.get(position);
				startActivityForResult(new Intent(ManageAddressActivity.this,EditAddressActivity.class).putExtra("address", address),1);
			}
		});
		findViewById(R.id.a_manage_address_add_btn).setOnClickListener(this);
		// This second listener replaces the one set just above, so row taps go through
		// onItemClickListener, which also records the tapped row in selectedAddress.
		addressListView.setOnItemClickListener(onItemClickListener);
		addresses = getIntent().getParcelableArrayListExtra("list");
		// The fetch is asynchronous, so the adapter below starts with the null or empty list and
		// loadAddressList's callback fills it in later.
		if(addresses == null || addresses.isEmpty()){
			loadAddressList();
		}
		adapter = new ManageAddressAdapter(this, addresses, deleteClickListener);
		addressListView.setAdapter(adapter);
	}
	
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			selectedAddress = addresses.get(position);
			if(selectedAddress != null){
				// Request code 1 marks an edit of an existing address; onActivityResult reacts to
				// the result code whatever the request code was.
				startActivityForResult(new Intent(ManageAddressActivity.this,EditAddressActivity.class).putExtra("address", selectedAddress),1);
			}
		}
	};
	
	Address selectedAddress;
	private ConfirmDialog confirmDialog;

	/**
	 * Position of the deleted address in addresses, or -1 when none was found; it is reset to -1
	 * after each delete attempt so the next search starts clean.
	 */
	int selectedIndex = -1;
	/**
	 * The clicked view's tag is cast to the Address to delete. The dialog and its confirm handler
	 * are built on the first tap and reused, and the handler reads selectedAddress only when
	 * confirm is pressed, so it deletes whichever address was stored there last.
	 */
	private View.OnClickListener deleteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 点击删除
			selectedAddress = (Address) v.getTag();
			if (confirmDialog == null) {
				confirmDialog = new ConfirmDialog(ManageAddressActivity.this,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if(selectedAddress != null){
									if (deleteRequest == null) {
										deleteRequest = new ResponseCallback(ManageAddressActivity.this) {
											@Override
											public Object parseStream(InputStream in) {
												return ResponseParser.parseStatus(in);
											}
											@Override
											public void onResult(Object result) {
												Struct struct = (Struct) result;
												// A what value of 0 counts as success; a null parse
												// result or any other value shows the failure toast.
												if(struct != null && struct.what == 0){
													ToastUtil.show(ManageAddressActivity.this,R.string.error_del_success);
													setResult(10008);
													// Rows are matched by comparing ids with equals, so
													// selectedAddress.id must not be null; the first
													// match wins.
													for(int i=0;i<addresses.size();i++){
														if(selectedAddress.id.equals(addresses.get(i).id)){
															selectedIndex = i;
															break;
														}
													}
													// If the id is not in the local list, the whole list
													// is reloaded from the server instead of being
													// edited locally.
													if(selectedIndex != -1){
														addresses.remove(selectedIndex);
														adapter.setItems(addresses);
														// The first remaining address becomes the default:
														// deleting A from [A, B, C] leaves [B, C] and marks
														// B as default, while deleting the only address
														// clears the default.
														if(addresses.isEmpty()){
															UserInfo.setDefaultAddress(null);
														}else{
															Address address = addresses.get(0);
															address.isDefault = true;
															addresses.set(0, address);
															UserInfo.setDefaultAddress(address);
														} 
														adapter.notifyDataSetChanged();
														selectedIndex = -1;
													}else{
														loadAddressList();
													}
												}else{
													ToastUtil.show(ManageAddressActivity.this,R.string.error_del_fail);
													selectedIndex = -1;
												}
											}
										};
									}
									// Created once and refilled with the current address id on
									// each confirm.
									if (deleteParams == null) {
										deleteParams = new RequestParams();
									}
									deleteParams.put("AddressId", selectedAddress.id);
									new RequestTask(ManageAddressActivity.this, true).requestService("UserAddress_Delete", deleteParams, deleteRequest);
								}
							}
						});
				confirmDialog.setMessage(R.string.del_address_tips);
			}
			confirmDialog.show();
		}
	};
	private ResponseCallback deleteRequest;

	private RequestParams deleteParams;
	
	/**
	 * Builds the callback and params on first use and reuses them afterwards. A non-empty result
	 * replaces addresses, refreshes the adapter and stores the first address as default; a null or
	 * empty result goes to the base callback's onResult and clears the default.
	 */
	void loadAddressList(){
		if(listRequest == null){
			listRequest = new ResponseCallback(this) {
				@Override
				public Object parseStream(InputStream in) {
					return ResponseParser.parseAddresses(in);
				}
				@Override
				public void onResult(Object result) {
					addresses = (ArrayList<Address>)result;
					if(addresses != null && addresses.size() != 0){
						adapter.setItems(addresses);
						adapter.notifyDataSetChanged();
						UserInfo.setDefaultAddress(addresses.get(0));
					}else{
						super.onResult(result);
						UserInfo.setDefaultAddress(null);
					}
				}
			};
		}
		if(listParams == null){
			listParams = new RequestParams();
		}
		listParams.put("UserId", UserInfo.UserId);
		new RequestTask(this, true).requestService("UserAddress_GetList",listParams, listRequest);
	}
	
	private RequestParams listParams;
	private ResponseCallback listRequest;
	
	/**
	 * A child returning 10008, from either the edit (request 1) or the add (request 2) screen,
	 * triggers a reload and sets this screen's own result to 10008.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == 10008){
			loadAddressList();
			setResult(10008);
		}
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Request code 2 opens the editor without an address extra, for a new entry; super.onClick
		// still runs afterwards for every click.
		if(id == R.id.a_manage_address_add_btn){
			Intent i = new Intent(this, EditAddressActivity.class);
			startActivityForResult(i,2);
		}
		super.onClick(view);
	}
}
