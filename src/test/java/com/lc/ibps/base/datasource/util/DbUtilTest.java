/*
 * Checks how DbUtil maps a JDBC URL, a driver class name, a DataSource, a bean alias and the
 * current context to a short type name such as "h2" or "mssql", and which table-name case rule it
 * picks. A real H2 database covers the live path, and a dynamic proxy fakes other products without
 * their drivers. Tests that need a context build one through DbUtilExample.context, which replaces
 * AppUtil's static context, so each test sets its own before asserting.
 */
package com.lc.ibps.base.datasource.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;

import javax.sql.DataSource;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.Test;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

public class DbUtilTest {
	/**
	 * JdbcDataSource opens a connection only when one is requested, so building it touches no
	 * database.
	 */
	private static DataSource h2() {
		JdbcDataSource dataSource = new JdbcDataSource();
		dataSource.setURL("jdbc:h2:mem:test");
		return dataSource;
	}

	/** A DataSource whose connection's metadata reports the given product name. */
	private static DataSource reporting(String product) {
		// One proxy stands in for DataSource, Connection and DatabaseMetaData at once. Unlisted
		// calls return the proxy itself, so getConnection yields it as a Connection and
		// getMetaData yields it as metadata, ending at getDatabaseProductName.
		return (DataSource) Proxy.newProxyInstance(DbUtilTest.class.getClassLoader(),
				new Class<?>[] { DataSource.class, Connection.class, DatabaseMetaData.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getDatabaseProductName": return product;
					// isClosed is declared boolean, so it needs a Boolean here; the default proxy
					// return would fail the cast.
					case "isClosed": return false;
					case "close": return null;
					default: return proxy;
					}
				});
	}

	@Test
	public void typeByUrl() {
		assertEquals("mysql", DbUtil.getDbTypeByUrl("jdbc:mysql://localhost/db"));
		assertEquals("postgres", DbUtil.getDbTypeByUrl("jdbc:postgresql://localhost/db"));
		assertEquals("h2", DbUtil.getDbTypeByUrl("jdbc:h2:mem:x"));
		assertEquals("mssql", DbUtil.getDbTypeByUrl("jdbc:sqlserver://localhost"));
		assertEquals("oracle", DbUtil.getDbTypeByUrl("jdbc:oracle:thin:@localhost:1521:x"));
		// Empty, null and unrecognised URLs all give null rather than an exception.
		assertNull(DbUtil.getDbTypeByUrl(""));
		assertNull(DbUtil.getDbTypeByUrl(null));
		assertNull(DbUtil.getDbTypeByUrl("jdbc:unknown:x"));
	}

	@Test
	public void typeByDriver() {
		assertEquals("h2", DbUtil.getDbTypeByDriver("org.h2.Driver"));
		assertEquals("postgres", DbUtil.getDbTypeByDriver("org.postgresql.Driver"));
		assertEquals("mysql", DbUtil.getDbTypeByDriver("com.mysql.cj.jdbc.Driver"));
		assertEquals("mssql", DbUtil.getDbTypeByDriver("com.microsoft.sqlserver.jdbc.SQLServerDriver"));
		assertEquals("oracle", DbUtil.getDbTypeByDriver("oracle.jdbc.OracleDriver"));
		// An empty name and an unrecognised driver both give null.
		assertNull(DbUtil.getDbTypeByDriver(""));
		assertNull(DbUtil.getDbTypeByDriver("org.sqlite.JDBC"));
	}

	@Test
	public void typeByDataSource() throws Exception {
		assertEquals("h2", DbUtil.getDbTypeByDataSource(h2()));
		assertNull(DbUtil.getDbTypeByDataSource(null));
		// No driver accepts this URL, so connecting fails and null is expected instead of an
		// exception.
		assertNull(DbUtil.getDbTypeByDataSource(new DriverManagerDataSource("jdbc:none:x")));
		// The type comes from the reported product name: "Microsoft SQL Server" gives "mssql" and
		// "PostgreSQL" gives "postgres". A product outside the five known ones gives null.
		assertEquals("oracle", DbUtil.getDbTypeByDataSource(reporting("Oracle")));
		assertEquals("mssql", DbUtil.getDbTypeByDataSource(reporting("Microsoft SQL Server")));
		assertEquals("mysql", DbUtil.getDbTypeByDataSource(reporting("MySQL")));
		assertEquals("postgres", DbUtil.getDbTypeByDataSource(reporting("PostgreSQL")));
		assertNull(DbUtil.getDbTypeByDataSource(reporting("SQLite")));
	}

	@Test
	public void currentType() {
		DbUtilExample.context(h2());
		assertEquals("h2", DbUtil.getCurDBtype());
	}

	@Test
	public void typeByAlias() {
		DbUtilExample.context(h2());
		assertEquals("h2", DbUtil.getDBtypeByAliases("dataSource"));
		assertNull(DbUtil.getDBtypeByAliases("unknown"));
	}

	@Test
	public void tableCaseRule() {
		// Each context call replaces AppUtil's static context, so each assertion sees only the
		// DataSource registered just before it. Oracle and PostgreSQL expect upper case, MySQL
		// lower case, and H2 the default.
		DbUtilExample.context(reporting("Oracle"));
		assertEquals(DbUtil.BUSINESS_UPPER, DbUtil.getBusinessTableUpperOrLower());
		DbUtilExample.context(reporting("PostgreSQL"));
		assertEquals(DbUtil.BUSINESS_UPPER, DbUtil.getBusinessTableUpperOrLower());
		DbUtilExample.context(reporting("MySQL"));
		assertEquals(DbUtil.BUSINESS_LOWER, DbUtil.getBusinessTableUpperOrLower());
		DbUtilExample.context(h2());
		assertEquals(DbUtil.BUSINESS_DEF, DbUtil.getBusinessTableUpperOrLower());
	}
}
