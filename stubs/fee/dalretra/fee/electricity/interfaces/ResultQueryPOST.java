// Stand-in for the maker's fee library (not served anywhere): a working replacement with the members the
// app calls. It sends its callers' requests to the fee gateway's paths on the back-end (through the
// app's server setting) and reads the JSON replies into its beans.
package dalretra.fee.electricity.interfaces;

import android.content.Context;
import android.os.Handler;

import dalretra.fee.electricty.bean.ResultQueryBean;

public class ResultQueryPOST extends FeeInterface {
	public ResultQueryPOST(Context context, Handler handler) {
		super(context, handler, "/s/resultquery");
	}

	@Override
	protected Object parse(byte[] body) throws Exception {
		return FeeJson.read(body, ResultQueryBean.class);
	}
}
