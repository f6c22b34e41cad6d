/*
 * Lists nearby items from a paged SOAP service for the location passed in the intent, with one
 * random knowledge item shown above them in a clickable panel. SkLoadTask fills the panel.
 * ContraceptiveLoadTask fetches one page into moreContraceptives on a worker thread, then in
 * onPostExecute on the UI thread either installs a new adapter or appends the page to
 * contraceptives. The pull-to-refresh listener sets pageIndex and prevCount before each task, and
 * with no coordinates no list load starts. A tapped row opens a detail screen, and a result code
 * of 10008 from it marks that row out of stock.
 */
package calvelia.com;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvelia.yyy.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

import calvelia.com.adapter.ContraceptivesAdapter;
import calvelia.com.base.BaseActivity;
import calvelia.com.bean.Contraceptives;
import calvelia.com.bean.Sk;
import calvelia.com.bean.UserInfo;
import calvelia.com.net.CommonUtil;
import calvelia.com.net.PrefsUtil;
import calvelia.com.net.SoapRequest;
import calvelia.com.widget.PullRefreshHelper;
import calvelia.com.widget.PullToRefreshListView;

public class ZSYaoResultActivity extends BaseActivity {
	
	/**
	 * The list shown by the adapter; after a first-page load it is the same list the adapter was
	 * built on, so appending to it and notifying updates the rows.
	 */
	ArrayList<Contraceptives> contraceptives;
	/**
	 * Written by doInBackground and read in onPostExecute; holds only the latest page.
	 */
	ArrayList<Contraceptives> moreContraceptives;
	PullToRefreshListView pullListView;
	
	private ContraceptivesAdapter adapter;
	private ListView listView;
	private ViewGroup skLayout;
	private TextView titleText;
	private TextView emptyText;
	private TextView addressText;
	private Sk skItem;
	
	double latitude;
	double longitude;
	
	int distance = 1;
	
	/**
	 * Page number starting at 1. Pull-down resets it to 1, load-more increments it first, and an
	 * empty or failed load-more result decrements it again.
	 */
	int pageIndex = 1;
	
	/**
	 * requestPage replaces empty or null values with defaults and stores them back here.
	 */
	String province = "";
	String city 	= "";
	String ip       = "";
	
	/**
	 * Row count before a load-more; with 15 rows shown, page 2 is appended and the list scrolls to
	 * row 15, the first new row.
	 */
	int prevCount = 0;
	/**
	 * Position of the last tapped row, or -1 before any tap; onActivityResult uses it to find the
	 * row to mark.
	 */
	int selectedIndex = -1;
	private String locationText = "";
	
	private final class SkLoadTask extends AsyncTask<Void, Void, Sk> {
		
		@Override
		protected Sk doInBackground(Void... params) {
			
			SoapRequest request = new SoapRequest(PrefsUtil.getServer() + "/Service.asmx", "Fun_GetNews_ByRandom", null);
			
			Sk sk = null;
			
			SoapObject skList = request.callService(true);
			
			if (null != skList) {
				
				ArrayList<Sk> lists = CommonUtil.parseSkList(skList);
				
				// Only the first parsed item is shown; an empty list gives null, which hides the
				// panel.
				sk = lists.isEmpty() ? null : lists.get(0);
			}
			
			return sk;
		}
		
		@Override
		protected void onPostExecute(Sk result) {
			super.onPostExecute(result);
			
			if (null == result) {
				skLayout.setVisibility(View.GONE);
			} else {
				skItem = result;
				skLayout.setVisibility(View.VISIBLE);
				
				titleText.setText(skItem.text);
			}
		}
	}
	
	/**
	 * Runs one page request into moreContraceptives. Argument 0 fetches the first page and builds a
	 * new adapter on it, which onPostExecute makes the list; 1 fetches the next page, which it
	 * appends. Result codes: 0 first page loaded, 1 more rows loaded, 2 no more rows, 3 first page
	 * empty, 5 no response.
	 */
	final class ContraceptiveLoadTask extends AsyncTask<Integer, Void, Integer> {
		
		/**
		 * 解析避孕药对象列表
		 * 
		 * @param contraceptivesList
		 */
		private ArrayList<Contraceptives> parseContraceptives(SoapObject contraceptivesList) {
			
			// Always returns a list, empty when the response is null or has no rows.
			ArrayList<Contraceptives> lists = new ArrayList<Contraceptives>();
			
			if (null != contraceptivesList) {
				
				int count = contraceptivesList.getPropertyCount();
				
				Contraceptives contraceptive = null;
				
				lists.clear();
				
				for (int i = 0; i < count; i++) {
					
					// Each property is taken as one row object; missing fields get the defaults
					// passed below.
					SoapObject table = (SoapObject) contraceptivesList.getProperty(i);
					
					contraceptive = new Contraceptives();
					
					contraceptive.id 			= SoapRequest.getStringProperty(table, "m_id", "0");
					contraceptive.name 		= SoapRequest.getStringProperty(table, "m_name", getString(R.string.default_value));
					contraceptive.address 		= SoapRequest.getStringProperty(table, "m_address", getString(R.string.default_value));
					contraceptive.cityPicture 	= SoapRequest.getStringProperty(table, "cityPicture", "");
					contraceptive.longi 		= SoapRequest.getStringProperty(table, "m_longitude", "0");
					contraceptive.lati 		= SoapRequest.getStringProperty(table, "m_latitude", "0");
					contraceptive.tel		= SoapRequest.getStringProperty(table, "m_tel", getString(R.string.default_value));
					contraceptive.dis		= SoapRequest.getStringProperty(table, "distance", "0");
					contraceptive.server     = SoapRequest.getStringProperty(table, "m_server", getString(R.string.default_value));
					contraceptive.type       = SoapRequest.getStringProperty(table, "m_type", getString(R.string.default_value));
					contraceptive.time       = SoapRequest.getStringProperty(table, "m_time", getString(R.string.default_value));
					contraceptive.aimObject = SoapRequest.getStringProperty(table, "aimObject", "");
					
					// Out of stock only when the field is exactly "1"; a missing field counts as
					// in stock.
					contraceptive.isOut      = "1".equals(SoapRequest.getStringProperty(table, "outofstock", "0"));
					
					lists.add(contraceptive);
				}
			}
			
			return lists;
		}
		
		private SoapObject requestPage() {
			
			HashMap<String, Object> params = new HashMap<String, Object>(8);
			
			// The defaults are written back to the fields, so later pages and the detail screen
			// get the same values.
			if (null == province || "".equals(province)) {
				province = getResources().getString(R.string.guangdong);
			}
			
			if (null == city || "".equals(city)) {
				city = getResources().getString(R.string.zhongshan);
			}
			
			if (null == ip || "".equals(ip)) {
				ip = "127.0.0.0";
			}
			
			params.put("PageIndex", pageIndex);
			params.put("PageSize", 15);
			params.put("distance", distance);
			params.put("Province", province);
			params.put("City", city);
			params.put("IP", ip);
			params.put("lngi", String.valueOf(longitude));
			params.put("lati", String.valueOf(latitude));
			
			SoapRequest request = new SoapRequest(PrefsUtil.getServer() + "/Service.asmx", "Fun_GetBabyCondom_ByPaging", params);
			
			// A null return means no response and becomes result code 5.
			return request.callService(true);
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			
			int result 	= 0; // 成功
			
			switch (params[0]) {
				case 0:
					
					SoapObject contraceptivesList = requestPage();
					
					if (null != contraceptivesList) {
						
						moreContraceptives = parseContraceptives(contraceptivesList);
						
						if (null == moreContraceptives || moreContraceptives.size() <= 0) {
							
							result = 3;
							
						} else {
							
							// Built on the worker thread but attached to the list only in
							// onPostExecute.
							adapter = new ContraceptivesAdapter(ZSYaoResultActivity.this, moreContraceptives);
						}
					} else {
						// 无网络
						result = 5;
					}
					
					break;
					
				case 1: // 请求更多数据
					
					SoapObject moreList = requestPage();
					
					if (null != moreList) {
						
						moreContraceptives = parseContraceptives(moreList);
						
						// An empty next page gives code 2, which steps pageIndex back.
						if (null == moreContraceptives || moreContraceptives.size() <= 0) {
							
							result = 2;
							
						} else {
							
							result = 1;
						}
					} else {
						// 无网络
						result = 5;
					}
					
					break;
					
				default:
					break;
			}
			
			return result;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			
			// Every result first hides the empty notice and ends the refresh indicator.
			emptyText.setVisibility(View.GONE);
			pullListView.onRefreshComplete();
			
			switch (result) {
				case 0: // 成功
					// Both lists now point to the one the new adapter was built on.
					contraceptives = moreContraceptives;
					listView.setAdapter(adapter);
					
					break;
					
				case 1: // 请求更多数据成功
					
					// 更新旧数组
					contraceptives.addAll(moreContraceptives);
					// 更新UI
					adapter.notifyDataSetChanged();
					// ListView滑动到新加载的第一行
					listView.setSelection(prevCount);
					
					break;
					
				// pageIndex was raised before this request, so stepping it back makes the next
				// pull-up ask for the same page again; with two full pages shown and page 3 empty,
				// pageIndex goes to 3 and then back to 2.
				case 2:
					// 更多数据抓取完毕
					pageIndex--;
					
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.data_loading_finish), Toast.LENGTH_SHORT).show();
					
					break;
					
				case 3: // 无避孕药数据
					emptyText.setVisibility(View.VISIBLE);
					
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_city_pic), Toast.LENGTH_SHORT).show();
					break;
					
				case 5: // 无网络
					// Only a load-more raised pageIndex, so only that type is undone; the refresh
					// type is read when the task ends.
					if (2 == pullListView.getRefreshType()) {
						pageIndex--;
					}
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.no_net_or_service_confail), Toast.LENGTH_SHORT).show();
					break;
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.a_zs_yaoresult);
		
		titleView.setText(R.string.top_title);
		
		pullListView = findViewById(R.id.listView1);
		
		titleText  	= findViewById(R.id.ys_tv_science_title);
		addressText	= findViewById(R.id.a_zs_tv_address);
		emptyText	= findViewById(R.id.a_zs_tv_empty);
		skLayout	= findViewById(R.id.ys_lay_new_sk);
		
		listView = pullListView.getRefreshableView();
		
		pullListView.setOnRefreshListener(new PullRefreshHelper.OnRefreshListener() {

			@Override
			public void onRefresh() {
				
				int requestType = pullListView.getRefreshType();
				
				if (1 == requestType) { // 下拉或初始化加载数据
					
					pageIndex = 1;
					// A new task is built each time, since an AsyncTask can run only once.
					new ContraceptiveLoadTask().execute(0);
					
				} else if (2 == requestType) { // 加载更多数据
					
					// 保留加载更多数据之前的总数
					// 用于设置ListView所应滑动到的行
					if (null != contraceptives) {
						
						// Load-more needs an existing list; without one, the indicator is closed
						// and an error toast is shown, and no request is sent.
						pageIndex++;
						prevCount = contraceptives.size();
						new ContraceptiveLoadTask().execute(1);
					} else {
						
						pullListView.onRefreshComplete();
						Toast.makeText(ZSYaoResultActivity.this, R.string.no_net_or_service_confail, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectedIndex = position;
				
				Intent intent = new Intent(ZSYaoResultActivity.this, ZSYaoDetailActivity.class);
				intent.putExtra("Medicine", contraceptives.get(position));
				intent.putExtra("currentCity", city);
				intent.putExtra("currentProvince", province);
				intent.putExtra("currentLati", latitude);
				intent.putExtra("currentLng", longitude);
				intent.putExtra("IP", ip);
				// Request code 1 is not checked in onActivityResult; only the result code is.
				startActivityForResult(intent, 1);
			}
		});
		
		// Clicks on the panel reach onClick below.
		skLayout.setOnClickListener(this);
		
		Intent intent = getIntent();
		
		// 0 is the default when the extra is missing, and it is treated as no location below.
		latitude  = intent.getDoubleExtra("currentLati", 0);
		longitude = intent.getDoubleExtra("currentLng", 0);
		
		// Either may be null when the extra is absent; requestPage then uses its fallbacks.
		province = intent.getStringExtra("currentProvince");
		city     = intent.getStringExtra("currentCity");
		
		// Either coordinate being exactly 0 counts as no location; no refresh starts, so the list
		// stays empty.
		if (0 == longitude || 0 == latitude) { // 定位不可用或未开启定位模块
			
			locationText = getString(R.string.locating_is_notaviable);
		} else { // 定位成功
			
			// Parts are joined without separators, in the order province, city, area, street;
			// empty ones are skipped.
			if (!TextUtils.isEmpty(province)) {
				
				locationText += province;
			}

			if (!TextUtils.isEmpty(city)) {
				
				locationText += city;
			}
			
			if (!TextUtils.isEmpty(UserInfo.Area)) {
	
				locationText += UserInfo.Area;
			}
	
			if (!TextUtils.isEmpty(UserInfo.Street)) {
	
				locationText += UserInfo.Street;
			}
			
			// Only this branch starts a refresh, so the list is requested only when coordinates
			// are present.
			pullListView.startRefresh();
		}
		
		addressText.setText(String.format(getString(R.string.current_location_format), locationText));
		
		// The knowledge panel loads whether or not a location is known.
		new SkLoadTask().execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == 10008) { // 详情界面领取成功，需将状态为免费的修改为缺货（不能再领取）
			
			// -1 means no row was tapped, so there is nothing to mark.
			if (selectedIndex != -1) {
				
				// The list may have been reloaded with fewer rows since the tap, hence the bounds
				// check.
				if (null != contraceptives && selectedIndex < contraceptives.size()) {
					
					// 查询被选中的对象
					Contraceptives selected = contraceptives.get(selectedIndex);
					
					if (null != selected) {
						
						// 将状态改为（缺货）
						selected.isOut = true;
					}
					
					// 更新该对象
					contraceptives.set(selectedIndex, selected);
					
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			case R.id.ys_lay_new_sk: // 知识点击
				
				// skItem is null until SkLoadTask finds an item, so a tap before that does
				// nothing.
				if (null != skItem) {
					
					startActivity(new Intent(ZSYaoResultActivity.this, ScienceKnowledgeDetail.class).putExtra("id", skItem.id));
				}
				
				break;

			default:
				// Other views go to BaseActivity's handler.
				super.onClick(v);
				break;
		}
	}
}
