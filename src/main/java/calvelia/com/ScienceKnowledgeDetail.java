/*
 * Shows one science news item. onCreate reads the item id and a flag for the more button from the
 * Intent, then runs ContentLoader unless the id is empty. ContentLoader shows a shared progress
 * dialog and fetches the item over SOAP off the UI thread. Back on the UI thread it dismisses the
 * dialog and fills the title and HTML body, or clears them and shows a toast when nothing came
 * back. The more button opens ConvenienceService.
 */
package calvelia.com;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.calvelia.yyy.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

import calvelia.com.base.BaseActivity;
import calvelia.com.bean.Sk;
import calvelia.com.net.CommonUtil;
import calvelia.com.net.PrefsUtil;
import calvelia.com.net.SoapRequest;

/**
 * 科普详情
 */
public class ScienceKnowledgeDetail extends BaseActivity {

    private ProgressDialog progressDialog;
    /**
     * Defaults to true, so the more button shows unless the caller passes isShowMore false, as
     * ScienceKnowledgeList does.
     */
    private boolean showMore = true;
    private TextView newsTitleView;
    private TextView contentView;
    /**
     * Item id sent to the service; onCreate sets it before ContentLoader reads it on its
     * background thread.
     */
    private String id;

    @Override
    protected void onMoreClick() {
        startActivity(new Intent(this, ConvenienceService.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.a_science_knowledge_detail);
        setTitle(R.string.convenience_service);

        newsTitleView = findViewById(R.id.a_sk_tv_title);
        contentView = findViewById(R.id.a_sk_tv_content);

        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        showMore = intent.getBooleanExtra("isShowMore", true);
        setMoreVisible(showMore);


        // With no id nothing is fetched and no toast appears; the views stay as inflated.
        if (TextUtils.isEmpty(id)) {
            id = "0";
            return;
        }

        new ContentLoader().execute();
    }

    /**
     * Fetches one news item by the id field. A null result means the service gave no response or no
     * item; the dialog from onPreExecute is closed either way.
     */
    private final class ContentLoader extends AsyncTask<Void, Void, Sk> {

        @Override
        protected Sk doInBackground(Void... params) {
            String endPoint = PrefsUtil.getServer() + "/Service.asmx";
            String method = "Fun_GetNews_ById";

            HashMap<String, Object> param = new HashMap<String, Object>(1);
            param.put("id", id);
            SoapObject soapObject = new SoapRequest(endPoint, method, param).callService(true);
            if (soapObject == null) return null;

            ArrayList<Sk> list = CommonUtil.parseSkList(soapObject);
            // Only the first parsed item is shown, and an empty list counts as a failure, the same
            // as no response.
            return list.isEmpty() ? null : list.get(0);
        }

        @Override
        protected void onPostExecute(Sk result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result == null) {
                newsTitleView.setText("");
                contentView.setText("");
                Toast.makeText(ScienceKnowledgeDetail.this, R.string.no_net_or_service_confail, Toast.LENGTH_SHORT).show();
                return;
            }

            newsTitleView.setText(result.text);
            // The body arrives as HTML, so it is rendered through Html.fromHtml rather than set as
            // raw text.
            contentView.setText(Html.fromHtml(result.content));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is built once and reused, so a second load shows the same dialog instead
            // of creating another.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(ScienceKnowledgeDetail.this);
                progressDialog.setMessage(getString(R.string.loading));
            }
            progressDialog.show();
        }
    }
}
