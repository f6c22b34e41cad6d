/*
 * Shows the user's profile page: login state, avatar, nickname, latest consultation with its
 * answers, awards and latest order, all filled from one "GetAllAboutMe" request that runs once the
 * view exists. Tapping the avatar offers camera or gallery; each path checks its permissions,
 * launches an activity for a result, and onActivityResult turns the returned image into a file
 * path, decodes it, PNG-encodes it to Base64 and uploads it through uploadUserInfo(1). Nickname
 * edits go through uploadUserInfo(2), and a successful update reloads the whole page through
 * loadMine. The fields photoUri, picturePath, base64Image and nickname carry data between these
 * separate callbacks.
 */
package calvelia.com;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvelia.yyy.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.List;

import calvelia.com.bean.Bean;
import calvelia.com.bean.CA;
import calvelia.com.bean.Mine;
import calvelia.com.bean.MyOrders;
import calvelia.com.bean.Order;
import calvelia.com.bean.Struct;
import calvelia.com.bean.UserInfo;
import calvelia.com.net.BitmapUtil;
import calvelia.com.net.CommonUtil;
import calvelia.com.net.ImageLoaderHelper;
import calvelia.com.net.Logger;
import calvelia.com.net.PermissionConstants;
import calvelia.com.net.ResponseParser;
import calvelia.com.net.ToastUtil;
import calvelia.com.net.UriUtil;
import calvelia.com.net.request.RequestParams;
import calvelia.com.net.request.RequestTask;
import calvelia.com.net.request.ResponseCallback;
import calvelia.com.widget.ConfirmDialog;
import calvelia.com.widget.HeadPickDialog;
import calvelia.com.widget.NicknameDialog;
import calvelia.com.widget.OrderItemView;

/**
 * Acts as the click listener for its own rows and buttons; onClick dispatches on the clicked
 * view's id.
 */
public final class MineFragment extends Fragment implements View.OnClickListener {
	
	private ImageView headImage, answerHeadImage;
	private TextView noLoginText, noConsultText, noAwardsText, noOrderText, nicknameText, answerNicknameText, answerTimeText, answerTitleText, awardsContentText, orderText, orderStateText;
	private Button logisticsButton, orderDetailButton, exitButton;
	private ViewGroup personalInfoLayout, consultContentLayout, awardsLayout, orderLayout, answerLayout, answerContentLayout, orderContentLayout, orderListLayout, consultLayout;
	private Uri photoUri;  // 存储由系统相机拍摄得到的未经压缩处理的原始图片
	/**
	 * picturePath is set in onActivityResult and read there to build the upload, then cleared by
	 * the update callback; base64Image is only meaningful for an avatar update; nickname holds the
	 * server value or the last edited one.
	 */
	private String picturePath, base64Image, nickname;
	private Mine mine;
	/**
	 * Read by the logistics and order-detail listeners at click time, so they always act on the
	 * order from the most recent load.
	 */
	MyOrders latestOrder;
	/**
	 * Params and callbacks are created on first use and reused by every later call, so each
	 * request overwrites the previous values.
	 */
	private RequestParams updateParams, mineParams;
	private ResponseCallback updateCallback, mineCallback;
	/**
	 * Created on the first logout tap and shown again on later taps.
	 */
	private Dialog logoutDialog;
	
	// 从系统相机拍摄时, 获取系统相机的返回对象(这里是原始大图)
	private View.OnClickListener takePhotoListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Context context = getActivity();
			// The full-size photo goes into the public DCIM folder under a name made of the
			// current millisecond count plus ".jpg", so repeated shots do not collide.
			File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM);
			File photoFile = new File(dir, System.currentTimeMillis() + ".jpg");
			photoUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
					? FileProvider.getUriForFile(context,
					context.getApplicationContext().getPackageName() + ".fileprovider", photoFile) : Uri.fromFile(photoFile);
			// photoUri is stored before asking for permission so that launchCamera, called later
			// from onRequestPermissionsResult, still finds it.
			if(photoUri != null) {
				if(CommonUtil.hasPermissions(getActivity(), PermissionConstants.CAMERA_PERMISSIONS)) {
					launchCamera();
				}else {
					// Request code 1008 is routed back to launchCamera in
					// onRequestPermissionsResult; the gallery uses 1007.
					requestPermissions(PermissionConstants.CAMERA_PERMISSIONS, 1008);
				}
			}else {
				ToastUtil.show(getActivity(), R.string.err_camera_use);
			}
		}
	};
	
	private View.OnClickListener pickPhotoListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(CommonUtil.hasPermissions(getActivity(), PermissionConstants.STORAGE_PERMISSIONS)) {				
				launchGallery();
			}else {
				requestPermissions(PermissionConstants.STORAGE_PERMISSIONS, 1007);
			}
			
		}
	};
	
	/**
	 * Fetches the whole profile for UserInfo.UserId and rebuilds every section from the parsed
	 * Mine object; it runs on first display, after a successful login (result 10000) and after
	 * each successful profile update.
	 */
	private void loadMine(){
		if(mineCallback == null) {			
			mineCallback = new ResponseCallback(getActivity()) {
				
				@Override
				public Object parseStream(InputStream is) {
					return ResponseParser.parseMine(is);
				}
	
				@Override
				public void onResult(Object result) {
					// A null result means parsing failed; the UI is left unchanged and the result
					// goes to the base callback.
					mine = (Mine)result;
					if(mine != null){
						// Data can come back for a logged-out user because UserId "0" is sent, so
						// the login state is checked separately from the result.
						if(UserInfo.isLogin()) {
							noLoginText.setVisibility(View.GONE);
							personalInfoLayout.setVisibility(View.VISIBLE);
							exitButton.setText(R.string.exit_login);
							// 加载头像
							if(!TextUtils.isEmpty(mine.desc)) {								
								ImageLoaderHelper.imageLoader.displayImage(mine.desc, headImage, ImageLoaderHelper.buildDisplayOptions(R.drawable.default_img), ImageLoaderHelper.listener);
							}
							nicknameText.setText(mine.text);
							nickname = mine.text;
							
							//存储头像信息和昵称
							UserInfo.HeadUrl = mine.desc;
							UserInfo.NickName = mine.text;
						}else {
							personalInfoLayout.setVisibility(View.GONE);
							noLoginText.setVisibility(View.VISIBLE);
							exitButton.setText(R.string.login);
						}
						
						CA ca = mine.ca;
						if(ca != null) {
							consultContentLayout.setVisibility(View.VISIBLE);
							noConsultText.setVisibility(View.GONE);
							// The row's click handler is attached only here, so the consult row
							// has no click handling until a load returns a consultation.
							consultLayout.setOnClickListener(MineFragment.this);
							answerTimeText.setText(ca.time);
							answerNicknameText.setText(ca.text);
							answerTitleText.setText(ca.desc);
							ImageLoaderHelper.imageLoader.displayImage(ca.head, answerHeadImage, ImageLoaderHelper.buildDisplayOptions(R.drawable.default_img), ImageLoaderHelper.listener);
							List<Bean> ans = ca.list;
							if(ans != null && ans.size() != 0) {
								answerLayout.setVisibility(View.VISIBLE);
								// Old rows are removed first so a reload, such as the one after an
								// avatar upload, does not append duplicates.
								answerContentLayout.removeAllViews();
								for(Bean item : ans) {
									TextView tv = new TextView(getActivity());
									LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
									// The margin values are raw pixels, not dp.
									lp.setMargins(0, 5, 0, 0);
									tv.setLayoutParams(lp);
									tv.setText(item.text);
									// An answer whose id is empty or "0" gets the default text
									// color; any other id, for example "12", is drawn in red.
									if(TextUtils.isEmpty(item.id) || "0".equals(item.id)) {
										tv.setTextColor(getResources().getColor(R.color.default_txt_color));
									}else {										
										tv.setTextColor(getResources().getColor(R.color.tv_red_color));
									}
									answerContentLayout.addView(tv);
								}
							}else {
								answerLayout.setVisibility(View.GONE);
							}
						}else {
							consultContentLayout.setVisibility(View.GONE);
							noConsultText.setText(R.string.empty);
							noConsultText.setVisibility(View.VISIBLE);
						}
						
						if(mine.awards != null) {
							noAwardsText.setVisibility(View.GONE);
							awardsContentText.setVisibility(View.VISIBLE);
							awardsLayout.setOnClickListener(MineFragment.this);
							awardsContentText.setText(mine.awards.text);
						}else {
							noAwardsText.setVisibility(View.VISIBLE);
							awardsContentText.setVisibility(View.GONE);
						}
						
						latestOrder = mine.order;
						if(latestOrder != null) {
							orderContentLayout.setVisibility(View.VISIBLE);
							noOrderText.setVisibility(View.GONE);
							orderLayout.setOnClickListener(MineFragment.this);
							// The order number shown is the order id formatted into the
							// order_format string.
							orderText.setText(String.format(getString(R.string.order_format), latestOrder.id));
							orderStateText.setText(latestOrder.state);
							List<Order> list = latestOrder.list;
							if(list != null && !list.isEmpty()) {
								orderListLayout.setVisibility(View.VISIBLE);
								// Cleared before refilling for the same reason as the answer list:
								// reloads would otherwise stack item views.
								orderListLayout.removeAllViews();
								for(Order order : list) {
									OrderItemView orderItemView = new OrderItemView(getActivity(), order);
									orderListLayout.addView(orderItemView);
								}
							}else {
								orderListLayout.setVisibility(View.GONE);
							}
							// Listeners are reattached on each load but read the latestOrder field
							// when clicked rather than a captured copy.
							logisticsButton.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									if(latestOrder != null) {										
										startActivity(new Intent(getActivity(), LogisticsDetailActivity.class)
											.putExtra("company_name", latestOrder.companyName)
											.putExtra("company", latestOrder.companyCode)
											.putExtra("code", latestOrder.orderNum));
									}
								}
							});
							orderDetailButton.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									if(latestOrder != null) {
										startActivity(new Intent(getActivity(), OrderDetailActivity.class).putExtra("Id", latestOrder.id));
									}
								}
							});
						}else {
							orderContentLayout.setVisibility(View.GONE);
							noOrderText.setVisibility(View.VISIBLE);
							noOrderText.setText(R.string.empty_order);
						}
					}else{
						super.onResult(result);
					}
				}
			};
		}
		if(mineParams == null) {
			mineParams = new RequestParams();
		}
		// An empty UserId is replaced by "0", so the request is still made when no one is logged
		// in.
		mineParams.put("UserId", TextUtils.isEmpty(UserInfo.UserId) ? "0":UserInfo.UserId);
		new RequestTask(getActivity(), true).requestService("GetAllAboutMe", mineParams, mineCallback);
	}
	
	/**
	 * 1:更新头像，2：更新昵称
	 * @param type
	 */
	private void uploadUserInfo(final int type) {
		// One callback serves both update types; the type only changes which request fields carry
		// values.
		if(updateCallback == null) {			
			updateCallback = new ResponseCallback(getActivity()) {
				
				@Override
				public Object parseStream(InputStream is) {
					return ResponseParser.parseStatus(is);
				}
	
				@Override
				public void onResult(Object result) {
					Struct struct = (Struct)result;
					if(struct != null && struct.what == 0) {
						ToastUtil.show(getActivity(), R.string.error_update_success);
						loadMine();
					}else {
						ToastUtil.show(getActivity(), R.string.error_update_fail);
					}
					// picturePath is cleared on success or failure; otherwise a later
					// onActivityResult that falls through to the upload step, such as a login
					// result other than 10000, would upload the same picture again.
					picturePath = "";
				}
			};
		}
		if(updateParams == null) {
			updateParams = new RequestParams();
		}
		updateParams.put("UserId", UserInfo.UserId);
		// The field not being updated is sent as an empty string; for type 2, ImageBase64String is
		// "" and UserName is the new nickname.
		updateParams.put("ImageBase64String", type == 1 ? base64Image : "");
		updateParams.put("UserName", type == 2 ? nickname : "");
		updateParams.build();
		new RequestTask(getActivity(), true).requestService("UserLogin_Update", updateParams, updateCallback);
	}
	
	//启动系统相机
		private void launchCamera() {
			// Guards the path from onRequestPermissionsResult, which calls this without rebuilding
			// the URI.
			if(photoUri == null) {
				return;
			}
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// With EXTRA_OUTPUT the camera writes the full-size image to photoUri and the result
			// intent carries no image, which is why the camera branch of onActivityResult reads
			// photoUri instead of data.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}
			// Request code 10012 selects the camera branch in onActivityResult.
			startActivityForResult(intent, 10012);
		}
		
		private void launchGallery() {
			// 调用系统相册
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}
			// Request code 10011 selects the gallery branch in onActivityResult.
			startActivityForResult(intent, 10011);
		}
		
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Every branch here only sets picturePath; the upload happens once at the end of the
			// method.
			if(requestCode == 10011 && resultCode == FragmentActivity.RESULT_OK) {
				if(data != null) {
					Logger.logInfo("UPLOAD_PHOTO_FROM_SD");
					Uri uri = data.getData();
					if(uri != null) {
						FragmentActivity activity = getActivity();
						String path = null;
						// 将相册返回的Uri解析为文件路径
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(activity, uri)) {
							if("com.android.externalstorage.documents".equals(uri.getAuthority())) {
								// A document id such as "primary:DCIM/a.jpg" becomes external
								// storage + "/DCIM/a.jpg"; ids for other volumes leave path null.
								String[] split = DocumentsContract.getDocumentId(uri).split(":");
								if("primary".equalsIgnoreCase(split[0])) {
									path = Environment.getExternalStorageDirectory() + "/" + split[1];
								}
							}else if("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
								String documentId = DocumentsContract.getDocumentId(uri);
								// Only a plain row number names a download here; other ids, such as
								// "raw:/storage/..." or "msf:42", leave path null.
								if(TextUtils.isDigitsOnly(documentId)) {
									path = UriUtil.getDataColumn(activity,
											ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
											Long.valueOf(documentId)), null, null);
								}
							}else if("com.android.providers.media.documents".equals(uri.getAuthority())) {
								// A document id such as "image:57" selects the Images table and
								// queries it with _id=57; a type other than image, video or audio
								// leaves contentUri null.
								String[] split = DocumentsContract.getDocumentId(uri).split(":");
								String type = split[0];
								Uri contentUri = null;
								if("image".equals(type)) {
									contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
								}else if("video".equals(type)) {
									contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
								}else if("audio".equals(type)) {
									contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
								}
								path = UriUtil.getDataColumn(activity, contentUri, "_id=?", new String[]{split[1]});
							}
						}else if("content".equalsIgnoreCase(uri.getScheme())) {
							// A plain content URI is queried directly for its data column; a file
							// URI already holds the path.
							path = UriUtil.getDataColumn(activity, uri, null, null);
						}else if("file".equalsIgnoreCase(uri.getScheme())) {
							path = uri.getPath();
						}
						picturePath = path;
					}
				}
				System.gc();
			}else if(requestCode == 10012 && resultCode == FragmentActivity.RESULT_OK) {
				Logger.logInfo("UPLOAD_PHOTO_FROM_CAMERA");
				if(photoUri != null) {
					// On N and above photoUri is a FileProvider URI whose path is not a file path,
					// so only the last segment (the file name, slash included) is kept and
					// prefixed with the DCIM folder, giving for example
					// <external>/DCIM/1700000000000.jpg.
					picturePath = photoUri.getPath();
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						try {
							File file = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM);
							picturePath = file + picturePath.substring(picturePath.lastIndexOf("/"));
						}catch(Exception e) {
							Logger.logException(e);
						}
					}
				}
				System.gc();
			}else if(requestCode == 1004)  {
				if(resultCode == 10000) {
					loadMine();
					return;
				}
			}
			String tmpString = TextUtils.isEmpty(picturePath) ? "null" : picturePath;
			Logger.logInfo("tmpString=======" + tmpString);
			// The upload runs only when a path was resolved and the decode returns a bitmap;
			// otherwise nothing is sent and no message is shown.
			if(!TextUtils.isEmpty(picturePath)) {				
				Bitmap bitmap = BitmapUtil.decodeSampledBitmap(picturePath);
				if(bitmap != null) {
					// 转换为Base64字符串
					ByteArrayOutputStream baos =new  ByteArrayOutputStream();
					// PNG is lossless, so the quality value of 100 has no effect; Base64.DEFAULT
					// also inserts line breaks into the encoded string.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
					base64Image = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
					uploadUserInfo(1);
				}
			}
		}
		
		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			// The decision rests on the first entry of grantResults; an empty array, as from a
			// cancelled request, counts as denied.
			switch (requestCode) {
				case 1007:
					if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				        // Permission Granted
						launchGallery();
				    } else {
				        // Permission Denied
				    	ToastUtil.show(getActivity(), R.string.err_permissions_in_set);
				    }
					break;
				case 1008:
					if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				        // Permission Granted
						launchCamera();
				    } else {
				        // Permission Denied
				    	ToastUtil.show(getActivity(), R.string.err_permissions_in_set);
				    }
					break;
			}
		}
		
		@Override
		public void onClick(View v) {
			// Rows without a case, and the consult, awards and order rows before loadMine attaches
			// their handlers, do nothing here.
			switch (v.getId()) {
			case R.id.f_mine_lay_head:
				new HeadPickDialog(getActivity(), takePhotoListener, pickPhotoListener).show();
				break;
			case R.id.f_mine_lay_nickname:
				new NicknameDialog(getActivity(), nickname, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The dialog passes the edited name through the clicked view's tag; an
						// unchanged name shows a message and sends no request.
						if(nickname.equals(v.getTag().toString())) {
							ToastUtil.show(getActivity(), R.string.no_change);
						}else {							
							nickname = v.getTag().toString();
							uploadUserInfo(2);
						}
					}
				}).show();
				break;
			case R.id.f_mine_lay_no_login:
				// Started for result with code 1004 so that a successful login (result 10000)
				// reloads this page in onActivityResult.
				startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1004);
				break;
			case R.id.f_mine_lay_my_consult:
				startActivity(new Intent(getActivity(), MyConsultActivity.class));
				break;
			case R.id.f_mine_lay_my_share:
				startActivity(new Intent(getActivity(), ShareActivity.class));
				break;
			case R.id.f_mine_lay_about_us:
				startActivity(new Intent(getActivity(), AboutUsActivity.class));
				break;
			case R.id.f_mine_lay_my_awards:
				startActivity(new Intent(getActivity(), AwardsListActivity.class));
				break;
			case R.id.f_mine_lay_manage_address:
				startActivity(new Intent(getActivity(), ManageAddressActivity.class));
				break;
			case R.id.f_mine_lay_my_order:
				startActivity(new Intent(getActivity(), MyOrderActivity.class));
				break;
			case R.id.f_mine_btn_exit:
				//退出登录
				if(UserInfo.isLogin()) {					
					if(logoutDialog == null) {
						logoutDialog = new ConfirmDialog(getActivity(), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Logging out clears the stored password in the "My_Data"
								// preferences synchronously with commit, then opens the login
								// screen with flag true and finishes the host activity.
								getActivity().getSharedPreferences("My_Data", Context.MODE_PRIVATE).edit().putString("password", null).commit();
								startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("flag", true));
								getActivity().finish();
							}
						});
					}
					logoutDialog.show();
				}else {
					startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1004);
				}
				break;
			default:
				break;
			}
		}

		@Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	        // attachToRoot is false because the fragment manager adds the returned view to the
	        // container itself.
	        View view = inflater.inflate(R.layout.f_mine, container, false);
	        headImage = view.findViewById(R.id.f_mine_iv_head);
	        answerHeadImage = view.findViewById(R.id.f_mine_answer_iv_head);
	        noLoginText = view.findViewById(R.id.f_mine_lay_no_login);
	        noConsultText = view.findViewById(R.id.f_mine_lay_no_consult);
	        noAwardsText = view.findViewById(R.id.f_mine_lay_no_awards);
	        noOrderText = view.findViewById(R.id.f_mine_lay_no_order);
	        answerNicknameText = view.findViewById(R.id.f_mine_answer_tv_nickname);
	        nicknameText = view.findViewById(R.id.f_mine_tv_nickname);
	        // Only some rows get their click handler here; the consult, awards and order rows and
	        // the two order buttons are wired in loadMine once data exists.
	        view.findViewById(R.id.f_mine_lay_head).setOnClickListener(this);
	        view.findViewById(R.id.f_mine_lay_nickname).setOnClickListener(this);
	        view.findViewById(R.id.f_mine_lay_manage_address).setOnClickListener(this);
	        consultLayout = view.findViewById(R.id.f_mine_lay_my_consult);
	        awardsLayout = view.findViewById(R.id.f_mine_lay_my_awards);
	        orderLayout = view.findViewById(R.id.f_mine_lay_my_order);
	        view.findViewById(R.id.f_mine_lay_my_share).setOnClickListener(this);
	        view.findViewById(R.id.f_mine_lay_about_us).setOnClickListener(this);
	        personalInfoLayout = view.findViewById(R.id.f_mine_lay_personal_info);
	        consultContentLayout = view.findViewById(R.id.f_mine_lay_my_consult_content);
	        answerTimeText = view.findViewById(R.id.f_mine_answer_tv_time);
	        answerTitleText = view.findViewById(R.id.f_mine_answer_tv_title);
	        answerLayout = view.findViewById(R.id.f_mine_lay_answer);
	        answerContentLayout = view.findViewById(R.id.f_mine_lay_answer_content);
	        awardsContentText = view.findViewById(R.id.f_mine_tv_awards_content);
	        orderText = view.findViewById(R.id.f_mine_tv_order);
	        orderStateText = view.findViewById(R.id.f_mine_tv_order_state);
	        orderContentLayout = view.findViewById(R.id.f_mine_lay_order_content);
	        orderListLayout = view.findViewById(R.id.f_mine_lay_my_fc);
	        exitButton = view.findViewById(R.id.f_mine_btn_exit);
	        exitButton.setOnClickListener(this);
	        logisticsButton = view.findViewById(R.id.f_mine_btn_logistics);
	        orderDetailButton = view.findViewById(R.id.f_mine_btn_order_detail);
	        noLoginText.setOnClickListener(this);
	        return view;
	    }
		
		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			// Loading starts here, after onCreateView has looked up every view the response
			// callback writes to.
			loadMine();
		}
	
}
