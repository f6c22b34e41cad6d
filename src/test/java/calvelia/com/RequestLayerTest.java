/*
 * Tests the request layer directly and the parsers behind the screens.
 * `RequestTask.requestService` sends a method name and `RequestParams` to a `ResponseCallback`.
 * The callback parses the stream, then gets `onResult` or `onError`, each of which can show a
 * default toast. `Recorder` logs that sequence, and `send` waits for `onFinish` and checks that
 * exactly one outcome followed the pre-call. The tests cover status routing, parameter encoding,
 * the join screens' handling of refusals and failures, and parsing of quiz, award and comment
 * replies.
 */
package calvelia.com;

import static calvelia.com.MyConsultTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;

import com.calvelia.yyy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import calvelia.com.bean.Awards;
import calvelia.com.bean.Bean;
import calvelia.com.bean.CA;
import calvelia.com.bean.Discuss;
import calvelia.com.bean.QA;
import calvelia.com.bean.Struct;
import calvelia.com.net.PrefsUtil;
import calvelia.com.net.ResponseParser;
import calvelia.com.net.request.ApiException;
import calvelia.com.net.request.RequestParams;
import calvelia.com.net.request.RequestTask;
import calvelia.com.net.request.ResponseCallback;

public class RequestLayerTest extends AppTest {

	/** A callback that records what reaches it, in order. */
	private class Recorder extends ResponseCallback {
		final List<Object> seen = new ArrayList<>();
		final Function<InputStream, Object> parser;
		boolean done;

		/**
		 * `showToast` goes to the base and decides whether the default toasts appear.
		 */
		Recorder(boolean showToast, Function<InputStream, Object> parser) {
			super(app, showToast);
			this.parser = parser;
		}

		@Override
		public Object parseStream(InputStream is) {
			// The stream is handed to whichever `ResponseParser` method the test chose.
			return parser.apply(is);
		}

		@Override
		public void onPreExecute() {
			seen.add("pre");
		}

		@Override
		public void onResult(Object result) {
			seen.add(result);
			// Calling `super` keeps the base's default toasts, which the tests assert on.
			super.onResult(result);
		}

		@Override
		public void onError(Object error) {
			seen.add(error);
			super.onError(error);
		}

		@Override
		public void onFinish() {
			// `done` is what `send` waits on. The base's `onFinish` is not called.
			done = true;
		}
	}

	/** Sends the form request as the screens do and returns what reached the callback. */
	private Recorder send(String method, RequestParams params, boolean showToast, Function<InputStream, Object> parser) {
		// The assert that follows means a callback that got both a result and an error, or
		// neither, fails here.
		ShadowToast.reset();
		Recorder r = new Recorder(showToast, parser);
		new RequestTask(app, false).requestService(method, params, r);
		waitFor(() -> r.done);
		assertEquals("pre", r.seen.get(0));
		assertEquals(2, r.seen.size());
		return r;
	}

	private static RequestParams params(Object... kv) {
		RequestParams p = new RequestParams();
		// Arguments alternate key and value. An odd count throws on `kv[i + 1]`, and a non-String
		// key throws on the cast.
		for (int i = 0; i < kv.length; i += 2) {
			p.put((String) kv[i], kv[i + 1]);
		}
		return p;
	}

	@Test
	public void callbackRoutingAndDefaultToasts() {
		// 200: parsed in the background, handed to onResult
		Recorder ok = send("GetQuizTitle", params("Type", 1, "Id", 4), true, ResponseParser::parseWinners);
		assertEquals(2, ((List<?>) ok.seen.get(1)).size());
		assertEquals(app.getString(R.string.no_data), toast());

		// another status code: onError with the code and the default toast; silent without toasts
		Recorder code = send("NoSuchMethod", params(), true, is -> "parsed");
		assertEquals(404, code.seen.get(1));
		assertEquals(app.getString(R.string.error_connect_fail), toast());
		send("NoSuchMethod", params(), false, is -> "parsed");
		assertNull(toast());

		// no connection at all: onError with the failure
		PrefsUtil.putString("server", "nohost:");
		Recorder down = send("GetQuizTitle", params(), true, is -> "parsed");
		assertTrue(down.seen.get(1) instanceof ApiException);
		assertEquals(app.getString(R.string.error_connect_fail), toast());
		send("GetQuizTitle", params(), false, is -> "parsed");
		assertNull(toast());
	}

	@Test
	public void paramsAreSentUnbuiltAndChineseSurvivesEncoding() {
		login("13800138000", "123456");
		// The text mixes Chinese with `&`, `=`, `+` and `%`, which all need form encoding; the
		// comment read back must match it exactly.
		String text = "漏服怎么办？A&B=C+D 100%";
		RequestParams add = params("UserId", 1, "Type", 2, "QuesId", 0, "IsPublic", 1, "Content", text);
		Struct status = (Struct) send("UserComment_Add", add, true, ResponseParser::parseStatus).seen.get(1);
		assertEquals(0, status.what);
		assertEquals("提交成功", status.obj);

		RequestParams list = params("UserId", 1, "PageIndex", 1, "PageSize", 5);
		// The `put` after `build()` still takes effect: one row comes back, so the request sends
		// the current map.
		list.build();
		list.put("PageSize", 1);
		@SuppressWarnings("unchecked")
		List<CA> mine = (List<CA>) send("UserComment_GetListByUserId", list, true, ResponseParser::parseQuestionList).seen.get(1);
		assertEquals(1, mine.size());
		assertEquals(text, mine.get(0).text);
	}

	@Test
	public void commentResultReachesJoinScreens() {
		// the server refuses: its message is shown and the screen stays open
		login("13800138000", "123456");
		// No question id is given, so the server refuses. A `ProgressDialog` shows during the
		// request and is dismissed after.
		JoinAnswerActivity answer = Robolectric.buildActivity(JoinAnswerActivity.class).setup().get();
		((EditText) answer.findViewById(R.id.a_join_answer_edt_content)).setText("没有问题编号的回答");
		answer.findViewById(R.id.btnmore).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		waitFor(() -> !progress.isShowing());
		assertEquals("该问题不存在", toast());
		assertFalse(answer.isFinishing());

		// no connection: the default toast, the screen stays open
		PrefsUtil.putString("server", "nohost:");
		// The connection fails: only the default toast shows, and the join screen stays open.
		JoinPtActivity join = Robolectric.buildActivity(JoinPtActivity.class,
				new Intent(app, JoinPtActivity.class).putExtra("id", "1")).setup().get();
		((EditText) join.findViewById(R.id.a_join_qa_edt_content)).setText("紧急避孕药不能代替常规避孕方法使用。");
		join.findViewById(R.id.btnmore).performClick();
		waitFor(() -> toast() != null);
		assertEquals(app.getString(R.string.error_connect_fail), toast());
		assertFalse(join.isFinishing());
	}

	@Test
	public void parsersReadQuizAwardAndCommentReplies() {
		QA quiz = (QA) send("GetQuizDetail", params("Id", 2, "Type", 1, "PageIndex", 1, "PageSize", 5), true,
				ResponseParser::parseQuestion).seen.get(1);
		assertEquals("2", quiz.id);
		assertEquals("培训：避孕套的正确使用", quiz.text);
		assertEquals("请写出正确使用避孕套的步骤和注意事项（不少于15字）。", quiz.desc);
		// Page one holds both comments, newest first, and avatar paths end with the server's image
		// path.
		assertEquals(2, quiz.list.size());
		assertEquals("2", quiz.list.get(0).id);
		assertEquals("2024-03-02 09:15:00", quiz.list.get(0).time);
		assertTrue(quiz.list.get(1).head.endsWith("/img/avatar/2_0.png"));

		@SuppressWarnings("unchecked")
		List<Discuss> page2 = (List<Discuss>) send("GetQuizDetail", params("Id", 2, "Type", 1, "PageIndex", 2, "PageSize", 1), true,
				ResponseParser::parseComments).seen.get(1);
		assertEquals(1, page2.size());
		assertEquals("1", page2.get(0).id);
		assertEquals("阿梅", page2.get(0).nickname);
		// Page three at one per page is past the two comments, and the parser gives null rather
		// than an empty list.
		assertNull(send("GetQuizDetail", params("Id", 2, "Type", 1, "PageIndex", 3, "PageSize", 1), false,
				ResponseParser::parseComments).seen.get(1));

		Awards award = (Awards) send("GetQuizDetail", params("Id", 4, "Type", 2, "UserId", 1, "PageIndex", 1, "PageSize", 10), true,
				ResponseParser::parseAwards).seen.get(1);
		assertEquals("4", award.id);
		assertEquals("有奖问答：避孕套使用", award.text);
		// The two winners differ in `type`, 0 and 1, and the second one's `desc` is a masked phone
		// number.
		assertEquals(2, award.list.size());
		assertEquals("阿梅", award.list.get(0).text);
		assertEquals(0, award.list.get(0).type);
		assertEquals("138****8000", award.list.get(1).desc);
		assertEquals(1, award.list.get(1).type);

		@SuppressWarnings("unchecked")
		List<Bean> titles = (List<Bean>) send("GetQuizTitle", params("Type", 2, "UserId", 1, "PageIndex", 1, "PageSize", 15), true,
				ResponseParser::parseQuizList).seen.get(1);
		assertEquals(1, titles.size());
		assertEquals("4", titles.get(0).id);
		// A page with nothing on it parses to null.
		assertNull(send("GetQuizTitle", params("Type", 2, "UserId", 2, "PageIndex", 2, "PageSize", 15), false,
				ResponseParser::parseQuizList).seen.get(1));

		@SuppressWarnings("unchecked")
		List<CA> asked = (List<CA>) send("UserComment_GetListByUserId", params("UserId", 1, "PageIndex", 1, "PageSize", 5), true,
				ResponseParser::parseQuestionList).seen.get(1);
		// This account's newest comment carries one reply in its `list`.
		assertEquals("3", asked.get(0).id);
		assertEquals("小中", asked.get(0).nickname);
		assertEquals(1, asked.get(0).list.size());
		assertEquals("1", asked.get(0).list.get(0).id);
	}
}
