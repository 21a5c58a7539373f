/*
 * Runs subqueries and collection predicates in JPQL against Employee: a subquery in SELECT,
 * subqueries in FROM, correlated EXISTS, and IS EMPTY, MEMBER OF and IN over the directReports
 * collection. Each test asserts only that the list is not null, so it passes whenever the provider
 * parses and runs the query, even if no rows match.
 */
package humanresource.test.query;

import static org.junit.Assert.assertNotNull;

import humanresource.Employee;
import humanresource.test.TestBase;

import java.util.List;

import org.junit.Test;

public class SelectSubQueryTest extends TestBase {
    /**
     * 自分自身を結合 <br>
     */
    @Test
    public void selectSubQuery() {
        // The subquery is correlated by e2 = e1, so each row holds the same employee as e1; only
        // employees earning over 100000 produce rows.
        List<Employee> p =
        em.createQuery(
            "SELECT (" +
            "        SELECT e2" +
            "          FROM Employee e2" +
            "         WHERE e2 = e1" +
            "       ) " +
            " FROM Employee e1 WHERE e1.salary > :salary")
          .setParameter("salary", 100000L)
          .getResultList();
        assertNotNull(p);
    }

    /**
     * 給与10万円以上とサブクエリを結合<br>
     */
    @Test
    public void fromSubQuery() {
        // e2 has no join condition, so each e1 over the limit repeats once per row the subquery
        // yields; with 3 employees, 2 of them over 100000, 6 rows come back.
        List<Employee> p =
        em.createQuery(
            "SELECT e1 " +
            " FROM Employee e1, (" +
            "        SELECT e3" +
            "          FROM Employee e3" +
            "       ) e2 " +
            "WHERE e1.salary > :salary")
          .setParameter("salary", 100000L)
          .getResultList();
        assertNotNull(p);
    }

    /**
     * fromSubQueryと同じ(IN句を使う)<br>
     * 給与10万円以上とサブクエリを結合<br>
     */
    @Test
    public void fromIn() {
        List<Employee> p =
        em.createQuery(
            "SELECT e1 " +
            " FROM Employee e1, IN (" +
            "        SELECT e3" +
            "          FROM Employee e3" +
            "       ) e2 " +
            "WHERE e1.salary > :salary")
          .setParameter("salary", 100000L)
          .getResultList();
        assertNotNull(p);
    }

    /**
     * WHERE句でサブクエリの取得結果が一件以上あるかどうかをチェック<br>
     * EXISTS句<br>
     */
    @Test
    public void whereSubQueryExists1() {
        // The :salary bound applies to e2, not e1: an e1 earning 90000 is kept when someone in the
        // same department and job earns 120000, since 120000 > 90000 and 120000 > 100000.
        List<Employee> p =
        em.createQuery(
            "SELECT e1 " +
            " FROM Employee e1 " +
            "WHERE EXISTS (" +
            "       SELECT 1" +
            "         FROM Employee e2" +
            "        WHERE e2.department = e1.department" +
            "          AND e2.job = e1.job" +
            "          AND e2.salary > e1.salary" +
            "          AND e2.salary > :salary" +
            "       )")
          .setParameter("salary", 100000L)
          .getResultList();
        assertNotNull(p);
    }

    /**
     * WHERE句でサブクエリの取得結果が一件以上あるかどうかをチェックEXISTS句<br>
     */
    @Test
    public void whereSubQueryExistsEntity() {
        // Same filter as whereSubQueryExists1; only the subquery's select list differs, and EXISTS
        // tests for rows without looking at what is selected.
        List<Employee> p =
        em.createQuery(
            "SELECT e1 " +
            " FROM Employee e1 " +
            "WHERE EXISTS (" +
            "       SELECT e2" +
            "         FROM Employee e2" +
            "        WHERE e2.department = e1.department" +
            "          AND e2.job = e1.job" +
            "          AND e2.salary > e1.salary" +
            "          AND e2.salary > :salary" +
            "       )")
          .setParameter("salary", 100000L)
          .getResultList();
        assertNotNull(p);
    }

    /**
     * WHERE句でコレクションが空かどうかをチェックIS EMPTY句<br>
     */
    @Test
    public void whereCollectionEmpty() {
        List<Employee> p =
        em.createQuery(
            "SELECT e1 " +
            " FROM Employee e1 " +
            "WHERE e1.directReports IS EMPTY")
          .getResultList();
        assertNotNull(p);
    }

    /**
     * WHERE句でコレクションの要素かどうかをチェックMEMBER OF句<br>
     */
    @Test
    public void whereCollectionMember() {
        // e1 and e2 are cross-joined, so an e2 comes back once for each e1 whose directReports
        // contains it.
        List<Employee> p =
        em.createQuery(
            "SELECT e2 " +
            " FROM Employee e1" +
            "     , Employee e2 " +
            "WHERE e2 MEMBER OF e1.directReports")
          .getResultList();
        assertNotNull(p);
    }

    /**
     * WHERE句でコレクションの要素の項目をチェックIN句<br>
     */
    @Test
    public void whereCollectionIn() {
        // IN binds r to each element of e1.directReports as an inner join, so managers with no
        // reports drop out and a manager with two Sales reports appears twice.
        List<Employee> p =
        em.createQuery(
            "SELECT e1 " +
            " FROM Employee e1" +
            "     , IN(e1.directReports) r " +
            "WHERE r.job.jobTitle = ?1")
          .setParameter(1, "Sales")
          .getResultList();
        assertNotNull(p);
    }

    /**
     * WHERE句でコレクションの要素の項目をチェック<br>
     * ↑と同じ<br>
     */
    @Test
    public void whereCollection() {
        List<Employee> p =
        em.createQuery(
            "SELECT e1 " +
            " FROM Employee e1 " +
            "WHERE e1.directReports.job.jobTitle = ?1")
          .setParameter(1, "Sales")
          .getResultList();
        assertNotNull(p);
    }
}
