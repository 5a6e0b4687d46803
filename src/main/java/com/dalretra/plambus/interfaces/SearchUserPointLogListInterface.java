/*
 * Parses a user's point log reply into an ArrayList of Jifen_info, one per element of data.list.
 * It also stores data.total in the static Utils.COUNT, the same field
 * SearchNoticeArticleListInterface writes, so the last parse of either sets it. The result is null
 * when the text is not JSON or when any entry lacks one of the seven keys read. It is an empty
 * list when retCode is not 1 or when the list is null or empty.
 */
package com.dalretra.plambus.interfaces;

import android.content.Context;
import android.os.Handler;

import com.dalretra.plambus.base.CachedBaseInterface;
import com.dalretra.plambus.bean.Jifen_info;
import com.dalretra.plambus.utils.LogUtil;
import com.dalretra.plambus.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchUserPointLogListInterface extends CachedBaseInterface {

	private static final String TAG = "SearchUserPointLogListInterface";
	public SearchUserPointLogListInterface(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	public Object parseJSONXML(String jsonOrXmlStr) {
		LogUtil.e(TAG, "---xdy---jsonOrXmlStr:" + jsonOrXmlStr);
		JSONObject jsonobj = null;
		ArrayList<Jifen_info> mList = new ArrayList<Jifen_info>();
		try {
			if (jsonOrXmlStr.startsWith("(") && jsonOrXmlStr.endsWith(")")) {
				jsonOrXmlStr = jsonOrXmlStr.substring(1,
						jsonOrXmlStr.length() - 1);
				jsonobj = new JSONObject(jsonOrXmlStr);
			} else {
				jsonobj = new JSONObject(jsonOrXmlStr);
			}
		} catch (JSONException e) {
			LogUtil.e(TAG, "json exception");
			return null;
		}

		try {
			int retCode = jsonobj.getInt("retCode");
			if (retCode == 1)
			{

				JSONObject dataObj = jsonobj.getJSONObject("data");
				// Written before the entries are parsed, so a failure further down leaves this
				// count set while the method returns null.
				Utils.COUNT = dataObj.getInt("total");
				if (!dataObj.isNull("list")) {
					JSONArray dataArray = dataObj.getJSONArray("list");
					if (dataArray != null && dataArray != JSONObject.NULL
							&& dataArray.length() > 0) {
						for (int i = 0; i < dataArray.length(); i++) {
							JSONObject mainline = (JSONObject) dataArray.get(i);
							Jifen_info jifeninfo = new Jifen_info();
							jifeninfo.setCreatetime(mainline.getString("createtime"));
							jifeninfo.setFlag(mainline.getString("flag"));
							// id is the only field read as a number; createtime, flag, point,
							// pointmarks, ruleName and userid are all taken through getString.
							jifeninfo.setId(mainline.getInt("id"));
							jifeninfo.setPoint(mainline.getString("point"));
							jifeninfo.setPointmarks(mainline.getString("pointmarks"));
							jifeninfo.setRuleName(mainline.getString("ruleName"));
							jifeninfo.setUserid(mainline.getString("userid"));
							mList.add(jifeninfo);
						}
					}
					
				   }
			}

		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.e(TAG, "json exception1:"
					+ e.getMessage());
			// Discards any Jifen_info entries added before the failing key.
			mList = null;
		}
		return mList;
	}

}
