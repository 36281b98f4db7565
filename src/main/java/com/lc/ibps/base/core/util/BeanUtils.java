/*
 * Null test for any object; an empty string counts as present.
 */
package com.lc.ibps.base.core.util;

public class BeanUtils {
	/**
	 * 是否为空：null
	 * @param obj
	 * @return
	 */
	public static boolean isEmpty(Object obj) {
		return obj == null;
	}
}
