/*
 * Parses a server reply into a UserContent that combines an announcement list of Notice items with
 * the user's points, collections, messages and coupons counts. The reply may be wrapped in one
 * pair of parentheses. Each of the five sub-objects under "data" carries its own "code", and its
 * value is copied only when that code is 1. The result is null when the text is not a JSON object
 * or when any required key is missing or mistyped. When retCode is not 1, the result is a
 * UserContent with nothing set.
 */
package com.dalretra.plambus.interfaces;

import android.content.Context;
import android.os.Handler;

import com.dalretra.plambus.base.CachedBaseInterface;
import com.dalretra.plambus.bean.Notice;
import com.dalretra.plambus.bean.UserContent;
import com.dalretra.plambus.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchNoReadArticleListInterface extends CachedBaseInterface
{
	private static final String TAG = "SearchNoReadArticleListInterface";
	public SearchNoReadArticleListInterface(Context context, Handler handler)
	{
		super(context, handler);
	}

	/**
	 * Returns a UserContent or null typed as Object, so the receiver must cast it.
	 */
	@Override
	public Object parseJSONXML(String jsonOrXmlStr)
	{
		LogUtil.e(TAG, "---xdy---jsonOrXmlStr:" + jsonOrXmlStr);
		JSONObject jsonobj = null;
		UserContent usercontent = new UserContent();
		ArrayList<Notice> mList = new ArrayList<Notice>();
		try {
			// Strips one leading "(" and one trailing ")", so a reply such as ({...}) parses as
			// {...}; any other text is parsed unchanged.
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
			if (retCode == 1) {

				JSONObject dataObj = jsonobj.getJSONObject("data");
				JSONObject list = dataObj
						.getJSONObject("announcement");
				// isNull is true for a missing key as well as for an explicit null, so an
				// announcement without a code leaves the list unset instead of throwing.
				if (!list.isNull("code") && list.getInt("code") == 1)
				{
					if (!list.isNull("list"))
					{
						JSONArray dataArray = list.getJSONArray("list");
						if (dataArray != null && dataArray != JSONObject.NULL && dataArray.length() > 0)
						{
							for (int i = 0; i < dataArray.length(); i++) {
								JSONObject mainline = (JSONObject) dataArray.get(i);
								Notice notice = new Notice();
								notice.articleId = mainline.getString("articleId");
								notice.categoryId = mainline.getString("categoryId");
								notice.title = mainline.getString("title");
								notice.createDate = mainline.getString("createDate");
								notice.name = mainline.getString("name");
								notice.image = mainline.getString("image");
								notice.href= mainline.getString("href");
								notice.isRead = mainline.getInt("isRead");
								mList.add(notice);
							}
						}
						// Reached whenever "list" is present, so an empty array still sets an
						// empty list rather than leaving it unset.
						usercontent.setList(mList);
					}
				}
					
				// getJSONObject throws when the key is absent, so a reply lacking userPoints,
				// userCollections, userMeassge or userCoupon makes the whole result null, even if
				// the announcements were already parsed.
				JSONObject userpointsobj = dataObj.getJSONObject("userPoints");
				if (!userpointsobj.isNull("code") && userpointsobj.getInt("code") == 1)
				{
					usercontent.setPoints(userpointsobj.getInt("points"));
				}
				
				JSONObject usercollobj = dataObj.getJSONObject("userCollections");
				if (!usercollobj.isNull("code") && usercollobj.getInt("code") == 1)
				{
					usercontent.setCollections(usercollobj.getInt("collections"));
				}

				JSONObject usermsgobj = dataObj.getJSONObject("userMeassge");
				if (!usermsgobj.isNull("code") && usermsgobj.getInt("code") == 1)
				{
					usercontent.setMessages(usermsgobj.getInt("messages"));
				}

				JSONObject usercouobj = dataObj.getJSONObject("userCoupon");
				if (!usercouobj.isNull("code") && usercouobj.getInt("code") == 1)
				{
					usercontent.setCoupons(usercouobj.getInt("coupons"));
				}

			}


		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.e(TAG, "json exception1:" + e.getMessage());
			// Any JSONException discards everything gathered so far, including Notice entries
			// already added.
			usercontent = null;
		}
		return usercontent;
	}

}
