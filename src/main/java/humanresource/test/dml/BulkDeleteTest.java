/*
 * Runs a JPQL bulk delete of JobHistory rows whose employee earns more than 1000 and expects
 * exactly 10 rows removed. The delete is committed when TestBase finishes the test.
 */
package humanresource.test.dml;

import humanresource.Employee;
import humanresource.JobHistory;
import humanresource.test.TestBase;
import humanresource.test.Update;

import org.junit.Assert;
import org.junit.Test;

public class BulkDeleteTest extends TestBase {

    @Test
    @Update({Employee.class, JobHistory.class})
    public void simple() {
        int count =
                em.createQuery("DELETE FROM JobHistory j WHERE EXISTS ("
                        + "       SELECT e"
                        + "         FROM Employee e"
                        + "        WHERE e.salary > :salary"
                        + "          AND j.employee = e)")
                        .setParameter("salary", 1000L)
                        .executeUpdate();
        Assert.assertEquals(10, count);
    }
}
