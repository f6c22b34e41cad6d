package calvelia.com.net;

import android.content.DialogInterface;

import calvelia.com.BMapApiApp;

public final class CommonUtil$1 implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Dismisses the dialog first, then exits the whole app through the application instance.
		dialog.dismiss();
		BMapApiApp.getInstance().exitApp();
	}
}
