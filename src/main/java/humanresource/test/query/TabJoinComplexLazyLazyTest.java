/*
 * Compares JOIN, LEFT JOIN, LEFT OUTER JOIN and INNER JOIN, each with and without FETCH, when
 * loading employee 205 together with its Job. Every query also lists Job j in FROM with a join
 * condition in WHERE, marked (+) in the left variants. All seven tests make the same assertions,
 * so they differ only in the SQL the provider generates: FETCH asks for e.job to be filled by the
 * same query, while without it a lazy mapping loads the Job on access.
 */
package humanresource.test.query;

import static org.junit.Assert.assertNotNull;

import humanresource.Employee;
import humanresource.Job;
import humanresource.test.TestBase;

import org.junit.Test;

public class TabJoinComplexLazyLazyTest extends TestBase {
    /**
     * 一方のテーブルは、必ず検索され<br>
     * 一方のテーブルは関連する行のみが検索される。つまり、遅延ロード（実際にそのリレーションを辿るときに取得）される。
     *    s_hr.employees  s_hr.jobs<br>
     */
    @Test
    public void leftjoinfetch() {
        Employee e = (Employee) em.createQuery(
            "SELECT e " +
            " FROM Employee e, Job j " +
            " LEFT JOIN FETCH e.job " +
            "WHERE e.employeeId = ?1 " +
            "  AND e.job(+) = j"
        )
        .setParameter(1, 205)
        .getSingleResult();
        assertNotNull(e);
        Job j = e.getJob();
        assertNotNull(j);
        // Reading the title is what forces a Job that has not yet been loaded to load; if e.job is
        // null the assertion above fails first.
        assertNotNull(j.getJobTitle());
    }
    
    /**
     * LEFT JOINは、FETCHを指定しなければ<br>
     * 左側のテーブル（PRIMARY）のみいつでも取得して<br>
     * 右側JOINテーブルは必要に応じて遅延ロードします。
     */
    @Test
    public void leftjoin() {
        // Without FETCH the joined e.job only constrains the query and is not part of the result,
        // so getJobTitle below may run a separate load.
        Employee e = (Employee) em.createQuery(
            "SELECT e " +
            " FROM Employee e, Job j " +
            " LEFT JOIN e.job j " +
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
     * JOIN（FETCH指定なし）<br>
     */
    @Test
    public void join() {
        // An inner join drops employees with no job, so getSingleResult would find no row for such
        // an employee and throw.
        Employee e = (Employee) em.createQuery(
            "SELECT e " +
            " FROM Employee e, Job j " +
            " JOIN e.job j " +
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
     * JOINでFETCHを指定すれば左右のテーブルを双方取得します。
     */
    @Test
    public void joinfetch() {
        // FETCH adds the Job columns to the select, so the Job returned by getJob is already
        // populated without another query.
        Employee e = (Employee) em.createQuery(
            "SELECT e " +
            " FROM Employee e, Job j " +
            " JOIN FETCH e.job " +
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
     * LEFT OUTER JOIN FETCH<br>
     */
    @Test
    public void leftouterjoinfetch() {
        // OUTER is optional in LEFT OUTER JOIN, so this query asks for the same result as
        // leftjoinfetch.
        Employee e = (Employee) em.createQuery(
            "SELECT e " +
            " FROM Employee e, Job j" +
            " LEFT OUTER JOIN FETCH e.job " +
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
     * INNER JOIN<br>
     * JOINと同じ<br>
     */
    @Test
    public void innerjoin() {
        Employee e = (Employee) em.createQuery(
            "SELECT e " +
            " FROM Employee e, Job j" +
            " INNER JOIN e.job j " +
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
     * INNER JOIN FETCH<br>
     * JOIN FETCHと同じ<br>
     */
    @Test
    public void innerjoinfetch() {
        Employee e = (Employee) em.createQuery(
            "SELECT e " +
            " FROM Employee e, Job j" +
            " INNER JOIN FETCH e.job " +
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
}
