/*
 * Checks InputValidator's phone and password rules with sample inputs. Accepted inputs must show
 * no toast, and each refusal must show exactly one toast with its matching message. The refusal
 * helpers compare toast counts before and after the call, so they still hold after earlier
 * refusals in the same loop have toasted.
 */
package calvelia.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calvelia.yyy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import calvelia.com.net.InputValidator;

public class InputValidatorTest extends AppTest {

	private void refusedPhone(String phone) {
		int toasts = ShadowToast.shownToastCount();
		assertFalse(phone, InputValidator.isValidPhone(app, phone));
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals(app.getString(R.string.error_input_phone), ShadowToast.getTextOfLatestToast());
	}

	private void refusedPassword(String password) {
		int toasts = ShadowToast.shownToastCount();
		assertFalse(password, InputValidator.isValidPassword(app, password));
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals(app.getString(R.string.error_pwd_input), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void phoneIsElevenDigitsFrom13To18() {
		// Accepted phones are 11 digits starting 13, 15 or 18. The refused ones cover null, empty,
		// 10 and 12 digits, the prefixes 12, 19 and 23, a trailing letter, and a leading space.
		for (String ok : new String[] {"13800138000", "15012345678", "18999999999"}) {
			assertTrue(ok, InputValidator.isValidPhone(app, ok));
		}
		assertEquals(0, ShadowToast.shownToastCount());
		for (String bad : new String[] {null, "", "1380013800", "138001380001", "12800138000", "19800138000",
				"23800138000", "1380013800a", " 13800138000"}) {
			refusedPhone(bad);
		}
	}

	@Test
	public void passwordIsFourTo26LettersOrDigits() {
		for (String ok : new String[] {"abcd", "1234", "Ab3dEf", "abcdefghijklmnopqrstuvwxyz"}) {
			assertTrue(ok, InputValidator.isValidPassword(app, ok));
		}
		assertEquals(0, ShadowToast.shownToastCount());
		// Refused passwords cover null, empty, 3 characters, 27 characters, an underscore, a space
		// and Chinese characters. Accepted ones span 4 to 26 letters or digits.
		for (String bad : new String[] {null, "", "abc", "abcdefghijklmnopqrstuvwxyz1", "abc_1", "abc 1", "密码1234"}) {
			refusedPassword(bad);
		}
	}
}
