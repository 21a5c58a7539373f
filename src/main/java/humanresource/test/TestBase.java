/*
 * Base class for JPA tests. Each test method gets its own EntityManager and an open transaction,
 * which is committed and closed after the test, while one EntityManagerFactory is shared and
 * closed after the class. The persistence unit name comes from the test.name system property.
 */
package humanresource.test;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import jp.co.miterel.consul.junit.runner.CustomTestClassRunner;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;

@RunWith(CustomTestClassRunner.class)
public abstract class TestBase {
    protected static EntityManagerFactory emf;
    protected EntityManager em;

    @Before
    public void createEntityManager() {
        em = getEntityManagerFactory().createEntityManager();
        em.getTransaction().begin();
    }

    @After
    public void closeEntityManager() {
        // The commit runs before the close. If the commit throws, finally still closes the
        // EntityManager, and the exception fails the test.
        try {
            em.getTransaction().commit();
        } finally {
            em.close();
        }
    }

    @AfterClass
    public static void closeEntityManagerFactory() {
        emf.close();
    }

    public static EntityManagerFactory getEntityManagerFactory() {
        if (emf != null && emf.isOpen()) {
            return emf;
        }
        emf = Persistence.createEntityManagerFactory(System.getProperty("test.name"));
        return emf;
    }

    public static void skipStart() {
        System.out.println("SKIP START");
    }

    public static void skipEnd() {
        System.out.println("SKIP END");
    }
}
