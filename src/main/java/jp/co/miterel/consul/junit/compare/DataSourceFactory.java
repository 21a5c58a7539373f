/*
 * Keeps one lazily built Oracle data source, configured from ds.properties in the working
 * directory, and hands out connections with auto-commit off. getDataSource() builds it on first
 * use; if that fails it stays null, getConnection() returns null, and execute() turns that into an
 * SQLException. The closeQuietly helpers close a JDBC resource while ignoring null and swallowing
 * errors.
 */
package jp.co.miterel.consul.junit.compare;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import javax.sql.DataSource;

import oracle.jdbc.pool.OracleDataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DataSourceFactory {
	private static final Log log = LogFactory.getLog(DataSourceFactory.class);
	private static DataSource ds;

	private static void init(){
		Connection conn = null;
		ds = null;
		try{
			// Prints the working directory, since ds.properties is resolved relative to it.
			System.out.println(new File(".").getAbsolutePath());
			OracleDataSource ods = new OracleDataSource();
			Properties prop = new Properties();
			FileInputStream in = new FileInputStream("ds.properties");
			try{
				prop.load(in);
			}finally{
				in.close();
			}
			ods.setURL(prop.getProperty("url"));
			ods.setUser(prop.getProperty("user"));
			ods.setPassword(prop.getProperty("pass"));
			// Enables the driver's implicit connection cache, here with a pool of one to two
			// connections.
			ods.setConnectionCachingEnabled(true);
			prop = new Properties();
			prop.setProperty("MinLimit", "1");
			prop.setProperty("MaxLimit", "2");
			prop.setProperty("InitialLimit", "1");
			prop.setProperty("AbandonedConnectionTimeout", "100");
			prop.setProperty("MaxStatementsLimit", "100");
			prop.setProperty("ConnectionWaitTimeout", "10000");
			prop.setProperty("PropertyCheckInterval", "10000");
			ods.setConnectionCacheProperties(prop);
			ds = ods;
			// A test connection is opened and closed so that a bad URL or bad credentials fail
			// here, leaving ds null.
			conn = ds.getConnection();
			conn.close();
		}catch(IOException e){
			log.error("ds.properties is not found.");
			e.printStackTrace();
			ds = null;
		}catch(SQLException e){
			log.error("DataSource constructor has been failed.");
			e.printStackTrace();
			ds = null;
		}finally{
			closeQuietly(conn);
		}
	}

	public static Connection getConnection(){
		Connection conn = null;
		// Returns null instead of throwing when the data source cannot be built.
		if(getDataSource() == null){
			return null;
		}
		try{
			conn = getDataSource().getConnection();
			// Auto-commit is off, so changes made on this connection persist only if the caller
			// commits.
			conn.setAutoCommit(false);
		}catch(SQLException e){
			log.error("getConnection() has been failed.");
			e.printStackTrace();
			closeQuietly(conn);
			conn = null;
		}
		return conn;
	}

	public static DataSource getDataSource(){
		// While ds is null, every call retries init(), which rereads the properties file.
		if(ds == null){
			init();
		}
		return ds;
	}

	/**
	 * 引数のSQLを実行する.
	 * @param sql
	 * @throws SQLException
	 */
	public static void execute(String sql) throws SQLException{
		Connection conn = null;
		Statement s = null;
		try{
			conn = DataSourceFactory.getConnection();
			if(conn == null){
				throw new SQLException("getConnection() has been failed.");
			}
			s = conn.createStatement();
			s.execute(sql);
		}finally{
			closeQuietly(s);
			closeQuietly(conn);
		}
	}

	public static void closeQuietly(Connection conn){
		if(conn != null){
			try {
				conn.close();
			} catch (SQLException e) {
			}
		}
	}
	
	public static void closeQuietly(Statement s){
		if(s != null){
			try {
				s.close();
			} catch (SQLException e) {
			}
		}
	}
	
	public static void closeQuietly(ResultSet rs){
		if(rs != null){
			try {
				rs.close();
			} catch (SQLException e) {
			}
		}
	}

}
