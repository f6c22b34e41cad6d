/*
 * Shows the registration rules page: it sets the rules layout and screen title and adds no other
 * behaviour.
 */
package calvelia.com;

import android.os.Bundle;

import com.calvelia.yyy.R;

import calvelia.com.base.BaseActivity;

public class RegisterRuleActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.a_register_rule);
		titleView.setText(R.string.register_rules);
	}
}
