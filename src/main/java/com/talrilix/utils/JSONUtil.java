/*
 * The String overloads parse the text with parse and then delegate to the JSONObject overloads, so
 * null or invalid text behaves like an absent key.
 */
package com.talrilix.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON取值工具：键不存在、值为null或数据无法解析时返回默认值，嵌套的对象或数组以JSON文本返回
 */
public class JSONUtil {

	public static String getString(String json, String key, String defaultValue) {
		return getString(parse(json), key, defaultValue);
	}

	public static String getString(JSONObject obj, String key, String defaultValue) {
		Object value = obj == null ? null : obj.opt(key);
		// Numbers and booleans come back through toString; for example, 3 gives "3".
		// JSONObject.NULL is checked separately because opt returns it, not null, for a JSON null.
		return value == null || value == JSONObject.NULL ? defaultValue : value.toString();
	}

	public static JSONArray getJSONArray(String json, String key, JSONArray defaultValue) {
		return getJSONArray(parse(json), key, defaultValue);
	}

	public static JSONArray getJSONArray(JSONObject obj, String key, JSONArray defaultValue) {
		JSONArray value = obj == null ? null : obj.optJSONArray(key);
		return value == null ? defaultValue : value;
	}

	/** JSON对象文本解析为JSONObject，null或无法解析时为null */
	private static JSONObject parse(String json) {
		try {
			return json == null ? null : new JSONObject(json);
		} catch (JSONException e) {
			return null;
		}
	}
}
