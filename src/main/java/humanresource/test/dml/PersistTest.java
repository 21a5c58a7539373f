/*
 * Loads an existing job, department and manager, then persists a new employee that references
 * them. The insert is written no later than the commit in TestBase's @After method.
 */
package humanresource.test.dml;

import humanresource.Department;
import humanresource.Employee;
import humanresource.Job;
import humanresource.JobHistory;
import humanresource.test.TestBase;
import humanresource.test.Update;

import java.util.Date;

import org.junit.Assert;
import org.junit.Test;

public class PersistTest extends TestBase {
    @Test
    @Update({Employee.class, JobHistory.class})
    public void simple() {
        // The setup lookups sit between skipStart and skipEnd, which print markers around them.
        skipStart();
        Job j = em.find(Job.class, "AD_PRES");
        Assert.assertNotNull(j);

        Department d = em.find(Department.class, 90);
        Assert.assertNotNull(d);

        Employee manager = em.find(Employee.class, 100);
        Assert.assertNotNull(manager);
        skipEnd();

        Employee e = new Employee(
                1000,
                d,
                manager,
                j,
                "JPATEST",
                "JPATEST",
                "persist@persist.com",
                "+81-3-0000-0000",
                new Date(),
                10000L,
                0);
        // No flush is called here, so the insert happens by the commit at the latest.
        em.persist(e);
    }

}
