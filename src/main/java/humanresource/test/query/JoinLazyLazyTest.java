/*
 * Loads employee 205 through seven join forms over e.job: plain, LEFT, LEFT OUTER and INNER, with
 * and without FETCH. It reads the job title after each, so the job must be available whether or
 * not the query fetched it. Fetch joins here carry no alias and non-fetch joins declare j. Three
 * more tests filter only by path navigation: one hop to jobTitle, a chain from department to
 * region, and a path through directReports. These assert only a non-null list.
 */
package humanresource.test.query;

import humanresource.Employee;
import humanresource.Job;
import humanresource.test.TestBase;

import java.util.List;

import org.junit.Assert;
import org.junit.Test;

/**
 * LAZY:LAZYの例
 */
public class JoinLazyLazyTest extends TestBase {

	@Test
	public void leftjoinfetch() {
		// FETCH makes the job part of this query's result, so getJob below returns it without
		// issuing another SELECT.
		Employee e = (Employee)
		em.createQuery("SELECT e "
						+ " FROM Employee e "
						+ " LEFT JOIN FETCH e.job"
						+ " WHERE e.employeeId = ?1")
		.setParameter(1, 205)
		.getSingleResult();
		Assert.assertNotNull(e);
		Job j = e.getJob();
		Assert.assertNotNull(j);
		Assert.assertNotNull(j.getJobTitle());
	}

	@Test
	public void leftjoin() {
		// j is declared but never referenced, so this LEFT JOIN neither filters nor loads; getJob
		// relies on ordinary relationship loading.
		Employee e = (Employee)
		em.createQuery("SELECT e "
						+ " FROM Employee e "
						+ " LEFT JOIN e.job j"
						+ " WHERE e.employeeId = ?1")
		.setParameter(1, 205)
		.getSingleResult();
		Assert.assertNotNull(e);
		Job j = e.getJob();
		Assert.assertNotNull(j);
		Assert.assertNotNull(j.getJobTitle());
	}
	
	@Test
	public void join() {
		// As an inner join, this returns nothing when employee 205 has no job, and getSingleResult
		// then throws NoResultException.
		Employee e = (Employee)
		em.createQuery("SELECT e "
						+ " FROM Employee e "
						+ " JOIN e.job j"
						+ " WHERE e.employeeId = ?1")
		.setParameter(1, 205)
		.getSingleResult();
		Assert.assertNotNull(e);
		Job j = e.getJob();
		Assert.assertNotNull(j);
		Assert.assertNotNull(j.getJobTitle());
	}
	
	@Test
	public void joinfetch() {
		Employee e = (Employee)
		em.createQuery("SELECT e "
						+ " FROM Employee e "
						+ " JOIN FETCH e.job"
						+ " WHERE e.employeeId = ?1")
		.setParameter(1, 205)
		.getSingleResult();
		Assert.assertNotNull(e);
		Job j = e.getJob();
		Assert.assertNotNull(j);
		Assert.assertNotNull(j.getJobTitle());
	}

	@Test
	public void leftouterjoinfetch() {
		// OUTER is optional in JPQL, so this clause means the same as LEFT JOIN FETCH e.job.
		Employee e = (Employee)
		em.createQuery("SELECT e "
		         + " FROM Employee e"
		         + " LEFT OUTER JOIN FETCH e.job"
		         + " WHERE e.employeeId = ?1")
		.setParameter(1, 205)
		.getSingleResult();
		Assert.assertNotNull(e);
		Job j = e.getJob();
		Assert.assertNotNull(j);
		Assert.assertNotNull(j.getJobTitle());
	}
	
	@Test
	public void innerjoin() {
		Employee e = (Employee)
		em.createQuery("SELECT e "
						+ " FROM Employee e"
						+ " INNER JOIN e.job j"
						+ " WHERE e.employeeId = ?1")
		.setParameter(1, 205)
		.getSingleResult();
		Assert.assertNotNull(e);
		Job j = e.getJob();
		Assert.assertNotNull(j);
		Assert.assertNotNull(j.getJobTitle());
	}

	@Test
	public void innerjoinfetch() {
		Employee e = (Employee)
		em.createQuery("SELECT e "
		                +" FROM Employee e"
		                +" INNER JOIN FETCH e.job"
		                + " WHERE e.employeeId = ?1")
		.setParameter(1, 205)
		.getSingleResult();
		Assert.assertNotNull(e);
		Job j = e.getJob();
		Assert.assertNotNull(j);
		Assert.assertNotNull(j.getJobTitle());
	}
	
	/**
	 * '.'を使う
	 */
	@Test
	public void wherejoin() {
		// e.job.jobTitle is a path through a single relation, so the provider adds an inner join
		// to the job implicitly.
		List<Employee> e =
		em.createQuery("SELECT e "
					     + " FROM Employee e"
					     + " WHERE e.job.jobTitle = ?1")
		.setParameter(1, "Programmer")
		.getResultList();
		Assert.assertNotNull(e);
	}
	
	/**
	 * '.'を使う
	 */
	@Test
	public void wherejoincomplex() {
		// Each dot from department through location and country to region adds another implicit
		// inner join, on top of the one for job, so an employee missing any link in that chain is
		// excluded.
		List<Employee> e =
		em.createQuery("SELECT e "
					     + " FROM Employee e"
					     + " WHERE e.job.jobTitle = ?1"
					     + "   AND e.department.location.country.region.regionName = ?2")
		.setParameter(1, "Programmer")
		.setParameter(2, "Asia")
		.getResultList();
		Assert.assertNotNull(e);
	}
	
	/**
	 * '.'を使う
	 */
	@Test
	public void wherecollectionjoin() {
		// 3000L is a Long, like the other salary bindings; the test passes if the path through
		// directReports parses and runs, whatever rows it returns.
		List<Employee> e =
		em.createQuery("SELECT e "
					     + " FROM Employee e"
					     + " WHERE e.directReports.salary > ?1")
		.setParameter(1, 3000L)
		.getResultList();
		Assert.assertNotNull(e);
	}
	
}
