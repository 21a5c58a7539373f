/*
 * Runs the same single-employee query twice with a pessimistic row lock, once waiting for the lock
 * and once failing at once if the row is held. The lock is requested through both the TopLink and
 * the Hibernate hint, since JPA ignores a hint the provider does not recognize. On Hibernate the
 * lock mode is also set on the alias e, which must match the alias in the JPQL string.
 */
package humanresource.test.query;

import static org.junit.Assert.assertNotNull;

import humanresource.Employee;
import humanresource.test.TestBase;

import javax.persistence.Query;

import org.junit.Test;

public class SelectForUpdateTest extends TestBase {
    /**
     * SELECT ...  FOR UPDATE WAIT <br>
     */
    @Test
    public void hintwait() {
        Query q = em.createQuery("SELECT e " + " FROM Employee e WHERE e.employeeId = ?1")
        .setHint("toplink.pessimistic-lock", "Lock")
        .setHint("org.hibernate.lockMode", org.hibernate.LockMode.UPGRADE)
        .setParameter(1, 205);
        // Hibernateの場合はエイリアスeにロックモードを直接設定する
        if("org.hibernate.ejb.QueryImpl".equals(q.getClass().getCanonicalName())) {
            org.hibernate.ejb.QueryImpl qi = (org.hibernate.ejb.QueryImpl) q;
            qi.getHibernateQuery().setLockMode("e", org.hibernate.LockMode.UPGRADE);
        }
        
        // getSingleResult throws if employee 205 is missing or more than one row matches, so the
        // test fails before reaching the assert.
        Employee e = (Employee) q.getSingleResult();
        assertNotNull(e);
    }

    /**
     * SELECT ...  FOR UPDATE NOWAIT <br>
     */
    @Test
    public void hintnowait() {
        Query q = em.createQuery("SELECT e " + " FROM Employee e WHERE e.employeeId = ?1")
        .setHint("toplink.pessimistic-lock", "LockNoWait")
        .setHint("org.hibernate.lockMode", org.hibernate.LockMode.UPGRADE_NOWAIT)
        .setParameter(1, 205);
        // Hibernateの場合はエイリアスeにロックモードを直接設定する
        if("org.hibernate.ejb.QueryImpl".equals(q.getClass().getCanonicalName())) {
            org.hibernate.ejb.QueryImpl qi = (org.hibernate.ejb.QueryImpl) q;
            qi.getHibernateQuery().setLockMode("e", org.hibernate.LockMode.UPGRADE_NOWAIT);
        }
        
        Employee e = (Employee) q.getSingleResult();
        assertNotNull(e);
    }
}
