/*
 * Checks that Sql.getPlan returns the database's plan as multi-line text naming each joined table.
 * It also checks that a statement on an unknown table comes back as text beginning with ERROR
 * (Caused by, not as an exception.
 */
package jp.co.miterel.consul.junit.compare;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Sql.getPlan over DataSourceFactory, ds.properties and the HR tables.
 */
public class SqlTest {

	@Test
	public void planOfJoinNamesBothTables() {
		String plan = new Sql("SELECT e.LAST_NAME, j.JOB_TITLE FROM EMPLOYEE e, JOB j"
				+ " WHERE e.JOB_ID = j.JOB_ID AND e.EMPLOYEE_ID = ?").getPlan();
		assertTrue(plan, plan.contains("\"EMPLOYEE\""));
		assertTrue(plan, plan.contains("\"JOB\""));
		assertTrue(plan, plan.split("\n").length > 3);
	}

	@Test
	public void unknownTableGivesErrorText() {
		String plan = new Sql("SELECT * FROM NO_SUCH_TABLE WHERE X = ?").getPlan();
		assertTrue(plan, plan.startsWith("ERROR (Caused by "));
	}
}
