/*
 * Maps a JDBC URL, a driver class name or a live DataSource to a short database-type key such as
 * "oracle" or "mysql", returning null when nothing matches. The DataSource path opens a
 * connection, reads the product name from its metadata and closes the connection again.
 * getCurDBtype applies that path to the DataSource of the Spring JdbcTemplate bean, and
 * getDBtypeByAliases applies it to the DataSource resolved for an alias.
 * getBusinessTableUpperOrLower turns the current type into one of the three case constants.
 */
package com.lc.ibps.base.datasource.util;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.datasource.dynamic.DataSourceUtil;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.JdbcTemplate;

public class DbUtil {
	private static Logger logger = LoggerFactory.getLogger(DbUtil.class);
	/**
	 * Case modes returned by getBusinessTableUpperOrLower: keep the default case, force upper
	 * case, or force lower case.
	 */
	public final static String BUSINESS_DEF = "def";
	public final static String BUSINESS_UPPER = "upper";
	public final static String BUSINESS_LOWER = "lower";
	private DbUtil() {}
	/**
	 * DB 类型对应的 url
	 * @param url
	 * @return
	 */
	public static String getDbTypeByUrl(String url) {
		// A null or empty URL yields null before any prefix is tested, and so does any URL that
		// matches no prefix below.
		if (StringUtil.isEmpty(url)) 
			return null;					
		if(url.startsWith("jdbc:derby:"))
			return "derby";			
		if(url.startsWith("jdbc:mysql:"))
			return "mysql";			
		if(url.startsWith("jdbc:oracle:"))
			return "oracle";			
		// Two URL prefixes share the key "mssql", and "fake" and "mock" URLs below likewise share
		// "mock".
		if(url.startsWith("jdbc:microsoft:")||url.startsWith("jdbc:sqlserver:"))
			return "mssql";			
		if(url.startsWith("jdbc:sybase:Tds:"))
			return "sybase";			
		if(url.startsWith("jdbc:jtds:"))
			return "jtds";
		if(url.startsWith("jdbc:fake:")||url.startsWith("jdbc:mock:"))
			return "mock";
		if(url.startsWith("jdbc:postgresql:"))
			return "postgres";
		if(url.startsWith("jdbc:hsqldb:"))
			return "hsql";
		if(url.startsWith("jdbc:db2:"))
			return "db2";
		if(url.startsWith("jdbc:sqlite:"))
			return "sqlite";
		if(url.startsWith("jdbc:ingres:"))
			return "ingres";
		if(url.startsWith("jdbc:h2:"))
			return "h2";
		if(url.startsWith("jdbc:mckoi:"))
			return "mckoi";
		if(url.startsWith("jdbc:cloudscape:"))
			return "cloudscape";
		if(url.startsWith("jdbc:informix-sqli:"))
			return "informix";
		if( url.startsWith("jdbc:timesten:"))
			return "timesten";
		if( url.startsWith("jdbc:as400:"))
			return "as400";
		if( url.startsWith("jdbc:sapdb:"))
			return "sapdb";
		if( url.startsWith("jdbc:JSQLConnect:"))
			return "JSQLConnect";
		if( url.startsWith("jdbc:JTurbo:"))
			return "JTurbo";
		if( url.startsWith("jdbc:firebirdsql:"))
			return "firebirdsql";
		if( url.startsWith("jdbc:interbase:"))
			return "interbase";
		if( url.startsWith("jdbc:pointbase:"))
			return "pointbase";
		if( url.startsWith("jdbc:edbc:"))
			return "edbc";
		if( url.startsWith("jdbc:mimer:multi1:"))
			return "mimer";
		if( url.startsWith("jdbc:dm:"))
			return "dm";	
		return null;
	}
	
	/**
	 * DB 类型对应的 driver
	 * @param driver
	 * @return
	 */
	public static String getDbTypeByDriver(String driver){
		if (StringUtil.isEmpty(driver)) 
			return null;
		
		// These are case-sensitive substring tests where the first hit wins, so order decides the
		// result: "org.h2.Driver" stops at the "h2" test before the "dm" test is reached.
		if (driver.contains("oracle")) {
			return "oracle";
		} else if (driver.contains("SQLServer")) {
			return "mssql";
		} else if (driver.contains("db2")) {
			return "db2";
		} else if (driver.contains("mysql")) {
			return "mysql";
		} else if (driver.contains("h2")) {
			return "h2";
		} else if (driver.contains("dm")) {
			return "dm";
		} else if (driver.contains("postgres")) {
			return "postgres";
		}	
		
		return null;
	}
	/**
	 * DB 类型对应的 DataSource
	 * @param dataSource
	 * @return
	 * @throws SQLException
	 */
	public static String getDbTypeByDataSource(DataSource dataSource) throws SQLException{
		String dbtype = null;
		// An empty DataSource returns null without trying to open a connection.
		if(BeanUtils.isEmpty(dataSource))
			return dbtype;
		Connection conn = null;
		try {
			conn = dataSource.getConnection();
			DatabaseMetaData dbmd = conn.getMetaData();
			String productName = dbmd.getDatabaseProductName();
			// The product name is matched case-sensitively, first hit wins; a product matching
			// none of these leaves dbtype null.
			if (productName.contains("Oracle")) {
				dbtype = "oracle";
			} else if (productName.contains("SQL Server")) {
				dbtype = "mssql";
			} else if (productName.contains("DB2")) {
				dbtype = "db2";
			} else if (productName.contains("MySQL")) {
				dbtype = "mysql";
			} else if (productName.contains("H2")) {
				dbtype = "h2";
			} else if (productName.contains("dm")) {
				dbtype = "dm";
			} else if (productName.contains("PostgreSQL")) {
				dbtype = "postgres";
			} 
		} catch (Exception e) {
			logger.warn(e.getMessage(),e);
			return dbtype;
		} finally{
			// Errors while closing are swallowed so they cannot replace the computed result.
			try {
				if(null != conn && !conn.isClosed())
					conn.close();
			} catch (SQLException e) {	}
		}
		return dbtype;
	}

	/**
	 * 当前系统业务数据库类型 
	 * @return
	 */
	public static String getCurDBtype()  {
		// Needs the application context to hold a JdbcTemplate bean; the type reported is that of
		// its DataSource.
		JdbcTemplate jdbcTemplate = AppUtil.getBean(JdbcTemplate.class);
		String dbtype = null;
		try {			
			dbtype = getDbTypeByDataSource(jdbcTemplate.getDataSource());
		} catch (SQLException e1) {
			logger.warn(e1.getMessage(),e1);
		}

		return dbtype;
	}
	/**
	 * Aliases 数据库类型
	 * @param alias
	 * @return
	 */
	public static String getDBtypeByAliases(String alias)  {	
		String dbtype = null;
		try {	
			// The alias is passed to DataSourceUtil unchanged; a lookup that yields an empty
			// DataSource gives null.
			dbtype = getDbTypeByDataSource(DataSourceUtil.getDataSourceByAlias(alias));		
		} catch (SQLException e1) {
			logger.warn(e1.getMessage(),e1);
		}		
		return dbtype;
	}
	
	public static String getBusinessTableUpperOrLower(){
		// Each branch calls getCurDBtype again, so each test opens a fresh connection; "postgres"
		// is reached only after seven lookups. Oracle, dm and postgres map to upper case, mysql to
		// lower case, and mssql, db2, h2 or an unknown type to the default.
		if ("oracle".equals(DbUtil.getCurDBtype())) {
			return DbUtil.BUSINESS_UPPER;
		} else if ("mssql".equals(DbUtil.getCurDBtype())) {
			return DbUtil.BUSINESS_DEF;
		} else if ("db2".equals(DbUtil.getCurDBtype())) {
			return DbUtil.BUSINESS_DEF;
		} else if ("mysql".equals(DbUtil.getCurDBtype())) {
			return DbUtil.BUSINESS_LOWER;
		} else if ("h2".equals(DbUtil.getCurDBtype())) {
			return DbUtil.BUSINESS_DEF;
		} else if ("dm".equals(DbUtil.getCurDBtype())) {
			return DbUtil.BUSINESS_UPPER;
		} else if ("postgres".equals(DbUtil.getCurDBtype())) {
			return DbUtil.BUSINESS_UPPER;
		} else {
			return DbUtil.BUSINESS_DEF;
		}
	}
	
	
	
}
