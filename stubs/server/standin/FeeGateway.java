// Part of the stand-in back-end (see StandInServer): the fee gateway that the fee library calls.
// It knows the areas, the companies of each city and their bill forms, gives verify code pictures
// (the code drawn in digits), finds an account's bill or a phone number's carrier after a correct
// code, and hands out payment numbers. Bills come from the accounts in data.json's "fee".
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

class FeeGateway {
	static final String PHONE = "00-0043-CP01";

	private final JSONObject fee;
	private final Random random = new Random();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, JSONObject> queries = new HashMap<String, JSONObject>();
	private String lastCode;
	private int serial;

	FeeGateway(JSONObject data) throws JSONException {
		fee = data.getJSONObject("fee");
	}

	synchronized String lastCode() {
		return lastCode;
	}

	/** The reply to a gateway path: JSON, or a PNG for a verify code. */
	synchronized Object answer(String path, Map<String, String> p, String body) throws JSONException, IOException {
		if (path.equals("/fee/s/areas")) {
			return new JSONObject().put("array", fee.getJSONArray("areas"));
		} else if (path.startsWith("/fee/s/categories/")) {
			JSONObject city = fee.getJSONObject("companies").optJSONObject(path.substring("/fee/s/categories/".length()));
			JSONArray units = city == null ? new JSONArray() : city.getJSONArray("list");
			return new JSONObject().put("items", new JSONArray().put(new JSONObject().put("type", "2")
					.put("name", "生活缴费").put("code", "life").put("categories", units)));
		} else if (path.startsWith("/fee/s/biz/")) {
			return biz(path.substring("/fee/s/biz/".length()));
		} else if (path.equals("/fee/s/vid")) {
			String vid = "V" + (++serial);
			lastCode = String.valueOf(1000 + random.nextInt(9000));
			codes.put(vid, lastCode);
			return new JSONObject().put("vid", vid);
		} else if (path.equals("/fee/s/vc")) {
			return picture(codes.getOrDefault(p.get("vid"), "????"));
		}
		JSONObject request = new JSONObject(body);
		JSONObject params = request.optJSONObject("params");
		switch (path) {
		case "/fee/s/prequery":
			return prequery(params);
		case "/fee/s/resultquery":
			JSONObject result = queries.get(params.optString("qn"));
			return result == null ? new JSONObject().put("resp", "03").put("msg", "查询不存在")
					: new JSONObject().put("v", "1.0").put("resp", "00").put("msg", "").put("params", result);
		default:
			if (params == null || params.optString("buss_code").isEmpty()) {
				return new JSONObject().put("resp", "01").put("msg", "缴费信息不全");
			}
			return new JSONObject().put("resp", "00").put("msg", "").put("tn", "TN" + System.currentTimeMillis() + (++serial));
		}
	}

	private JSONObject biz(String code) throws JSONException {
		JSONObject form = fee.getJSONObject("forms").optJSONObject(code);
		return form == null ? new JSONObject().put("code", code).put("form", new JSONArray()) : form;
	}

	private JSONObject prequery(JSONObject params) throws JSONException {
		String vid = params.optString("vid");
		if (!codes.containsKey(vid) || !codes.get(vid).equals(params.optString("vc"))) {
			return new JSONObject().put("resp", "01").put("msg", "验证码错误");
		}
		codes.remove(vid);
		String code = params.optString("buss_code");
		String number = params.optString("usr_num");
		JSONObject found;
		if (PHONE.equals(code)) {
			String carrier = carrier(number);
			if (carrier == null) {
				return new JSONObject().put("resp", "02").put("msg", "手机号码有误");
			}
			JSONArray options = fee.getJSONArray("phoneAmounts");
			found = new JSONObject().put("code", PHONE).put("title", "话费充值").put("action", "prepay")
					.put("form", new JSONArray()
							.put(new JSONObject().put("name", "individualArea").put("label", "归属地").put("type", "string")
									.put("value", carrier + "|" + fee.getString("phoneArea")))
							.put(new JSONObject().put("name", "bill_id").put("label", "面额").put("type", "string")
									.put("value", "").put("options", options))
							.put(new JSONObject().put("name", "usr_num").put("label", "手机号").put("type", "text")
									.put("value", number)));
		} else {
			JSONObject account = fee.getJSONObject("accounts").optJSONObject(code + "/" + number);
			if (account == null) {
				return new JSONObject().put("resp", "02").put("msg", "用户号不存在");
			}
			JSONObject unit = biz(code);
			found = new JSONObject().put("code", code).put("title", unit.optString("title")).put("action", "prepay")
					.put("form", new JSONArray()
							.put(new JSONObject().put("name", "usr_num").put("label", "用户号").put("type", "string").put("value", number))
							.put(new JSONObject().put("name", "usr_name").put("label", "用户名").put("type", "string")
									.put("value", account.getString("name")))
							.put(new JSONObject().put("name", "balance").put("label", "结余金额(元)").put("type", "string")
									.put("value", account.getString("balance")))
							.put(new JSONObject().put("name", "usr_num").put("label", "用户号").put("type", "text").put("value", number))
							.put(new JSONObject().put("name", "amount").put("label", "缴费金额").put("type", "text").put("value", "")));
		}
		String qn = "Q" + (++serial);
		queries.put(qn, new JSONObject().put("status", "00").put("biz", found));
		return new JSONObject().put("resp", "00").put("msg", "").put("qn", qn);
	}

	/** 移动, 联通 or 电信 by the number's first three digits; null for what is not a mobile number. */
	private String carrier(String number) throws JSONException {
		if (number == null || !number.matches("1[3-9]\\d{9}")) {
			return null;
		}
		JSONObject prefixes = fee.getJSONObject("carriers");
		String name = prefixes.optString(number.substring(0, 3), null);
		return name == null ? "移动" : name;
	}

	private static byte[] picture(String code) throws IOException {
		BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 80, 30);
		g.setColor(new Color(0x2E7D32));
		g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 22));
		g.drawString(code, 8, 23);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
