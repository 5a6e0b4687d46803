// Stand-in for the maker's fee library (not served anywhere): a working replacement with the members the
// app calls. It sends its callers' requests to the fee gateway's paths on the back-end (through the
// app's server setting) and reads the JSON replies into its beans.
package dalretra.fee.electricity.interfaces;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;

/** The verify code picture of a verification number (param vid), as a Bitmap. */
public class VerifyCodePicGET extends FeeInterface {
	public VerifyCodePicGET(Context context, Handler handler) {
		super(context, handler, "/s/vc");
	}

	@Override
	protected Object parse(byte[] body) {
		return BitmapFactory.decodeByteArray(body, 0, body.length);
	}
}
