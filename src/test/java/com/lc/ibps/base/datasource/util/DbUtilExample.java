/*
 * Runs the DbUtil lookups from the command line against a freshly built Spring context. DbUtilTest
 * reuses its context method to set up the static context AppUtil holds before each test.
 */
package com.lc.ibps.base.datasource.util;

import javax.sql.DataSource;

import org.springframework.context.support.GenericApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

import com.lc.ibps.base.core.util.AppUtil;

/**
 * Does a calling application's part: wires AppUtil, a DataSource named "dataSource" and a
 * JdbcTemplate into a Spring context, then prints what DbUtil tells. Args: [url [user [password]]].
 */
public class DbUtilExample {
	public static void main(String[] args) {
		// With no arguments it uses an in-memory H2 database, user "sa" and an empty password.
		String url = args.length > 0 ? args[0] : "jdbc:h2:mem:example";
		// The returned context is not kept. Refreshing it stores it in AppUtil, which is all the
		// static lookups below need.
		context(new DriverManagerDataSource(url, args.length > 1 ? args[1] : "sa", args.length > 2 ? args[2] : ""));
		System.out.println("getDbTypeByUrl: " + DbUtil.getDbTypeByUrl(url));
		System.out.println("getCurDBtype: " + DbUtil.getCurDBtype());
		System.out.println("getDBtypeByAliases(dataSource): " + DbUtil.getDBtypeByAliases("dataSource"));
		// No bean has this name, so the tests expect null here.
		System.out.println("getDBtypeByAliases(unknown): " + DbUtil.getDBtypeByAliases("unknown"));
		System.out.println("getBusinessTableUpperOrLower: " + DbUtil.getBusinessTableUpperOrLower());
	}

	static GenericApplicationContext context(DataSource dataSource) {
		GenericApplicationContext context = new GenericApplicationContext();
		// Without this bean, refresh would never hand the context to AppUtil and
		// getApplicationContext would stay null.
		context.registerBean(AppUtil.class);
		// The name "dataSource" is the alias that main and typeByAlias look up.
		context.registerBean("dataSource", DataSource.class, () -> dataSource);
		// Wraps the same DataSource, so queries through the template reach the same database.
		context.registerBean(JdbcTemplate.class, () -> new JdbcTemplate(dataSource));
		context.refresh();
		return context;
	}
}
