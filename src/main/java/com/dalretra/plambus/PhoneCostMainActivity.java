/*
 * Runs a phone top-up screen with two tabs: a form that checks a number and pays an amount, and a
 * list of past orders fetched from a server. Checking a number is a chain of network calls: fetch
 * a vid, fetch a code picture for it, let the user type the code, send a prequery, then poll a
 * result query. A successful result fills up to four amount tiles, and a tile click builds a
 * prepay request. The prepay reply starts the payment plug-in, whose result comes back through
 * onActivityResult. Each network helper reports to the single handler, keyed by msg.what.
 */
package com.dalretra.plambus;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.talrera.baishan.R;

import com.dalretra.plambus.adapter.PhoneCostHistoryAdapter;
import com.dalretra.plambus.bean.PayCostOrder;
import com.dalretra.plambus.bean.UpdatePassword;
import com.dalretra.plambus.interfaces.PasswordInterface;
import com.dalretra.plambus.interfaces.PhoneCostHistoryInterface;
import com.dalretra.plambus.utils.PublicUtils;
import com.dalretra.plambus.utils.ToastUtil;
import com.dalretra.plambus.utils.Utils;
import com.dalretra.plambus.view.CustomDialog;
import com.dalretra.plambus.view.swipe.SwipeListView;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import dalretra.fee.electricity.interfaces.GetVidNoGET;
import dalretra.fee.electricity.interfaces.PrePayPOST;
import dalretra.fee.electricity.interfaces.PreQueryPOST;
import dalretra.fee.electricity.interfaces.ResultQueryPOST;
import dalretra.fee.electricity.interfaces.VerifyCodePicGET;
import dalretra.fee.electricty.bean.PrePayBean;
import dalretra.fee.electricty.bean.PreQueryBean;
import dalretra.fee.electricty.bean.ResultQueryBean;
import dalretra.fee.electricty.bean.ResultQueryOptionItem;

// 话费充值设置页面
@TargetApi(17)
public class PhoneCostMainActivity extends Activity implements
		OnCheckedChangeListener, TextWatcher, OnClickListener {

	/**
	 * Switching this group calls onCheckedChanged, which shows either layout_left (the form) or
	 * the history list.
	 */
	private RadioGroup top_main_group_btn;// 选项卡
	private View indicatorView, indicatorView1;// 标签选中指示视图
	private EditText phone_num;// 手机号输入框
	private ImageView phone_record;// 手机联系人
	private ImageView cost_phone_main_back; // 返回键
	private TextView phone_from;// 输入手机后获得号码归属地
	/**
	 * The four tile layouts are filled from the option list in a fixed order: fifty_layout,
	 * hundred_layout, fifty_layout1, hundred_layout1. Their names do not match the amounts they
	 * show. layout1 holds the first two tiles and layout2 the last two.
	 */
	private LinearLayout layout_left, fifty_layout, hundred_layout,
			fifty_layout1, hundred_layout1, layout1, layout2;
	private SwipeListView phone_cost_history_list;
	private TextView no_record; // 没有记录提示
	// 金额
	private TextView fifty, fifty_sale, hundred, hundred_sale, fifty1,
			fifty_sale1, hundred1, hundred_sale1;
	private LayoutInflater mLayoutInflater;
	private View foot;
	/**
	 * Holds the numbers parsed from the saved "huafei_num" string. num_list is the filtered copy
	 * that backs arr_adapter, so the list can narrow while the full set stays here.
	 */
	private String[] phone_record_array;
	private ArrayList<String> num_list;
	private ArrayAdapter arr_adapter;
	private ListView phone_record_listview;
	/**
	 * number is set only in testPhoneFeePay. amountStr and billIdStr are set only by tile clicks
	 * and read by payfor. area and phone_type come from the result query and go into the order
	 * request and the order built after payment.
	 */
	private String number, area, phone_type, amountStr, vc, vid, billIdStr;
	private PhoneCostHistoryAdapter adapter;

	/**
	 * Set to the tn of a successful prepay reply. It is reused when the payment result is reported
	 * and when the local order record is built.
	 */
	private String serial_no;// 订单号
	private ImageView vcImageView;
	private EditText vc_edit;
	private TextView cencel;
	/** 用于输入验证码的dialog */
	private CustomDialog dialog;
	/** 标示是否已跳转到支付 */
	private boolean is_jump = false;

	/**
	 * Message codes for the verification and query chain. Other literal codes are also used: 0, 1,
	 * 2, 1000 and 1003 have cases in the handler; 100 has none, so its replies fall to default.
	 */
	class MessageCode {
		/** 获取验证编号 */
		public static final int GET_VID = 3;
		/** 获取验证码图片 */
		public static final int GET_VC = 4;
		/** 查话费的请求 */
		public static final int PRE_QUERY = 5;
		/** 话费查询结果的请求 */
		public static final int RESULT_QUERY = 6;
		/** 缴费时的请求发送 */
		public static final int PRE_PAY = 7;
	}

	private FragmentManager mFm;
	/**
	 * Replaced by each history reply. position indexes into it between a delete request and the
	 * delete reply.
	 */
	private ArrayList<PayCostOrder> mList;
	/**
	 * The resultquery body, built once from the prequery reply's qn. Every poll in the
	 * RESULT_QUERY loop resends it unchanged.
	 */
	private String jsonQNString;
	/**
	 * Counts the delayed re-polls made while the result status is "01". It is reset to 0 on
	 * success, on failure and when polling gives up.
	 */
	private int queryCount = 0;
	private List<ResultQueryOptionItem> optionList;
	/**
	 * Set to true only by showVcAlert and cleared when a dialog is dismissed, cancelled or
	 * confirmed. While it is true, a new code picture updates the open dialog's image in place;
	 * otherwise the dialog is rebuilt.
	 */
	private boolean dialog_flag = false;
	/**
	 * True after a successful result query, false again once the input is not a mobile number.
	 * onResume uses it to repaint the tiles.
	 */
	private boolean flag = false;
	private int count = 0;
	private int position;

	/**
	 * Every network helper is given this handler and posts its parsed result here. All the
	 * following steps therefore run on the main thread, in the order the replies arrive.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Reply to a delete request. The row is removed locally only when the server returns
			// retCode 1 and the remembered position is still inside the current list.
			case 1:
				if (msg.obj != null) {
					UpdatePassword updatePassword = (UpdatePassword) msg.obj;
					if (updatePassword.retCode == 1 && position < mList.size()) {
						mList.remove(position);
						if (mList.size() == 0) {
							no_record.setVisibility(View.VISIBLE);
						}
						adapter.notifyDataSetChanged();
					} else {
						ToastUtil.ToastShort(PhoneCostMainActivity.this,
								updatePassword.retMsg);
					}
				}
				break;
			// Delete request. The row index arrives in arg1; the history adapter is built with
			// this handler. The index is kept in position so case 1 can remove the same row once
			// the server confirms.
			case 2:
				position = msg.arg1;
				if (position < mList.size()) {
					PasswordInterface passwordInterface = new PasswordInterface(
							PhoneCostMainActivity.this, handler);
					passwordInterface
							.sendGetRequest(
									1,
									"http://203.0.113.10:90/busInterface/lifes/lifesPhoneFare/deleteOrder?user_id="
											+ PublicUtils.getStringByKey(
													PhoneCostMainActivity.this,
													"userId")
											+ "&id="
											+ mList.get(position).getId(),
									false);
				}
				break;
			// History reply. A null or empty list shows the no-record text. Otherwise the list is
			// handed to the adapter.
			case 0:
				if (msg.obj != null) { // 返回数据
					mList = (ArrayList<PayCostOrder>) msg.obj;
					if (mList != null && mList.size() > 0) {
						no_record.setVisibility(View.GONE);
						// The adapter is created and attached on the first non-empty reply only.
						// Later replies just swap its data and refresh it.
						if (adapter == null) {
							adapter = new PhoneCostHistoryAdapter(
									PhoneCostMainActivity.this, handler);
							adapter.setDate(mList);
							phone_cost_history_list.setAdapter(adapter);
						} else {
							adapter.setDate(mList);
							adapter.notifyDataSetChanged();
						}
					} else {
						no_record.setVisibility(View.VISIBLE);
					}
				}
				break;
			// First step of the code chain: a vid is received, and the picture request for that
			// vid is sent without a progress dialog.
			case MessageCode.GET_VID:
				vid = (String) msg.obj;

				if (vid != null) {

					VerifyCodePicGET vc = new VerifyCodePicGET(
							PhoneCostMainActivity.this, handler);
					vc.putParam("vid", vid);
					vc.disableProgressDialog();
					vc.sendGetRequest(MessageCode.GET_VC, false);
				} else {
					// On failure an empty code dialog is still shown, unless showVcAlert's dialog
					// is open. Tapping its image in that dialog calls getVerifyCodeBitmap again,
					// so the user can retry.
					if (!dialog_flag) {
						if (dialog != null) {
							dialog.dismiss();
						}
						showDialogVc(null);
					}
					Toast.makeText(PhoneCostMainActivity.this,
							"获取验证码失败，点击重新获取1", Toast.LENGTH_SHORT).show();
				}
				break;
			case MessageCode.GET_VC:
				Bitmap bitmap = (Bitmap) msg.obj;
				if (bitmap != null) {
					// Refreshing in place keeps what the user has typed. Any other case dismisses
					// the old CustomDialog before building a new one, so only one stays on screen.
					if (dialog_flag && vcImageView != null) {
						vcImageView.setImageBitmap(bitmap);
					} else {
						if (dialog != null) {
							dialog.dismiss();
						}
						showDialogVc(bitmap);
					}

				} else {
					if (!dialog_flag) {
						if (dialog != null) {
							dialog.dismiss();
						}
						showDialogVc(null);
					}
					Toast.makeText(PhoneCostMainActivity.this, "获取验证码失败，点击重新获取2",
							Toast.LENGTH_SHORT).show();
				}
				break;
			// Prequery reply. Its qn is wrapped in a resultquery body, and the first poll is sent
			// with a delay of 0.
			case MessageCode.PRE_QUERY:
				PreQueryBean pqbean = (PreQueryBean) msg.obj;
				if (pqbean != null) {
					JSONObject jsonObj = new JSONObject();
					try {
						jsonObj.put("v", "1.0");
						jsonObj.put("cmd", "resultquery");
						JSONObject params = new JSONObject();
						params.put("qn", pqbean.qn);
						jsonObj.put("params", params);

					} catch (JSONException e) {
						Log.e("JSONException", e.toString());
						jsonQNString = "";
					}
					jsonQNString = jsonObj.toString();

					ResultQueryPOST resultQueryPOST = new ResultQueryPOST(
							PhoneCostMainActivity.this, handler);
					resultQueryPOST.sendPostRequestDelay(MessageCode.RESULT_QUERY,
							jsonQNString, false, 0);
				} else {
					Toast.makeText(PhoneCostMainActivity.this, "网络连接错误，请检查网络！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			// Three outcomes are possible. A resp of "00" with status "01" re-polls after 3000 ms,
			// up to 5 times: replies 1 to 5 raise queryCount to 5, and the sixth "01" reply resets
			// it and shows a failure. A resp of "00" with status "00" is a success. Any other resp
			// is a failure and restarts the code fetch.
			case MessageCode.RESULT_QUERY:
				ResultQueryBean rqbean = (ResultQueryBean) msg.obj;

				if (rqbean == null) {
					Log.e("result query bean null", " true");
					Toast.makeText(PhoneCostMainActivity.this, "网络连接错误，请检查网络！",
							Toast.LENGTH_SHORT).show();
					phone_from.setText("验证失败（请检查手机号码是否正确）");
					phone_from.setTextColor(PhoneCostMainActivity.this
							.getResources().getColor(R.color.delete_red));
				} else {
					if ("00".equals(rqbean.resp)
							&& "01".equals(rqbean.params.status)) {
						if (queryCount < 5) {
							queryCount++;
							ResultQueryPOST resultQueryPOST = new ResultQueryPOST(
									PhoneCostMainActivity.this, handler);
							resultQueryPOST.disableProgressDialog();
							resultQueryPOST.sendPostRequestDelay(MessageCode.RESULT_QUERY,
									jsonQNString, false, 3000);
						} else {
							queryCount = 0;
							Toast.makeText(PhoneCostMainActivity.this, "查询失败",
									Toast.LENGTH_SHORT).show();
						}
					} else if ("00".equals(rqbean.resp)
							&& "00".equals(rqbean.params.status)) {
						// On success, the number is appended to the comma-terminated "huafei_num"
						// preference if it is not already there. For example, "A," becomes "A,B,".
						Log.e("case " + MessageCode.RESULT_QUERY, "查询成功");
						String huafei_num = PublicUtils.getStringByKey(
								PhoneCostMainActivity.this, "huafei_num");
						if (!huafei_num.contains(number)) {
							PublicUtils.addConfigInfo(
									PhoneCostMainActivity.this, "huafei_num",
									huafei_num + number + ",");
						}

						huafei_num = PublicUtils.getStringByKey(
								PhoneCostMainActivity.this, "huafei_num");

						// The trailing comma is dropped before splitting, so "A,B," yields
						// ["A","B"]. The suggestion array is refreshed with the new entry.
						if (!"".equals(huafei_num)) {
							phone_record_array = huafei_num.substring(0,
									huafei_num.length() - 1).split(",");
						}

						// Marks the query as done for onResume and records the number on the
						// server with request code 100, whose reply the handler ignores.
						flag = true;
						PasswordInterface passwordInterface = new PasswordInterface(
								PhoneCostMainActivity.this, handler);
						passwordInterface.disableProgressDialog();
						passwordInterface
								.sendGetRequest(
										100,
										"http://203.0.113.10:90/busInterface/lifes/lifesPhoneFare/addPhoneFareHistoryLog?phone="
												+ number
												+ "&channel=1&user_id="
												+ PublicUtils
														.getStringByKey(
																PhoneCostMainActivity.this,
																"userId"),
										false);
						queryCount = 0;
						// Scans the result form. An "individualArea" value "p|q" splits on the
						// pipe into phone_type "p" and area "q" and is shown as "qp". A "bill_id"
						// field supplies the amount options.
						for (int i = 0; i < rqbean.params.biz.form.size(); i++) {
							if ("individualArea"
									.equals(rqbean.params.biz.form.get(i).name)) {
								// 设置归属地
								String t = rqbean.params.biz.form.get(i).value;
								String[] value = t.split("\\|");
								if (value != null && value.length >= 2) {
									area = value[1];
									phone_type = value[0];
								}
								phone_from.setTextColor(PhoneCostMainActivity.this
										.getResources().getColor(
												R.color.text_main_black));
								phone_from.setText(area
										+ phone_type);
							}else if ("bill_id".equals(rqbean.params.biz.form
									.get(i).name)) {
								// The options are kept in optionList because the tile click
								// listeners read amount and value from it later.
								optionList = rqbean.params.biz.form.get(i).options;

								if (optionList != null && optionList.size() > 0) {
									// 成功获得充值面额
									setMianzhi(rqbean);
								} else {
									Toast.makeText(PhoneCostMainActivity.this,
											"获取充值面额失败", Toast.LENGTH_SHORT)
											.show();
									layout1.setVisibility(View.GONE);
									layout2.setVisibility(View.GONE);
								}
							}
						}
					} else if (!"00".equals(rqbean.resp)) {
						Toast.makeText(PhoneCostMainActivity.this, "查询失败",
								Toast.LENGTH_SHORT).show();
						Log.e("case " + MessageCode.RESULT_QUERY, "查询失败");
						queryCount = 0;
						phone_from.setText("验证失败（请检查手机号码是否正确）");
						getVerifyCodeBitmap();
					}
				}
				break;
			case 1000: // 查询
				ResultQueryBean rqbeans = (ResultQueryBean) msg.obj;
				payfor(rqbeans);
				break;
			// Prepay reply. A missing reply or a resp other than "00" only shows a toast. On
			// success the tn is kept, and payment starts unless is_jump already marks a launch for
			// this selection.
			case 1003:
				PrePayBean ppb = (PrePayBean) msg.obj;
				if (ppb == null) {
					Toast.makeText(PhoneCostMainActivity.this, "网络错误",
							Toast.LENGTH_SHORT).show();
				} else if (!"00".equals(ppb.resp)) {
					Toast.makeText(PhoneCostMainActivity.this, ppb.msg,
							Toast.LENGTH_SHORT).show();
				} else {
					serial_no = ppb.tn;
					if (!is_jump) {
						startPay(ppb.tn, "00");
					}
					Log.e("tn tn tn = ", ppb.tn);
				}
				break;
			default:
				super.handleMessage(msg);
			}
		}

	};

	private void startPay(String tn, String mode) {
		// Set before anything else, so any later prepay reply for the same selection does not
		// launch payment twice.
		is_jump = true;
		String area_ = "", phone_type_ = "";
		try {
			// area and phone_type may hold non-ASCII text, so they are UTF-8 encoded before going
			// into the query string of the order request.
			area_ = URLEncoder.encode(area, "UTF-8");
			phone_type_ = URLEncoder.encode(phone_type, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		PasswordInterface passwordInterface = new PasswordInterface(
				PhoneCostMainActivity.this, handler);
		passwordInterface.disableProgressDialog();
		passwordInterface
				.sendGetRequest(
						100,
						"http://203.0.113.10:90/busInterface/lifes/lifesPhoneFare/addPhoneFareOrder?phone="
								+ number + "&channel=1&money=" + amountStr
								+ "&serialNo=" + tn + "&areaName=" + area_
								+ "&fareChannel=" + phone_type_ + "&user_id="
								+ PublicUtils.getStringByKey(PhoneCostMainActivity.this,"userId"),
						false);

		// the payment screen in the app only where the UnionPay plug-in didn't take it (0)
		if (UPPayAssistEx.startPay(this, null, null, tn, mode) != 0) {
			// A non-zero return from startPay makes the payment run through the in-app PayActivity
			// instead.
			UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, tn,
					mode);
		}
	}

	/**
	 * Starts the chain GET_VID, then GET_VC, then the code dialog. It is called on a valid number,
	 * on a contact pick, on an image tap and after a failed query.
	 */
	private void getVerifyCodeBitmap() {
		// 获得验证码编号的服务
		GetVidNoGET getVidNoGET = new GetVidNoGET(this, handler);
		getVidNoGET.disableProgressDialog();
		getVidNoGET.sendGetRequest(MessageCode.GET_VID, false);
	}

	/**
	 * Greys out all four tiles and removes their click listeners. The tiles stay unselectable
	 * until the next successful query installs listeners again through setMianzhi.
	 */
	private void setValueBgDefalt() {

		fifty_layout
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.shape_radius_dialog_phone1));
		fifty.setTextColor(getResources().getColor(R.color.light_gray3));
		fifty_sale.setTextColor(getResources().getColor(R.color.light_gray3));

		hundred_layout
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.shape_radius_dialog_phone1));
		hundred.setTextColor(getResources().getColor(R.color.light_gray3));
		hundred_sale
				.setTextColor(getResources().getColor(R.color.light_gray3));

		fifty_layout1
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.shape_radius_dialog_phone1));
		fifty1.setTextColor(getResources().getColor(R.color.light_gray3));
		fifty_sale1.setTextColor(getResources().getColor(R.color.light_gray3));

		hundred_layout1
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.shape_radius_dialog_phone1));
		hundred1.setTextColor(getResources().getColor(R.color.light_gray3));
		hundred_sale1
				.setTextColor(getResources().getColor(R.color.light_gray3));

		fifty_layout.setOnClickListener(null);
		hundred_layout.setOnClickListener(null);
		fifty_layout1.setOnClickListener(null);
		hundred_layout1.setOnClickListener(null);
	}

	/**
	 * Paints all four tiles in the unselected green state and leaves their listeners alone. A tile
	 * click calls this first, then marks itself white, so only one tile looks selected.
	 */
	private void setValueBg() {

		fifty_layout
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.shape_radius_dialog_phone2));
		fifty.setTextColor(getResources().getColor(R.color.dark_green));
		fifty_sale.setTextColor(getResources().getColor(R.color.dark_green));

		hundred_layout
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.shape_radius_dialog_phone2));
		hundred.setTextColor(getResources().getColor(R.color.dark_green));
		hundred_sale.setTextColor(getResources().getColor(R.color.dark_green));

		fifty_layout1
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.shape_radius_dialog_phone2));
		fifty1.setTextColor(getResources().getColor(R.color.dark_green));
		fifty_sale1.setTextColor(getResources().getColor(R.color.dark_green));

		hundred_layout1
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.shape_radius_dialog_phone2));
		hundred1.setTextColor(getResources().getColor(R.color.dark_green));
		hundred_sale1.setTextColor(getResources().getColor(R.color.dark_green));
	}

	private void setMianzhi() {

	}

	/**
	 * Fills tiles from optionList in order 0 to 3. Missing slots are handled by count: with 1
	 * option, hundred_layout is INVISIBLE and layout2 is GONE; with 3 options, hundred_layout1 is
	 * INVISIBLE, which keeps the second row aligned.
	 */
	private void setMianzhi(ResultQueryBean rqbean) {
		if (optionList.size() >= 1) {
			layout1.setVisibility(View.VISIBLE);
			fifty.setText(optionList.get(0).amount + "元"); // 金额

			fifty_layout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_radius_dialog_phone2));
			fifty.setTextColor(getResources().getColor(R.color.dark_green));
			fifty_sale.setTextColor(getResources().getColor(R.color.dark_green));

			// A click clears is_jump so the coming prepay reply may start payment, then stores
			// amount and bill id from option 0. Payment begins at once through payfor with the
			// result bean captured here.
			fifty_layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					is_jump = false;
					setValueBg();
					fifty_layout.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.shape_radius_dialog_phone3));
					fifty.setTextColor(getResources().getColor(
							R.color.full_white));
					fifty_sale.setTextColor(getResources().getColor(
							R.color.full_white));
					amountStr = optionList.get(0).amount;
					billIdStr = optionList.get(0).value;
					payfor(rqbean);
				}
			});
		}
		// The second option goes in hundred_layout. Without it, the whole second row is hidden.
		if (optionList.size() >= 2) {
			hundred.setText(optionList.get(1).amount + "元"); // 金额

			hundred_layout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_radius_dialog_phone2));
			hundred.setTextColor(getResources().getColor(R.color.dark_green));
			hundred_sale
					.setTextColor(getResources().getColor(R.color.dark_green));

			hundred_layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					is_jump = false;
					setValueBg();
					hundred_layout
							.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.shape_radius_dialog_phone3));
					hundred.setTextColor(getResources().getColor(
							R.color.full_white));
					hundred_sale.setTextColor(getResources().getColor(
							R.color.full_white));
					amountStr = optionList.get(1).amount;
					billIdStr = optionList.get(1).value;
					payfor(rqbean);
				}
			});
		} else {
			hundred_layout.setVisibility(View.INVISIBLE);
			layout2.setVisibility(View.GONE);
		}
		// The third option shows layout2 again and fills fifty_layout1.
		if (optionList.size() >= 3) {
			layout2.setVisibility(View.VISIBLE);
			fifty1.setText(optionList.get(2).amount + "元"); // 金额

			fifty_layout1.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_radius_dialog_phone2));
			fifty1.setTextColor(getResources().getColor(R.color.dark_green));
			fifty_sale1
					.setTextColor(getResources().getColor(R.color.dark_green));

			fifty_layout1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					is_jump = false;
					setValueBg();
					fifty_layout1
							.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.shape_radius_dialog_phone3));
					fifty1.setTextColor(getResources().getColor(
							R.color.full_white));
					fifty_sale1.setTextColor(getResources().getColor(
							R.color.full_white));
					amountStr = optionList.get(2).amount;
					billIdStr = optionList.get(2).value;
					payfor(rqbean);
				}
			});
		} else {
			layout2.setVisibility(View.GONE);
		}
		// The fourth option fills hundred_layout1. Without it, that tile is made INVISIBLE rather
		// than GONE, so fifty_layout1 keeps its width.
		if (optionList.size() >= 4) {
			layout2.setVisibility(View.VISIBLE);
			hundred1.setText(optionList.get(3).amount + "元"); // 金额

			hundred_layout1.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_radius_dialog_phone2));
			hundred1.setTextColor(getResources().getColor(R.color.dark_green));
			hundred_sale1.setTextColor(getResources().getColor(
					R.color.dark_green));

			hundred_layout1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					is_jump = false;
					setValueBg();
					hundred_layout1
							.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.shape_radius_dialog_phone3));
					hundred1.setTextColor(getResources().getColor(
							R.color.full_white));
					hundred_sale1.setTextColor(getResources().getColor(
							R.color.full_white));
					amountStr = optionList.get(3).amount;
					billIdStr = optionList.get(3).value;
					payfor(rqbean);
				}
			});
		} else {
			hundred_layout1.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// On return from payment or the detail screen, this repaints every tile as unselected. It
		// runs only when a query has succeeded, because otherwise the tiles must stay grey and
		// inert.
		if (flag) {
			setValueBg();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// requestWindowFeature must run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cost_phone_main);
		mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		cost_phone_main_back = (ImageView) findViewById(R.id.cost_phone_main_back);
		cost_phone_main_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		phone_record_listview = (ListView) findViewById(R.id.phone_record_listview);

		// The footer with the clear button and the suggestion list are set up only when numbers
		// have been saved. foot and arr_adapter stay null otherwise, and onTextChanged checks
		// arr_adapter before using foot.
		String huafei_num = PublicUtils.getStringByKey(
				PhoneCostMainActivity.this, "huafei_num");

		num_list = new ArrayList<String>();
		if (!"".equals(huafei_num)) {
			foot = mLayoutInflater.inflate(R.layout.change_history_foot2, null);
			phone_record_listview.addFooterView(foot);
			TextView clean_history = (TextView) foot
					.findViewById(R.id.clean_history);
			clean_history.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Clears the saved numbers and detaches the list and its footer, so the
					// suggestions vanish right away.
					PublicUtils.addConfigInfo(PhoneCostMainActivity.this,
							"huafei_num", "");
					phone_record_listview.removeFooterView(foot);
					phone_record_listview.setAdapter(null);
				}
			});
			phone_record_array = huafei_num.substring(0,
					huafei_num.length() - 1).split(",");
			for (int i = 0; i < phone_record_array.length; i++) {
				num_list.add(phone_record_array[i]);
			}
			arr_adapter = new ArrayAdapter<String>(PhoneCostMainActivity.this,
					R.layout.simple_list_item_11, num_list);

			phone_record_listview.setAdapter(arr_adapter);

			phone_record_listview
					.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							// Setting the text fires onTextChanged. For a mobile number, that
							// starts the code fetch.
							phone_num.setText(phone_record_array[arg2]);
						}
					});

		}

		phone_cost_history_list = (SwipeListView) findViewById(R.id.phone_cost_history_list);
		top_main_group_btn = (RadioGroup) findViewById(R.id.top_main_group_btn);
		top_main_group_btn.setOnCheckedChangeListener(this);
		indicatorView = findViewById(R.id.indicatorView);
		indicatorView1 = findViewById(R.id.indicatorView1);
		phone_num = (EditText) findViewById(R.id.phone_num);
		// Suggestions are shown only while the number field has focus.
		phone_num.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if (arg1) {
					phone_record_listview.setVisibility(View.VISIBLE);
				} else {
					phone_record_listview.setVisibility(View.GONE);
				}
			}
		});
		phone_num.addTextChangedListener(this);
		phone_record = (ImageView) findViewById(R.id.phone_record);
		phone_record.setOnClickListener(this);
		phone_from = (TextView) findViewById(R.id.phone_from);
		layout_left = (LinearLayout) findViewById(R.id.layout_left);
		fifty_layout = (LinearLayout) findViewById(R.id.fifty_layout);
		hundred_layout = (LinearLayout) findViewById(R.id.hundred_layout);
		fifty_layout1 = (LinearLayout) findViewById(R.id.fifty_layout1);
		hundred_layout1 = (LinearLayout) findViewById(R.id.hundred_layout1);
		layout1 = (LinearLayout) findViewById(R.id.layout1);
		layout2 = (LinearLayout) findViewById(R.id.layout2);

		no_record = (TextView) findViewById(R.id.no_record);
		fifty = (TextView) findViewById(R.id.fifty);
		fifty_sale = (TextView) findViewById(R.id.fifty_sale);
		hundred = (TextView) findViewById(R.id.hundred);
		hundred_sale = (TextView) findViewById(R.id.hundred_sale);
		fifty1 = (TextView) findViewById(R.id.fifty1);
		fifty_sale1 = (TextView) findViewById(R.id.fifty_sale1);
		hundred1 = (TextView) findViewById(R.id.hundred1);
		hundred_sale1 = (TextView) findViewById(R.id.hundred_sale1);
		phone_cost_history_list
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						Intent intent = new Intent();
						intent.setClass(PhoneCostMainActivity.this,
								PhoneCostInfoActivity.class);
						// PayCostOrder is passed as a Serializable extra, so the detail screen
						// gets its own copy of the row.
						intent.putExtra("order", (Serializable) mList
								.get(arg2));
						startActivity(intent);
					}
				});

		// Checking the first tab fires onCheckedChanged, which shows the form and hides the
		// history list at start.
		checkedPhoneCost();
	}

	/**
	 * Builds the prepay body from the result query: v, cmd taken from biz.action, buss_code, each
	 * form field whose type is not "string" (URL-encoded with the one-argument encoder), then
	 * bill_id. It sends the body with code 1003 and a progress dialog. With no amount chosen, it
	 * only shows a toast.
	 */
	private void payfor(ResultQueryBean rqbean) {
		if(amountStr!=null&&!"".equals(amountStr)){
			if (rqbean != null) {
				JSONObject prepayJsonObj = new JSONObject();
				Log.e("payfor", "payfor");
				try {
					prepayJsonObj.put("v", rqbean.v);
					prepayJsonObj.put("cmd", rqbean.params.biz.action);
					JSONObject params = new JSONObject();
					params.put("buss_code", rqbean.params.biz.code);

					for (int i = 0; i < rqbean.params.biz.form.size(); i++) {
						if (!"string".equals(rqbean.params.biz.form.get(i).type)) {
							params.put(rqbean.params.biz.form.get(i).name,
									URLEncoder
											.encode(rqbean.params.biz.form.get(i).value));
						}
					}

					// Put last, so the chosen bill id replaces any form field of the same name
					// copied in the loop.
					params.put("bill_id", billIdStr);
					prepayJsonObj.put("params", params);
				} catch (JSONException e1) {
					Log.e("JSONException", e1.toString());
				}
				PrePayPOST ppp = new PrePayPOST(this, handler);
				ppp.enableProgressDialog();
				ppp.resetProgressDialog();
				ppp.sendPostRequest(1003,
						prepayJsonObj.toString(), false);
			} else {
				Log.e("rqbean", "rqbean = null");
			}
		}else{
			Toast.makeText(this, "请选择充值金额", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup arg0, int arg1) {
		switch (arg1) {
		case R.id.phone_cost_radio: // 话费充值
			indicatorView.setBackgroundColor(getResources().getColor(
					R.color.dark_green));
			indicatorView1.setBackgroundColor(getResources().getColor(
					R.color.full_white));

			layout_left.setVisibility(View.VISIBLE);
			phone_cost_history_list.setVisibility(View.GONE);
			no_record.setVisibility(View.GONE);
			
			break;
		// The history list is fetched again from the server each time this tab is selected. Its
		// reply lands in handler case 0.
		case R.id.phone_history_radio: // 充值历史
			indicatorView.setBackgroundColor(getResources().getColor(
					R.color.full_white));
			indicatorView1.setBackgroundColor(getResources().getColor(
					R.color.dark_green));
			layout_left.setVisibility(View.GONE);
			phone_cost_history_list.setVisibility(View.VISIBLE);

			// 向服务器请求话费缴费记录列表
			PhoneCostHistoryInterface phoneCostHistoryInterface = new PhoneCostHistoryInterface(
					PhoneCostMainActivity.this, handler);
			phoneCostHistoryInterface
					.sendGetRequest(
							0,
							"http://203.0.113.10:90/busInterface/lifes/lifesPhoneFare/phoneOrderList?user_id="
									+ PublicUtils.getStringByKey(
											PhoneCostMainActivity.this,
											"userId"), false);
			break;
		default:
			break;
		}
	}

	/**
	 * setChecked fires the group's listener, so calling this has the same effect as the user
	 * tapping the tab.
	 */
	public void checkedPhoneCost() {
		if (top_main_group_btn != null) {
			RadioButton rBtn = (RadioButton) top_main_group_btn
					.findViewById(R.id.phone_cost_radio);
			rBtn.setChecked(true);
		}
	}

	public void checkedPhoneHistory() {
		if (top_main_group_btn != null) {
			RadioButton rBtn = (RadioButton) top_main_group_btn
					.findViewById(R.id.phone_history_radio);
			rBtn.setChecked(true);
		}
	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		// The whole field is re-read on each change instead of using the change arguments, and
		// trimmed. An input of spaces is therefore treated as empty.
		String number = phone_num.getText().toString().trim();

		// Empty input greys the tiles, clears the area text and restores the full suggestion list
		// with its clear footer. The contact icon again opens the picker.
		if (number.equals("")) {
			setValueBgDefalt();
			phone_from.setText("");
			if (phone_record_array != null && phone_record_array.length > 0
					&& arr_adapter != null) {
				num_list.clear();
				for (int i = 0; i < phone_record_array.length; i++) {
					num_list.add(phone_record_array[i]);
				}
				foot.setVisibility(View.VISIBLE);
				phone_record_listview.setVisibility(View.VISIBLE);

				arr_adapter.notifyDataSetChanged();
			}

			phone_record.setImageDrawable(getResources().getDrawable(
					R.drawable.phone_head));
			phone_record.setOnClickListener(this);

		} else {
			// While there is text, the contact icon becomes a clear button. Its click empties the
			// field, which runs the empty branch above.
			phone_record.setImageDrawable(getResources().getDrawable(
					R.drawable.phone_detele));
			phone_record.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					phone_num.setText("");
					phone_record.setImageDrawable(getResources().getDrawable(
							R.drawable.phone_head));
					phone_record.setOnClickListener(PhoneCostMainActivity.this);

				}
			});

			// 判断用户输入的是否是手机号码
			if (Utils.isMobile(number)) {
				phone_record_listview.setVisibility(View.GONE);
				
				getVerifyCodeBitmap();
			} else {
				// 手机号码显示
				if (number.length() >= 4) {
					// 设置话费缴费列表
					if (phone_record_array != null
							&& phone_record_array.length > 0) {
						num_list.clear();
						ArrayList<String> m_list = new ArrayList<String>();
						for (int i = 0; i < phone_record_array.length; i++) {
							m_list.add(phone_record_array[i]);
						}
						for (int i = 0; i < m_list.size(); i++) {
							if (m_list.get(i).startsWith(number)) {
								num_list.add(m_list.get(i));
							}
						}

						if (num_list.size() > 0) {
							phone_record_listview.setVisibility(View.VISIBLE);
							foot.setVisibility(View.GONE);
							arr_adapter.notifyDataSetChanged();
						} else {
							phone_record_listview.setVisibility(View.GONE);
						}

					}
				} else {
					phone_record_listview.setVisibility(View.GONE);
				}
				phone_from
						.setTextColor(this.getResources().getColor(R.color.text_main_black));
				phone_from.setText("");
				setValueBgDefalt();
				// Any non-mobile input clears the area text, disables the tiles and clears flag,
				// so onResume will not re-enable them.
				flag = false;
			}
		}

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// 获取手机联系人
		case R.id.phone_record:
			// Opens the contact picker with request code 0. Its result is read in
			// onActivityResult.
			Uri uri = Uri.parse("content://contacts/people");
			Intent intent = new Intent(Intent.ACTION_PICK, uri);
			startActivityForResult(intent, 0);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			if (data != null) {
				Uri uri = data.getData();
				// Index 1 of getPhoneContacts is the first phone number of the picked contact.
				// Spaces are removed before it fills the field and starts the code fetch.
				String phone = getPhoneContacts(uri)[1];
				if (phone == null) {
					break;
				}
				phone = phone.replace(" ", "");
				
				phone_num.setText(phone);
				getVerifyCodeBitmap();
			}

			break;
		// Reads the pay_result extra: "success" becomes 1, "fail" becomes 2, "cancel" becomes 3,
		// and any other value leaves state 0. It builds a local order record from the fields set
		// during query and prepay.
		case 10: // 支付
			if (data != null) {
				int state = 0;
				PayCostOrder order = new PayCostOrder();
				order.setSerial_no(serial_no);
				order.setMoney(amountStr);
				order.setName(number);
				order.setAddress(phone_type);
				order.setAreaName(area);
				order.setOrder_time(PublicUtils.getDateFormats());

				String str = data.getExtras().getString("pay_result");
				if (str.equalsIgnoreCase("success")) {
					state = 1;
					order.setState("1");
				} else if (str.equalsIgnoreCase("fail")) {
					state = 2;
					order.setState("2");
				} else if (str.equalsIgnoreCase("cancel")) {
					state = 3;
					order.setState("3");
				}
				// Reports the state and opens the detail screen only for the launch that startPay
				// flagged, then clears the flag. A repeated result is therefore ignored.
				if (is_jump) {
					is_jump = false;
					PasswordInterface passwordInterface = new PasswordInterface(
							PhoneCostMainActivity.this, handler);
					passwordInterface.disableProgressDialog();
					passwordInterface
							.sendGetRequest(
									100,
									"http://203.0.113.10:90/busInterface/lifes/lifesPhoneFare/modifyPhoneFareState?serialNo="
											+ serial_no + "&state=" + state,
									false);

					Intent intent = new Intent();
					intent.setClass(PhoneCostMainActivity.this,
							PhoneCostInfoActivity.class);
					intent.putExtra("order", order);
					startActivity(intent);

				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 根据手机联系人的uri获取相应该联系人的真实姓名和手机号码，查询不到联系人时返回null
	 * 
	 * @param uri
	 * @return
	 */
	private String[] getPhoneContacts(Uri uri) {
		// Returns [display name, first phone number]. It reads the first row of the picked
		// contact, takes its _ID, then queries the phone table for rows with that CONTACT_ID. The
		// number slot stays null if the contact has no phone row.
		String[] contact = new String[2];
		// 得到ContentResolver对象
		ContentResolver cr = getContentResolver();
		// 取得电话本中开始一项的光标
		Cursor cursor = cr.query(uri, null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			// 取得联系人姓名
			int nameFieldColumnIndex = cursor
					.getColumnIndex(PhoneLookup.DISPLAY_NAME);
			contact[0] = cursor.getString(nameFieldColumnIndex);
			// 取得电话号码
			String ContactId = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts._ID));
			Cursor phone = cr.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID
					+ "=" + ContactId, null, null);
			if (phone != null && phone.moveToFirst()) {
				contact[1] = phone.getString(phone.getColumnIndex("data1"));
			}
			phone.close();
			cursor.close();
		} else {
			return null;
		}

		return contact;

	}

	/******************* 用于输入验证码的dialog *************************/

	/**
	 * 弹出验证码确认框
	 * 
	 * @param bitmap
	 */
	private void showVcAlert(Bitmap bitmap) {
		// Setting the flag makes the GET_VC case put a refreshed picture into this dialog's image
		// rather than building a new dialog.
		dialog_flag = true;
		LayoutInflater inflater = getLayoutInflater();

		View layout = inflater.inflate(R.layout.dialog_vc,
				(ViewGroup) findViewById(R.id.dialog_vc));
		vc_edit = (EditText) layout.findViewById(R.id.vc_text);
		vcImageView = (ImageView) layout.findViewById(R.id.vc_image);
		vcImageView.setClickable(true);
		if (bitmap != null) {
			vcImageView.setImageBitmap(bitmap);
		}
		vcImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getVerifyCodeBitmap();
			}
		});

		@SuppressWarnings("unused")
		AlertDialog b = new AlertDialog.Builder(this)
				.setTitle("请输入验证码")
				.setView(layout)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0,
									int arg1) {
								// On confirm, the phone and code are checked for being non-empty,
								// then testPhoneFeePay is called with the vid from the last
								// GET_VID reply.
								dialog_flag = false;
								vc = vc_edit.getEditableText().toString()
										.trim();
								String phone = phone_num.getEditableText()
										.toString().trim();

								if ("".equals(phone)) {
									Toast.makeText(PhoneCostMainActivity.this,
											"手机号码不能为空", Toast.LENGTH_SHORT)
											.show();
								} else if ("".equals(vc)) {
									Toast.makeText(PhoneCostMainActivity.this,
											"验证码不能为空", Toast.LENGTH_SHORT).show();
								} else {
									testPhoneFeePay(vc, vid, phone);
								}
							}
						}).setNegativeButton("取消", null)
				.setOnCancelListener(new OnCancelListener() {

					@Override
					public void onCancel(DialogInterface arg0) {
						dialog_flag = false;
					}
				}).setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface arg0) {
						dialog_flag = false;
					}
				}).show();
	}

	/**
	 * Builds the CustomDialog used by the handler. Touches outside it do not close it, and the
	 * image tap requests a new picture. A 4-character entry submits the code. The width is the
	 * screen width minus 100 px, so a 1080-pixel display gives a 980-pixel dialog.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void showDialogVc(Bitmap bitmap) {

		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
		dialog = new CustomDialog(this, R.layout.dialog_vc,
				R.style.Theme_dialog);
		dialog.setCanceledOnTouchOutside(false);

		vc_edit = (EditText) dialog.findViewById(R.id.vc_text);
		vcImageView = (ImageView) dialog.findViewById(R.id.vc_image);
		vcImageView.setClickable(true);

		if (bitmap != null) {
			vcImageView.setImageBitmap(bitmap);
		}

		vcImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getVerifyCodeBitmap();
			}
		});

		cencel = (TextView) dialog.findViewById(R.id.vc_cencel);

		cencel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Both the cancel text and a back press clear dialog_flag, so the next picture
				// reply builds a fresh dialog.
				dialog_flag = false;
				dialog.dismiss();
			}
		});

		vc_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// 输入满4位验证码后自动提交
				if (arg0.length() == 4) {
					// The dialog is dismissed before submitting, so the prequery and the following
					// polls run with no code dialog on screen.
					dialog_flag = false;
					dialog.dismiss();

					vc = vc_edit.getEditableText().toString().trim();
					String phone = phone_num.getEditableText().toString().trim();

					if ("".equals(phone)) {
						Toast.makeText(PhoneCostMainActivity.this, "手机号码不能为空",
								Toast.LENGTH_SHORT).show();
					} else if ("".equals(vc)) {
						Toast.makeText(PhoneCostMainActivity.this, "验证码不能为空",
								Toast.LENGTH_SHORT).show();
					} else {
						testPhoneFeePay(vc, vid, phone);
					}
				}
			}
		});

		dialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				dialog_flag = false;
			}
		});
		dialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface arg0) {
				dialog_flag = false;
			}
		});

		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = d.getWidth() - 100; // 宽度
		lp.alpha = 1.0f; // 透明度
		dialogWindow.setAttributes(lp);
		dialogWindow.setWindowAnimations(R.style.mystyle);
		dialog.show();

	}

	// 话费查询 充值 第一步
	private void testPhoneFeePay(String vc, String vid, String phoneNum) {
		// The number is stored here because the success branch, startPay and the payment result
		// read this field, not the text box. The prequery body carries a fixed buss_code with the
		// number, vc and vid, and its reply arrives as PRE_QUERY.
		number = phoneNum;
		PreQueryPOST bbb = new PreQueryPOST(this, this.handler);

		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("v", "1.0");
			jsonObj.put("cmd", "prequery");
			JSONObject params = new JSONObject();
			params.put("buss_code", "00-0043-CP01");
			params.put("usr_num", phoneNum);
			params.put("vc", vc);
			params.put("vid", vid);
			jsonObj.put("params", params);

		} catch (JSONException e) {
			Log.e("JSONException", e.toString());
		}
		bbb.disableProgressDialog();

		bbb.sendPostRequest(MessageCode.PRE_QUERY, jsonObj.toString(), false);
	}
}
