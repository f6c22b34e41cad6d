/*
 * Shows a paged list of science news items for one news class and opens the detail screen for a
 * tapped row. The pull-to-refresh widget drives loading: its listener turns a refresh into a
 * reload from page 1 and a load-more into a request for the next page, and each runs a
 * ListPageLoader. The loader fetches and parses one page off the UI thread and returns a status
 * code. onPostExecute then applies that code on the UI thread: it replaces or extends
 * knowledgeList, rolls pageIndex back, or shows a toast.
 */
package calvelia.com;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.calvelia.yyy.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

import calvelia.com.adapter.ScienceAdapter;
import calvelia.com.base.BaseActivity;
import calvelia.com.bean.Sk;
import calvelia.com.net.CommonUtil;
import calvelia.com.net.PrefsUtil;
import calvelia.com.net.SoapRequest;
import calvelia.com.widget.PullToRefreshListView;
import calvelia.com.widget.PullRefreshHelper;

/**
 * 科普列表
 */
public class ScienceKnowledgeList extends BaseActivity {

    private ScienceAdapter adapter;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    /**
     * Holds only the last fetched page; on the UI thread, in onPostExecute, a first page replaces
     * knowledgeList and a later one is merged into it.
     */
    private ArrayList<Sk> moreKnowledgeList;
    private ArrayList<Sk> knowledgeList;
    /**
     * News class id from the type extra, sent as NewsClassId; an empty extra becomes "0".
     */
    private String classId;
    /**
     * 1-based page number sent to the service. It is bumped before a load-more and rolled back
     * when that page comes back empty or fails.
     */
    private int pageIndex = 1;
    /**
     * Row count before a load-more, which is the index of the first new row after the append; with
     * 15 rows shown it is 15, and rows 15 to 29 are the new page.
     */
    private int previousSize = 0;

    /**
     * Loading is started by the refresh widget once the window first has focus, not from onCreate.
     */
    @Override
    protected void onFirstWindowFocus() {
        super.onFirstWindowFocus();
        if (refreshListView != null) {
            refreshListView.startRefresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.a_science_knowledge_list);
        setTitle(R.string.convenience_service);

        classId = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(classId)) {
            classId = "0";
        }

        refreshListView = findViewById(R.id.a_science_knoledge_list);
        listView = refreshListView.getRefreshableView();
        refreshListView.setOnRefreshListener(new PullRefreshHelper.OnRefreshListener() {
            @Override
            public void onRefresh() {
                final int type = refreshListView.getRefreshType();
                // A refresh restarts at page 1 and, when it succeeds, replaces the whole list.
                if (type == 1) {
                    pageIndex = 1;
                    new ListPageLoader().execute(0);
                } else if (2 == type) {
                    // A load-more needs a list already shown; without one it ends the refresh at
                    // once and shows a toast instead of fetching.
                    if (knowledgeList == null || knowledgeList.size() == 0) {
                        refreshListView.onRefreshComplete();
                        if (knowledgeList == null) {
                            Toast.makeText(ScienceKnowledgeList.this, R.string.no_net_or_service_confail, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ScienceKnowledgeList.this, R.string.no_data, Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    // Both fields are set before execute, so the fetch sends the new page number
                    // and onPostExecute scrolls using the old row count.
                    pageIndex++;
                    previousSize = knowledgeList.size();
                    new ListPageLoader().execute(1);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's id goes to the detail screen with isShowMore false, so its more
                // button is hidden; position indexes knowledgeList directly.
                startActivity(new Intent(ScienceKnowledgeList.this, ScienceKnowledgeDetail.class).putExtra("id", knowledgeList.get(position).id).putExtra("isShowMore", false));
            }
        });
    }

    private final class ListPageLoader extends AsyncTask<Integer, Void, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            // Param 0 is a refresh and 1 a load-more. The codes returned are 0 for a new first
            // page, 1 for an extra page, 2 for an empty extra page, 3 for an empty first page and
            // 5 for no response.
            int type = params[0];
            SoapObject soapObject = null;
            switch (type) {
                case 0: // 下拉刷新
                    soapObject = fetchPage();
                    if (soapObject == null) {
                        return 5;
                    }
                    // The list and its new adapter replace the shown ones only in onPostExecute.
                    moreKnowledgeList = CommonUtil.parseSkList(soapObject);
                    if (moreKnowledgeList == null || moreKnowledgeList.size() <= 0) {
                        return 3;
                    }
                    adapter = new ScienceAdapter(ScienceKnowledgeList.this, moreKnowledgeList);
                    break;
                case 1: // 上拉加载更多
                    soapObject = fetchPage();
                    if (soapObject == null) {
                        return 5;
                    }
                    moreKnowledgeList = CommonUtil.parseSkList(soapObject);
                    if (moreKnowledgeList == null || moreKnowledgeList.size() <= 0) {
                        return 2;
                    }
                    // A non-empty extra page is only parsed here; it is merged into knowledgeList
                    // later, in onPostExecute.
                    return 1;
            }
            return 0;
        }

        private SoapObject fetchPage() {
            String endPoint = PrefsUtil.getServer() + "/Service.asmx";
            String method = "Fun_GetNews_ByNewsClassPaging";

            HashMap<String, Object> param = new HashMap<String, Object>(3);
            param.put("NewsClassId", classId);
            param.put("PageIndex", pageIndex);
            // The page size is fixed at 15, and the page number is read from pageIndex when the
            // request is built.
            param.put("PageSize", 15);

            return new SoapRequest(endPoint, method, param).callService(true);
        }

        @Override
        protected void onPostExecute(Integer integer) {

            super.onPostExecute(integer);
            // The refresh indicator is ended for every status before the result is applied.
            refreshListView.onRefreshComplete();

            switch (integer) {
                case 0:
                    knowledgeList = moreKnowledgeList;
                    listView.setAdapter(adapter);
                    break;
                case 1:
                    // Appends the page, notifies the adapter set in case 0, then scrolls to the
                    // first appended row.
                    knowledgeList.addAll(moreKnowledgeList);
                    adapter.notifyDataSetChanged();
                    listView.setSelection(previousSize);
                    break;
                case 2:
                    // An empty extra page marks the end. For example, if page 3 comes back empty,
                    // pageIndex returns to 2, so the next load-more asks for page 3 again.
                    pageIndex--;
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.data_loading_finish), Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 3:
                    // An empty first page leaves knowledgeList and the shown adapter as they were.
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_data), Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 5:
                    // The rollback reads the widget's current refresh type to match the bump,
                    // which is made only for a load-more.
                    if (refreshListView.getRefreshType() == 2) {
                        pageIndex--;
                    }
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_net_or_service_confail), Toast.LENGTH_SHORT)
                            .show();
                    break;
            }
        }
    }
}
