/*
 * Tests the Zhongshan dispenser detail reached from the first row of a shake result. It covers the
 * detail's fields, a picture dialog that closes on tap, the map extras, and feedback that passes
 * validation only on its third attempt. A separate test checks that the beans handed between
 * screens come back equal after a parcel round trip.
 */
package calvelia.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.calvelia.yyy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

import calvelia.com.bean.Bean;
import calvelia.com.bean.Contraceptive;
import calvelia.com.bean.Contraceptives;
import calvelia.com.bean.Sk;

public class ZSYaoDetailTest extends DispenserScreens {

	@Test
	public void showsTheDispenserItsPictureAndMapAndSendsFeedback() throws Exception {
		ZSYaoDetailActivity d = open(ZSYaoDetailActivity.class, tapRow(ZSYaoResultActivity.class, 22.517, 113.401, "广东省", "中山市", 0));
		assertEquals("广东省中山市东区中山四路58号", shown(d, R.id.tv_address));
		assertEquals("0760-88880002", shown(d, R.id.tv_tel));
		assertEquals("全天24小时", shown(d, R.id.tv_open));
		assertEquals("自助领取避孕套", shown(d, R.id.tv_server_content));
		assertEquals("自助发放机", shown(d, R.id.tv_type));
		assertEquals("所有成年人", shown(d, R.id.tv_server_object));
		assertEquals(View.VISIBLE, d.findViewById(R.id.tv_server_object).getVisibility());

		d.findViewById(R.id.pic_btn).performClick();
		Dialog pic = ShadowDialog.getLatestDialog();
		assertTrue(pic.isShowing());
		pic.findViewById(R.id.iv_citypic).performClick();
		assertFalse(pic.isShowing());

		d.findViewById(R.id.btn_look_in_map).performClick();
		Intent map = next(d, MapOfZS.class);
		// The map receives the dispenser's coordinates, 22.5168 and 113.4021, not the 22.517 and
		// 113.401 the shake used.
		assertEquals(22.5168, map.getDoubleExtra("selectlati", 0), 1e-9);
		assertEquals(113.4021, map.getDoubleExtra("selectlongi", 0), 1e-9);

		// no choice first, then a 4-digit phone, then a good one
		feedback(d, -1, "1234", "13812345678");
		waitFor(() -> toast().equals(text(R.string.advise_success)));
		List<String[]> held = advices();
		String[] advice = held.get(held.size() - 1);
		// Index 0 "advise" marks a Fun_PostAdvises record. In it, 1 is the content (the chosen
		// reason), 4 the phone that finally passed and 6 the city.
		assertEquals("advise", advice[0]);
		assertEquals(text(R.string.advise1), advice[1]);
		assertEquals("13812345678", advice[4]);
		assertEquals("中山市", advice[6]);
	}

	/** Writes the bean into a parcel and reads it back through its CREATOR, as an intent extra travels. */
	protected static Object roundTrip(Parcelable bean) throws Exception {
		Parcel p = Parcel.obtain();
		bean.writeToParcel(p, 0);
		p.setDataPosition(0);
		// CREATOR is found by reflection, so a bean without a public static CREATOR fails here
		// with NoSuchFieldException.
		Object back = ((Parcelable.Creator<?>) bean.getClass().getField("CREATOR").get(null)).createFromParcel(p);
		// Zero bytes left means the reader consumed exactly what writeToParcel wrote, so writer
		// and reader agree on field count and order.
		assertEquals(0, p.dataAvail());
		p.recycle();
		return back;
	}

	@Test
	public void beansSurviveTheParcelsTheScreensPass() throws Exception {
		for (Parcelable bean : new Parcelable[] {new Contraceptives(), new Sk(), new Bean(), new Contraceptive()}) {
			int n = 0;
			// getFields returns public fields only, inherited ones included, so private state is
			// neither filled nor compared.
			for (Field f : bean.getClass().getFields()) {
				if (Modifier.isStatic(f.getModifiers())) {
					continue;
				} else if (f.getType() == String.class) {
					// Each String gets a distinct value (its name plus "值" and a running number 0,
					// 1, 2…), so two swapped String fields show up as a mismatch. Each int gets 7,
					// and fields of other types keep their defaults.
					f.set(bean, f.getName() + "值" + n++);
				} else if (f.getType() == int.class) {
					f.setInt(bean, 7);
				}
			}
			Object back = roundTrip(bean);
			assertEquals(bean.getClass(), back.getClass());
			for (Field f : bean.getClass().getFields()) {
				if (!Modifier.isStatic(f.getModifiers())) {
					assertEquals(f.getName(), f.get(bean), f.get(back));
				}
			}
			// The loop leaves boolean fields at false, so this extra trip is the only check that a
			// true isOut survives the parcel.
			if (bean instanceof Contraceptives) {
				((Contraceptives) bean).isOut = true;
				assertTrue(((Contraceptives) roundTrip(bean)).isOut);
			}
		}
	}
}
