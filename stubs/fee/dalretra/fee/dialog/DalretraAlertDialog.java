// Stand-in for the maker's fee library (not served anywhere): a working replacement with the members the
// app calls. It sends its callers' requests to the fee gateway's paths on the back-end (through the
// app's server setting) and reads the JSON replies into its beans.
package dalretra.fee.dialog;

import android.app.AlertDialog;
import android.content.Context;

/** A payment's outcome: its message, shown at once, with a picture of the result. */
public class DalretraAlertDialog {
	private final AlertDialog dialog;

	public DalretraAlertDialog(Context context, String message) {
		dialog = new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null).show();
	}

	public void setResultImg(int drawable) {
		dialog.setIcon(drawable);
	}
}
