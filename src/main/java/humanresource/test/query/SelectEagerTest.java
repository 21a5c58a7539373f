/*
 * Loads Department entities four ways: by find, by JPQL with a literal id, by JPQL with a bound
 * id, and as a full list. It then touches the location or the name to observe which SQL each
 * access issues. Only findOneNotExists, queryOneLiteral and queryOneBind assert anything; the
 * others pass as long as no exception is thrown.
 */
package humanresource.test.query;

import humanresource.Department;
import humanresource.Location;
import humanresource.test.TestBase;

import java.util.List;

import org.junit.Assert;
import org.junit.Test;

/**
 * 関連をEagerにしたら、どのような影響があるか
 */
public class SelectEagerTest extends TestBase {

	@Test
	public void findOneNotExists() {
		// find returns null for a key with no row instead of throwing, which is what assertNull
		// checks.
		Department d =  // expect: 特殊なバージョン
		em.find(Department.class, -1);
		Assert.assertNull(d);
	}
	
	/**
	 * 単一ビーンに対して1SQL: join, in, no_preferのいずれか
	 * Eagerで関連先Beanも取得するか
	 */
	@Test
	public void findOne() {
		// Department 10 must exist, because d is dereferenced without a null check; a missing row
		// ends in a NullPointerException.
		Department d =  // expect: 特殊なバージョン
		em.find(Department.class, 10);
		// l.getCity() reads a field of the location, so any delayed load of it happens by the next
		// line at the latest.
		Location l = d.getLocation(); // expect: まだSQLはでない
		l.getCity();
	}
	
	/**
	 * 定数を使用、JPQLではALIASは任意なので問題なし
	 */
	@Test
	public void queryOneLiteral() {
		Department d = (Department)
		em.createQuery("SELECT d "
						+ " FROM Department d"
						+ " WHERE d.departmentId = 20")
		.getSingleResult();
		Assert.assertNotNull(d);
	}

	/**
	 * パラメータを使用してSELECT実行
	 */
	@Test
	public void queryOneBind() {
		Department d = (Department)
		em.createQuery("SELECT d "
						+ " FROM Department d"
						+ " WHERE d.departmentId = ?1")
		.setParameter(1, 30)
		.getSingleResult();
		Assert.assertNotNull(d);
	}
	
	/**
	 * runBatch?
	 */
	@Test
	public void queryList() {
		List<Department>  departments =
		em.createQuery("SELECT d "
						+ " FROM Department d")
		.getResultList();
		// Every department's name is read so that any per-row loading shows up during the loop;
		// the list is only traversed, never checked.
		for (Department a : departments) {
			a.getDepartmentName();
		}
	}
	
	
}
