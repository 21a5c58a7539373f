/*
 * Builds FullName objects directly from a JPQL constructor expression over an employee's first and
 * last names. It checks that a missing id raises NoResultException rather than returning null. It
 * also checks that a function result can be passed as a constructor argument.
 */
package humanresource.test.query;

import humanresource.test.TestBase;
import humanresource.test.type.FullName;

import javax.persistence.NoResultException;

import org.junit.Assert;
import org.junit.Test;

/**
 * Beanに対する書き出し
 */
public class ObjSelectTest extends TestBase {
	
	@Test
	public void simple() {
		// The class is fully qualified because a JPQL constructor expression does not see Java
		// imports; FullName needs a constructor taking the two selected values in this order.
		FullName s = (FullName)
		em.createQuery("SELECT new humanresource.test.type.FullName("
					   + "       e.firstName " // , が後ろについてもコンパイルエラーは発生しない
					   + "    , e.lastName " 
					   + "    )  "
					   + " FROM Employee e WHERE e.employeeId = ?1")
		.setParameter(1, 205)
		.getSingleResult();
		Assert.assertNotNull(s);
	}

	/**
	 * No employee has id -1, so getSingleResult throws NoResultException, which the expected
	 * attribute turns into a pass.
	 */
	@Test(expected=NoResultException.class)
	public void simpleNotFound() {
		em.createQuery("SELECT new humanresource.test.type.FullName("
					   + "       e.firstName "
					   + "    , e.lastName "
					   + "    )  "
					   + " FROM Employee e WHERE e.employeeId = ?1")
		.setParameter(1, -1)
		.getSingleResult();
	}

	@Test
	public void simpleFunc() {
		// CONCAT appends a comma to firstName before it reaches the constructor, so the first
		// argument is a computed string rather than the raw field.
		FullName s = (FullName)
		em.createQuery("SELECT new humanresource.test.type.FullName("
					   + "       CONCAT(e.firstName, ',') "
					   + "    , e.lastName "
					   + "    )  "
					   + " FROM Employee e WHERE e.employeeId = ?1")
		.setParameter(1, 205)
		.getSingleResult();
		Assert.assertNotNull(s);
	}
	
	
}
