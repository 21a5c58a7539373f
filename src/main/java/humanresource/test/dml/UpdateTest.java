/*
 * Exercises JPA update paths: changing a basic field or a relation of a found entity, changing its
 * id, merging a new object that carries an existing id, and merging before a refresh. Each change
 * reaches the database only when TestBase commits after the test, so the test methods assert
 * nothing after the change.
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

public class UpdateTest extends TestBase {

    @Test
    @Update({Employee.class, JobHistory.class})
    public void setterDirect() {
        skipStart();
        Employee e = em.find(Employee.class, 206);
        Assert.assertNotNull(e);
        skipEnd();
        // e is managed, so calling the setter alone is enough for the change to be written at
        // commit; no merge or persist is needed.
        e.setLastName("UPDATED");
    }

    @Test
    @Update (Department.class)
    public void setter() {
        skipStart();
        Department d = em.find(Department.class, 10);
        Employee e = em.find(Employee.class, 206);
        Assert.assertNotNull(d);
        skipEnd();
        // Changes a relationship instead of a basic field, so the update lands on Department.
        d.setManager(e);
    }
    
    @Test
    @Update({Employee.class, JobHistory.class})
    public void setterId() {
        skipStart();
        Employee e = em.find(Employee.class, 206);
        Assert.assertNotNull(e);
        skipEnd();
        // Changes the identifier of a managed employee in place.
        e.setEmployeeId(207);
    }

    @Test
    @Update({Employee.class, JobHistory.class})
    public void merge() {
        skipStart();
        Job j = em.find(Job.class, "AD_PRES");
        Assert.assertNotNull(j);

        Department d = em.find(Department.class, 90);
        Assert.assertNotNull(d);

        Employee manager = em.find(Employee.class, 100);
        Assert.assertNotNull(manager);
        skipEnd();

        Employee e = new Employee(
                206,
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
        // e is new but carries id 206, the same id the other tests find, so merge copies its state
        // onto a managed Employee; e itself stays unmanaged.
        em.merge(e);
    }

    @Test
    @Update({Employee.class, JobHistory.class})
    public void refresh() {
        skipStart();
        Job j = em.find(Job.class, "AD_PRES");
        Assert.assertNotNull(j);

        Department d = em.find(Department.class, 90);
        Assert.assertNotNull(d);

        Employee manager = em.find(Employee.class, 100);
        Assert.assertNotNull(manager);
        skipEnd();

        Employee e = new Employee(
                206,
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
        // e was built here, so its merged, managed copy is the one refreshed.
        em.refresh(em.merge(e));
    }
}
