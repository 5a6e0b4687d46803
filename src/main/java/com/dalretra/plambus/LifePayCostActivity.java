/*
 * Drives a utility bill account screen in three modes chosen by the launching Intent's type extra:
 * add, update and jiaofei. In add and update it loads the area list, picks a city under the "吉林"
 * entry, loads that city's payment units and then the chosen unit's business form. In jiaofei it
 * loads the form straight from the saved account. Each request helper shown here is built with the
 * Handler, whose cases are keyed by the MessageCode values, so each reply starts the next request.
 * On resume a verification image is fetched, and the next button sends a prequery whose qn is
 * polled with resultquery until the result screen opens. City choices are mirrored into the static
 * Utils.area_code and Utils.area_name.
 */
package com.dalretra.plambus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.talrera.baishan.R;

import com.dalretra.plambus.bean.PayAccount;
import com.dalretra.plambus.utils.PublicUtils;
import com.dalretra.plambus.utils.Utils;
import com.unionpay.UPPayAssistEx;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import dalretra.fee.dialog.DalretraAlertDialog;
import dalretra.fee.electricity.interfaces.GetAreasListGET;
import dalretra.fee.electricity.interfaces.GetBizByBusinessCodeGET;
import dalretra.fee.electricity.interfaces.GetCategoryByAreaCodeGET;
import dalretra.fee.electricity.interfaces.GetVidNoGET;
import dalretra.fee.electricity.interfaces.PrePayPOST;
import dalretra.fee.electricity.interfaces.PreQueryPOST;
import dalretra.fee.electricity.interfaces.ResultQueryPOST;
import dalretra.fee.electricity.interfaces.VerifyCodePicGET;
import dalretra.fee.electricty.bean.AreaItem;
import dalretra.fee.electricty.bean.AreasListBean;
import dalretra.fee.electricty.bean.AreasListItem;
import dalretra.fee.electricty.bean.BizBean;
import dalretra.fee.electricty.bean.BizFormItem;
import dalretra.fee.electricty.bean.CategoryBean;
import dalretra.fee.electricty.bean.CategoryItem;
import dalretra.fee.electricty.bean.PrePayBean;
import dalretra.fee.electricty.bean.PreQueryBean;
import dalretra.fee.electricty.bean.ResultQueryBean;

/**
 * Registered as an OnClickListener, but its own onClick is empty; clicks are handled by the inner
 * listener classes wired in findView.
 */
public class LifePayCostActivity extends Activity implements OnClickListener{
	
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on the same values, so a
	 * new picker needs a code here and a case there.
	 */
	class ActivityResultCode
	{
		public static final int SELECT_CITY 		= 0;
		public static final int SELECT_DEPARTMENT 	= 1;
		public static final int SELECT_AREA 		= 3;
		/**
		 * onActivityResult treats this code as the UnionPay return: it refreshes the verification
		 * image and reads pay_result.
		 */
		public static final int UNION_PAY 			= 10;
	}
	
	/**
	 * message code
	 */
	class MessageCode
	{
		/**
		 * Each value is passed as the what code to a request helper, and the handler switches on
		 * msg.what, reading msg.obj as that request's parsed reply.
		 */
		public static final int GET_CITY_LIST 	= 0;	//获取地市列表
		public static final int GET_DEPARTMENT 	= 1;
		public static final int GET_BIZ 		= 2;	//单位信息 
		public static final int GET_VID 		= 3;
		public static final int GET_VC			= 4;	//验证码
		public static final int PRE_QUERY 		= 5;	//prequery
		public static final int RESULT_QUERY 	= 6;	//resultquery
		public static final int PRE_PAY 		= 7;	//prepay
	}
	
	/** 当前查询操作次数，如果查询超过了一定的次数，则不再继续查询 **/
	private int queryCount = 0;
	
	private EditText cardNoEdit;
	
	private ImageView card_detele;
	
	private ImageView validCodeImg;
	private EditText validCode;
	private Button nextBtn;
	private ImageView elec_check;
	
	private ImageView pay_cost_back;
	private RelativeLayout elecSelectArea;
	private TextView pay_title;
	private TextView elec_card_no_text;
	private TextView cityTv;
	private TextView targetDep;
	/**
	 * Sent as area_code in the prequery; filled from the first option of the business form's
	 * area_code field, or replaced by a SELECT_AREA result.
	 */
	private String elecLocalValStr;
	
	private String depCodeStr;//部门名称code
	private String depNameStr;//部门名称
	private String cityCodeStr;//城市code
	private String cityNameStr;//城市名称
	
	/**
	 * Set in PRE_QUERY to whether that reply's resp was "00".
	 */
	private boolean reGetVcImg = false;
	/**
	 * resultquery body built once per prequery reply and resent unchanged on every repoll.
	 */
	private String jsonQNString;
	private List<AreaItem> areasList;		//地区列表
	private List<CategoryItem> categories;	//部门列表
	/**
	 * Null until a GET_BIZ reply arrives; the next button refuses to send a prequery while it is
	 * null.
	 */
	private BizBean bizBean;
	
	/**
	 * These helpers are created on first use and then reused, so their progress-dialog setting is
	 * applied only once.
	 */
	private GetVidNoGET getVidNoGET;
	private GetAreasListGET getAreasListInterface;
	private GetCategoryByAreaCodeGET getCategoryByAreaCodeGET;
	private GetBizByBusinessCodeGET getBizByBusinessCodeGET;
	private PreQueryPOST preQueryPOST;
	private ResultQueryPOST resultQueryPOST;
	private PrePayPOST prePayPOST;
	
	/****************************************************************************************/
	
	private String type;//页面状态
	/**
	 * Id from the GET_VID reply; it names the verification image to fetch and is sent as vid with
	 * the prequery, so the typed code is checked against the image shown.
	 */
	private String VidNo;
	/**
	 * Starts at 1 so department replies pick the first unit as the default; update mode sets it to
	 * 0 so the account's saved unit is kept. Once 1 or more it only grows, so in add mode every
	 * later department reply resets the unit to the first category.
	 */
	private int count = 1;
	/**
	 * Runs on the main thread and receives each helper's reply; every case casts msg.obj to the
	 * bean type for its MessageCode and checks it for null before use.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MessageCode.GET_CITY_LIST:
			{
				AreasListBean bean = (AreasListBean) msg.obj;
				if(bean != null)
				{
					boolean foundedArea = false;
					
					// Scans for the entry named "吉林"; its areas become the city list handed to the
					// city picker.
					List<AreasListItem> arr = bean.array;
					for(int i = 0; i < arr.size(); i++)
					{
						if("吉林".equals(arr.get(i).name))
						{
							foundedArea = true;
							areasList = arr.get(i).areas;
							// In update mode the city from the account stays, so no default is
							// chosen here.
							if(areasList.size() != 0)
							{
								//update 页面进入时，不设置默认城市
								if(type.equals("update") == false)
								{
									//新增缴费时，默认选择 Utils.CITY 中的城市
									boolean foundedCity = false;
									// Picks the first city whose name Utils.CITY contains; if none
									// matches, areasList.get(0) is used, e.g. a list of three
									// cities with no match gives the first one.
									for(int j = 0; j < areasList.size(); j++)
									{
										if(Utils.CITY.contains(areasList.get(j).name))
										{
											cityCodeStr = areasList.get(j).code;
											Utils.area_code = cityCodeStr;
											cityNameStr = areasList.get(j).name;
											Utils.area_name = cityNameStr;
											cityTv.setText(cityNameStr);
											foundedCity = true;
											
											break;
										}
									}
									
									if(foundedCity == false)
									{
										cityCodeStr = areasList.get(0).code;
										Utils.area_code = cityCodeStr;
										cityNameStr = areasList.get(0).name;
										Utils.area_name = cityNameStr;
										cityTv.setText(cityNameStr);
									}
								}
							}
							else
							{
								Toast.makeText(LifePayCostActivity.this, "暂不支持吉林地区缴费", Toast.LENGTH_SHORT).show();
								
								// This break leaves the for loop, not the switch.
								break;
							} 
						}
					}
					
					// Without a "吉林" entry in add mode the user is told and no units are
					// requested; update mode still requests units for the account's city code.
					if(type.equals("update") == false && foundedArea == false)
					{
						Toast.makeText(LifePayCostActivity.this, "暂不支持吉林地区缴费", Toast.LENGTH_SHORT).show();
					}
					else
					{
						//获取部门列表
						sendGetCateotryRequest(cityCodeStr);
					}
				}
			}
				break;
			case MessageCode.GET_DEPARTMENT:
			{
				CategoryBean categoryBean = (CategoryBean) msg.obj;
				if(categoryBean != null){
					
					boolean foundedCategory = false;
					
					// Only the first item whose type is "2" is used; its categories are the units
					// offered by the unit picker.
					for(int i = 0;i<categoryBean.items.size();i++){
						Log.e("GET_DEPARTMENT", "---------type name:"+categoryBean.items.get(i).name);
						Log.e("GET_DEPARTMENT", "---------type code:"+categoryBean.items.get(i).code);
						if("2".equals(categoryBean.items.get(i).type))
						{
							foundedCategory = true;
							categories = categoryBean.items.get(i).categories;
							
							if(categories.size() == 0)
							{
								Toast.makeText(LifePayCostActivity.this, "该地区暂无缴费单位", Toast.LENGTH_SHORT).show();
							}
							else
							{
								// With count at 0 (update) no default is taken, so the business
								// request uses the unit code set in findView.
								if(count >= 1)
								{
									depNameStr = categories.get(0).name;
									depCodeStr = categories.get(0).code;
									targetDep.setText(depNameStr);
									
									count++;
								}
								
								sendGetBizRequest(depCodeStr);
								
								// Leaves the for loop once a usable item is found, so later items
								// of type "2" are ignored.
								break;
							}
						}
					}
					
					// An item of type "2" with an empty category list also sets the flag, so only
					// the no-units message appears, not both.
					if(foundedCategory == false)
					{
						Toast.makeText(LifePayCostActivity.this, "该地区暂未开通缴费业务", Toast.LENGTH_SHORT).show();
					}
				}
			}
				break;
			case MessageCode.GET_BIZ:
				bizBean = (BizBean) msg.obj;
				if(bizBean != null){
					// Walks the business form; only the area_code field is read, taking its first
					// option as the area value. With no options the earlier elecLocalValStr stays.
					for(int i = 0; i < bizBean.form.size();i++)
					{
						BizFormItem bizFormItem = (BizFormItem)bizBean.form.get(i);
						String name = bizBean.form.get(i).name;
						
						if("area_code".equals(name))
						{
							if(bizFormItem.options.size() != 0)
							{
								elecLocalValStr = bizFormItem.options.get(0).value;
							}
						}
						else if("query_month".equals(name))
						{
							
						}
					}
				}
				else
				{
					Toast.makeText(LifePayCostActivity.this, "获取业务要素失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case MessageCode.GET_VID:
			{
				// obj is the vid string; with it the verification image is requested.
				VidNo = (String) msg.obj;
				
				if(VidNo != null)
				{
					Log.e("vidNo", VidNo);
					
					// Passes the Handler itself, since this is the anonymous Handler here, so the
					// image comes back as GET_VC.
					VerifyCodePicGET vcp = new VerifyCodePicGET(LifePayCostActivity.this, this);
					vcp.putParam("vid", VidNo);
					vcp.disableProgressDialog();
					vcp.sendGetRequest(MessageCode.GET_VC, false);
				}
				else
				{
					Toast.makeText(LifePayCostActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
				}
			}
				break;
			case MessageCode.GET_VC:
			{
				// Re-enabled here after getVerifyCodeBitmap disabled it, so taps during a fetch do
				// not start another one.
				validCodeImg.setClickable(true);
				
				Bitmap bitmap = (Bitmap) msg.obj;
				if(bitmap != null){
					validCodeImg.setImageBitmap(bitmap);
				}else{
					// On a failed fetch the refresh image is shown; tapping it calls
					// getVerifyCodeBitmap again.
					validCodeImg.setImageResource(R.drawable.refresh_btn_selector);
				}
			}
				break;
			case MessageCode.PRE_QUERY:
				{
					PreQueryBean pqbean = (PreQueryBean) msg.obj;
					if(pqbean != null)
					{
						// A resp other than "00" shows the server msg; the resultquery below is
						// sent in both cases.
						if("00".equals(pqbean.resp))
						{
							reGetVcImg = true;
						}
						else
						{
							Log.e("JSONException",pqbean.msg);
							Toast.makeText(LifePayCostActivity.this, pqbean.msg, Toast.LENGTH_LONG).show();
							reGetVcImg = false;
						}
						
						// Created once with the progress dialog off and reused for every poll of
						// this screen.
						if(resultQueryPOST == null)
						{
							resultQueryPOST = new ResultQueryPOST(LifePayCostActivity.this, handler);
							resultQueryPOST.disableProgressDialog();
						}
						// Body is {"v":"1.0","cmd":"resultquery","params":{"qn":...}}, built from
						// this reply's qn.
						JSONObject jsonObj = new JSONObject();
						try
						{
							jsonObj.put("v", "1.0");
							jsonObj.put("cmd", "resultquery");
							JSONObject params = new JSONObject();
							params.put("qn", pqbean.qn);
							jsonObj.put("params", params);
						}
						catch(JSONException e)
						{
							Log.e("JSONException",e.toString());
							jsonQNString = "";
						}
						jsonQNString = jsonObj.toString();
						resultQueryPOST.resetProgressDialog();
						// Delay 0 sends the first result query at once; repolls below use 3000 ms.
						resultQueryPOST.sendPostRequestDelay(MessageCode.RESULT_QUERY, jsonQNString, false, 0);
					}
				}
			break;
			case MessageCode.RESULT_QUERY:
			{
				ResultQueryBean rqbean = (ResultQueryBean) msg.obj;
				if(rqbean != null)
				{
					// A "00" response with status "01" schedules another result query 3000 ms
					// later, up to 5 times. For example, the first reply plus 5 repolls gives at
					// most 6 replies, spread over about 15 s. queryCount is reset on a
					// "00"/"00" success, a non-"00" response, or an "01" reply once the limit is
					// reached, which also tells the user the query failed.
					if("00".equals(rqbean.resp) && "01".equals(rqbean.params.status))
					{
						if(queryCount < 5)
						{
							queryCount++;
							resultQueryPOST.resetProgressDialog();
							resultQueryPOST.sendPostRequestDelay(MessageCode.RESULT_QUERY, jsonQNString, false, 3000);
						}
						else
						{
							queryCount = 0;
							Toast.makeText(LifePayCostActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
						}
					}
					else if("00".equals(rqbean.resp) && "00".equals(rqbean.params.status))
					{
						Log.e("case 6", "查询成功");
						queryCount = 0;
						
						// On success the result screen gets the whole ResultQueryBean and the
						// mode, and this screen closes.
						Intent intent = new Intent(LifePayCostActivity.this,LifePayCostResultActivity.class);
						intent.putExtra("rqbean", rqbean);
						intent.putExtra("type", type);
						startActivity(intent);
						finish();
					}
					else if(!"00".equals(rqbean.resp))
					{
						Toast.makeText(LifePayCostActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
						Log.e("case 6", "查询失败");
						queryCount = 0;
					}
				}
				else
				{
					Log.e("result query bean null", " true");
					Toast.makeText(LifePayCostActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
				}
			}
			break;
			case MessageCode.PRE_PAY:
			{
				// The tn from a prepay reply is handed to the UnionPay plugin in mode "01".
				PrePayBean ppb = (PrePayBean) msg.obj;
				if(ppb != null)
				{
					startPay(ppb.tn,"01");
					
					Log.e("tn tn tn = ", ppb.tn);
				}
			}
			break;
			default:
				break;
			}
		}
		
	};

	/**
	 * Compared with UPPayAssistEx.startPay's return; PLUGIN_NEED_UPGRADE and PLUGIN_NOT_INSTALLED
	 * open the install prompt.
	 */
	public static final int PLUGIN_NEED_UPGRADE = 2;
	public static final int PLUGIN_NOT_INSTALLED = -1;
	public static final int PLUGIN_VALID = 0;
	
	/**
	 * 打开银联支付.
	 * @param mode
	 * 			 银联接口环境
	 */
	private void startPay(String tn, String mode) {
		// Starts the plugin with the order tn; only a needs-upgrade or not-installed return is
		// acted on here.
		int ret = UPPayAssistEx.startPay(this, null, null, tn, mode);
		if (ret == PLUGIN_NEED_UPGRADE
				|| ret == PLUGIN_NOT_INSTALLED) {
			AlertDialog.Builder builder = new AlertDialog.Builder(LifePayCostActivity.this); 
	        builder.setTitle("提示"); 
	        builder.setMessage("完成支付需要安装银联支付控件，是否安装？"); 
	        // The negative button, labelled "确定", is the one that installs; the positive button,
	        // labelled "取消", only closes the dialog.
	        builder.setNegativeButton("确定",  
	                new DialogInterface.OnClickListener() 
	        { 
	               @Override 
	                public void onClick(DialogInterface dialog,  
	                        int which) 
	                { 
	            	   // The install result is only logged; no payment is retried here.
	            	   boolean res = UPPayAssistEx.installUPPayPlugin(LifePayCostActivity.this);
	            	   Log.e("install result", String.valueOf(res));
	            	   dialog.dismiss(); 
	                } 
	            }); 
	           builder.setPositiveButton("取消",  
	                new DialogInterface.OnClickListener() 
	        { 
	                  @Override 
	                 public void onClick(DialogInterface dialog,  
	                         int which) {
	                	   dialog.dismiss(); 
	                   } 
	                }); 
	            builder.create().show(); 
		}
			
	}
	
	/**
	 * 查找控件
	 */
	private void findView()
	{
		// Reads the mode and account, binds the views, then sets texts, visibility and listeners
		// per mode. The Intent must carry a type extra, since type.equals is called on it directly
		// here and in onCreate.
		PayAccount payAccount = null;
		// add: 新增账户 / jiaofei: 缴费 / update: 修改账户
		type = getIntent().getStringExtra("type");
		// 前界面传递的账户实体
		if(type.equals("jiaofei") || type.equals("update"))
		{
			// Only jiaofei and update read the account; add leaves it null, and the other modes
			// skip their setup if it is null.
			payAccount = (PayAccount) getIntent().getSerializableExtra("account");
		}
		//返回按钮
		pay_cost_back = (ImageView) findViewById(R.id.pay_cost_back);
		pay_cost_back.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		card_detele = (ImageView) findViewById(R.id.card_detele);
		// Hidden by default; only update mode shows it and wires it to clear the card field.
		card_detele.setVisibility(View.GONE);
		//验证码图片
		validCodeImg = (ImageView)findViewById(R.id.valid_code_img);
		validCodeImg.setOnClickListener(new ValidCodeImgOnClickListener());
		//验证码勾
		elec_check = (ImageView)findViewById(R.id.elec_check);
		//验证码编辑框
		validCode = (EditText) findViewById(R.id.valid_code);
		//用电卡号
		cardNoEdit = ((EditText) findViewById(R.id.elec_card_no));
		//选择缴费单位
		elecSelectArea = ((RelativeLayout) findViewById(R.id.elec_type));
		pay_title = (TextView) findViewById(R.id.pay_title);
		//用电卡号文本
		elec_card_no_text = (TextView) findViewById(R.id.elec_card_no_text);
		//选择地区
		cityTv = (TextView) findViewById(R.id.elec_city);
		targetDep = (TextView) findViewById(R.id.elec_dep);
		
		//下一步
		nextBtn = ((Button) findViewById(R.id.next_btn));
		
		nextBtn.setOnClickListener(new NextBtnOnClickListener());
		// 如果新加界面调用，则不同步数据
		if(type.equals("add"))
		{
			// Add mode: the card is typed, and city and unit are chosen through the pickers.
			pay_title.setText("新增缴费账户");
			nextBtn.setText("下一步");
			elec_card_no_text.setVisibility(View.GONE);
			elec_check.setVisibility(View.VISIBLE);
			cardNoEdit.setVisibility(View.VISIBLE);
			elecSelectArea.setOnClickListener(new LifePayCostActivity.ElecSelectAreaOnClickListener());
		
			cityTv.setOnClickListener(new CitySelectAreaOnClickListener());
		}
		else if(type.equals("jiaofei"))
		{
			if(payAccount != null)
			{
				// Jiaofei mode: the card comes from the saved account and is shown as text, the
				// pickers get no listeners, and the business form is fetched at once for the saved
				// unit, because onCreate loads no area list in this mode.
				pay_title.setText("缴费");
				nextBtn.setText("查询并缴费");
				elec_card_no_text.setVisibility(View.VISIBLE);
				elec_card_no_text.setText(payAccount.getCardId());
				cityTv.setText(payAccount.getAreaName());
				
				Utils.area_code = payAccount.getAreaId();
				Utils.area_name = payAccount.getAreaName();
				
				targetDep.setText(payAccount.getPaymentCompanyName());
				
				elec_check.setVisibility(View.GONE);
				
				cardNoEdit.setVisibility(View.GONE);
				
				sendGetBizRequest(payAccount.getPaymentCompanyId());
			}
		}
		else if(type.equals("update"))
		{
			if(payAccount != null)
			{
				// Update mode: fields are prefilled from the account and both pickers stay active.
				pay_title.setText("修改缴费账户");
				nextBtn.setText("完成");
				
				card_detele.setVisibility(View.VISIBLE);
				
				elec_card_no_text.setVisibility(View.GONE);
				elec_check.setVisibility(View.VISIBLE);
				cardNoEdit.setVisibility(View.VISIBLE);

				cardNoEdit.setText(payAccount.getCardId());
				
				cityTv.setText(payAccount.getAreaName());
				Utils.area_code = payAccount.getAreaId();
				Utils.area_name = payAccount.getAreaName();
				// cityCodeStr and depCodeStr are seeded so the city-list reply can request units
				// for this city and the business request uses the saved unit.
				cityCodeStr = payAccount.getAreaId();
				
				targetDep.setText(payAccount.getPaymentCompanyName());
				depCodeStr = payAccount.getPaymentCompanyId();
				
				elecSelectArea.setOnClickListener(new LifePayCostActivity.ElecSelectAreaOnClickListener());
				cityTv.setOnClickListener(new CitySelectAreaOnClickListener());
				
				
				count = 0;
				
				card_detele.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						cardNoEdit.setText("");
						
					}
				});
			}
		}
	}
	
	//城市选择监听 
	class CitySelectAreaOnClickListener implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Hands the current city list to the picker; it stays null until a GET_CITY_LIST reply
			// has set it.
			Intent intent = new Intent(LifePayCostActivity.this,CostCityActivity.class);
			intent.putExtra("areasList", (Serializable)areasList);
			startActivityForResult(intent, ActivityResultCode.SELECT_CITY);
		}
		
	}
	
	//目标单位监听
	class ElecSelectAreaOnClickListener implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			Intent intent = new Intent(LifePayCostActivity.this,CostUnitActivity.class);
			// The unit list travels under the key "type" and the current unit code under "name".
			intent.putExtra("type", (Serializable)categories);
			intent.putExtra("name", depCodeStr);
			startActivityForResult(intent, ActivityResultCode.SELECT_DEPARTMENT);
		}
	}
	
	//返回选择内容
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case ActivityResultCode.SELECT_CITY:
			// Pickers report a choice with result code 1; any other code leaves the state as it
			// was.
			if(resultCode == 1){
				String cityCode = data.getStringExtra("cityCode");
				String cityName = data.getStringExtra("cityName");
				cityCodeStr = cityCode;
				Utils.area_code = cityCodeStr;
				cityNameStr = cityName;
				Utils.area_name = cityNameStr;
				cityTv.setText(cityName);
				
				// A new city reloads the unit list, which in turn reloads the business form.
				sendGetCateotryRequest(cityCode); 
			}
			break;
		case ActivityResultCode.SELECT_DEPARTMENT:
			if(resultCode == 1){
				String typeCode = data.getStringExtra("typeCode");
				String typeName = data.getStringExtra("typeName");
				targetDep.setText(typeName);
				depCodeStr = typeCode;
				
				// Reloads the business form, which resets elecLocalValStr from its area_code
				// options.
				sendGetBizRequest(depCodeStr);
			}
			break;
		case ActivityResultCode.SELECT_AREA:
			if(resultCode == 1)
			{
				String label = data.getStringExtra("label");
				String value = data.getStringExtra("value");
				// Overrides the area value taken from the business form until the next GET_BIZ
				// reply.
				elecLocalValStr = value;
				
				//展示用，无实际作用
				Log.e("label", label);
				Log.e("value", value);
			}
			break;
		case ActivityResultCode.UNION_PAY:
			 //验证码刷新
			getVerifyCodeBitmap();
			if(data != null) {
				// pay_result is compared case-insensitively with success, fail and cancel; any
				// other value leaves msg empty and builds no dialog.
				String str = data.getExtras().getString("pay_result");
				String msg = "";
				if (str.equalsIgnoreCase("success")) 
				{
		       		msg = "支付成功！";
		       		DalretraAlertDialog dialog = new DalretraAlertDialog(LifePayCostActivity.this, msg);
		       		dialog.setResultImg(R.drawable.pay_success);
		       	}
				else if (str.equalsIgnoreCase("fail")) 
				{
		       		msg = "支付失败！";
		       		DalretraAlertDialog dialog = new DalretraAlertDialog(LifePayCostActivity.this, msg);
		       		dialog.setResultImg(R.drawable.pay_fail);
		       	}
				else if (str.equalsIgnoreCase("cancel")) 
				{
					msg = "用户取消了支付";
					DalretraAlertDialog dialog = new DalretraAlertDialog(LifePayCostActivity.this, msg);
		       		dialog.setResultImg(R.drawable.pay_fail);
		       	}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// 启动时隐藏软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		//隐藏标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lift_pay_cost);
		//查找控件
		findView();
		
		// Jiaofei mode skips the area and unit lists because findView already asked for the saved
		// unit's business form.
		if(type.equals("add") || type.equals("update"))
		{
			initCityList();
		}
	}
	
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs on every resume, including returns from the pickers, so each visit gets a new vid
		// and image.
		getVerifyCodeBitmap();
	}
	
	
	/**
	 * 获取地区，依据结果获取部门，得到部门列表，选择城市默认 Utils.CITY 中的城市，选择部门默认第一项
	 */
	private void initCityList()
	{
		//获取地区列表
		if(this.getAreasListInterface == null)
		{
			// Progress dialog off, so the list loads without blocking the screen.
			this.getAreasListInterface = new GetAreasListGET(LifePayCostActivity.this,handler);
			this.getAreasListInterface.disableProgressDialog();
		}
		this.getAreasListInterface.sendGetRequest(MessageCode.GET_CITY_LIST, false);
	}
	
	
	/**
	 * 更新验证码
	 */
	private void getVerifyCodeBitmap()
	{
		// Disabled until the GET_VC reply re-enables it; the chain is GET_VID, then the image
		// request, then GET_VC.
		validCodeImg.setClickable(false);
		if(getVidNoGET == null)
		{
			getVidNoGET = new GetVidNoGET(LifePayCostActivity.this, handler);
		}
		getVidNoGET.sendGetRequest(MessageCode.GET_VID, false);
	}
	
	
	/**
	 * 更新verify image
	 */
	class ValidCodeImgOnClickListener implements OnClickListener
	{
		@Override
		public void onClick(View v) {
			getVerifyCodeBitmap();
		}
	}
	
	
	/**
	 * 获取业务要素信息
	 */
	private void sendGetBizRequest(String depCodeStr)
	{
		if(getBizByBusinessCodeGET == null)
		{
			getBizByBusinessCodeGET = new GetBizByBusinessCodeGET(LifePayCostActivity.this, handler);
			getBizByBusinessCodeGET.disableProgressDialog();
		}
		// The unit code goes into the path, e.g. code 123 gives /s/biz/123; the helper is reused,
		// so the path is set again on every call.
		getBizByBusinessCodeGET.setResPath("/s/biz/"+depCodeStr);
		getBizByBusinessCodeGET.sendGetRequest(MessageCode.GET_BIZ, false);
	}
	
	
	/**
	 * 获取单位列表
	 * @param cityCode
	 */
	private void sendGetCateotryRequest(String cityCode)
	{
		if(getCategoryByAreaCodeGET == null)
		{
			getCategoryByAreaCodeGET = new GetCategoryByAreaCodeGET(LifePayCostActivity.this, handler);
			getCategoryByAreaCodeGET.disableProgressDialog();
		}
		// An empty city code sends no request, so no units and no business form follow.
		if(!"".equals(cityCode))
		{
			getCategoryByAreaCodeGET.setResPath("/s/categories/"+cityCode);
			getCategoryByAreaCodeGET.sendGetRequest(MessageCode.GET_DEPARTMENT, false);
		}
	}
	
	
	/**
	 * 下一步按钮监听，发送预查询请求
	 */
	class NextBtnOnClickListener implements OnClickListener
	{
		/**
		 * Builds {"v":"1.0","cmd":"prequery","params":{...}}; params always has buss_code and vid,
		 * and a form field is added only if the form names it and its type is not "string". For
		 * example, a form with usr_num and vc fields of other types gives params with buss_code,
		 * usr_num, vc and vid only.
		 */
		private void sendPrequeryRequest(BizBean bizBean, String vc, String date,String cardNo)
		{
			JSONObject jsonObj = new JSONObject();
			try 
			{
				jsonObj.put("v", "1.0");
				jsonObj.put("cmd", "prequery");
				JSONObject params = new JSONObject();
				Log.e("sendPrequeryRequest", "--------dev------buss_code:"+bizBean.code);
				params.put("buss_code", bizBean.code);
				for(int i = 0; i < bizBean.form.size(); i++)
				{
					if("usr_num".equals(bizBean.form.get(i).name) && !"string".equals(bizBean.form.get(i).type))
					{
						params.put("usr_num", cardNo);
					}
					else if("area_code".equals(bizBean.form.get(i).name) && !"string".equals(bizBean.form.get(i).type))
					{
						params.put("area_code", elecLocalValStr);
					}
					else if("vc".equals(bizBean.form.get(i).name) && !"string".equals(bizBean.form.get(i).type))
					{
						params.put("vc", vc);
					}
					else if("query_month".equals(bizBean.form.get(i).name) && !"string".equals(bizBean.form.get(i).type))
					{
						params.put("query_month", date);
					}
				}
				// vid ties the typed code to the image fetched with that same vid.
				params.put("vid", VidNo);
				jsonObj.put("params", params);
			}
			catch(JSONException e) 
			{
				Log.e("JSONException",e.toString());
			}
			if(preQueryPOST == null)
			{
				preQueryPOST = new PreQueryPOST(LifePayCostActivity.this,handler);
				// This helper shows a progress dialog, unlike the others in this screen.
				preQueryPOST.enableProgressDialog();
			}
			preQueryPOST.sendPostRequest(MessageCode.PRE_QUERY, jsonObj.toString(), false);
		}
		
		@Override
		public void onClick(View v)
		{
			String cardNo; 
			// Add and update use the editable field; jiaofei hides it and shows the account's card
			// as text.
			if(cardNoEdit.getVisibility() == View.VISIBLE)
			{
				cardNo = cardNoEdit.getEditableText().toString().trim();	
			}else
			{
				cardNo = elec_card_no_text.getText().toString().trim();	
			}
			String vc = validCode.getEditableText().toString().trim();						
			// query_month comes from the current date via PublicUtils.
			String date = PublicUtils.getYearMonthFormat();	
			
			// Checks run in order: empty card, card containing a space, then missing business
			// form; the verification code is sent without a local check.
			if("".equals(cardNo))
			{
				Toast.makeText(LifePayCostActivity.this, "用电卡号不能为空", Toast.LENGTH_SHORT).show();
			}
			else if(cardNo.contains(" "))
			{
				Toast.makeText(LifePayCostActivity.this, "用电卡号不能有空格", Toast.LENGTH_SHORT).show();
			}
			else 
			{
				if(bizBean == null)
				{
					Toast.makeText(LifePayCostActivity.this, "获取业务要素失败", Toast.LENGTH_SHORT).show();
				}
				else
				{
					sendPrequeryRequest(bizBean, vc, date,cardNo);
				}
			}
		}
	}

	/**
	 * Empty; real clicks are handled by the inner listener classes set in findView.
	 */
	@Override
	public void onClick(View arg0) {
		
	}
	
}
