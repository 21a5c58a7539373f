/*
 * Selects the rowid pseudo-column for employee 205, raw and through rowidtochar, to see whether
 * vendor syntax that JPQL does not define reaches the SQL; each test casts the single result to
 * String and asserts it is non-null.
 */
package humanresource.test.query;

import humanresource.test.TestBase;

import org.junit.Assert;
import org.junit.Test;

/**
 * JPAでは表現がない独自拡張のテスト 
 */
public class DialectTest extends TestBase {
	
	@Test
	public void rowid() {
		String p = (String)
		em.createQuery("SELECT rowid "
						+ " FROM Employee e"
						+ " WHERE e.employeeId = ?1")
		.setParameter(1, 205)
		.getSingleResult();
		Assert.assertNotNull(p);
	}

	@Test
	public void rowidtochar() {
		String p = (String)
		em.createQuery("SELECT rowidtochar(rowid) "
						+ " FROM Employee e"
						+ " WHERE e.employeeId = ?1")
		.setParameter(1, 205)
		.getSingleResult();
		Assert.assertNotNull(p);
	}
}
