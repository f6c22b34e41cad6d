/*
 * Shows one question with its discussions in a pull-to-refresh list and lets a logged-in user join
 * through JoinPtActivity. A first-page pull calls loadQuiz, which fetches "GetQuizDetail" and
 * installs a header with the question text plus the adapter holding the first page of discussions.
 * A load-more pull sends the same service through a separate ListCallback and params to fetch
 * later pages. Both paths share pageIndex, and the load-more callback copies its page back into it
 * after success or error. Returning from login or from posting a discussion either opens the join
 * screen or reloads from page 1.
 */
package calvelia.com;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvelia.yyy.R;

import java.io.InputStream;
import java.util.List;

import calvelia.com.adapter.DiscussAdapter;
import calvelia.com.base.BaseActivity;
import calvelia.com.bean.Discuss;
import calvelia.com.bean.QA;
import calvelia.com.bean.UserInfo;
import calvelia.com.net.ResponseParser;
import calvelia.com.net.request.ListCallback;
import calvelia.com.net.request.RequestParams;
import calvelia.com.net.request.RequestTask;
import calvelia.com.net.request.ResponseCallback;
import calvelia.com.widget.LoginPromptDialog;
import calvelia.com.widget.PullRefreshHelper;
import calvelia.com.widget.PullToRefreshListView;

public class PtDetailActivity extends BaseActivity {
	private QA quiz;
	private ResponseCallback quizLoader;
	private RequestParams quizParams;
	private PullToRefreshListView refreshListView;
	private ListView discussListView;
	private View headerView;
	List<Discuss> discussList;
	DiscussAdapter discussAdapter;
	ListCallback<Discuss, ListView> discussLoader;
	private RequestParams discussParams;
	int pageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.a_pt_detail);
		titleView.setText(R.string.QA);
		setMoreVisible(true);
		moreButton.setText(R.string.join_pt);
		quiz = new QA();
		// A missing or empty id falls back to "0", so the requests built below have an Id to send.
		quiz.id = getIntent().getStringExtra("id");
		if(TextUtils.isEmpty(quiz.id)) {
			quiz.id = "0";
		}
		refreshListView = findViewById(R.id.a_qa_detail_lv);
		refreshListView.setOnRefreshListener(new PullRefreshHelper.OnRefreshListener() {

			@Override
			public void onRefresh() {
				int type = refreshListView.getRefreshType();
				// 1: reload from the first page, 2: load more
				if (type == 1) {
					pageIndex = 1;
					loadQuiz();
				} else if (2 == type) {
					pageIndex++;
					// The load-more loader is built on the first load-more pull and reused; it is
					// separate from quizLoader.
					if(discussLoader == null) {
						discussLoader = new ListCallback<Discuss, ListView>(PtDetailActivity.this, refreshListView, discussAdapter){

							@Override
							public Object parseStream(InputStream stream) {
								return ResponseParser.parseComments(stream);
							}
							@Override
							public void onPreExecute() {
								super.onPreExecute();
								discussList = discussAdapter.getItems();
							}
							@Override
							public void onResult(Object result) {
								super.onResult(result);
								pageIndex = discussLoader.page;
							}
							@Override
							public void onError(Object error) {
								super.onError(error);
								pageIndex = discussLoader.page;
							}
							
						};
					}
					if(discussParams == null) {
						discussParams = new RequestParams();
						// Type, PageSize and Id are set once; Id is read from quiz.id at that
						// moment, which may already be the question parsed by loadQuiz.
						discussParams.put("Type", 1);
						discussParams.put("PageSize", 5);
						discussParams.put("Id", quiz.id);
					}
					// UserId is put on every request, with "0" when no user is logged in, so
					// logging in between pulls is reflected.
					discussParams.put("UserId", TextUtils.isEmpty(UserInfo.UserId)?"0":UserInfo.UserId);
					discussParams.put("PageIndex", pageIndex);
					discussLoader.requestCode = 10066;
					discussLoader.page = pageIndex;
					discussParams.build();
					new RequestTask(PtDetailActivity.this, false).requestService("GetQuizDetail", discussParams, discussLoader);
				}
			}
		});
		// The adapter is made here but attached to the list only in loadQuiz's onResult, after the
		// header has been added.
		discussAdapter = new DiscussAdapter(this, discussList);
		discussListView = refreshListView.getRefreshableView();
		// discussList is null when the activity is created, so this starts a refresh on open,
		// which loads the question.
		if (discussList == null || discussList.isEmpty()) {
			refreshListView.startRefresh();
		}
	}

	private void loadQuiz() {
		if(quizLoader == null) {
			quizLoader = new ResponseCallback(this) {
				@Override
				public Object parseStream(InputStream stream) {
					return ResponseParser.parseQuestion(stream);
				}
				@Override
				public void onPreExecute() {
					// Stops the pull indicator as soon as the request starts; this override does
					// not call the base onPreExecute.
					refreshListView.onRefreshComplete();
				}
				@Override
				public void onResult(Object result) {
					// An unreadable reply keeps the question (and its id) that the screen already has.
					if (result == null) {
						super.onResult(result);
						if (headerView != null) {
							// Without a question both the header and the adapter are removed,
							// leaving the list empty.
							discussListView.removeHeaderView(headerView);
							headerView = null;
						}
						discussListView.setAdapter(null);
					} else {
						quiz = (QA) result;
						// The header is inflated only once; a later reload keeps the first header
						// and does not rewrite its title or content.
						if (headerView == null) {
							headerView = LayoutInflater.from(PtDetailActivity.this).inflate(R.layout.v_qa_detail_head, null);
							if (headerView != null) {
								TextView titleTv = headerView.findViewById(R.id.a_qa_detail_tv_title);
								TextView contentTv = headerView.findViewById(R.id.a_qa_detail_tv_content);
								if (quiz != null) {
									titleTv.setText(quiz.text);
									contentTv.setText(quiz.desc);
								}
							}
							discussListView.addHeaderView(headerView);
						}
						// The adapter is set after the header is in place, then its items are
						// replaced with the discussions carried in the question reply.
						discussListView.setAdapter(discussAdapter);
						discussAdapter.setItems(quiz.list);
						discussAdapter.notifyDataSetChanged();
					}
				}
			};
		}
		if(quizParams == null) {
			quizParams = new RequestParams();
			// Id, Type and PageSize are fixed the first time; PageIndex and UserId are rewritten
			// on every call, and both callers set pageIndex to 1 first.
			quizParams.put("Id", quiz.id);
			quizParams.put("Type", 1);
			quizParams.put("PageSize", 5);
		}
		quizParams.put("PageIndex", pageIndex);
		quizParams.put("UserId", TextUtils.isEmpty(UserInfo.UserId)?"0":UserInfo.UserId);
		quizParams.build();
		new RequestTask(PtDetailActivity.this, false).requestService("GetQuizDetail", quizParams, quizLoader);
		
	}
	private View.OnClickListener loginClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Request code 2 marks the login screen; onActivityResult branches only on the result
			// code.
			startActivityForResult(new Intent(PtDetailActivity.this, LoginActivity.class), 2);
		}
	};
	@Override
	protected void onMoreClick() {
		if (UserInfo.isLogin()) {
			// The join screen opens with request code 1 and the current question id.
			startActivityForResult(new Intent(this, JoinPtActivity.class).putExtra("id", quiz.id), 1);
		} else {
			new LoginPromptDialog(this, loginClickListener).show();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 10008: a discussion was posted, 10000: login succeeded
		if (resultCode == 10008) {
			pageIndex = 1;
			loadQuiz();
		} else if (resultCode == 10000) {
			// After login the join screen opens directly with the current question id.
			startActivityForResult(new Intent(PtDetailActivity.this, JoinPtActivity.class).putExtra("id", quiz.id), 1);
		}
	}
	
}
