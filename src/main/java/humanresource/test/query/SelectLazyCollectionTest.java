/*
 * Loads region 1 by query and walks its country list, reading a name from the first entry so that
 * the collection and its element are actually loaded.
 */
package humanresource.test.query;

import static org.junit.Assert.assertNotNull;

import humanresource.Country;
import humanresource.Region;
import humanresource.test.TestBase;

import java.util.List;

import org.junit.Test;

public class SelectLazyCollectionTest extends TestBase {
    /**
     * コレクションの遅延ロード<br>
     */
    @Test
    public void queryOneBindAndCollection() {
        Region r = (Region)
        em.createQuery("SELECT r " +
                      " FROM Region r WHERE r.regionId = ?1")
          .setParameter(1, 1L)
          .getSingleResult();
        assertNotNull(r);
        List<Country> c = r.getCountries();
        assertNotNull(c);
        // get(0) throws IndexOutOfBoundsException when region 1 has no countries, so the data must
        // hold at least one.
        assertNotNull(c.get(0));
        c.get(0).getCountryName(); // getCountryId()は遅延ロード起動しない
    }
}
