/*
 * Looks up employee 205 with the OpenJPA hint openjpa.hint.OracleSelectHint, which places an
 * optimizer comment in the generated SELECT, and asserts that the entity still comes back.
 */
package humanresource.test.query;

import humanresource.Employee;
import humanresource.test.TestBase;

import org.junit.Assert;
import org.junit.Test;

/**
 * OpenJPAが独自に拡張しているHint機能の検証
 */
public class HintTest extends TestBase {

	/**
	 * The hint names t0 rather than e because it goes into the generated SQL, where the provider
	 * chooses its own table aliases.
	 */
	@Test
	public void full() {
		//-- record getting Filter + Sort Method: ACCESS BY INDEX ROWID  
		Employee e = (Employee)
		em.createQuery("SELECT e "
						+ " FROM Employee e"
						+ " WHERE e.employeeId = ?1")
		.setParameter(1, 205)
		.setHint("openjpa.hint.OracleSelectHint", "/*+ FULL(t0) */")
		.getSingleResult();
		Assert.assertNotNull(e);
		}

}
