/*
 * Base of the app's Robolectric tests. Before each test it starts StubServer on a free port, makes
 * AsyncTask work run inline on the calling thread, resets PrefsUtil's and UserInfo's non-final
 * statics, empties FileProvider's static root cache, and points the server preference at the new
 * port. Because statics outlive a single test in the same JVM, skipping these resets would leak
 * logins and settings between tests. Subclasses drive screens, then wait with idle or waitFor, and
 * read backend state through field and stored.
 */
package calvelia.com;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.ServerSocket;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.StubServer;
import calvelia.com.bean.UserInfo;
import calvelia.com.net.PrefsUtil;
import calvelia.com.net.request.ApiRequest;

/**
 * Base of the app's tests: a fresh stand-in backend on a free port for each test, the app's server
 * setting pointed at it, background tasks run in place, and the app's static state cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected StubServer server;
	protected BMapApiApp app;

	@Before
	public final void startBackend() throws Exception {
		// Port 0 lets the system choose a free port, which server.port() then reports.
		server = StubServer.start(0);
		app = (BMapApiApp) RuntimeEnvironment.getApplication();
		// AsyncTask bodies run synchronously where they are executed. Work on other threads still
		// needs waitFor.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		clearStatics(PrefsUtil.class);
		clearStatics(UserInfo.class);
		// FileProvider keeps the roots of the first test's storage folders.
		Field roots = FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
		serverUp();
	}

	/** Points the app's server setting at the stand-in backend. */
	protected void serverUp() {
		PrefsUtil.putString("server", "http://127.0.0.1:" + server.port());
	}

	/** Points the app's server setting at a port where nothing listens: every request fails. */
	protected static void serverDown() throws IOException {
		// Binds a free port, records it and closes the socket, leaving nothing listening there, so
		// requests to it fail to connect.
		ServerSocket s = new ServerSocket(0);
		PrefsUtil.putString("server", "http://127.0.0.1:" + s.getLocalPort());
		s.close();
	}

	/** A field's value, whatever its access. */
	protected static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/** A table (field) of the stand-in backend's store, such as "news" or "disps". */
	protected Object stored(String table) throws Exception {
		// Reads StubServer's private "store" field, then the named field of that object.
		return field(field(server, "store"), table);
	}

	@After
	public final void stopBackend() {
		server.stop();
	}

	/**
	 * Sets every non-final static to its type's default: 0 for int, long and double, false for
	 * boolean, null otherwise. Only those four primitive types are handled; Field.set rejects null
	 * for any other primitive type.
	 */
	private static void clearStatics(Class<?> type) throws Exception {
		for (Field field : type.getDeclaredFields()) {
			int mod = field.getModifiers();
			if (Modifier.isStatic(mod) && !Modifier.isFinal(mod)) {
				field.setAccessible(true);
				Class<?> t = field.getType();
				field.set(null, t == double.class ? (Object) 0d : t == int.class ? (Object) 0
						: t == boolean.class ? (Object) false : t == long.class ? (Object) 0L : null);
			}
		}
	}

	/** Runs the main looper until the condition holds (background work runs on its own threads too). */
	protected static void waitFor(BooleanSupplier condition) {
		// Gives the condition ten seconds. Each round drains the main looper before checking, then
		// yields so other threads can progress. Past the deadline the assertion fails with "timed
		// out".
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.yield();
		}
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in through the app's own silent re-login request, as HomeActivity does. */
	protected void login(String phone, String password) {
		// The request's onResult is empty. Login is observed through UserInfo.isLogin becoming
		// true, which waitFor polls.
		new ApiRequest(app, false) {
			@Override
			public void onResult(Object result) {
			}
		}.login(phone, password);
		waitFor(UserInfo::isLogin);
	}
}
