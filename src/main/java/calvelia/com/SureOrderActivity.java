/*
 * Shows the shopping-cart items the user is about to order, with a delivery address, and submits
 * the checked ones as an order. loadOrders fetches the items, draws one CartItemView per item and
 * starts with every item checked. Item taps, the check-all toggle and deletions keep
 * checkedOrders, the orders list, the layout children and the check-all icon in step. Submitting
 * joins the checked item ids and posts them with the chosen address. A cart count change is
 * reported with result code 10008, and loadOrders then runs again. The address comes from UserInfo
 * defaults or from ChoseAddressActivity.
 */
package calvelia.com;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvelia.yyy.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import calvelia.com.base.BaseActivity;
import calvelia.com.bean.Address;
import calvelia.com.bean.Order;
import calvelia.com.bean.Struct;
import calvelia.com.bean.UserInfo;
import calvelia.com.net.ResponseParser;
import calvelia.com.net.ToastUtil;
import calvelia.com.net.request.RequestParams;
import calvelia.com.net.request.RequestTask;
import calvelia.com.net.request.ResponseCallback;
import calvelia.com.widget.ConfirmDialog;
import calvelia.com.widget.CartItemView;

public class SureOrderActivity extends BaseActivity {
	private TextView tvName;
	private TextView tvTel;
	private TextView tvAddress;
	private TextView tvFreight;
	ViewGroup orderListLayout;
	/**
	 * Starts true, matching loadOrders, which checks every fetched order.
	 */
	private boolean allChecked = true;
	private ImageView checkAllBox;
	List<Order> orders;
	/**
	 * The orders currently checked, matched to orders by id. Its size is compared with orders to
	 * set the check-all icon.
	 */
	List<Order> checkedOrders;

	private void refreshAddressView() {
		// An address counts as chosen only if its id is non-empty and not "0". For an id of "0",
		// the name field shows the choose-address prompt and the phone and address views are
		// hidden.
		if (!TextUtils.isEmpty(address.id) && !"0".equals(address.id)) {
			tvName.setText(address.name);
			tvAddress.setVisibility(View.VISIBLE);
			tvTel.setVisibility(View.VISIBLE);
			tvAddress.setText(address.desc);
			tvTel.setText(address.tel);
		} else {
			tvName.setText(R.string.chose_address);
			tvAddress.setVisibility(View.GONE);
			tvTel.setVisibility(View.GONE);
		}
	}

	/**
	 * Set by both item and delete clicks. The reused delete dialog and its callback read this
	 * field at confirm time, so they act on the most recently tapped order.
	 */
	Order currentOrder;
	private View.OnClickListener itemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The listener is attached to CartItemView rows whose tag holds their Order.
			CartItemView item = (CartItemView) v;
			currentOrder = (Order) item.getTag();
			currentOrder.isChecked = !currentOrder.isChecked;
			if (currentOrder.isChecked) {
				item.checkImage.setImageResource(R.drawable.checked);
			} else {
				item.checkImage.setImageResource(R.drawable.uncheck);
			}
			// Looks up the order by id in checkedOrders. An unchecked order is removed if present,
			// and a checked one is appended.
			int index = -1;
			if (checkedOrders != null) {
				for (int i = 0; i < checkedOrders.size(); i++) {
					if (currentOrder.id.equals(checkedOrders.get(i).id)) {
						index = i;
						break;
					}
				}
				if (index != -1 && !currentOrder.isChecked) {
					checkedOrders.remove(index);
				} else if (currentOrder.isChecked) {
					checkedOrders.add(currentOrder);
				}
			} else {
				checkedOrders = new ArrayList<Order>();
				if (currentOrder.isChecked) {
					checkedOrders.add(currentOrder);
				}
			}
			// Check-all is on only when every order is checked. With 3 orders and 2 checked it
			// turns off; with all 3 checked it turns on.
			if (checkedOrders.size() != orders.size()) {
				allChecked = false;
				checkAllBox.setImageResource(R.drawable.uncheck);
			} else {
				allChecked = true;
				checkAllBox.setImageResource(R.drawable.checked);
			}

		}
	};

	private View.OnClickListener deleteClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			currentOrder = (Order) v.getTag();
			if (currentOrder != null) {
				// The dialog and its confirm handler are created once and reused for every delete.
				if (deleteDialog == null) {
					deleteDialog = new ConfirmDialog(SureOrderActivity.this, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (deleteTask == null) {
								deleteTask = new ResponseCallback(SureOrderActivity.this) {

									@Override
									public Object parseStream(InputStream in) {
										return ResponseParser.parseStatus(in);
									}

									@Override
									public void onResult(Object object) {
										Struct struct = (Struct) object;
										if (struct != null && struct.what == 0) {
											ToastUtil.show(SureOrderActivity.this, R.string.error_del_success);
											int index = -1;
											for (int i = 0; i < orders.size(); i++) {
												if (currentOrder.id.equals(orders.get(i).id)) {
													index = i;
													break;
												}
											}
											// The same index is used for orders and the layout
											// child, because loadOrders adds one view per order in
											// list order.
											if (index != -1) {
												orders.remove(index);
												orderListLayout.removeViewAt(index);
											}
											if (currentOrder.isChecked && checkedOrders != null) {
												index = -1;
												for (int i = 0; i < checkedOrders.size(); i++) {
													if (currentOrder.id.equals(checkedOrders.get(i).id)) {
														index = i;
														break;
													}
												}
												if (index != -1) {
													checkedOrders.remove(index);
												}
											}
											try {
												// Subtracts the deleted item's quantity from the
												// stored cart count. For example, "5" minus 2 gives
												// "3". If the count cannot be parsed, it is reset to
												// "0".
												UserInfo.shopcarNum = String.valueOf(Integer
														.parseInt(UserInfo.shopcarNum) - currentOrder.number);
											} catch (Exception e) {
												UserInfo.shopcarNum = "0";
											}
											setResult(10008);
										} else {
											ToastUtil.show(SureOrderActivity.this, R.string.error_del_fail);
										}
									}
								};
							}
							if (deleteParams == null) {
								deleteParams = new RequestParams();
							}
							// UserId and ItemId are put again on each confirm, so the reused
							// params carry the current order.
							deleteParams.put("UserId", UserInfo.UserId);
							deleteParams.put("ItemId", currentOrder.id);
							new RequestTask(SureOrderActivity.this, true).requestService(
									"UserOrder_ShoppingcarDelete", deleteParams, deleteTask);
						}

					});
					deleteDialog.setMessage(R.string.del_order_tips);
				}
				deleteDialog.show();
			}
		}
	};
	private ConfirmDialog deleteDialog;
	private ResponseCallback deleteTask;
	private RequestParams deleteParams;
	private ResponseCallback queryTask;
	private RequestParams queryParams;

	private void loadOrders() {
		if (queryTask == null) {
			queryTask = new ResponseCallback(this, true) {

				@Override
				public Object parseStream(InputStream in) {
					return ResponseParser.parseOrderItems(in);
				}

				@Override
				public void onResult(Object object) {
					// The item views are rebuilt from scratch. A null or empty list falls through
					// to the base callback's onResult instead of drawing rows.
					orders = (ArrayList<Order>) object;
					orderListLayout.removeAllViews();
					if (orders != null && !orders.isEmpty()) {
						// After a load, every fetched order starts checked.
						checkedOrders.clear();
						checkedOrders.addAll(orders);
						for (int i = 0; i < orders.size(); i++) {
							CartItemView item = new CartItemView(SureOrderActivity.this, orders.get(i),
									itemClickListener, deleteClickListener);
							orderListLayout.addView(item);
						}
					} else {
						super.onResult(object);
					}
				}
			};
		}
		if (queryParams == null) {
			queryParams = new RequestParams();
		}
		// UserId is put on every call, so it reflects the current UserInfo value.
		queryParams.put("UserId", UserInfo.UserId);
		new RequestTask(this, true).requestService("UserOrder_ShoppingcarGet", queryParams, queryTask);
	}

	/**
	 * Handles the check-all and address clicks.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.a_sure_order_lay_checkbox:
			allChecked = !allChecked;
			if (allChecked) {
				checkAllBox.setImageResource(R.drawable.checked);
			} else {
				checkAllBox.setImageResource(R.drawable.uncheck);
			}
			// Until orders has loaded, the toggle only flips the icon and checkedOrders is left
			// untouched.
			if (orders != null) {
				checkedOrders.clear();
				if (allChecked) {
					checkedOrders.addAll(orders);
				}
				// Every child of orderListLayout is expected to be a CartItemView.
				for (int i = 0; i < orderListLayout.getChildCount(); i++) {
					CartItemView item = (CartItemView) orderListLayout.getChildAt(i);
					((Order) item.getTag()).isChecked = allChecked;
					if (allChecked) {
						item.checkImage.setImageResource(R.drawable.checked);
					} else {
						item.checkImage.setImageResource(R.drawable.uncheck);
					}
				}
			}
			break;
		case R.id.a_sure_order_lay_address:
			// Passes the current address id as choseId. The result is handled in onActivityResult,
			// which checks only resultCode.
			startActivityForResult(new Intent(this, ChoseAddressActivity.class).putExtra("choseId", address.id), 1);
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected final void onMoreClick() {
		// The totals are rebuilt from checkedOrders on every press. For checked ids "12" (quantity
		// 1) and "34" (quantity 2), orderIds becomes "12,34" and totalNumber 3, which passes. A
		// total of 4 is rejected with the limit toast.
		totalNumber = 0;
		orderIds = "";
		if (checkedOrders != null && !checkedOrders.isEmpty()) {
			for (int i = 0; i < checkedOrders.size(); i++) {
				totalNumber += checkedOrders.get(i).number;
				if (i == checkedOrders.size() - 1) {
					orderIds += checkedOrders.get(i).id;
				} else {
					orderIds += checkedOrders.get(i).id + ",";
				}
			}
			if (totalNumber > 3) {
				ToastUtil.show(this, R.string.error_chose_num_limit);
			} else {
				if (!TextUtils.isEmpty(address.id) && !"0".equals(address.id)) {
					if (submitTask == null) {
						submitTask = new ResponseCallback(this) {

							@Override
							public Object parseStream(InputStream in) {
								return ResponseParser.parseStatus(in);
							}

							@Override
							public void onResult(Object object) {
								Struct struct = (Struct) object;
								if (struct != null && struct.what == 0) {
									Toast.makeText(SureOrderActivity.this, R.string.error_sure_order, Toast.LENGTH_LONG).show();
									// The server's obj2 replaces the stored cart count.
									UserInfo.shopcarNum = struct.obj2.toString();
									setResult(10008);
									// Clears the checked list and reloads; loadOrders refills it
									// with every remaining order.
									checkedOrders.clear();
									loadOrders();
								} else {
									ToastUtil.show(SureOrderActivity.this, R.string.error_sure_order_fail);
								}
							}

						};
					}
					// UserId and OrderId "0" are put only when the params are first created, while
					// AddressId and Items are put again on each submit.
					if (submitParams == null) {
						submitParams = new RequestParams();
						submitParams.put("UserId", UserInfo.UserId);
						submitParams.put("OrderId", "0");
					}
					submitParams.put("AddressId", address.id);
					submitParams.put("Items", orderIds);
					submitParams.build();
					new RequestTask(this, true).requestService("UserOrder_AddOrUpdate", submitParams, submitTask);
				} else {
					ToastUtil.show(this, R.string.error_chose_address);
				}
			}
		} else {
			ToastUtil.show(this, R.string.error_no_chose);
		}
	}

	private Address address;
	private int totalNumber = 0;
	private ResponseCallback submitTask;
	private RequestParams submitParams;
	private String orderIds = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			// A RESULT_OK reply replaces the whole address with the returned Address. If the extra
			// is missing, the current address and view are kept.
			address = data.getParcelableExtra("Address");
			if (address != null) {
				refreshAddressView();
			}
		} else if (resultCode == 10008) {
			// Result 10008 resets the existing address object to the stored UserInfo defaults.
			address.id = UserInfo.defaultAddressId;
			address.desc = UserInfo.defaultAddress;
			address.name = UserInfo.defaultReceiver;
			address.tel = UserInfo.defaultPhone;
			refreshAddressView();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.a_sure_orders);
		titleView.setText(R.string.sure_orders);
		setMoreVisible(true);
		moreButton.setText(R.string.submit);

		tvName = findViewById(R.id.a_sure_order_tv_name);
		tvTel = findViewById(R.id.a_sure_order_tv_tel);
		tvAddress = findViewById(R.id.a_sure_order_tv_address);
		tvFreight = findViewById(R.id.a_sure_order_tv_freight);
		orderListLayout = findViewById(R.id.a_sure_order_lv);
		checkAllBox = findViewById(R.id.a_sure_order_checkbox);
		findViewById(R.id.a_sure_order_lay_checkbox).setOnClickListener(this);
		// Created before loadOrders, since its onResult calls clear on this list.
		checkedOrders = new ArrayList<Order>();
		findViewById(R.id.a_sure_order_lay_address).setOnClickListener(this);
		address = new Address();
		address.id = UserInfo.defaultAddressId;
		address.desc = UserInfo.defaultAddress;
		address.name = UserInfo.defaultReceiver;
		address.tel = UserInfo.defaultPhone;
		refreshAddressView();
		// orders is still null on a fresh create, so the first load always runs here.
		if (orders == null || orders.isEmpty()) {
			loadOrders();
		}
	}

}
