/*
 * Checks the Shanghai dispenser list. The shake result opens with one row, paging runs to its end
 * and the knowledge header opens. A row then leads to the detail, whose map button passes the
 * dispenser's latitude and whose feedback is stored by the backend. Helpers such as shake, rows,
 * feedback and advices come from DispenserScreens.
 */
package calvelia.com;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.calvelia.yyy.R;

import org.junit.Test;

import java.util.List;

public class YaoresultTest extends DispenserScreens {

	@Test
	public void listsShanghaiDispensersAndTheDetailTakesFeedback() throws Exception {
		Yaoresult list = open(Yaoresult.class, shake(Yaoresult.class, 31.235, 121.48, "上海市", "上海市"));
		ListView lv = rows(list, R.id.listView1, 1);
		assertEquals("上海市黄浦区南京东路300号", rowText(lv, 0, R.id.i_result_tv_address));
		loadMoreUntilEnd(list, R.id.listView1);

		openKnowledgeHeader(list);

		click(lv, 0);
		Yaodetail d = open(Yaodetail.class, next(list, Yaodetail.class));
		assertEquals("黄浦区社区计生服务点", shown(d, R.id.txtname));
		assertEquals("021-66660001", shown(d, R.id.tv_tel));
		d.findViewById(R.id.btn_look_in_map).performClick();
		Intent map = next(d, MapOfZS.class);
		// The map gets the dispenser's own latitude, 31.237, not the 31.235 the shake was made at.
		assertEquals(31.237, map.getDoubleExtra("selectlati", 0), 1e-9);

		// an empty phone is accepted
		feedback(d, 1, "");
		waitFor(() -> toast().equals(text(R.string.advise_success)));
		List<String[]> held = advices();
		// The newest record is last. Its indices follow the Fun_PostAdvises record: 1 is the
		// content, 2 the title (here the address) and 4 the phone.
		String[] advice = held.get(held.size() - 1);
		assertEquals(text(R.string.advise2), advice[1]);
		assertEquals("上海市黄浦区南京东路300号", advice[2]);
		assertEquals("", advice[4]);
	}

	@Test
	public void failedAndEmptyAnswersKeepTheListAndItsPage() throws Exception {
		failedAndEmptyAnswers(Yaoresult.class);
	}
}
