// Stand-in for the maker's fee library (not served anywhere): a working replacement with the members the
// app calls. It sends its callers' requests to the fee gateway's paths on the back-end (through the
// app's server setting) and reads the JSON replies into its beans.
package dalretra.fee.electricty.bean;

import java.io.Serializable;

public class AreaItem implements Serializable {
	public String code;
	public String name;
}
