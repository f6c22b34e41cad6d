/*
 * Shows the my-share screen by setting its title and the a_my_share layout on the base activity.
 */
package calvelia.com;

import android.os.Bundle;

import com.calvelia.yyy.R;

import calvelia.com.base.BaseActivity;

public class ShareActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.my_share);
        setContentLayout(R.layout.a_my_share);
    }
}
