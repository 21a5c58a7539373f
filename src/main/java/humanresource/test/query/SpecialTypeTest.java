/*
 * Checks that the Job flag column reads back as a Boolean, expecting true for one job id and false
 * for another.
 */
package humanresource.test.query;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import humanresource.test.TestBase;

import javax.persistence.Query;

import org.junit.Test;

public class SpecialTypeTest extends TestBase {

    /**
     * Char型をboolean型にして検索する<br>
     */
    @Test
    public void charboolean() {
        Query q = em.createQuery("SELECT j.extJobFlag " +
         " FROM Job j WHERE j.jobId = ?1");
        // The same Query is reused; setParameter rebinds ?1 before each getSingleResult, so both
        // lookups run the one JPQL string.
        Boolean p1 = (Boolean) q.setParameter(1, "AD_PRES").getSingleResult();
        assertNotNull(p1);
        assertTrue(p1);

        Boolean p2 = (Boolean) q.setParameter(1, "AD_ASST").getSingleResult();
        assertNotNull(p2);
        assertFalse(p2);
    }
}
