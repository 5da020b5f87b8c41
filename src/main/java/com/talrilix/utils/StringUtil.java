/*
 * Static helpers for empty checks and URL encoding.
 */
package com.talrilix.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StringUtil {

	/** null或空字符串 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** null或只含空白字符 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** 按UTF-8编码为URL参数值 */
	public static String urlEncode(Object value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run;
			// wrapping the exception keeps the method free of a checked exception.
			throw new IllegalStateException(e);
		}
	}
}
