/*
 * Runs other test classes as probes in the same JVM through JUnitCore, under the provider name
 * placed in the system property test.name. It checks their failure count and captured standard
 * output. Each case picks a provider and a probe, then looks for the bracketed method line and for
 * SQL in that provider's log layout. Two nested probes name tables through @Update. One case reads
 * the database directly to confirm rows were put back. Another expects a failed flashback under
 * OpenJPA to escape the run as an exception.
 */
package humanresource.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import humanresource.Dual;
import humanresource.test.dml.UpdateTest;
import humanresource.test.query.DialectTest;
import humanresource.test.query.SelectLazyTest;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.persistence.PersistenceException;
import javax.persistence.Table;

import jp.co.miterel.consul.junit.compare.DataSourceFactory;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * A probe class run under each persistence unit as the Ant runs start it: TestBase, the custom
 * runners, the unit and the provider's SQL logger.
 */
public class ProbeRunTest {

	/**
	 * Swaps System.out for an autoflushing buffer and restores it in finally, so a probe that
	 * throws still leaves the real stream in place. test.name stays set after the call. The whole
	 * log is the message of the count check, so a mismatch prints it.
	 */
	private String run(String provider, Class<?> probe, int failures) {
		System.setProperty("test.name", provider);
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		Result result;
		try {
			result = JUnitCore.runClasses(probe);
		} finally {
			System.setOut(out);
		}
		assertEquals(buffer.toString(), failures, result.getFailureCount());
		return buffer.toString();
	}

	@Test
	public void hibernateLogsSqlThroughCustomDialect() {
		String log = run("hibernate", DialectTest.class, 0);
		assertTrue(log, log.contains("[rowid(humanresource.test.query.DialectTest)]\n"));
		assertTrue(log, log.contains("Hibernate: \n    select\n        rowidtochar(rowid) as col_0_0_"));
	}

	@Test
	public void toplinkLogsSqlThroughCustomLogger() {
		String log = run("toplink", SelectLazyTest.class, 0);
		assertTrue(log, log.contains("[queryOneBind(humanresource.test.query.SelectLazyTest)]\n"));
		assertTrue(log, log.contains("WARN [ToplinkCustomLogger]\n    SELECT\n        EMPLOYEE_ID,"));
	}

	@Test
	public void openjpaLogsSqlThroughCustomLogFactory() {
		String log = run("openjpa", SelectLazyTest.class, 0);
		assertTrue(log, log.contains("[queryOneBind(humanresource.test.query.SelectLazyTest)]\n"));
		assertTrue(log, log.contains("OpenJpa:\n    SELECT\n        t0.COMMISSION_PCT,"));
	}

	@Test
	public void updateProbesAreFlashedBack() throws Exception {
		// setterId fails under Hibernate; its tables are put back all the same
		String log = run("hibernate", UpdateTest.class, 1);
		assertTrue(log, log.contains("flashback table is processed"));
		// Reads through its own JDBC connection, outside any persistence context, so the values
		// come from the tables themselves.
		Connection conn = DataSourceFactory.getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement("SELECT e.FIRST_NAME, e.LAST_NAME, d.MANAGER_ID"
					+ " FROM EMPLOYEE e, DEPARTMENT d WHERE e.EMPLOYEE_ID = ? AND d.DEPARTMENT_ID = ?");
			ps.setInt(1, 206);
			ps.setInt(2, 10);
			ResultSet rs = ps.executeQuery();
			assertTrue(rs.next());
			assertEquals("William", rs.getString(1));
			assertEquals("Gietz", rs.getString(2));
			// This passes only if employee 206 and department 10 hold these values after the run,
			// that is, if UpdateTest left none of its changes to them in place.
			assertEquals(200, rs.getInt(3));
		} finally {
			DataSourceFactory.closeQuietly(conn);
		}
	}

	/** Dual has no @Table, and this Region's @Table names no table: both go by their class name. */
	public static class DefaultTableNameProbe extends TestBase {
		@Table
		static class Region {
		}

		@Test
		@Update({Dual.class, Region.class})
		public void nothing() {
		}
	}

	@Test
	public void tablesWithoutNameAreFlashedBackUnderClassName() {
		String log = run("hibernate", DefaultTableNameProbe.class, 0);
		assertTrue(log, log.contains("flashback table is processed"));
	}

	/** The table its @Update names is not in the database, so the flashback fails. */
	public static class MissingTableProbe extends TestBase {
		@Table(name = "NO_SUCH_TABLE")
		static class Missing {
		}

		@Test
		@Update(Missing.class)
		public void nothing() {
		}
	}

	@Test
	public void failedFlashbackUnderOpenJpaStopsTheRun() {
		try {
			// Here the failure escapes JUnitCore.runClasses as a PersistenceException, so run
			// never reaches its count check. fail() catches the case where run returns.
			run("openjpa", MissingTableProbe.class, 0);
			fail();
		} catch (PersistenceException e) {
			// ORA-00942 is the code that flashbackTable in oracle.jdbc.OracleDriver puts in its
			// message for a table it holds no snapshot of.
			assertTrue(e.getMessage(), e.getMessage().contains("ORA-00942"));
		}
	}
}
