/*
 * Uses the standard JPQL functions SUBSTRING, LENGTH with CONCAT, ABS, SQRT, CURRENT_TIMESTAMP and
 * CURRENT_DATE in WHERE conditions, mostly to find employee 205 through a computed value. The
 * getSingleResult tests throw when the computed expression matches no row, so they check each
 * function's arithmetic as well as its syntax.
 */
package humanresource.test.query;

import humanresource.Employee;
import humanresource.test.TestBase;

import java.util.List;

import org.junit.Assert;
import org.junit.Test;

/**
 * WHERE句で使える JPAの関数
 */
public class FuncWhereJpaTest extends TestBase {
	
	@Test
	public void substring() {
		List<Employee> p =
		em.createQuery("SELECT e "
					  + " FROM Employee e"
					  +	" WHERE SUBSTRING(e.firstName, 1, 1) = ?1")
		.setParameter(1, "J")
		.getResultList();
		Assert.assertNotNull(p);
	}
	
	@Test
	public void concat() {
		// 0L is a Long to compare with the integer LENGTH result; unlike the other tests, this one
		// asserts that at least one row matched.
		List<Employee> p =
		em.createQuery("SELECT e "
				      +" FROM Employee e"
				      +" WHERE LENGTH(CONCAT(e.lastName, CONCAT(' ', e.firstName))) > ?1")
		.setParameter(1, 0L)
		.getResultList();
		Assert.assertTrue(p.size() > 0);
	}

	/**
	 * 0, -1, 200, じゃダメ
	 */
	@Test
	public void abs() {
		// ABS(-205) evaluates to 205, so employee 205 is found; an argument whose absolute value
		// matches no employee makes getSingleResult throw NoResultException.
		Employee p = (Employee)
		em.createQuery("SELECT e "
				      +" FROM Employee e WHERE e.employeeId = ABS(?1)")
		.setParameter(1, -205)
		.getSingleResult();
		Assert.assertNotNull(p);
	}

	/**
	 * 42025, じゃダメ
	 */
	@Test
	public void sqrt() {
		// SQRT(42025) is 205 because 205 × 205 = 42025, so the equality finds employee 205; the
		// square root must come back exact for the comparison to hold.
		Employee p = (Employee)
		em.createQuery("SELECT e "
				      +" FROM Employee e WHERE e.employeeId = SQRT(?1)")
		.setParameter(1, 42025)
		.getSingleResult();
		Assert.assertNotNull(p);
	}

	/**
	 * like use SYSTIMESTAMP
	 */
	@Test
	public void current_timestamp() {
		Employee p = (Employee)
		em.createQuery("SELECT e "
		              +" FROM Employee e"
		              +" WHERE e.employeeId = ?1"
		              +"   AND e.hireDate < CURRENT_TIMESTAMP")
		.setParameter(1, 205)
		.getSingleResult();
		Assert.assertNotNull(p);
	}

	/**
	 * java.sql.Timestampに対してではないと動作しないようだ。
	 */
	@Test
	public void current_date() {
		// This relies on the database accepting a number subtracted from a date; getResultList
		// lets an empty result, such as a hire date within that window, still pass.
		List<Employee> p =
		em.createQuery("SELECT e "
						+ " FROM Employee e"
						+ " WHERE e.employeeId = ?1"
						+ "   AND e.hireDate < CURRENT_DATE - 365")
		.setParameter(1, 205)
		.getResultList();
		Assert.assertNotNull(p);
	}
	
}
