/*
 * STAND-IN for Oracle Database and its thin JDBC driver (no Oracle can be had on these machines).
 *
 * It accepts jdbc:oracle:thin: URLs and hands the work to one in-memory H2 database per process,
 * in Oracle compatibility mode, loaded from the project's HR script (hr.sql on the class path)
 * when it is created. It adds what the project sends and H2 lacks: table DUAL (DUMMY = 'X'),
 * TO_NUMBER, ROWID (H2's _ROWID_) and ROWIDTOCHAR, TIMESTAMP_TO_SCN (a new, increasing SCN that
 * records every table's rows), FLASHBACK TABLE ... TO SCN n (puts the listed tables back to the
 * rows recorded at that SCN), EXPLAIN PLAN FOR (H2's plan of the statement, its :b binds as
 * parameters, stored in PLAN_TABLE) and DBMS_XPLAN.DISPLAY (that plan, a line a row).
 * Limit: the (+) outer-join marker is not rewritten, so statements that use it fail here.
 */
package oracle.jdbc;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.h2.tools.RunScript;
import org.h2.tools.SimpleResultSet;

public class OracleDriver implements Driver {
	private static final String H2_URL = "jdbc:h2:mem:oracle;MODE=Oracle;DB_CLOSE_DELAY=-1";
	private static final Pattern FLASHBACK = Pattern.compile(
			"(?is)\\s*FLASHBACK\\s+TABLE\\s+([\\w.$#]+(?:\\s*,\\s*[\\w.$#]+)*)\\s+TO\\s+SCN\\s+(\\d+)\\s*");
	private static final Pattern EXPLAIN = Pattern.compile("(?is)\\s*EXPLAIN\\s+PLAN\\s+FOR\\s+(.*)");
	private static final Pattern TABLE_FUNCTION = Pattern.compile("(?is)\\bTABLE\\s*\\(\\s*(DBMS_XPLAN\\.DISPLAY\\s*\\(.*?\\))\\s*\\)");
	private static final Pattern ROWID = Pattern.compile("(?i)\\bROWID\\b");

	private static final AtomicLong scn = new AtomicLong();
	private static final AtomicLong planId = new AtomicLong();
	/** SCN -> table name -> the rows the table held at that SCN */
	private static final Map<Long, Map<String, List<Object[]>>> snapshots = new HashMap<Long, Map<String, List<Object[]>>>();
	private static boolean created;

	static {
		try {
			DriverManager.registerDriver(new OracleDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/**
	 * Only the thin prefix is accepted here, unlike Oracle's driver, which also takes other
	 * jdbc:oracle: forms such as oci.
	 */
	public boolean acceptsURL(String url) {
		return url != null && url.startsWith("jdbc:oracle:thin:");
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		Connection conn = new org.h2.Driver().connect(H2_URL, info);
		synchronized (OracleDriver.class) {
			if (!created) {
				create(conn);
				created = true;
			}
		}
		return (Connection) wrap(conn, Connection.class);
	}

	/** The Oracle parts H2 lacks, then the project's HR script. */
	private static void create(Connection conn) throws SQLException {
		Statement s = conn.createStatement();
		s.execute("CREATE TABLE DUAL (DUMMY VARCHAR2(1))");
		s.execute("INSERT INTO DUAL VALUES ('X')");
		s.execute("CREATE TABLE PLAN_TABLE (PLAN_ID NUMBER, ID NUMBER, PLAN_LINE VARCHAR2(4000))");
		s.execute("CREATE ALIAS TO_NUMBER FOR 'oracle.jdbc.OracleDriver.toNumber'");
		s.execute("CREATE ALIAS ROWIDTOCHAR FOR 'oracle.jdbc.OracleDriver.rowidToChar'");
		s.execute("CREATE ALIAS TIMESTAMP_TO_SCN FOR 'oracle.jdbc.OracleDriver.timestampToScn'");
		s.execute("CREATE ALIAS FLASHBACK_TABLE FOR 'oracle.jdbc.OracleDriver.flashbackTable'");
		s.execute("CREATE ALIAS EXPLAIN_PLAN FOR 'oracle.jdbc.OracleDriver.explainPlan'");
		s.execute("CREATE SCHEMA DBMS_XPLAN");
		s.execute("CREATE ALIAS DBMS_XPLAN.DISPLAY FOR 'oracle.jdbc.OracleDriver.display'");
		s.close();
		InputStream script = OracleDriver.class.getResourceAsStream("/hr.sql");
		if (script == null) {
			throw new SQLException("hr.sql is not on the class path");
		}
		RunScript.execute(conn, new InputStreamReader(script));
		conn.commit();
	}

	/** Oracle SQL the project sends, in the form H2 runs. */
	static String translate(String sql) {
		Matcher m = FLASHBACK.matcher(sql);
		if (m.matches()) {
			return "CALL FLASHBACK_TABLE('" + m.group(1) + "', " + m.group(2) + ")";
		}
		m = EXPLAIN.matcher(sql);
		if (m.matches()) {
			return "CALL EXPLAIN_PLAN('" + m.group(1).replace("'", "''") + "')";
		}
		return ROWID.matcher(TABLE_FUNCTION.matcher(sql).replaceAll("$1")).replaceAll("_ROWID_");
	}

	/** Hands every call on to H2, translating the SQL text of the calls that carry it. */
	private static Object wrap(final Object target, Class<?> type) {
		return Proxy.newProxyInstance(OracleDriver.class.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				String name = method.getName();
				if (args != null && args.length > 0 && args[0] instanceof String
						&& (name.startsWith("prepare") || name.startsWith("execute") || name.equals("addBatch") || name.equals("nativeSQL"))) {
					args[0] = translate((String) args[0]);
				}
				try {
					Object result = method.invoke(target, args);
					return name.equals("createStatement") ? wrap(result, Statement.class) : result;
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
			}
		});
	}

	public static BigDecimal toNumber(String value) {
		return value == null ? null : new BigDecimal(value.trim());
	}

	/**
	 * Returns its argument unchanged, unlike Oracle's ROWIDTOCHAR, which gives the 18-character
	 * text of a ROWID.
	 */
	public static String rowidToChar(String rowid) {
		return rowid;
	}

	/** A new SCN; the rows of every table at this point are kept for FLASHBACK TABLE. */
	public static long timestampToScn(Connection conn, java.sql.Timestamp timestamp) throws SQLException {
		// The timestamp is ignored: each call records every table and returns a new SCN. Oracle's
		// TIMESTAMP_TO_SCN instead maps the given time to an existing SCN.
		Map<String, List<Object[]>> tables = new HashMap<String, List<Object[]>>();
		ResultSet names = conn.getMetaData().getTables(null, "PUBLIC", "%", new String[] { "TABLE", "BASE TABLE" });
		while (names.next()) {
			String table = names.getString("TABLE_NAME");
			Statement s = conn.createStatement();
			ResultSet rs = s.executeQuery("SELECT * FROM " + table);
			int columns = rs.getMetaData().getColumnCount();
			List<Object[]> rows = new ArrayList<Object[]>();
			while (rs.next()) {
				Object[] row = new Object[columns];
				for (int i = 0; i < columns; i++) {
					row[i] = rs.getObject(i + 1);
				}
				rows.add(row);
			}
			s.close();
			tables.put(table, rows);
		}
		names.close();
		long next = scn.incrementAndGet();
		synchronized (snapshots) {
			snapshots.put(next, tables);
		}
		return next;
	}

	/** Puts the listed tables back to the rows recorded at the SCN; constraints are off meanwhile. */
	public static int flashbackTable(Connection conn, String tableList, long at) throws SQLException {
		// No row movement check is made here, unlike Oracle, which refuses FLASHBACK TABLE with
		// ORA-08189 when row movement is not enabled for the table.
		Map<String, List<Object[]>> tables;
		synchronized (snapshots) {
			tables = snapshots.get(at);
		}
		if (tables == null) {
			throw new SQLException("ORA-08181: specified number is not a valid system change number");
		}
		Statement s = conn.createStatement();
		s.execute("SET REFERENTIAL_INTEGRITY FALSE");
		try {
			for (String table : tableList.split(",")) {
				table = table.trim().toUpperCase();
				List<Object[]> rows = tables.get(table);
				if (rows == null) {
					throw new SQLException("ORA-00942: table or view does not exist: " + table);
				}
				s.executeUpdate("DELETE FROM " + table);
				if (rows.isEmpty()) {
					continue;
				}
				StringBuilder marks = new StringBuilder("?");
				for (int i = 1; i < rows.get(0).length; i++) {
					marks.append(", ?");
				}
				PreparedStatement ps = conn.prepareStatement("INSERT INTO " + table + " VALUES (" + marks + ")");
				for (Object[] row : rows) {
					for (int i = 0; i < row.length; i++) {
						ps.setObject(i + 1, row[i]);
					}
					ps.executeUpdate();
				}
				ps.close();
			}
		} finally {
			s.execute("SET REFERENTIAL_INTEGRITY TRUE");
			s.close();
		}
		return 0;
	}

	/** Stores H2's plan of the statement in PLAN_TABLE, a line a row. */
	public static int explainPlan(Connection conn, String sql) throws SQLException {
		PreparedStatement explain = conn.prepareStatement("EXPLAIN " + translate(sql).replaceAll(":b\\b", "?"));
		ResultSet rs = explain.executeQuery();
		rs.next();
		String[] lines = rs.getString(1).split("\n");
		explain.close();
		long id = planId.incrementAndGet();
		PreparedStatement insert = conn.prepareStatement("INSERT INTO PLAN_TABLE (PLAN_ID, ID, PLAN_LINE) VALUES (?, ?, ?)");
		for (int i = 0; i < lines.length; i++) {
			insert.setLong(1, id);
			insert.setInt(2, i);
			insert.setString(3, lines[i]);
			insert.executeUpdate();
		}
		insert.close();
		return 0;
	}

	/** The last plan stored in the plan table, a line a row. */
	public static ResultSet display(Connection conn, String planTable, String statementId, String format) throws SQLException {
		// statementId and format are ignored and the newest PLAN_ID is always shown. Oracle's
		// DBMS_XPLAN.DISPLAY selects by statement ID and lays out its output by format.
		SimpleResultSet result = new SimpleResultSet();
		result.addColumn("PLAN_TABLE_OUTPUT", Types.VARCHAR, 4000, 0);
		if (conn.getMetaData().getURL().equals("jdbc:columnlist:connection")) {
			return result;
		}
		Statement s = conn.createStatement();
		ResultSet rs = s.executeQuery("SELECT PLAN_LINE FROM " + planTable
				+ " WHERE PLAN_ID = (SELECT MAX(PLAN_ID) FROM " + planTable + ") ORDER BY ID");
		while (rs.next()) {
			result.addRow(rs.getString(1));
		}
		s.close();
		return result;
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	/**
	 * This is a fixed 1, unlike Oracle's driver, which reports its own release.
	 */
	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	/**
	 * Returns false here, while Oracle's driver reports itself JDBC compliant.
	 */
	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
