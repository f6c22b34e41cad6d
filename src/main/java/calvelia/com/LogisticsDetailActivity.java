/*
 * Shows the tracking history of a shipment. The company name, company code and tracking number
 * come from intent extras, and the header shows the name and number. When both the code and number
 * are present, a GetOrderLogistics request is sent. The response is parsed into a Logistic whose
 * list fills the adapter, while a null result or text "false" shows the no-data view.
 */
package calvelia.com;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvelia.yyy.R;

import java.io.InputStream;
import java.util.List;

import calvelia.com.adapter.LogisticAdapter;
import calvelia.com.base.BaseActivity;
import calvelia.com.bean.Bean;
import calvelia.com.bean.Logistic;
import calvelia.com.net.ResponseParser;
import calvelia.com.net.request.RequestParams;
import calvelia.com.net.request.RequestTask;
import calvelia.com.net.request.ResponseCallback;

public class LogisticsDetailActivity extends BaseActivity {
	private TextView companyText, numberText, noDataText;
	private ListView logisticsList;

	private String companyName, companyCode, trackingNumber;
	private RequestParams requestParams;
	private List<Bean> logisticsItems;
	private Logistic logistic;
	private LogisticAdapter adapter;
	private ResponseCallback logisticsCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.a_logistics_detail);
		titleView.setText(R.string.logistics);

		Intent intent = getIntent();
		companyName = intent.getStringExtra("company_name");
		companyCode = intent.getStringExtra("company");
		trackingNumber = intent.getStringExtra("code");

		companyText = findViewById(R.id.a_logistics_tv_company);
		numberText = findViewById(R.id.a_logistics_tv_number);
		noDataText = findViewById(R.id.a_logistics_tv_no_data);
		logisticsList = findViewById(R.id.a_logistics_listview);

		// The adapter starts with the list as it stands at creation and gets the loaded items
		// later through setItems.
		adapter = new LogisticAdapter(this, logisticsItems);
		logisticsList.setAdapter(adapter);
		companyText.setText(String.format(getString(R.string.company_format), companyName));
		numberText.setText(String.format(getString(R.string.code_format), trackingNumber));

		// Without a company code or tracking number, no request is sent and only the no-data view
		// shows.
		if (TextUtils.isEmpty(companyCode) || TextUtils.isEmpty(trackingNumber)) {
			noDataText.setVisibility(View.VISIBLE);
		} else if (logisticsItems == null || logisticsItems.isEmpty()) {
			if (logisticsCallback == null) {
				logisticsCallback = new ResponseCallback(this) {
					@Override
					public Object parseStream(InputStream is) {
						return ResponseParser.parseLogistic(is);
					}

					@Override
					public void onResult(Object obj) { // GetOrderLogistics
						logistic = (Logistic) obj;
						// A null result goes to the base handler and shows the no-data view.
						if (logistic == null) {
							super.onResult(obj);
							noDataText.setVisibility(View.VISIBLE);
						} else {
							logisticsItems = logistic.list;
							// A text of "false" shows the response's desc in the no-data view
							// instead of the list; any other text hides that view and fills the
							// list.
							if ("false".equals(logistic.text)) {
								noDataText.setText(logistic.desc);
								noDataText.setVisibility(View.VISIBLE);
							} else {
								noDataText.setVisibility(View.GONE);
								adapter.setItems(logisticsItems);
								adapter.notifyDataSetChanged();
							}
						}
					}
				};
			}
			if (requestParams == null) {
				requestParams = new RequestParams();
			}
			// Both values are put under the ExpressCompany and ExpressNumber keys, and build is
			// called only after all the puts.
			requestParams.put("ExpressCompany", companyCode);
			requestParams.put("ExpressNumber", trackingNumber);
			requestParams.build();
			new RequestTask(this, true).requestService("GetOrderLogistics", requestParams, logisticsCallback);
		}
	}
}
