package calvelia.com.net;

import android.content.DialogInterface;

public final class CommonUtil$2 implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Only closes the dialog; no other action is taken.
		dialog.dismiss();
	}
}
