/*
 * Parses a paged notice reply into an ArrayList of Notice and writes the reply's "total" into the
 * static Utils.COUNT as a side effect. SearchUserPointLogListInterface writes the same field, so
 * COUNT holds whichever of the two parsed last. The result is null on unparseable text or on any
 * missing or mistyped field. It is an empty list when retCode is not 1 or when "list" is null or
 * empty.
 */
package com.dalretra.plambus.interfaces;

import android.content.Context;
import android.os.Handler;

import com.dalretra.plambus.base.CachedBaseInterface;
import com.dalretra.plambus.bean.Notice;
import com.dalretra.plambus.utils.LogUtil;
import com.dalretra.plambus.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchNoticeArticleListInterface extends CachedBaseInterface
{
	private static final String TAG = "SearchNoticeArticleListInterface";
	public SearchNoticeArticleListInterface(Context context, Handler handler)
	{
		super(context, handler);
	}

	@Override
	public Object parseJSONXML(String jsonOrXmlStr)
	{
		LogUtil.e("SearchNoticeArticleListInterface", "---xdy---jsonOrXmlStr:" + jsonOrXmlStr);
		JSONObject jsonobj = null;
		ArrayList<Notice> mList = new ArrayList<Notice>();
		try {
			if (jsonOrXmlStr.startsWith("(") && jsonOrXmlStr.endsWith(")")) {
				jsonOrXmlStr = jsonOrXmlStr.substring(1,
						jsonOrXmlStr.length() - 1);
				jsonobj = new JSONObject(jsonOrXmlStr);
			} else {
				jsonobj = new JSONObject(jsonOrXmlStr);
			}
		} catch (JSONException e) {
			LogUtil.e("SearchNoticeArticleListInterface", "json exception");
			return null;
		}

		try {
			int retCode = jsonobj.getInt("retCode");
			if (retCode == 1)
			{

				JSONObject dataObj = jsonobj.getJSONObject("data");
				// Assigned before the entries are read, so COUNT keeps the new total even when a
				// later entry fails and the method returns null.
				Utils.COUNT = dataObj.getInt("total");
				if (!dataObj.isNull("list")) {
					JSONArray dataArray = dataObj.getJSONArray("list");
					if (dataArray != null && dataArray != JSONObject.NULL
							&& dataArray.length() > 0) {
						for (int i = 0; i < dataArray.length(); i++) {
							JSONObject mainline = (JSONObject) dataArray.get(i);
							Notice notice = new Notice();
							notice.articleId = mainline.getString("articleId");
							notice.categoryId = mainline.getString("categoryId");
							notice.title = mainline.getString("title");
							notice.createDate = mainline.getString("createDate");
							// Unlike the unread-article parser, each entry here must also carry
							// "description", or the whole list is dropped.
							notice.description = mainline.getString("description");
							notice.name = mainline.getString("name");
							notice.image = mainline.getString("image");
							notice.href = mainline.getString("href");
							notice.isRead = mainline.getInt("isRead");
							mList.add(notice);
						}
					}
					
			} 
		}

		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.e("SearchNoticeArticleListInterface", "json exception1:"
					+ e.getMessage());
			// A single bad entry voids the list, including entries added before it.
			mList = null;
		}
		return mList;
	}

}
