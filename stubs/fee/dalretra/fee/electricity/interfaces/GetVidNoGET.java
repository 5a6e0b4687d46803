// Stand-in for the maker's fee library (not served anywhere): a working replacement with the members the
// app calls. It sends its callers' requests to the fee gateway's paths on the back-end (through the
// app's server setting) and reads the JSON replies into its beans.
package dalretra.fee.electricity.interfaces;

import android.content.Context;
import android.os.Handler;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/** Asks the gateway for a verification number, to which a verify code picture belongs. */
public class GetVidNoGET extends FeeInterface {
	public GetVidNoGET(Context context, Handler handler) {
		super(context, handler, "/s/vid");
	}

	@Override
	protected Object parse(byte[] body) throws Exception {
		return new JSONObject(new String(body, StandardCharsets.UTF_8)).getString("vid");
	}
}
