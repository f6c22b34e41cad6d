/*
 * Lists records near the user in pages of 15 from a SOAP service, using pull-to-refresh to reload
 * the first page or add the next one. LoadPageTask asks for the page in pageIndex, parses each row
 * into a Contraceptives object and returns a state code; onPostExecute then replaces or extends
 * the list and moves pageIndex back when a next page brings nothing. Tapping a row opens Yaodetail
 * with that record and the location values. A separate LoadNewsTask fetches one random news item
 * and shows its title in a clickable header that opens its detail screen.
 */
package calvelia.com;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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

import calvelia.com.adapter.ShopResultAdapter;
import calvelia.com.base.BaseActivity;
import calvelia.com.bean.Contraceptives;
import calvelia.com.bean.Sk;
import calvelia.com.net.CommonUtil;
import calvelia.com.net.PrefsUtil;
import calvelia.com.net.SoapRequest;
import calvelia.com.widget.PullRefreshHelper;
import calvelia.com.widget.PullToRefreshListView;

public class Yaoresult extends BaseActivity {
	PullToRefreshListView pullListView;
	private ListView listView;
	private ShopResultAdapter adapter;
	/**
	 * Always 1 in the shown code; sent as the search distance.
	 */
	int distance = 1;
	/**
	 * Page sent with the next request; it starts at 1 and rises by one for each next-page pull.
	 */
	int pageIndex = 1;
	String province = "";
	String city = "";
	String ip = "";
	/**
	 * Row count before a next page, used to scroll to the first new row.
	 */
	int lastSize = 0;
	/**
	 * contraceptives holds every row on screen; nearbyList holds only the last page parsed.
	 */
	ArrayList<Contraceptives> contraceptives;
	ArrayList<Contraceptives> nearbyList;
	double currentLati;
	double currentLng;

	private TextView scienceTitleView;
	private ViewGroup newsLayout;

	/**
	 * Set by LoadNewsTask only when an item arrives; the header click does nothing while it is
	 * null.
	 */
	private Sk news;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ys_lay_new_sk:
			if (news != null) {
				startActivity(new Intent(this,
						ScienceKnowledgeDetail.class).putExtra("id", news.id));
			}
			break;

		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.yaoresult);
		titleView.setText(R.string.top_title);

		pullListView = findViewById(R.id.listView1);
		scienceTitleView = findViewById(R.id.ys_tv_science_title);
		newsLayout = findViewById(R.id.ys_lay_new_sk);
		listView = pullListView.getRefreshableView();

		Intent intent = getIntent();
		currentLati = intent.getDoubleExtra("currentLati", 0.0);
		currentLng = intent.getDoubleExtra("currentLng", 0.0);
		province = intent.getStringExtra("currentProvince");
		city = intent.getStringExtra("currentCity");

		pullListView.setOnRefreshListener(new PullRefreshHelper.OnRefreshListener() {

			@Override
			public final void onRefresh() {
				// Type 1 reloads from page 1 and runs the task with 0; type 2 moves to the next
				// page and runs it with 1.
				int loadType = pullListView.getRefreshType();
				// 1: 重新加载第一页，2: 加载下一页
				if (loadType == 1) {
					pageIndex = 1;
					new LoadPageTask().execute(0);
				} else if (2 == loadType) {
					// A next page needs a first page; without one the pull ends with a
					// connection-failure message.
					if (contraceptives != null) {
						pageIndex++;
						lastSize = contraceptives.size();
						new LoadPageTask().execute(1);
					} else {
						pullListView.onRefreshComplete();
						Toast.makeText(
								Yaoresult.this,
								R.string.no_net_or_service_confail,
								Toast.LENGTH_SHORT).show();
					}

				}
			}
		});
		pullListView.startRefresh();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(Yaoresult.this, Yaodetail.class);
				// The tapped position is used directly as an index into contraceptives.
				intent.putExtra("Medicine", contraceptives.get(position));
				intent.putExtra("currentCity", city);
				intent.putExtra("currentProvince", province);
				intent.putExtra("currentLati", currentLati);
				intent.putExtra("currentLng", currentLng);
				// ip is forwarded as held here; requestPage fills it with a default when empty.
				intent.putExtra("IP", ip);
				Yaoresult.this.startActivity(intent);
			}
		});
		newsLayout.setOnClickListener(this);
		new LoadNewsTask().execute();
	}

	/**
	 * 加载科普
	 */
	private final class LoadNewsTask extends
			AsyncTask<Void, Void, Sk> {

		@Override
		protected final Sk doInBackground(Void... params) {
			// The call is made with no parameters; a null result, or an empty parsed list, leaves
			// firstNews null.
			SoapObject result = new SoapRequest(PrefsUtil.getServer() + "/Service.asmx",
					"Fun_GetNews_ByRandom", null).callService(true);
			Sk firstNews = null;
			if (result != null) {
				ArrayList<Sk> pageList = CommonUtil
						.parseSkList(result);
				firstNews = pageList.isEmpty() ? null : pageList.get(0);
			}
			return firstNews;
		}

		@Override
		protected final void onPostExecute(Sk result) {
			super.onPostExecute(result);
			// With no news item the header is hidden.
			if (result == null) {
				// 没有科普信息
				newsLayout.setVisibility(View.GONE);
			} else {
				news = result;
				newsLayout.setVisibility(View.VISIBLE);
				scienceTitleView.setText(news.text);
			}
		}
	}

	/**
	 * 查询避孕药信息
	 */
	final class LoadPageTask extends AsyncTask<Integer, Void, Integer> {
		/**
		 * 请求避孕药信息
		 * 
		 * @return 服务返回的结果
		 */
		private SoapObject requestPage() {
			HashMap<String, Object> param = new HashMap<String, Object>(8);
			// 省份
			if (province == null || "".equals(province))
				province = getResources().getString(R.string.default_string);
			// 城市
			if (city == null || "".equals(city))
				city = getResources().getString(R.string.default_string);
			// IP
			if (ip == null || "".equals(ip))
				ip = "127.0.0.0";
			param.put("PageIndex", pageIndex);
			// Example: pageIndex 3 asks for the third block of 15 rows.
			param.put("PageSize", 15);
			param.put("distance", distance);
			param.put("Province", province);
			param.put("City", city);
			param.put("IP", ip);
			// Coordinates are sent as strings, 0.0 when the intent had none.
			param.put("lngi", String.valueOf(currentLng));
			param.put("lati", String.valueOf(currentLati));
			SoapRequest request = new SoapRequest(PrefsUtil.getServer() + "/SwayService/Service.asmx",
					"Fun_GetBabyCondom_ByPaging", param);
			return request.callService(true);
		}

		/**
		 * 解析数据
		 */
		private ArrayList<Contraceptives> parseContraceptives(SoapObject result) {
			// A null result gives an empty list, never null.
			ArrayList<Contraceptives> contraceptiveList = new ArrayList<Contraceptives>();
			// 判断结果
			if (result != null) {
				int count = result.getPropertyCount();
				// 清空list
				contraceptiveList.clear();
				for (int i = 0; i < count; i++) {
					// Each property of the result is one row.
					SoapObject table = (SoapObject) result.getProperty(i);
					Contraceptives contraceptive = new Contraceptives();
					contraceptive.name = SoapRequest.getStringProperty(table,
							"m_name", getString(R.string.default_value));
					contraceptive.address = SoapRequest.getStringProperty(table,
							"m_address", getString(R.string.default_value));
					// cityPicture and aimObject default to empty, which keeps their views hidden
					// in Yaodetail; coordinates and distance default to "0".
					contraceptive.cityPicture = SoapRequest.getStringProperty(table,
							"cityPicture", "");
					contraceptive.longi = SoapRequest.getStringProperty(table,
							"m_longitude", "0");
					contraceptive.lati = SoapRequest.getStringProperty(table,
							"m_latitude", "0");
					contraceptive.tel = SoapRequest.getStringProperty(table,
							"m_tel", getString(R.string.default_value));
					contraceptive.dis = SoapRequest.getStringProperty(table,
							"distance", "0");
					contraceptive.server = SoapRequest.getStringProperty(table,
							"m_server", getString(R.string.default_value));
					contraceptive.type = SoapRequest.getStringProperty(table,
							"m_type", getString(R.string.default_value));
					contraceptive.time = SoapRequest.getStringProperty(table,
							"m_time", getString(R.string.default_value));
					contraceptive.aimObject = SoapRequest.getStringProperty(table,
							"aimObject", "");

					contraceptiveList.add(contraceptive);
				}

			}

			return contraceptiveList;
		}

		@Override
		protected final Integer doInBackground(Integer... param) {
			// States: 0 first page with rows, 3 first page empty, 1 next page with rows, 2 next
			// page empty, 5 no response.
			int state = 0;
			switch (param[0]) {
			case 0:
				SoapObject result = requestPage();
				if (result != null) {
					// nearbyList is read later in onPostExecute on the UI thread.
					nearbyList = parseContraceptives(result);
					if (nearbyList != null && nearbyList.size() > 0) {
						state = 0;
						// The adapter is built here, but it and its page only replace the shown
						// list in onPostExecute, on the UI thread.
						adapter = new ShopResultAdapter(Yaoresult.this,
								nearbyList);
					} else {
						state = 3;
					}
				} else {
					state = 5;
				}
				break;
			case 1:
				SoapObject nextPage = requestPage();
				if (nextPage != null) {
					nearbyList = parseContraceptives(nextPage);
					if (nearbyList != null && nearbyList.size() > 0) {
						state = 1;
					} else {
						state = 2;
					}
				} else {
					state = 5;
				}
				break;
			default:
				break;
			}
			return state;
		}

		@Override
		protected final void onPostExecute(Integer result) {
			super.onPostExecute(result);
			pullListView.onRefreshComplete();
			switch (result) {
			case 0:
				// contraceptives becomes the same list that was passed to the adapter.
				contraceptives = nearbyList;
				listView.setAdapter(adapter);
				break;
			case 1:
				// The new rows are appended, then the list scrolls to the first new row; after one
				// page of 15, lastSize is 15 and row 15 is selected.
				contraceptives.addAll(nearbyList);
				adapter.notifyDataSetChanged();
				listView.setSelection(lastSize);
				break;
			case 2:
				// An empty next page moves pageIndex back, so the next pull asks for the same page
				// again; if page 3 is empty, index goes back to 2.
				pageIndex--;
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.data_loading_finish),
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				// An empty first page only shows a message; the previous list stays on screen.
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.no_city_pic),
						Toast.LENGTH_SHORT).show();
				break;
			case 5:
				// A failed next page is asked for again on the next pull, as an empty one is.
				if (pullListView.getRefreshType() == 2) {
					pageIndex--;
				}
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.no_net_or_service_confail),
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}

		}
	}
}
