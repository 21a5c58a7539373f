/*
 * Loads employees by find, by a query with a literal id, by a query with a bound parameter and as
 * a full list, then reads fields so that associations such as the job are touched. Each single-row
 * case expects its id to exist, except findOneNotExists.
 */
package humanresource.test.query;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import humanresource.Employee;
import humanresource.Job;
import humanresource.test.TestBase;

import java.util.List;

import org.junit.Test;

public class SelectLazyTest extends TestBase {
    /**
     * 存在しないIDの場合、nullが返却されること(find)<br>
     */
    @Test
    public void findOneNotExists() {
        // find returns null for an absent key instead of throwing, which is why assertNull is used
        // here while the query tests rely on getSingleResult throwing.
        Employee e = em.find(Employee.class, -1);
        assertNull(e);
    }

    /**
     * 遅延ロード     v ←左行のみロード<br>
     *   s_hr.employees  s_hr.jobs<br>
     */
    @Test
    public void findOne() {
        Employee e = em.find(Employee.class, 201);
        assertNotNull(e);
        Job j = e.getJob(); // getEmployeeId()は遅延ロード起動しない
        j.getJobTitle(); // まだ遅延ロードが起動される
    }

    /**
     * （リテラルでIDを指定している以外は、find()と同じ）<br>
     */
    @Test
    public void queryOneLiteral() {
        Employee e = (Employee)
        em.createQuery("SELECT e " +
                      " FROM Employee e WHERE e.employeeId = 202")
          .getSingleResult();
        assertNotNull(e);
    }

    /**
     * （バインド変数でIDを指定している以外は、find()と同じ）<br>
     */
    @Test
    public void queryOneBind() {
        Employee e = (Employee)
        em.createQuery("SELECT e " +
                      " FROM Employee e WHERE e.employeeId = ?1")
          .setParameter(1, 203)
          .getSingleResult();
        assertNotNull(e);
    }

    /**
     * 遅延ロード      v ←左行のみロード<br>
     *   s_hr.employees  s_hr.jobs<br>
     */
    @Test
    public void queryList() {
        // getResultList returns an empty list, not null, when no rows match, and the loop then
        // does nothing.
        List<Employee> employees =
        em.createQuery("SELECT e " +
                      " FROM Employee e")
          .getResultList();
        for (Employee a : employees) {
            // getFirstName()は遅延ロード起動しない
            a.getFirstName(); // もうこれ以上遅延ロードされない
        }
    }
}
