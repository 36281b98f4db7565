/*
 * Keeps the Spring context in a static field so static code anywhere can reach beans. Lookups work
 * only after Spring has called setApplicationContext.
 */
package com.lc.ibps.base.core.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Holds the application's Spring context: the application registers this class as a bean,
 * and Spring hands it the context.
 */
public class AppUtil implements ApplicationContextAware {
	/**
	 * Shared by all callers. Each newly refreshed context that registers this bean replaces the
	 * previous one.
	 */
	private static ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		AppUtil.context = applicationContext;
	}

	public static ApplicationContext getApplicationContext() {
		return context;
	}

	/**
	 * 上下文中该类型的 bean
	 * @param cls
	 * @return
	 */
	public static <T> T getBean(Class<T> cls) {
		return context.getBean(cls);
	}
}
