/*
 * Runs a JPQL bulk update that renames employee 206 and expects exactly one row, so employee 206
 * must exist.
 */
package humanresource.test.dml;

import humanresource.Employee;
import humanresource.JobHistory;
import humanresource.test.TestBase;
import humanresource.test.Update;

import org.junit.Assert;
import org.junit.Test;

public class BulkUpdateTest extends TestBase {
    @Test
    @Update({Employee.class, JobHistory.class})
    public void simple() {
        int count =
                em.createQuery("UPDATE Employee e"
                        + "   SET e.firstName = 'UPDATED'"
                        + " WHERE e.employeeId = :employeeId")
                        .setParameter("employeeId", 206)
                        .executeUpdate();
        Assert.assertEquals(1, count);
    }
}
