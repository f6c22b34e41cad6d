/*
 * Shows the about screen with the app's version name, and opens the privacy page in a web screen
 * when its text is tapped; the activity itself is the click listener.
 */
package calvelia.com;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvelia.yyy.R;

import calvelia.com.base.BaseActivity;
import calvelia.com.base.BaseWebActivity;
import calvelia.com.net.CommonUtil;

public class AboutUsActivity extends BaseActivity {

	private TextView versionText;

	@Override
	public void onClick(View view) {
		// The base handler runs first for every click; any id other than the privacy text falls
		// through the switch with nothing more done here.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.a_tv_private:
			startActivity(new Intent(this, BaseWebActivity.class)
					.putExtra("title", getString(R.string.privacy2))
					.putExtra("url", "http://www.privacy-site.example/private.html"));
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.about_us);
		setContentLayout(R.layout.a_about);
		versionText = findViewById(R.id.activity_about_us_tv_version);
		versionText.setText(CommonUtil.getVersionName(this));
		findViewById(R.id.a_tv_private).setOnClickListener(AboutUsActivity.this);

	}

}
