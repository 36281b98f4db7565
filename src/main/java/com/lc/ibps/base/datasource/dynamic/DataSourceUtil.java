/*
 * Looks up a DataSource bean by name through the context AppUtil holds. AppUtil must already be
 * registered.
 */
package com.lc.ibps.base.datasource.dynamic;

import javax.sql.DataSource;

import org.springframework.context.ApplicationContext;

import com.lc.ibps.base.core.util.AppUtil;

public class DataSourceUtil {
	/**
	 * The DataSource bean named alias in the application context, or null where there is none.
	 * @param alias
	 * @return
	 */
	public static DataSource getDataSourceByAlias(String alias) {
		ApplicationContext context = AppUtil.getApplicationContext();
		// containsBean turns an unknown alias into null instead of a lookup exception.
		return context.containsBean(alias) ? context.getBean(alias, DataSource.class) : null;
	}
}
