/*
 * Checks DatabaseHelper's region lookups: provinces, cities by province id, and districts by city
 * id, each as Beans in table order. An id with no children returns null, not an empty list.
 */
package calvelia.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import calvelia.com.bean.Bean;
import calvelia.com.net.DatabaseHelper;

public class DatabaseHelperTest extends AppTest {

	/**
	 * Joins id and text with no separator, so Beijing reads "110000北京市" and a whole list compares
	 * as one string.
	 */
	private static String names(List<Bean> beans) {
		List<String> names = new ArrayList<String>();
		for (Bean b : beans) {
			names.add(b.id + b.text);
		}
		return String.join(",", names);
	}

	@Test
	public void provincesCitiesDistrictsFollowTheirFather() {
		DatabaseHelper db = DatabaseHelper.getInstance(app);
		assertEquals("110000北京市,310000上海市,440000广东省", names(db.getProvinces()));
		assertEquals("440100广州市,440300深圳市,440400珠海市,440600佛山市,442000中山市", names(db.getCities("440000")));
		assertEquals("310100上海市", names(db.getCities("310000")));
		List<Bean> zhongshan = db.getDistricts("442000");
		// 442000 has 24 districts; 440400 has 3.
		assertEquals(24, zhongshan.size());
		assertEquals(3, db.getDistricts("440400").size());
		// a province id is no city, and nothing hangs under an unknown id
		assertNull(db.getDistricts("440000"));
		assertNull(db.getCities("440100"));
		assertNull(db.getCities("0"));
		// the copied database is reused (version 2) and still answers
		assertEquals(3, DatabaseHelper.getInstance(app).getProvinces().size());
	}
}
