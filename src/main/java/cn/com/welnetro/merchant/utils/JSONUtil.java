package cn.com.welnetro.merchant.utils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON 与 Java 对象互转(Gson，按字段名绑定)。
 * 格式错误的 JSON 抛出 com.google.gson.JsonSyntaxException，由调用处捕获。
 */
public class JSONUtil {
	private static final Gson GSON = new Gson();

	/** json 可为 JSON 字符串或 org.json.JSONObject 等(按其 toString 解析)；null 返回 null */
	public static <T> T parseToJavaBean(Object json, Class<T> clazz) {
		return json == null ? null : GSON.fromJson(json.toString(), clazz);
	}

	/** 把列表中的每一项(如 Gson 解析出的 Map)重新序列化后绑定为 clazz 对象；null 返回空列表 */
	public static <T> List<T> listToList(List<?> list, Class<T> clazz) {
		List<T> result = new ArrayList<T>();
		if (list != null) {
			for (Object item : list) {
				result.add(GSON.fromJson(GSON.toJsonTree(item), clazz));
			}
		}
		return result;
	}

	public static String parseToJSONString(Object object, Class<?> clazz) {
		return GSON.toJson(object, clazz);
	}
}
