/*
 * Finds employee 206 and removes it; the delete is written when TestBase commits after the test.
 */
package humanresource.test.dml;

import humanresource.Employee;
import humanresource.JobHistory;
import humanresource.test.TestBase;
import humanresource.test.Update;

import org.junit.Assert;
import org.junit.Test;

public class RemoveTest extends TestBase {
    @Test
    @Update({Employee.class, JobHistory.class})
    public void simple() {
        skipStart();
        Employee e = em.find(Employee.class, 206);
        Assert.assertNotNull(e);
        skipEnd();
        em.remove(e);
    }

}
