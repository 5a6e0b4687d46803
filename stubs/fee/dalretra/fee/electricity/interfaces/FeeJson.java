// Stand-in for the maker's fee library (not served anywhere): a working replacement with the members the
// app calls. It sends its callers' requests to the fee gateway's paths on the back-end (through the
// app's server setting) and reads the JSON replies into its beans.
package dalretra.fee.electricity.interfaces;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Reads a gateway reply into a bean: each public field from the member of its name. */
final class FeeJson {
	private FeeJson() {
	}

	static <T> T read(byte[] body, Class<T> type) throws Exception {
		return fill(type, new JSONObject(new String(body, StandardCharsets.UTF_8)));
	}

	static <T> T fill(Class<T> type, JSONObject json) throws Exception {
		T bean = type.getDeclaredConstructor().newInstance();
		for (Field field : type.getFields()) {
			if (Modifier.isStatic(field.getModifiers()) || !json.has(field.getName()) || json.isNull(field.getName())) {
				continue;
			}
			if (field.getType() == String.class) {
				field.set(bean, json.getString(field.getName()));
			} else if (List.class.isAssignableFrom(field.getType())) {
				Class<?> item = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
				JSONArray array = json.getJSONArray(field.getName());
				List<Object> list = new ArrayList<Object>();
				for (int i = 0; i < array.length(); i++) {
					list.add(item == String.class ? array.getString(i) : fill(item, array.getJSONObject(i)));
				}
				field.set(bean, list);
			} else {
				field.set(bean, fill(field.getType(), json.getJSONObject(field.getName())));
			}
		}
		return bean;
	}
}
