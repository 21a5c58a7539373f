/*
 * Joins Employee and Job in theta style, listing both in FROM and joining them in WHERE instead of
 * with a JOIN clause, for employee 205. Some tests select only e and reach the Job through getJob;
 * others select e with a Job, so the result is an Object[] in SELECT order. Either way both the
 * selected Job and the one reached through the association must have a title.
 */
package humanresource.test.query;

import static org.junit.Assert.assertNotNull;

import humanresource.Employee;
import humanresource.Job;
import humanresource.test.TestBase;

import org.junit.Test;

public class TabJoinLazyLazyTest extends TestBase {
    /**
     * 一方のテーブルは、必ず検索され<br>
     * 一方のテーブルは関連する行のみが検索される。つまり、遅延ロード（実際にそのリレーションを辿るときに取得）される。
     *    s_hr.employees  s_hr.jobs<br>
     */
    @Test
    public void leftjoinfetch() {
        // With two select items getSingleResult returns Object[]; r[0] is the Employee and r[1]
        // the Job, in the order of SELECT e, j.
        Object[] r = (Object[])
        em.createQuery(
            "SELECT e, j " +
            " FROM Employee e, Job j " +
            "WHERE e.employeeId = ?1 " +
            "  AND e.job(+) = j"
        )
        .setParameter(1, 205)
        .getSingleResult();
        assertNotNull(r);
        Employee e = (Employee) r[0];
        Job j1 = (Job) r[1];
        // The WHERE clause makes j equal to e.job, so j1 and j2 refer to the same Job row.
        Job j2 = e.getJob();
        assertNotNull(j1);
        assertNotNull(j1.getJobTitle());
        assertNotNull(j2);
        assertNotNull(j2.getJobTitle());
    }

    /**
     * FROM句に二つの表をカンマ区切りで並べ、<br>
     * WHERE句に結合条件 e.job(+) = j を記述します。<br>
     */
    @Test
    public void leftjoin() {
        Employee e = (Employee) em.createQuery(
            "SELECT e " +
            " FROM Employee e, Job j " +
            "WHERE e.employeeId = ?1 " +
            "  AND e.job(+) = j"
        )
        .setParameter(1, 205)
        .getSingleResult();
        assertNotNull(e);
        Job j = e.getJob();
        assertNotNull(j);
        assertNotNull(j.getJobTitle());
    }

    /**
     * FROM句に二つの表をカンマ区切りで並べ、<br>
     * WHERE句に結合条件 e.job = j を記述します。<br>
     */
    @Test
    public void join() {
        // Without the (+) marker this is an inner join, so an employee with no job yields no row
        // and getSingleResult throws.
        Employee e = (Employee) em.createQuery(
            "SELECT e " +
            " FROM Employee e, Job j " +
            "WHERE e.employeeId = ?1 " +
            "  AND e.job = j"
        )
        .setParameter(1, 205)
        .getSingleResult();
        assertNotNull(e);
        Job j = e.getJob();
        assertNotNull(j);
        assertNotNull(j.getJobTitle());
    }

    /**
     * SELECT句でEmployeeとJobを双方取得<br>
     */
    @Test
    public void joinfetch() {
        Object[] r = (Object[])
        em.createQuery(
            "SELECT e, j " +
            " FROM Employee e, Job j " +
            "WHERE e.employeeId = ?1 " +
            "  AND e.job = j"
        )
        .setParameter(1, 205)
        .getSingleResult();
        assertNotNull(r);
        Employee e = (Employee) r[0];
        Job j1 = (Job) r[1];
        Job j2 = e.getJob();
        assertNotNull(j1);
        assertNotNull(j1.getJobTitle());
        assertNotNull(j2);
        assertNotNull(j2.getJobTitle());
    }

    /**
     * SELECT句でEmployeeとe.jobを双方取得<br>
     */
    @Test
    public void joinfetch2() {
        // Selecting the path e.job makes r[1] the Employee's own Job directly; j in FROM only
        // repeats the same condition as a filter.
        Object[] r = (Object[])
        em.createQuery(
            "SELECT e, e.job " +
            " FROM Employee e, Job j " +
            "WHERE e.employeeId = ?1 " +
            "  AND e.job = j"
        )
        .setParameter(1, 205)
        .getSingleResult();
        assertNotNull(r);
        Employee e = (Employee) r[0];
        Job j1 = (Job) r[1];
        Job j2 = e.getJob();
        assertNotNull(j1);
        assertNotNull(j1.getJobTitle());
        assertNotNull(j2);
        assertNotNull(j2.getJobTitle());
    }
}
