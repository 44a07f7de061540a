/*
 * Walks the five division levels that LemonAdministrativeDivisionUtil reads from the statistics
 * pages WebStub serves, from province down to village. Each call takes the parent's code as a
 * string, and the test checks the code, name, level and parent of chosen entries. It also expects
 * null for a page that does not exist, and a UTF-8 weather page whose title and text read back
 * intact.
 */
package com.lemon.util.location;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.lemon.stub.WebStub;
import org.jsoup.nodes.Document;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LemonAdministrativeDivisionUtilTest {

    @BeforeAll
    static void start() throws Exception {
        WebStub.start();
    }

    /**
     * Compares one entry picked by index; the update year is only required to be present, since
     * its value is not fixed by the test data.
     */
    private static void assertRegion(List<Region> regions, int index, long code, String name, int level, long parentCode) {
        Region region = regions.get(index);
        assertEquals(code, region.getRegionCode());
        assertEquals(name, region.getRegionName());
        assertEquals(level, region.getRegionLevel());
        assertEquals(parentCode, region.getParentRegionCode());
        assertNotNull(region.getUpdateYear());
    }

    @Test
    void walkDivisions() {
        List<Region> provinces = LemonAdministrativeDivisionUtil.getProvince();
        assertEquals(3, provinces.size());
        // Provinces sit at level 1 with parent -1, and each lower level adds one and takes the
        // code above as parent, e.g. 130102 gives 130102001 at level 4 and 130102001 gives
        // 130102001002 at level 5.
        assertRegion(provinces, 1, 13, "河北省", 1, -1);
        assertRegion(LemonAdministrativeDivisionUtil.getCity("13"), 0, 1301, "石家庄市", 2, 13);
        List<Region> counties = LemonAdministrativeDivisionUtil.getCounty("1301");
        assertRegion(counties, 0, 130101, "市辖区", 3, 1301);
        assertRegion(counties, 1, 130102, "长安区", 3, 1301);
        assertRegion(LemonAdministrativeDivisionUtil.getTown("130102"), 0, 130102001, "建北街道", 4, 130102);
        List<Region> villages = LemonAdministrativeDivisionUtil.getVillage("130102001");
        assertEquals(2, villages.size());
        assertRegion(villages, 1, 130102001002L, "棉二社区居委会", 5, 130102001);
    }

    @Test
    void missingPage() {
        // Province 99 has no page, so WebStub answers 404, and getCity is expected to give null
        // rather than throw.
        assertNull(LemonAdministrativeDivisionUtil.getCity("99"));
    }

    @Test
    void utf8Document() {
        Document document = LemonAdministrativeDivisionUtil.getUtf8Document("http://www.weather.com.cn/weather/101010100.shtml");
        assertEquals("北京天气预报", document.title());
        assertEquals("晴", document.select("p.wea").text());
    }
}
