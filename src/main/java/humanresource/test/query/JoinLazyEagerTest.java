/*
 * Loads employee 205 through seven join forms over e.department: plain, LEFT, LEFT OUTER and
 * INNER, with and without FETCH. Each test then reads the department name, so it checks both that
 * the query parses and that the department is reachable. Here the fetch variants give the fetched
 * path no alias, the form standard JPQL allows, while the non-fetch joins declare d. A last test
 * filters on e.department.departmentName and then reads the job of the first match.
 */
package humanresource.test.query;

import humanresource.Department;
import humanresource.Employee;
import humanresource.Job;
import humanresource.test.TestBase;

import java.util.List;

import org.junit.Assert;
import org.junit.Test;

/**
 * LAZY:FETCH-JOINの例
 */
public class JoinLazyEagerTest extends TestBase {

	@Test
	public void leftjoinfetch() {
		// FETCH asks for the department to be loaded in the same query as the employee, so
		// getDepartment below should need no further SELECT.
		Employee e = (Employee)
		em.createQuery("SELECT e "
						+ " FROM Employee e "
						+ " LEFT JOIN FETCH e.department"
						+ " WHERE e.employeeId = ?1")
		.setParameter(1, 205)
		.getSingleResult();
		Assert.assertNotNull(e);
		// Reading departmentName, not just the reference, makes the department's own fields load
		// before the assertion.
		Department d = e.getDepartment();
		Assert.assertNotNull(d);
		Assert.assertNotNull(d.getDepartmentName());
	}
	
	@Test
	public void leftjoin() {
		// d is declared but never used, so the join neither filters nor loads. With LEFT, an
		// employee without a department is still returned; getDepartment is then null and fails
		// the next assertion.
		Employee e = (Employee)
		em.createQuery("SELECT e "
						+ " FROM Employee e "
						+ " LEFT JOIN e.department d"
						+ " WHERE e.employeeId = ?1")
		.setParameter(1, 205)
		.getSingleResult();
		Assert.assertNotNull(e);
		Department d = e.getDepartment();
		Assert.assertNotNull(d);
		Assert.assertNotNull(d.getDepartmentName());
	}
	
	@Test
	public void join() {
		// An inner join drops an employee with no department, so getSingleResult would throw
		// NoResultException before the null check is reached.
		Employee e = (Employee)
		em.createQuery("SELECT e "
						+ " FROM Employee e "
						+ " JOIN e.department d"
						+ " WHERE e.employeeId = ?1")
		.setParameter(1, 205)
		.getSingleResult();
		Assert.assertNotNull(e);
		Department d = e.getDepartment();
		Assert.assertNotNull(d);
		Assert.assertNotNull(d.getDepartmentName());
	}
	
	@Test
	public void joinfetch() {
		Employee e = (Employee)
		em.createQuery("SELECT e "
						+ " FROM Employee e "
						+ " JOIN FETCH e.department"
						+ " WHERE e.employeeId = ?1")
		.setParameter(1, 205)
		.getSingleResult();
		Assert.assertNotNull(e);
		Department d = e.getDepartment();
		Assert.assertNotNull(d);
		Assert.assertNotNull(d.getDepartmentName());
	}

	@Test
	public void leftouterjoinfetch() {
		Employee e = (Employee)
		em.createQuery("SELECT e "
		         		+ " FROM Employee e"
		         		+ " LEFT OUTER JOIN FETCH e.department"
		         		+ " WHERE e.employeeId = ?1")
		.setParameter(1, 205)
		.getSingleResult();
		Assert.assertNotNull(e);
		Department d = e.getDepartment();
		Assert.assertNotNull(d);
		Assert.assertNotNull(d.getDepartmentName());
	}
	
	@Test
	public void innerjoin() {
		Employee e = (Employee)
		em.createQuery("SELECT e "
						+ " FROM Employee e"
						+ " INNER JOIN e.department d"
						+ " WHERE e.employeeId = ?1")
		.setParameter(1, 205)
		.getSingleResult();
		Assert.assertNotNull(e);
		Department d = e.getDepartment();
		Assert.assertNotNull(d);
		Assert.assertNotNull(d.getDepartmentName());
	}

	@Test
	public void innerjoinfetch() {
		Employee e = (Employee)
		em.createQuery("SELECT e "
		                +" FROM Employee e"
		                +" INNER JOIN FETCH e.department"
		                + " WHERE e.employeeId = ?1")
		.setParameter(1, 205)
		.getSingleResult();
		Assert.assertNotNull(e);
		Department d = e.getDepartment();
		Assert.assertNotNull(d);
		Assert.assertNotNull(d.getDepartmentName());
	}
	
	/**
	 * '.'を使う
	 */
	@Test
	public void wherejoin() {
		// Navigating e.department.departmentName makes the provider add the department join
		// implicitly, as an inner join, so employees without a department never match.
		List<Employee> e =
		em.createQuery("SELECT e "
					     + " FROM Employee e"
					     + " WHERE e.department.departmentName = ?1")
		.setParameter(1, "Sales")
		.getResultList();
		Assert.assertNotNull(e);
		// e.get(0) needs at least one employee in Sales, or it throws IndexOutOfBoundsException;
		// it reads the job, an association this query never joined.
		Job j = e.get(0).getJob();
		Assert.assertNotNull(j);
		Assert.assertNotNull(j.getJobTitle());
	}
	
}
