/*
 * Exercises ResponseParser's account parsers on replies from the per-test StubServer. Each case
 * posts a form to a backend method, wraps the reply as a UTF-8 stream, and checks the parsed
 * Struct or Mine. parseUserInfo writes straight into UserInfo's static fields, so it is checked
 * through those fields. AppTest resets them before every test.
 */
package calvelia.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import calvelia.com.bean.Mine;
import calvelia.com.bean.Struct;
import calvelia.com.bean.UserInfo;
import calvelia.com.net.ResponseParser;

/** ResponseParser's account parsers on the stand-in backend's replies. */
public class AccountParserTest extends AppTest {

	/**
	 * Posts the form through MineFragmentTest.post and wraps the backend's answer, so each parser
	 * reads the same text the backend returns for that method.
	 */
	private InputStream reply(String method, String form) throws Exception {
		return stream(MineFragmentTest.post(server, method, form));
	}

	private static InputStream stream(String s) {
		return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void parseUserInfoFillsUserInfoOrFails() throws Exception {
		Struct ok = ResponseParser.parseUserInfo(reply("UserLogin", "Phone=13800138000&Password=123456"));
		assertEquals(10000, ok.what);
		assertEquals("1|小中|13800138000|123456|广东省|中山市|石岐区|0", String.join("|", UserInfo.UserId, UserInfo.NickName,
				UserInfo.Phone, UserInfo.Pwd, UserInfo.Province, UserInfo.City, UserInfo.Area, UserInfo.shopcarNum));
		assertEquals("1|小中|13800138000|广东省中山市石岐区孙文中路100号", String.join("|", UserInfo.defaultAddressId,
				UserInfo.defaultReceiver, UserInfo.defaultPhone, UserInfo.defaultAddress));
		assertTrue(UserInfo.HeadUrl.endsWith("/img/avatar/1_0.png"));

		// This refusal follows a successful login in the same test. UserId reading "0" afterwards
		// shows the parser overwrites the earlier "1" rather than leaving the previous user's
		// values in place.
		Struct refused = ResponseParser.parseUserInfo(reply("UserLogin", "Phone=13800138000&Password=000000"));
		assertEquals(10001, refused.what);
		assertEquals("0", UserInfo.UserId);
	}

	@Test
	public void parseStatusReadsTypeValueKey() throws Exception {
		Struct ok = ResponseParser.parseStatus(reply("UserRegister", "UserName=a&Password=abcd&Phone=13700137000"));
		assertEquals(0, ok.what);
		assertEquals("注册成功", ok.obj);
		assertTrue(Integer.parseInt((String) ok.obj2) > 1000);
		// Registering the same phone a second time is refused. The second parse therefore covers
		// the failure branch: what 1, the refusal message in obj, and an empty obj2 where success
		// carried a number.
		Struct refused = ResponseParser.parseStatus(reply("UserRegister", "UserName=a&Password=abcd&Phone=13700137000"));
		assertEquals(1, refused.what);
		assertEquals("该手机号已注册", refused.obj);
		assertEquals("", refused.obj2);
		// A hand-written reply with Type "ok" still parses to what 1, so a Type other than the
		// backend's success value counts as failure.
		assertEquals(1, ResponseParser.parseStatus(stream("<ReturnStatus><Type>ok</Type><Value>v</Value></ReturnStatus>")).what);
	}

	@Test
	public void parseMineReadsEachSection() throws Exception {
		// Places an order for user 1, so the order section of GetAllAboutMe is filled.
		MineFragmentTest.placeOrder(server);
		Mine mine = ResponseParser.parseMine(reply("GetAllAboutMe", "UserId=1"));
		assertEquals("小中", mine.text);
		assertTrue(mine.desc.endsWith("/img/avatar/1_0.png"));
		assertEquals("3|小中|请问漏服一次短效避孕药需要怎么补救？|2024-03-05 20:30:00",
				String.join("|", mine.ca.id, mine.ca.text, mine.ca.desc, mine.ca.time));
		assertEquals(1, mine.ca.list.size());
		assertEquals("1", mine.ca.list.get(0).id);
		assertTrue(mine.ca.list.get(0).text.startsWith("12小时内"));
		assertEquals("4|有奖问答：避孕套使用", mine.awards.id + "|" + mine.awards.text);
		assertEquals("已发货", mine.order.state);
		assertTrue(mine.order.orderNum.endsWith(mine.order.id));
		assertEquals(2, mine.order.list.size());
		assertEquals("复方左炔诺孕酮片|口服避孕药|2", mine.order.list.get(0).text + "|" + mine.order.list.get(0).desc
				+ "|" + mine.order.list.get(0).number);

		// User 0 gets no sections. The parser leaves name, consultation, award and order all null
		// rather than building empty objects.
		Mine nobody = ResponseParser.parseMine(reply("GetAllAboutMe", "UserId=0"));
		assertNull(nobody.text);
		assertNull(nobody.ca);
		assertNull(nobody.awards);
		assertNull(nobody.order);
		// The unclosed LoginUserName makes the XML invalid, and parseMine returns null instead of
		// throwing.
		assertNull(ResponseParser.parseMine(stream("<AboutMe><LoginUserName>x</AboutMe>")));
	}
}
