/*
 * Checks LogisticsDetailActivity, which takes a company name, company code and tracking number as
 * extras. A real order's number lists two tracking steps. An unknown number puts the server's
 * reason in the no-data text, while a blank code or missing number shows the no_logistic string.
 * open() idles after setup so the query has answered before views are read.
 */
package calvelia.com;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvelia.yyy.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import calvelia.com.bean.MyOrders;

public class LogisticsTest extends AppTest {

	private LogisticsDetailActivity open(String name, String company, String code) {
		LogisticsDetailActivity a = Robolectric.buildActivity(LogisticsDetailActivity.class, new Intent(app, LogisticsDetailActivity.class)
				.putExtra("company_name", name).putExtra("company", company).putExtra("code", code)).setup().get();
		idle();
		return a;
	}

	@Test
	public void trackingShownOrNoData() {
		login("13800138000", "123456");
		// One order is placed through MyOrderTest, and its company and number become the extras.
		// The header lines therefore echo them after their fixed prefixes.
		MyOrderTest.placeOrders(1);
		MyOrders o = MyOrderTest.orders().get(0);
		LogisticsDetailActivity a = open(o.companyName, o.companyCode, o.orderNum);
		assertEquals("物流公司：" + o.companyName, SureOrderTest.text(a, R.id.a_logistics_tv_company));
		assertEquals("运单号：" + o.orderNum, SureOrderTest.text(a, R.id.a_logistics_tv_number));
		assertEquals(View.GONE, a.findViewById(R.id.a_logistics_tv_no_data).getVisibility());
		ListView lv = a.findViewById(R.id.a_logistics_listview);
		assertEquals(2, lv.getCount());
		View first = lv.getAdapter().getView(0, null, lv);
		// The first step's description contains the tracking number.
		assertEquals(true, ((TextView) first.findViewById(R.id.i_logistic_tv_desc)).getText().toString().contains(o.orderNum));

		// an unknown number: the server's reason
		LogisticsDetailActivity unknown = open(o.companyName, o.companyCode, "SF0000000000");
		assertEquals(View.VISIBLE, unknown.findViewById(R.id.a_logistics_tv_no_data).getVisibility());
		assertEquals("未查询到该运单的物流信息", SureOrderTest.text(unknown, R.id.a_logistics_tv_no_data));

		// no company or no number: the no-data text at once
		for (String[] extras : new String[][] {{o.companyName, "", o.orderNum}, {o.companyName, o.companyCode, null}}) {
			LogisticsDetailActivity none = open(extras[0], extras[1], extras[2]);
			assertEquals(View.VISIBLE, none.findViewById(R.id.a_logistics_tv_no_data).getVisibility());
			assertEquals(app.getString(R.string.no_logistic), SureOrderTest.text(none, R.id.a_logistics_tv_no_data));
		}
	}
}
