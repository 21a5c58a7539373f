/*
 * Exercises the standard JPQL functions SUBSTRING, CONCAT, ABS, SQRT and CURRENT_TIMESTAMP in the
 * SELECT clause, each against the single row of employee 205, and asserts only that the cast
 * result is non-null.
 */
package humanresource.test.query;

import humanresource.test.TestBase;

import java.util.Date;

import org.junit.Assert;
import org.junit.Test;

/**
 * SELECT句で使える JPAの関数
 */
public class FuncSelectJpaTest extends TestBase {
	
	@Test
	public void substring() {
		String s = (String)
		em.createQuery("SELECT SUBSTRING(e.firstName, 1, 1) "
					  + " FROM Employee e"
					  +	" WHERE e.employeeId = ?1")
		.setParameter(1, 205)
		.getSingleResult();
		Assert.assertNotNull(s);
	}

	@Test
	public void concat() {
		// CONCAT takes two arguments here, so it is nested to build lastName, a space, then
		// firstName.
		String p = (String)
		em.createQuery("SELECT CONCAT(e.lastName, CONCAT(' ', e.firstName)) "
				      +" FROM Employee e WHERE e.employeeId = ?1")
		.setParameter(1, 205)
		.getSingleResult();
		Assert.assertNotNull(p);
	}
	
	/**
	 * 0, -1, 200, じゃダメ
	 */
	@Test
	public void abs() {
		// The result is held as Object because the Java type of ABS over a literal is left to the
		// provider; the WHERE clause only limits the output to one row.
		Object p =
		em.createQuery("SELECT ABS(-1) " +
		             " FROM Employee e WHERE e.employeeId = ?1")
		.setParameter(1, 205)
		.getSingleResult();
		Assert.assertNotNull(p);
	}
	
	/**
	 * 42025, じゃダメ
	 */
	@Test
	public void sqrt() {
		// The cast to Double checks that SQRT comes back as a floating-point value even for an
		// integer salary.
		Double p = (Double)
		em.createQuery("SELECT SQRT(e.salary) "
				      +" FROM Employee e WHERE e.employeeId = ?1")
		.setParameter(1, 205)
		.getSingleResult();
		Assert.assertNotNull(p);
	}

	@Test
	public void current_timestamp() {
		Date p = (Date)
		em.createQuery("SELECT CURRENT_TIMESTAMP "
		              +" FROM Employee e WHERE e.employeeId = ?1")
		.setParameter(1, 205)
		.getSingleResult();
		Assert.assertNotNull(p);
	}
	
	
}
