/*
 * Shows the account found by an earlier query and carries one payment from amount entry to result.
 * onCreate reads the serialized ResultQueryBean and the type extra, then fillData copies the card
 * number, holder name and balance out of the bean's form fields. fillData also logs the owing
 * balance to the server and, for type add, saves the card. The pay button checks the amount and
 * posts a prepay command with tag 7. On resp 00 the handler stores the returned tn as serial_no,
 * records the payment and starts the payment library. onActivityResult turns pay_result into a
 * state, updates the record by serial_no and opens the order screen.
 */
package com.dalretra.plambus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.talrera.baishan.R;

import com.dalretra.plambus.bean.PayCostOrder;
import com.dalretra.plambus.interfaces.PasswordInterface;
import com.dalretra.plambus.utils.PublicUtils;
import com.dalretra.plambus.utils.Utils;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

import dalretra.fee.electricity.interfaces.PrePayPOST;
import dalretra.fee.electricty.bean.PrePayBean;
import dalretra.fee.electricty.bean.ResultQueryBean;

public class LifePayCostResultActivity extends Activity {
	private ImageView pay_result_back; // 返回查询界面
	private TextView elec_left; // 账户结余
	private TextView elec_min; // 账户欠费
	private TextView elec_pay_dept; // 缴费单位
	private TextView elec_usr_cardno; // 户号
	private TextView elec_usr_name; // 户名
	private EditText pay_value; // 缴费金额
	private Button start_pay_btn; // 开始缴费

	private Intent intent;
	/** 从查询界面传过来的结果查询对象 **/
	private ResultQueryBean rqbean;
	/** 从上个界面传过来的缴费类型 **/
	private String type;
	/** 缴费金额 **/
	private String amountVal;
	/** prepayPOST **/
	private PrePayPOST ppp;
	/**
	 * Holds the last prepay reply and is replaced on every message 7.
	 */
	private PrePayBean ppb;
	// 用户编号
	private String cardId;
	// 用户名
	private String name;
	// 水电气类型编号
	private String paymentCompanyId;
	// 水电气类型名称
	private String paymentCompanyName;
	// 缴费地址
	private String address = "";
	/**
	 * Set from the prepay reply's tn in case 7 and reused as the serialNo key in onActivityResult.
	 * It stays null until a prepay reply with resp 00 has arrived.
	 */
	private String serial_no;
	/**
	 * Raw balance string from the form entry whose label starts with 结余金额. A negative value is
	 * shown without its sign in elec_min.
	 */
	private String money;

	public static final int PLUGIN_VALID = 0;
	public static final int PLUGIN_NOT_INSTALLED = -1;
	public static final int PLUGIN_NEED_UPGRADE = 2;

	/**
	 * The switch handles only what 7. Other tags, such as the 0 passed with the GET requests
	 * below, fall through and do nothing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 7:
				ppb = (PrePayBean) msg.obj;
				if (ppb == null) {
					Toast.makeText(LifePayCostResultActivity.this, "网络错误", 0)
							.show();
				} else {
					// Any resp other than 00, including null, shows the server's msg and stops
					// here, so no record is written and no payment starts.
					if (!"00".equals(ppb.resp)) {

						Toast.makeText(LifePayCostResultActivity.this, ppb.msg,
								Toast.LENGTH_SHORT).show();
					} else {
						Log.e("tn tn tn = ", ppb.tn);
						serial_no = ppb.tn;
						String pay_company_names = "";
						String names = "";
						String area_names = "";
						// Uses the same encoding as fillData. If encoding throws, the catch keeps
						// the empty strings and the request is still sent.
						try {
							pay_company_names = URLEncoder.encode(paymentCompanyName,
									"UTF-8");
							names = name == null ? "" : URLEncoder.encode(name, "UTF-8");
							area_names = URLEncoder.encode(Utils.area_name, "UTF-8");
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						}
						PasswordInterface passwordInterface = new PasswordInterface(
								LifePayCostResultActivity.this, handler);
						// money here is amountVal, already formatted to two decimals by the button
						// click. address is never reassigned in this class, so it is always sent
						// empty.
						passwordInterface
								.sendGetRequest(
										0,
										"http://203.0.113.10:90"
												+ "/busInterface/lifes/lifesPaymentRecords/addRecords?user_id="
												+ PublicUtils
														.getStringByKey(
																LifePayCostResultActivity.this,
																"userId")
												+ "&money="
												+ amountVal
												+ "&serialNo="
												+ serial_no
												+ "&cardId="
												+ cardId
												+ "&paymentType=1&paymentCompanyId="
												+ paymentCompanyId
												+ "&paymentCompanyName="
												+ pay_company_names
												+ "&name="
												+ names
												+ "&address="
												+ address
												+ "&areaId="
												+ Utils.area_code
												+ "&areaName="
												+ area_names
												+ "&paymentMode=&channel=1",
										false);
						// The payment library is started right after the record request is issued,
						// using the same tn and mode 00.
						startPay(ppb.tn, "00");
					}

				}
				break;
			
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without result data nothing is updated and the activity stays open.
		if (data == null) {
			return;
		}
		switch (requestCode) {
		// Only request code 10 is handled, and any other code is ignored.
		case 10:
			PayCostOrder p = new PayCostOrder();
			p.setCard_id(cardId);
			// If no amount was stored, the trimmed field text is used instead, so the order then
			// shows the typed value without formatting.
			if(amountVal==null||"".equals(amountVal)){
				amountVal=pay_value.getEditableText().toString()
						.trim();
			}
			p.setMoney(this.amountVal);
			p.setName(name);
			p.setOrder_time(PublicUtils.getDateFormats());
			p.setPaymentCompanyName(paymentCompanyName);
			p.setSerial_no(serial_no);
			// Matching ignores case. success becomes state 1, fail becomes 2 and cancel becomes 3.
			// Any other value sends no update and leaves the order's state unset.
			String str = data.getExtras().getString("pay_result");
			Log.e("LifePayCostResultActivity", "--------xdy--------:"
					+ data.getExtras().getString("pay_result"));
			Log.e("LifePayCostResultActivity", "--------xdy--------:"
					+ data.getExtras().getString("amount"));
			Log.e("LifePayCostResultActivity", "--------xdy--------:"
					+ data.getExtras().getString("bankAbbr"));
			Log.e("LifePayCostResultActivity", "--------xdy--------:"
					+ data.getExtras().getString("mobile"));
			Log.e("LifePayCostResultActivity", "--------xdy--------:"
					+ data.getExtras().getString("orderId"));
			Log.e("LifePayCostResultActivity", "--------xdy--------:"
					+ data.getExtras().getString("payDate"));
			Log.e("LifePayCostResultActivity", "--------xdy--------:"
					+ data.getExtras().getString("status"));
			/*
			 * 支付成功！ 支付失败！ 您已取消了本次支付
			 */
			if (str.equalsIgnoreCase("success")) {
				p.setState("1");
				PasswordInterface passwordInterface = new PasswordInterface(
						LifePayCostResultActivity.this, handler);
				passwordInterface
						.sendGetRequest(
								0,
								"http://203.0.113.10:90"
										+ "/busInterface/lifes/lifesPaymentRecords/modifyState?serialNo="
										+ serial_no + "&state=1", false);
			} else if (str.equalsIgnoreCase("fail")) {
				p.setState("2");
				PasswordInterface passwordInterface = new PasswordInterface(
						LifePayCostResultActivity.this, handler);
				passwordInterface
						.sendGetRequest(
								0,
								"http://203.0.113.10:90"
										+ "/busInterface/lifes/lifesPaymentRecords/modifyState?serialNo="
										+ serial_no + "&state=2", false);
			} else if (str.equalsIgnoreCase("cancel")) {
				p.setState("3");
				PasswordInterface passwordInterface = new PasswordInterface(
						LifePayCostResultActivity.this, handler);
				passwordInterface
						.sendGetRequest(
								0,
								"http://203.0.113.10:90"
										+ "/busInterface/lifes/lifesPaymentRecords/modifyState?serialNo="
										+ serial_no + "&state=3", false);
			}
			// The order screen opens whatever the outcome. finish then removes this screen, so
			// pressing back does not return to it.
			Intent intent = new Intent();
			intent.setClass(this, OrderInfomationActivity.class);
			intent.putExtra("order", p);
			startActivity(intent);

			finish();
		}
	}

	/**
	 * 启动银联支付
	 * 
	 * @param tn
	 */
	private void startPay(String tn, String mode) {
		// Hands the transaction number and mode to the payment library, with PayActivity as the
		// screen it launches.
		UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, tn,
				mode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lift_pay_cost_result);
		pay_result_back = (ImageView) findViewById(R.id.pay_result_back);
		pay_result_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		pay_value = (EditText) findViewById(R.id.pay_value); // 缴费金额
		pay_value.addTextChangedListener(new PayValueTextWatcher());
		elec_left = (TextView) findViewById(R.id.elec_left); // 账户结余
		elec_pay_dept = (TextView) findViewById(R.id.elec_pay_dept); // 缴费单位
		elec_usr_cardno = (TextView) findViewById(R.id.elec_usr_cardno); // 户号
		elec_usr_name = (TextView) findViewById(R.id.elec_usr_name); // 户名
		elec_min = (TextView) findViewById(R.id.elec_min); // 账户欠费
		start_pay_btn = (Button) findViewById(R.id.start_pay_btn);
		start_pay_btn.setOnClickListener(new StartPayBtnOnClickListener());
		// The button starts disabled and grey. PayValueTextWatcher enables it once the field holds
		// non-blank text.
		start_pay_btn.setClickable(false);
		start_pay_btn.setBackgroundResource(R.drawable.gray_btn_selector);
		intent = getIntent();
		// rqbean and type come from the launching screen, and fillData does nothing when rqbean is
		// absent.
		rqbean = (ResultQueryBean) intent.getSerializableExtra("rqbean");
		type = intent.getStringExtra("type");
		fillData();
	}

	/**
	 * 进入界面填充数据
	 */

	private void fillData() {
		if (null != rqbean) {
			elec_pay_dept.setText(rqbean.params.biz.title);
			paymentCompanyId = rqbean.params.biz.code;
			paymentCompanyName = rqbean.params.biz.title;

			String pay_company_names = "";
			String names = "";
			String area_names = "";
			// Only form entries of type string are read here. The label 用户号 fills cardId, 用户名
			// fills name, and a label starting with 结余金额 fills money.
			for (int i = 0; i < rqbean.params.biz.form.size(); i++) {
				Log.e("xxxxxx",
						rqbean.params.biz.form.get(i).label.toString() + ":"
								+ rqbean.params.biz.form.get(i).value
										.toString());
				if ("string".equals(rqbean.params.biz.form.get(i).type)) {
					if ("用户号".equals(rqbean.params.biz.form.get(i).label)) {
						cardId = rqbean.params.biz.form.get(i).value;
						elec_usr_cardno
								.setText(rqbean.params.biz.form.get(i).value);
					} else if ("用户名".equals(rqbean.params.biz.form.get(i).label)) {
						name = rqbean.params.biz.form.get(i).value;
						elec_usr_name
								.setText(rqbean.params.biz.form.get(i).value);
					} else if (rqbean.params.biz.form.get(i).label
							.startsWith("结余金额")) {
						money = rqbean.params.biz.form.get(i).value;
						elec_left
								.setText(rqbean.params.biz.form.get(i).value);
						// For example, money -35.20 is below zero, so substring(1) drops the minus
						// and elec_min shows 35.20. A value of 12.50, or an empty value, shows 0.
						if (null != money && !"".equals(money) && Double.valueOf(money) < 0) {
							elec_min.setText(money.substring(1));
						}else{
							elec_min.setText("0");
						}

					}
				}
			}

			try {
				pay_company_names = URLEncoder.encode(paymentCompanyName,
						"UTF-8");
				names = name == null ? "" : URLEncoder.encode(name, "UTF-8");
				area_names = URLEncoder.encode(Utils.area_name, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			PasswordInterface passwordInterface = new PasswordInterface(
					LifePayCostResultActivity.this, handler);
			// This owing-history request goes out on every entry to the screen, before any
			// payment, with the raw balance string as money.
			passwordInterface
					.sendGetRequest(
							0,
							"http://203.0.113.10:90"
									+ "/busInterface/lifes/lifesOwingHistoryLog/addOwingHistoryLog?user_id="
									+ PublicUtils.getStringByKey(
											LifePayCostResultActivity.this,
											"userId") + "&money="
									+ money + "&cardId=" + cardId
									+ "&paymentType=1&paymentCompanyId="
									+ paymentCompanyId
									+ "&paymentCompanyName="
									+ pay_company_names + "&name=" + names
									+ "&address=" + address + "&areaId="
									+ Utils.area_code + "&areaName="
									+ area_names, false);
			// Only type add also saves the card to the user's account list, and every other type
			// skips this step.
			if (type.equals("add")) {
				PasswordInterface passwordInterface2 = new PasswordInterface(
						LifePayCostResultActivity.this, handler);
				passwordInterface2
						.sendGetRequest(
								0,
								"http://203.0.113.10:90"
										+ "/busInterface/lifes/lifesUser/addCardInfo?user_id="
										+ PublicUtils
												.getStringByKey(
														LifePayCostResultActivity.this,
														"userId")
										+ "&cardId="
										+ cardId
										+ "&paymentType=1&paymentCompanyId="
										+ paymentCompanyId
										+ "&paymentCompanyName="
										+ pay_company_names + "&name=" + names
										+ "&address=" + address + "&areaId="
										+ Utils.area_code + "&areaName="
										+ area_names, false);
			}
		}
	}

	/**
	 * Keeps the pay button in step with the field, clickable and green only while the trimmed text
	 * is non-empty.
	 */
	class PayValueTextWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String payValuestr = pay_value.getEditableText().toString().trim();
			if (!"".equals(payValuestr)) {
				start_pay_btn.setClickable(true);
				start_pay_btn
						.setBackgroundResource(R.drawable.shape_radius_green_btn);
			} else {
				start_pay_btn.setClickable(false);
				start_pay_btn.setBackgroundResource(R.drawable.gray_btn_selector);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

			// This runs before the edit is applied, so it only disables the button when the field
			// was already blank. onTextChanged makes the final decision from the new text.
			String payValuestr = pay_value.getEditableText().toString().trim();

			if ("".equals(payValuestr)) {
				start_pay_btn.setClickable(false);
				start_pay_btn.setBackgroundResource(R.drawable.gray_btn_selector);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	}

	class StartPayBtnOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// For example, 12.5 becomes 12.50. 0 becomes 0.00 and is rejected. abc throws
			// NumberFormatException and shows the format error. DecimalFormat's default half-even
			// rounding turns 12.345 into 12.34.
			amountVal = pay_value.getEditableText().toString().trim();
			if ("".equals(amountVal)) {
				Toast.makeText(LifePayCostResultActivity.this, "请输入缴费金额", 0).show();
				return;
			} else {

				try {
					DecimalFormat myformat = new DecimalFormat();
					myformat.applyPattern("0.00");
					amountVal = myformat.format(Double.valueOf(amountVal));
					if (Double.valueOf(amountVal) <= 0) {
						Toast.makeText(LifePayCostResultActivity.this, "充值金额必须大于零",
								0).show();
						return;
					} else {
						Log.e("StartPayBtnOnClickListener",
								"--------amountVal:" + amountVal);

					}
				} catch (Exception e) {
					Toast.makeText(LifePayCostResultActivity.this, "金额格式输入有误",
							0).show();
					return;
				}
			}
			// The command carries the bean's v and action. params gets buss_code plus every
			// non-string form entry by name, and the entry named amount is replaced by the
			// formatted amountVal, so string entries are only ever displayed.
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("v", rqbean.v);
				jsonObject.put("cmd", rqbean.params.biz.action);

				JSONObject paramsJSONObject = new JSONObject();
				paramsJSONObject.put("buss_code", rqbean.params.biz.code); // 缴费代码
				// 动态表单
				for (int i = 0; i < rqbean.params.biz.form.size(); i++) {
					if (!"string"
							.equals(rqbean.params.biz.form.get(i).type)) {
						if ("amount"
								.equals(rqbean.params.biz.form.get(i).name)) {
							paramsJSONObject.put("amount", amountVal); // 缴费金额
						} else {
							paramsJSONObject.put(
									rqbean.params.biz.form.get(i).name,
									rqbean.params.biz.form.get(i).value);
						}
					}
				}
				jsonObject.put("params", paramsJSONObject); // 参数

			} catch (JSONException e) {
				// A JSON failure is only logged, and the object built so far is still posted.
				Log.e("JSONException", e.toString());
			}
			// The POST helper and its progress dialog are built once and reused on later taps.
			// resetProgressDialog prepares the dialog again before each send.
			if (ppp == null) {
				ppp = new PrePayPOST(LifePayCostResultActivity.this, handler);
				ppp.enableProgressDialog();
			}
			ppp.resetProgressDialog();
			// Sent with tag 7, the one tag the handler's switch handles.
			ppp.sendPostRequest(7, jsonObject.toString(), false);
		}

	}
}
