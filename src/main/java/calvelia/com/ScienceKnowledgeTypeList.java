/*
 * Shows a paged list of science news subclasses under one parent class and opens
 * ScienceKnowledgeList for a tapped subclass. The pull-to-refresh listener turns a refresh into a
 * reload from page 1 and a load-more into a request for the next page, and each runs a
 * TypeListPageLoader. The loader fetches and parses one page off the UI thread and returns a
 * status code. onPostExecute applies that code on the UI thread: it replaces or extends typeList,
 * rolls pageIndex back, or shows a toast.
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

import calvelia.com.adapter.ScienceTypeAdapter;
import calvelia.com.base.BaseActivity;
import calvelia.com.bean.Bean;
import calvelia.com.net.CommonUtil;
import calvelia.com.net.PrefsUtil;
import calvelia.com.net.SoapRequest;
import calvelia.com.widget.PullToRefreshListView;
import calvelia.com.widget.PullRefreshHelper;

/**
 * 科普分类列表
 */
public class ScienceKnowledgeTypeList extends BaseActivity {

    private ScienceTypeAdapter adapter;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    /**
     * Holds only the last fetched page; on the UI thread, in onPostExecute, a first page replaces
     * typeList and a later one is merged into it.
     */
    private ArrayList<Bean> moreTypeList;
    private ArrayList<Bean> typeList;
    /**
     * Parent class id from the typeId extra, sent as SubClassId; an empty extra becomes "0".
     */
    private String parentTypeId;
    /**
     * 1-based page number. It is bumped before a load-more and rolled back when that page is
     * empty or fails.
     */
    private int pageIndex = 1;
    /**
     * Row count before a load-more, used to scroll to the first appended row; for example, 15 rows
     * shown gives 15.
     */
    private int previousSize = 0;

    /**
     * Loading is started by the refresh widget once the window first has focus.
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
        setContentLayout(R.layout.a_science_knowledge_type_list);
        setTitle(R.string.convenience_service);

        parentTypeId = getIntent().getStringExtra("typeId");
        if (TextUtils.isEmpty(parentTypeId)) {
            parentTypeId = "0";
        }

        refreshListView = findViewById(R.id.a_science_knoledge_type_list);
        listView = refreshListView.getRefreshableView();
        refreshListView.setOnRefreshListener(new PullRefreshHelper.OnRefreshListener() {
            @Override
            public void onRefresh() {
                final int type = refreshListView.getRefreshType();
                // Type 1 restarts at page 1. Type 2 loads the next page and is blocked only when
                // no page with rows has loaded yet.
                if (type == 1) {
                    pageIndex = 1;
                    new TypeListPageLoader().execute(0);
                } else if (2 == type) {
                    if (typeList == null) {
                        // No task runs on this path, so the refresh indicator is ended here.
                        refreshListView.onRefreshComplete();
                        Toast.makeText(ScienceKnowledgeTypeList.this, R.string.no_net_or_service_confail, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    pageIndex++;
                    // Set before execute so that onPostExecute scrolls to the first row of the new
                    // page.
                    previousSize = typeList.size();
                    new TypeListPageLoader().execute(1);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The subclass id becomes the list screen's type extra, which that screen sends as
                // NewsClassId.
                startActivity(new Intent(ScienceKnowledgeTypeList.this, ScienceKnowledgeList.class).putExtra("type", typeList.get(position).id));
            }
        });
    }

    private final class TypeListPageLoader extends AsyncTask<Integer, Void, Integer> {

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
                    moreTypeList = CommonUtil.parseBeanList(soapObject);
                    if (moreTypeList == null || moreTypeList.size() <= 0) {
                        return 3;
                    }
                    adapter = new ScienceTypeAdapter(ScienceKnowledgeTypeList.this, moreTypeList);
                    break;
                case 1: // 上拉加载更多
                    soapObject = fetchPage();
                    if (soapObject == null) {
                        return 5;
                    }
                    moreTypeList = CommonUtil.parseBeanList(soapObject);
                    if (moreTypeList == null || moreTypeList.size() <= 0) {
                        return 2;
                    }
                    // The page is only parsed here; onPostExecute merges it into typeList.
                    return 1;
            }
            return 0;
        }

        private SoapObject fetchPage() {
            String endPoint = PrefsUtil.getServer() + "/Service.asmx";
            String method = "Sp_SelectNewsSubClass_ByIdPaging";

            HashMap<String, Object> param = new HashMap<String, Object>(3);
            param.put("PageIndex", pageIndex);
            param.put("PageSize", 15);
            // Fifteen rows per page, and pageIndex is read at the moment the request is built.
            param.put("SubClassId", parentTypeId);

            return new SoapRequest(endPoint, method, param).callService(true);
        }

        @Override
        protected void onPostExecute(Integer integer) {

            super.onPostExecute(integer);
            // The refresh indicator is ended for every status before the result is applied.
            refreshListView.onRefreshComplete();

            switch (integer) {
                case 0:
                    // Replaces the whole list, so a refresh drops any pages loaded earlier; the
                    // listener has already reset pageIndex to 1.
                    typeList = moreTypeList;
                    listView.setAdapter(adapter);
                    break;
                case 1:
                    typeList.addAll(moreTypeList);
                    adapter.notifyDataSetChanged();
                    // Scrolls to the first new row; with 15 rows before the append, row 15 becomes
                    // the selection.
                    listView.setSelection(previousSize);
                    break;
                case 2:
                    // An empty extra page marks the end. For example, if page 2 comes back empty,
                    // pageIndex returns to 1, so the next load-more asks for page 2 again.
                    pageIndex--;
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.data_loading_finish), Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 3:
                    // typeList is left as before; if no page had loaded, it stays null and
                    // load-more keeps being refused.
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
