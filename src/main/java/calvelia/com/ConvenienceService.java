/*
 * Shows a paged list of types fetched over SOAP and, when a type is tapped, opens one of two
 * screens chosen by its type field. A pull-down runs TypeLoader with 0 to load page 1, and a
 * pull-up runs it with 1 to append the next page. The first refresh starts once the window first
 * gains focus. TypeLoader requests and parses on a background thread into moreTypes and returns a
 * result code, which onPostExecute applies on the main thread. types, moreTypes, adapter,
 * pageIndex and lastCount are shared between the activity and the loader.
 */
package calvelia.com;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.calvelia.yyy.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

import calvelia.com.adapter.ScienceTypeAdapter;
import calvelia.com.base.BaseActivity;
import calvelia.com.bean.Bean;
import calvelia.com.net.CommonUtil;
import calvelia.com.net.PrefsUtil;
import calvelia.com.net.SoapRequest;
import calvelia.com.widget.PullRefreshHelper;
import calvelia.com.widget.PullToRefreshListView;

public class ConvenienceService extends BaseActivity {
	private PullToRefreshListView refreshList;
	private ListView listView;
	private ArrayList<Bean> types;
	private ArrayList<Bean> moreTypes;
	private ScienceTypeAdapter adapter;
	/**
	 * Page sent to the service; moved back by one when a next page comes back empty or fails, so
	 * that page is asked for again.
	 */
	private int pageIndex = 1;
	/**
	 * Row count before a pull-up, used afterwards to scroll to the first newly added row.
	 */
	private int lastCount = 0;

	@Override
	protected final void onFirstWindowFocus() {
		super.onFirstWindowFocus();
		if (refreshList != null) {
			refreshList.startRefresh();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.a_cs_list);
		setTitle(R.string.convenience_service);
		refreshList = findViewById(R.id.a_cs_type_list);
		listView = refreshList.getRefreshableView();
		refreshList.setOnRefreshListener(new PullRefreshHelper.OnRefreshListener() {

			@Override
			public void onRefresh() {
				int refreshType = refreshList.getRefreshType();
				if (refreshType == 1) {
					pageIndex = 1;
					new TypeLoader().execute(0);
				} else if (2 == refreshType) {
					// types is set only after a first page loads, so a pull-up before that just
					// closes the indicator and shows the error toast.
					if (types != null) {
						pageIndex += 1;
						lastCount = types.size();
						new TypeLoader().execute(1);
					} else {
						refreshList.onRefreshComplete();
						Toast.makeText(ConvenienceService.this, R.string.no_net_or_service_confail, Toast.LENGTH_SHORT).show();
					}
				}
			}

		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				Bean bean = types.get(pos);
				// Type 0 opens the knowledge list with the id as "type"; any other value opens the
				// type list with the id as "typeId".
				if (bean.type == 0)
					startActivity(new Intent(ConvenienceService.this, ScienceKnowledgeList.class).putExtra("type", bean.id));
				else
					startActivity(new Intent(ConvenienceService.this, ScienceKnowledgeTypeList.class).putExtra("typeId", bean.id));

			}
		});
	}

	/**
	 * Loads a page of types. Result codes: 0 first page loaded, 1 more loaded,
	 * 2 no more data, 3 no data, 5 request failed.
	 */
	private final class TypeLoader extends AsyncTask {

		private SoapObject requestTypes() {
			HashMap<String, Object> map = new HashMap<String, Object>(2);
			map.put("PageIndex", pageIndex);
			map.put("PageSize", 15);
			// The server base is read from PrefsUtil on every call.
			SoapRequest request = new SoapRequest(PrefsUtil.getServer() + "/Service.asmx", "Sp_SelectNewsSubClassType_ByPaging", map);
			return request.callService(true);
		}

		@Override
		protected final Object doInBackground(Object[] params) {
			int code = 0;
			switch ((Integer) params[0]) {
			case 0:
				SoapObject firstPage = requestTypes();

				if (firstPage != null) {
					// The page and its new adapter replace the shown ones only in onPostExecute.
					moreTypes = CommonUtil.parseBeanList(firstPage);
					// A null or empty parsed list gives code 3; a null reply gives code 5.
					if (moreTypes != null && moreTypes.size() > 0) {
						adapter = new ScienceTypeAdapter(ConvenienceService.this, moreTypes);
						code = 0;
					} else
						code = 3;
				} else
					code = 5;
				break;
			case 1:
				SoapObject nextPage = requestTypes();

				if (nextPage != null) {
					moreTypes = CommonUtil.parseBeanList(nextPage);
					if (moreTypes != null && moreTypes.size() > 0) {
						code = 1;
					} else {
						code = 2;
					}
				} else
					code = 5;
				break;
			// Any other argument makes no request and returns 0.
			default:
				code = 0;
			}
			return code;
		}

		@Override
		protected final void onPostExecute(Object result) {
			int code = (Integer) result;
			super.onPostExecute(code);
			// The indicator closes for every result code, before the code is handled.
			refreshList.onRefreshComplete();
			switch (code) {
			case 0:
				types = moreTypes;
				listView.setAdapter(adapter);
				break;
			case 1:
				// Appends to types, which is the list object passed to the adapter's constructor
				// when page 1 loaded, then notifies the adapter.
				types.addAll(moreTypes);
				adapter.notifyDataSetChanged();
				// Example: with 15 rows already shown, lastCount is 15 and the list scrolls to row
				// 15, the first row of the new page.
				listView.setSelection(lastCount);
				break;
			case 2:
				// Example: a pull-up raised pageIndex from 2 to 3; an empty page 3 sets it back to
				// 2, so the next pull-up asks for page 3 again.
				pageIndex -= 1;
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.data_loading_finish), Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_data), Toast.LENGTH_SHORT).show();
				break;
			case 5:
				// A failed next page is asked for again next time, as an empty one is.
				if (refreshList.getRefreshType() == 2)
					pageIndex -= 1;
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_net_or_service_confail), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
