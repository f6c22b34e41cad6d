/*
 * Covers the mine tab of HomeActivity. For a logged-in user it checks the profile, latest
 * consultation, awards entry and latest order, then the screens its rows open and logout. It also
 * checks the logged-out layout and its reload after login, avatar upload from gallery and camera,
 * and the nickname change. post() calls StubServer's form endpoints directly, so placeOrder() can
 * seed an order before the screen opens. openMine() stores the screen in the home field, which
 * text(), shown() and the other helpers read. Several checks compare the screen against a second
 * post to the same backend rather than a fixed value.
 */
package calvelia.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvelia.yyy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import backend.StubServer;
import calvelia.com.bean.UserInfo;
import calvelia.com.net.PrefsUtil;

public class MineFragmentTest extends AppTest {

	/**
	 * Set only by openMine(), so every helper that reads it must run after that call.
	 */
	protected HomeActivity home;

	/** Seeds the backend through its form API (what the order screens would do). */
	protected static String post(StubServer server, String method, String form) throws Exception {
		// Builds the URL from the stub's port and the method name. setDoOutput makes the
		// connection send the UTF-8 form as a POST body. The body stream is closed before the
		// reply is read whole as a string.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/3/shakeservice.asmx/" + method).openConnection();
		c.setDoOutput(true);
		try (OutputStream os = c.getOutputStream()) {
			os.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream is = c.getInputStream()) {
			return new String(is.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** User 1 orders two of drug 3 and one of drug 1 to the seeded address. */
	protected static void placeOrder(StubServer server) throws Exception {
		// User 1's cart gets two of drug 3 and one of drug 1. Every ItemId in the cart reply is
		// then joined with commas, for example 7 and 8 giving "7,8"; a comma is added only once
		// something is already appended.
		post(server, "UserOrder_ShoppingcarAdd", "UserId=1&DrugId=3&Count=2");
		post(server, "UserOrder_ShoppingcarAdd", "UserId=1&DrugId=1&Count=1");
		Matcher item = Pattern.compile("<ItemId>(\\d+)</ItemId>").matcher(post(server, "UserOrder_ShoppingcarGet", "UserId=1"));
		StringBuilder items = new StringBuilder();
		while (item.find()) {
			items.append(items.length() > 0 ? "," : "").append(item.group(1));
		}
		// The joined items are ordered to address 1, and the reply must report Type 0.
		assertTrue(post(server, "UserOrder_AddOrUpdate", "UserId=1&AddressId=1&Items=" + items).contains("<Type>0</Type>"));
	}

	/** HomeActivity as the app opens it, on its mine tab, once GetAllAboutMe has answered. */
	protected void openMine() {
		// Tab 4 is the mine tab. The exit button gets its text in both the logged-in and
		// logged-out layouts, so non-empty text signals that the tab has loaded.
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(4).performClick();
		waitFor(() -> ((TextView) home.findViewById(R.id.f_mine_btn_exit)).getText().length() > 0);
	}

	protected String text(int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	protected boolean shown(int id) {
		return home.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private void assertOpens(int id, Class<?> screen) {
		// getNextStartedActivity consumes the intent, so successive calls each see only the screen
		// their own click opened.
		home.findViewById(id).performClick();
		assertEquals(screen.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void profileConsultationAwardsOrderAndLogout() throws Exception {
		// The order is placed before the tab opens so that the order block has something to show.
		placeOrder(server);
		login("13800138000", "123456");
		openMine();

		assertTrue(shown(R.id.f_mine_lay_personal_info));
		assertFalse(shown(R.id.f_mine_lay_no_login));
		assertEquals("小中", text(R.id.f_mine_tv_nickname));
		assertEquals(app.getString(R.string.exit_login), text(R.id.f_mine_btn_exit));
		assertEquals("请问漏服一次短效避孕药需要怎么补救？", text(R.id.f_mine_answer_tv_title));
		ViewGroup answers = home.findViewById(R.id.f_mine_lay_answer_content);
		assertEquals(1, answers.getChildCount());
		assertTrue(((TextView) answers.getChildAt(0)).getText().toString().startsWith("12小时内尽快补服1片"));
		assertEquals("有奖问答：避孕套使用", text(R.id.f_mine_tv_awards_content));
		// The order id is read from the server's list, so the expected line is order_format filled
		// with that same id.
		Matcher order = Pattern.compile("<OrderId>(\\d+)</OrderId>").matcher(post(server, "UserOrder_GetList", "UserId=1&PageIndex=1&PageSize=10"));
		assertTrue(order.find());
		assertEquals(String.format(app.getString(R.string.order_format), order.group(1)), text(R.id.f_mine_tv_order));
		assertEquals("已发货", text(R.id.f_mine_tv_order_state));
		ViewGroup drugs = home.findViewById(R.id.f_mine_lay_my_fc);
		assertEquals(2, drugs.getChildCount());
		assertEquals("×2", ((TextView) drugs.getChildAt(0).findViewById(R.id.v_fc_tv_number)).getText().toString());
		assertEquals("男用避孕套（标准型）", ((TextView) drugs.getChildAt(1).findViewById(R.id.v_fc_tv_name)).getText().toString());

		assertOpens(R.id.f_mine_lay_my_consult, MyConsultActivity.class);
		assertOpens(R.id.f_mine_lay_my_awards, AwardsListActivity.class);
		assertOpens(R.id.f_mine_lay_my_order, MyOrderActivity.class);
		assertOpens(R.id.f_mine_lay_manage_address, ManageAddressActivity.class);
		assertOpens(R.id.f_mine_lay_my_share, ShareActivity.class);
		assertOpens(R.id.f_mine_lay_about_us, AboutUsActivity.class);
		// Order detail passes the order id as the "Id" extra. The logistics intent's company and
		// code extras are sent back to the server, which must know tracking for them.
		home.findViewById(R.id.f_mine_btn_order_detail).performClick();
		assertEquals(order.group(1), shadowOf(home).getNextStartedActivity().getStringExtra("Id"));
		home.findViewById(R.id.f_mine_btn_logistics).performClick();
		Intent logistics = shadowOf(home).getNextStartedActivity();
		assertEquals(LogisticsDetailActivity.class.getName(), logistics.getComponent().getClassName());
		assertTrue(post(server, "GetOrderLogistics", "ExpressCompany=" + logistics.getStringExtra("company") + "&ExpressNumber="
				+ logistics.getStringExtra("code")).contains("已揽收"));

		// logout: cancel keeps the user, confirm clears the password and opens the login screen
		home.findViewById(R.id.f_mine_btn_exit).performClick();
		// The same dialog instance shows again after cancel. Confirming finishes the screen,
		// clears the stored password, and opens LoginActivity with "flag" true.
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.d_exit_login_btn_cancel).performClick();
		assertFalse(home.isFinishing());
		home.findViewById(R.id.f_mine_btn_exit).performClick();
		assertTrue(confirm.isShowing());
		confirm.findViewById(R.id.d_exit_login_btn_sure).performClick();
		assertTrue(home.isFinishing());
		assertNull(PrefsUtil.getString("password"));
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("flag", false));
	}

	@Test
	public void loggedOutShowsLoginThenReloadsAfterLogin() {
		// Logged out, the no-login layout shows, the button reads login, and the consultation,
		// order and awards areas show their empty states.
		openMine();
		assertTrue(shown(R.id.f_mine_lay_no_login));
		assertFalse(shown(R.id.f_mine_lay_personal_info));
		assertEquals(app.getString(R.string.login), text(R.id.f_mine_btn_exit));
		assertEquals(app.getString(R.string.empty), text(R.id.f_mine_lay_no_consult));
		assertEquals(app.getString(R.string.empty_order), text(R.id.f_mine_lay_no_order));
		assertTrue(shown(R.id.f_mine_lay_no_awards));

		// Clicking the prompt starts LoginActivity. After logging in as user 2, delivering result
		// 10000 makes the tab reload, seen as that user's nickname appearing.
		home.findViewById(R.id.f_mine_lay_no_login).performClick();
		Intent loginIntent = shadowOf(home).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
		login("13900139000", "654321");
		shadowOf(home).receiveResult(loginIntent, 10000, null);
		waitFor(() -> "阿梅".equals(text(R.id.f_mine_tv_nickname)));
		assertTrue(shown(R.id.f_mine_lay_personal_info));
		assertEquals(app.getString(R.string.exit_login), text(R.id.f_mine_btn_exit));
	}

	/** Picks the avatar source in HeadPickDialog, answers the system's permission screen, returns the next intent. */
	private Intent pickAvatar(int source, int grant) {
		// Opens the head dialog and picks the source, then reads the permissions that were
		// requested and fills one result per permission. The shadow app grants them only when
		// granted, so later checks find them. It then returns the permission screen's answer and
		// gives back the next started activity, which is null when nothing started.
		home.findViewById(R.id.f_mine_lay_head).performClick();
		ShadowDialog.getLatestDialog().findViewById(source).performClick();
		String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
		int[] results = new int[asked.length];
		Arrays.fill(results, grant);
		if (grant == PackageManager.PERMISSION_GRANTED) {
			shadowOf(app).grantPermissions(asked);
		}
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
						.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
		return shadowOf(home).getNextStartedActivity();
	}

	private BufferedImage avatarOnServer() throws Exception {
		// Downloads the uploaded avatar from UserInfo.HeadUrl so its pixel size can be checked.
		try (InputStream is = new URL(UserInfo.HeadUrl).openStream()) {
			return ImageIO.read(is);
		}
	}

	@Test
	public void avatarFromGalleryAndCamera() throws Exception {
		login("13800138000", "123456");
		openMine();
		// Denying permission starts nothing and shows err_permissions_in_set.
		assertNull(pickAvatar(R.id.d_update_photo_from_photo, PackageManager.PERMISSION_DENIED));
		assertEquals(app.getString(R.string.err_permissions_in_set), LoginTest.toast());

		Intent gallery = pickAvatar(R.id.d_update_photo_from_photo, PackageManager.PERMISSION_GRANTED);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// A 960×1600 PNG from the gallery is stored 480 wide, half its width. A HeadUrl ending in
		// _1.png marks the first upload.
		File picture = BitmapUtilTest.png(app.getCacheDir(), 960, 1600);
		shadowOf(home).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		waitFor(() -> UserInfo.HeadUrl.endsWith("_1.png"));
		assertEquals(app.getString(R.string.error_update_success), LoginTest.toast());
		assertEquals(480, avatarOnServer().getWidth());

		Intent camera = pickAvatar(R.id.d_update_photo_from_camera, PackageManager.PERMISSION_GRANTED);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera intent names its output URI. A 480×800 PNG is renamed into DCIM under that
		// URI's last path segment, so the expected file exists when the result arrives with no
		// data. The stored height of 800 shows no scaling at this size.
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File dcim = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM);
		dcim.mkdirs();
		assertTrue(BitmapUtilTest.png(dcim, 480, 800).renameTo(new File(dcim, output.getLastPathSegment())));
		shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
		waitFor(() -> UserInfo.HeadUrl.endsWith("_2.png"));
		assertEquals(800, avatarOnServer().getHeight());

		// a download picked in a newer Android's documents screen: its id is no row number, nothing is sent
		ProviderInfo downloads = new ProviderInfo();
		downloads.authority = "com.android.providers.downloads.documents";
		downloads.packageName = "com.android.providers.downloads";
		downloads.name = downloads.packageName + ".DownloadStorageProvider";
		shadowOf(app.getPackageManager()).addOrUpdateProvider(downloads);
		shadowOf(app.getPackageManager()).addIntentFilterForProvider(new ComponentName(downloads.packageName, downloads.name),
				new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
		home.findViewById(R.id.f_mine_lay_head).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.d_update_photo_from_photo).performClick();
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(DocumentsContract.buildDocumentUri(downloads.authority, "raw:/storage/emulated/0/Download/a.png")));
		idle();
		assertTrue(UserInfo.HeadUrl.endsWith("_2.png"));
	}

	@Test
	public void nicknameUnchangedThenChanged() {
		login("13800138000", "123456");
		openMine();
		home.findViewById(R.id.f_mine_lay_nickname).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Submitting the unchanged nickname toasts no_change.
		dialog.findViewById(R.id.d_update_nickname_btn).performClick();
		idle();
		assertEquals(app.getString(R.string.no_change), LoginTest.toast());

		home.findViewById(R.id.f_mine_lay_nickname).performClick();
		dialog = ShadowDialog.getLatestDialog();
		// The dialog is prefilled with the current name. The new name updates the label, shows the
		// success toast, and closes the dialog.
		assertEquals("小中", ((TextView) dialog.findViewById(R.id.d_update_nickname_edt)).getText().toString());
		((TextView) dialog.findViewById(R.id.d_update_nickname_edt)).setText("大中");
		dialog.findViewById(R.id.d_update_nickname_btn).performClick();
		waitFor(() -> "大中".equals(text(R.id.f_mine_tv_nickname)));
		assertEquals(app.getString(R.string.error_update_success), LoginTest.toast());
		assertFalse(dialog.isShowing());
		// the backend holds it: a fresh login reads the new name
		UserInfo.UserId = null;
		login("13800138000", "123456");
		assertEquals("大中", UserInfo.NickName);
	}
}
