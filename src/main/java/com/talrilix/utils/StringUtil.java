package com.talrilix.utils;

public class StringUtil {

	/** null或空字符串 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** null或只含空白字符 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}
}
