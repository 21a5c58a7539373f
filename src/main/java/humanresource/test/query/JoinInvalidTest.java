/*
 * Loads employee 205 through seven join forms over e.job: plain, LEFT, LEFT OUTER and INNER, with
 * and without FETCH. Each test then walks e.getJob().getJobTitle() to check that the association
 * is usable after the query. Every FETCH variant gives the fetched path the alias j, the same name
 * that appears in the ArgumentException quoted above. The non-fetch variants give no alias, and
 * all seven repeat the same three assertions, so they differ only in the join clause.
 */
package humanresource.test.query;

import humanresource.Employee;
import humanresource.Job;
import humanresource.test.TestBase;

import org.junit.Assert;
import org.junit.Test;

/**
 * JOIN FETCHは SQL中では有効だが JPAでは無効
 * encounter exception: "org.apache.openjpa.persistence.ArgumentException: This query contains malformed path expression "j". Path expressions must navigate over relationships using '.'. The character at which parsing of the path failed is indicated by '{0}'."
 */
public class JoinInvalidTest extends TestBase {

	@Test
	public void leftjoinfetch() {
		// Standard JPQL does not allow an identification variable on the right side of a FETCH
		// JOIN, so the alias j is where parsing stops, before any SQL runs.
		Employee e = (Employee)
		//-- null pointer error
		em.createQuery("SELECT e "
						+ " FROM Employee e "
				   		+ " LEFT JOIN FETCH e.job j"
						+ " WHERE e.employeeId = ?1")
		.setParameter(1, 205)
		.getSingleResult();
		Assert.assertNotNull(e);
		// getJob is read after the query to see whether the job was loaded or can still be loaded;
		// getJobTitle then forces access to the job's own field.
		Job j = e.getJob();
		Assert.assertNotNull(j);
		Assert.assertNotNull(j.getJobTitle());
	}
	
	@Test
	public void leftjoin() {
		// This join declares no alias and is used nowhere else, so it does not itself fill
		// e.getJob(); the job arrives through normal relationship loading.
		Employee e = (Employee)
		em.createQuery("SELECT e "
						+ " FROM Employee e "
						+ " LEFT JOIN e.job"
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
		// JOIN is an inner join, so employee 205 is found only if it has a job; otherwise
		// getSingleResult throws NoResultException.
		Employee e = (Employee)
		em.createQuery("SELECT e "
						+ " FROM Employee e "
						+ " JOIN e.job"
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
						+ " JOIN FETCH e.job j"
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
		// OUTER is optional in JPQL, so this is the same clause as LEFT JOIN FETCH, alias
		// included.
		Employee e = (Employee)
		em.createQuery("SELECT e "
		         		+ " FROM Employee e"
		         		+ " LEFT OUTER JOIN FETCH e.job j"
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
						+ " INNER JOIN e.job"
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
		                +" INNER JOIN FETCH e.job j"
		                + " WHERE e.employeeId = ?1")
		.setParameter(1, 205)
		.getSingleResult();
		Assert.assertNotNull(e);
		Job j = e.getJob();
		Assert.assertNotNull(j);
		Assert.assertNotNull(j.getJobTitle());
	}
	
	
}
