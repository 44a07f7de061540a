/*
 * Calls LemonLocationUtil's Amap wrappers through WebStub and reads the raw JSON each returns:
 * geocoding an address, reverse-geocoding a point, then traffic status by rectangle, by circle
 * around a point and by road name within an adcode.
 */
package com.lemon.util.location;

import static org.junit.jupiter.api.Assertions.*;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import com.lemon.stub.WebStub;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LemonLocationUtilWebTest {

    @BeforeAll
    static void start() throws Exception {
        WebStub.start();
    }

    @Test
    void geoAndRegeo() {
        JSONObject geo = JSONUtil.parseObj(LemonLocationUtil.gaoDeGeo("上海市黄浦区人民大道200号"));
        assertEquals("1", geo.getStr("status"));
        // WebStubApis builds location as "lng,lat" from the place row whose name occurs in the
        // address.
        assertEquals("121.474,31.230", geo.getByPath("geocodes[0].location"));
        JSONObject regeo = JSONUtil.parseObj(LemonLocationUtil.gaoDeRegeo("113.3", "23.1"));
        // Reverse geocoding gives the nearest place row, so a point near Guangzhou yields 440100.
        assertEquals("440100", regeo.getByPath("regeocode.addressComponent.adcode"));
    }

    @Test
    void trafficSituation() {
        String rectangle = LemonLocationUtil.gaoDeRectangleTrafficSituation("116.3", "39.8", "116.5", "40.0");
        assertEquals("长安街", JSONUtil.parseObj(rectangle).getByPath("trafficinfo.roads[0].name"));
        // No radius is passed here; the stub falls back to 1000 m when the request carries none.
        String circle = LemonLocationUtil.gaoDeCircleTrafficSituation("121.47", "31.23");
        assertEquals("延安高架路", JSONUtil.parseObj(circle).getByPath("trafficinfo.roads[0].name"));
        String road = LemonLocationUtil.gaoDeRoadTrafficSituation("310000", "延安高架路");
        assertEquals("3", JSONUtil.parseObj(road).getByPath("trafficinfo.roads[0].status"));
    }
}
