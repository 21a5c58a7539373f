/*
 * Runs salary-range JPQL queries against Employee to check how positional and named parameters
 * bind. The cases are a gap in the numbering, numbering that starts above 1, Integer values where
 * other tests pass Long, named and positional markers in one query, and rebinding one parameter on
 * a reused Query. Each test only asserts that getResultList returned a non-null list, so a test
 * passes unless binding or execution throws.
 */
package humanresource.test.query;

import humanresource.Employee;
import humanresource.test.TestBase;

import java.util.List;

import javax.persistence.Query;

import org.junit.Assert;
import org.junit.Test;

/**
 * 値-参照をif分岐で追加する、といった場合を想定して、
 * ?1を使って途中が抜けた定義内が順不同で実行できることを確認する。
 */
public class BindParameterTest extends TestBase {
	
	/**
	 * JPQLには参照番号がないため、値参照なしの方式も実行できるはず
	 */
	@Test
	public void skip() {
		// ?2 never appears, so only 1 and 3 are bound; this passes only if the provider accepts a
		// gap in positional numbering.
		List<Employee> p =
		em.createQuery("SELECT e "
				+ " FROM Employee e WHERE e.salary > ?1   AND e.salary < ?3")
		.setParameter(1, 0L)  // 型を合せる(これでもOracleでは補正されるが型が異なる)
		.setParameter(3, 100000L)
		.getResultList();
		Assert.assertNotNull(p);
	}

	/**
	 * 1からではなく、3,4といった番号では？
	 */
	@Test
	public void bigonly() {
		List<Employee> p =
		em.createQuery("SELECT e "
				+ " FROM Employee e WHERE e.salary > ?3   AND e.salary < ?4")
		.setParameter(3, 0L)
		.setParameter(4, 100000L)
		.getResultList();
		Assert.assertNotNull(p);
	}
	
	/**
	 * 変数がLongのものに、Integerを渡しても補正されるか
	 */
	@Test
	public void long2int() {
		// 0 and 100000 autobox to Integer, unlike the Long literals in the other tests, so this
		// checks that the provider converts the value for the salary comparison.
		List<Employee> p =
		em.createQuery("SELECT e "
						+ " FROM Employee e WHERE e.salary > ?1   AND e.salary < ?2")
		.setParameter(1, 0)    // IntegerとLongはJavaの世界では異なる型
		.setParameter(2, 100000)
		.getResultList();
		Assert.assertNotNull(p);
	}
	
	/**
	 * 名前と、番号を混在できるか
	 */
	@Test
	public void mix() {
		List<Employee> p =
		em.createQuery("SELECT e "
						+ " FROM Employee e WHERE e.salary > :minSalary"
						+ "   AND e.salary < ?1")
		.setParameter("minSalary", 0)
		.setParameter(1, 100000)
		.getResultList();
		Assert.assertNotNull(p);
	}
	
	/**
	 * 値参照の値設定は使いまわしできるか
	 */
	@Test
	public void reuse() {
		Query q =
		em.createQuery("SELECT e "
						+ " FROM Employee e WHERE e.salary > :salary1"
						+ "   AND e.salary < :salary2");
		// setParameter returns the same query for chaining, so reassigning q keeps the one Query
		// whose bindings carry over to both executions below.
		q = q.setParameter("salary1", 0L);
		List<Employee> p =
		     q.setParameter("salary2", 100000L)
		.getResultList();
		Assert.assertNotNull(p);
		// salary1 stays bound to 0 from before and only salary2 is rebound, narrowing the range
		// from 0..100000 to 0..10000; this checks that earlier bindings survive getResultList.
		p =  q.setParameter("salary2", 10000L)
		      .getResultList();
		Assert.assertNotNull(p);		
	}

}
