/*
 * STAND-IN for Oracle's data source (no Oracle can be had on these machines): connections come
 * from the stand-in driver oracle.jdbc.OracleDriver, that is from the in-memory H2 database.
 * Connection caching is accepted but no pool is run: H2 opens connections at once.
 */
package oracle.jdbc.pool;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

import javax.sql.DataSource;

import oracle.jdbc.OracleDriver;

public class OracleDataSource implements DataSource {
	private String url;
	private String user;
	private String password;
	private PrintWriter logWriter;
	private int loginTimeout;

	public void setURL(String url) {
		this.url = url;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * The flag is ignored and no cache is run, unlike Oracle's OracleDataSource, which with
	 * caching on serves connections from its implicit connection cache.
	 */
	public void setConnectionCachingEnabled(boolean enabled) {
	}

	public void setConnectionCacheProperties(Properties properties) {
	}

	public Connection getConnection() throws SQLException {
		return getConnection(user, password);
	}

	public Connection getConnection(String user, String password) throws SQLException {
		Properties info = new Properties();
		info.setProperty("user", user);
		info.setProperty("password", password);
		Connection conn = new OracleDriver().connect(url, info);
		if (conn == null) {
			throw new SQLException("not an Oracle thin URL: " + url);
		}
		return conn;
	}

	public PrintWriter getLogWriter() {
		return logWriter;
	}

	public void setLogWriter(PrintWriter out) {
		this.logWriter = out;
	}

	public void setLoginTimeout(int seconds) {
		this.loginTimeout = seconds;
	}

	public int getLoginTimeout() {
		return loginTimeout;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}

	public <T> T unwrap(Class<T> iface) throws SQLException {
		if (iface.isInstance(this)) {
			return iface.cast(this);
		}
		throw new SQLException("not a wrapper for " + iface.getName());
	}

	public boolean isWrapperFor(Class<?> iface) {
		return iface.isInstance(this);
	}
}
