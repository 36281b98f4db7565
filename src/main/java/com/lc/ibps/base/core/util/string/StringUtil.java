/*
 * Checks null first, so str.isEmpty() never runs on null.
 */
package com.lc.ibps.base.core.util.string;

public class StringUtil {
	/**
	 * 是否为空：null 或 ""
	 * @param str
	 * @return
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.isEmpty();
	}
}
