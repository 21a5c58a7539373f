/*
 * Calls database-specific SQL functions inside JPQL SELECT clauses to see which ones the provider
 * passes through and what Java type comes back. Most queries filter to a single row, usually
 * employee 205, so getSingleResult has exactly one value to return. The test casts that value to
 * the type it expects, so a ClassCastException fails a test as surely as a query error; only
 * non-null is asserted.
 */
package humanresource.test.query;

import humanresource.test.TestBase;

import java.util.Date;

import org.junit.Assert;
import org.junit.Test;

/**
 * SELECT句で使える SQL関数
 */
public class FuncDbTest extends TestBase {
	
	@Test
	public void substr() {
		String s = (String)
		em.createQuery("SELECT substr(e.firstName, 1, 1) "
					  + " FROM Employee e"
					  +	" WHERE e.employeeId = ?1")
		.setParameter(1, 205)
		.getSingleResult();
		Assert.assertNotNull(s);
	}
	
	/**
	 * 連結キーでは？
	 */
	@Test
	public void concatBar() {
		String s = (String)
		em.createQuery("SELECT e.lastName || ' ' || e.firstName "
					+  " FROM Employee e WHERE e.employeeId = ?1")
		.setParameter(1, 205)
		.getSingleResult();
		Assert.assertNotNull(s);
	}
	
	/**
	 * exception: "ORA-30488: argument 2 is out of range"
	 * power(e.salary, 2.0f)はDouble返却
	 */
	@Test
	public void power() {
		Float psal = (Float)
		em.createQuery("SELECT power(e.salary, 2) "
		              +" FROM Employee e WHERE e.employeeId = ?1")
		.setParameter(1, 205)
		.getSingleResult();
		Assert.assertNotNull(psal);
	}
	
	/**
	 * ? については、単独指定なら実行できる
	 */
	@Test
	public void to_number() {
		// The cast to Long is the test's expectation of how the numeric to_number result is
		// mapped; any other numeric type fails the cast.
		Long p = (Long)
		em.createQuery("SELECT to_number(j.extJobFlag) "
		              +" FROM Job j WHERE j.jobId = :jobId")
		.setParameter("jobId", "AC_ACCOUNT")
		.getSingleResult();
		Assert.assertNotNull(p);
	}
	
	@Test
	public void to_char() {
		String p = (String)
		em.createQuery("SELECT to_char(e.salary) "
						+ " FROM Employee e WHERE e.employeeId = ?1")
		.setParameter(1, 205)
		.getSingleResult();
		Assert.assertNotNull(p);
	}

	@Test
	public void to_charSpecial() {
		String p = (String)
		em.createQuery("SELECT to_char(e.salary, '99999999') "
						+ " FROM Employee e WHERE e.employeeId = ?1")
		.setParameter(1, 205)
		.getSingleResult();
		Assert.assertNotNull(p);
	}
	
	@Test
	public void to_date() {
		// The filter on employee 205 only makes the query yield exactly one row; the selected date
		// is a constant that does not depend on the employee.
		Date p = (Date)
		em.createQuery("SELECT to_date('2006/11/11 00:00:00', 'YYYY/MM/DD HH24:MI:SS') "
						+ " FROM Employee e WHERE e.employeeId = ?1")
		.setParameter(1, 205)
		.getSingleResult();
		Assert.assertNotNull(p);
	}
	
	/**
	 * 参照値があやしい？
	 */
	@Test
	public void decode() {
		// decode yields 1 when the id equals 205 and 0 otherwise; with the filter also bound to
		// 205 the value is 1, though only non-null is asserted.
		Integer p = (Integer)
		em.createQuery("SELECT decode(e.employeeId, 205, 1, 0) "
				+ " FROM Employee e WHERE e.employeeId = :employeeId")
		.setParameter("employeeId", 205)
		.getSingleResult();
		Assert.assertNotNull(p);
	}

	/**
	 * Analysis function
	 */
	@Test
	public void analysisFunc() {
		// There is no WHERE clause, so every employee row comes back and only the first value, the
		// highest salary in that row's job partition, is checked. getSingleResult would throw
		// NonUniqueResultException here, and get(0) needs at least one employee.
		Integer p = (Integer)
		em.createQuery("SELECT max(e.salary) over (partition by e.job order by e.job) "
						+ " FROM Employee e")
		.getResultList().get(0);
		Assert.assertNotNull(p);
	}
	

}
