/*
 * Follows the weather-code chain down to Beijing, each map lookup feeding the next call, and
 * checks that the report for the final code names that code as its citykey; it also reads city and
 * day weather from the Amap wrapper's JSON for adcode 440100.
 */
package com.lemon.util.weather;

import static org.junit.jupiter.api.Assertions.*;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import com.lemon.stub.WebStub;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LemonWeatherUtilTest {

    @BeforeAll
    static void start() throws Exception {
        WebStub.start();
    }

    @Test
    void weatherCodeChainAndReport() {
        String provinceCode = LemonWeatherUtil.provinceWeatherCode().get("北京");
        // Each level's code extends the one before: 10101, then 1010101, then 101010100.
        assertEquals("10101", provinceCode);
        String cityCode = LemonWeatherUtil.cityWeatherCode(provinceCode).get("北京");
        assertEquals("1010101", cityCode);
        String countyCode = LemonWeatherUtil.countyWeatherCode(cityCode).get("北京");
        assertEquals("101010100", countyCode);
        JSONObject report = JSONUtil.parseObj(LemonWeatherUtil.weatherInfo(countyCode));
        assertEquals(countyCode, report.getByPath("cityInfo.citykey"));
    }

    @Test
    void gaoDeWeatherInfo() {
        JSONObject report = JSONUtil.parseObj(LemonWeatherUtil.gaoDeWeatherInfo("440100"));
        assertEquals("广州市", report.getByPath("forecasts[0].city"));
        assertEquals("小雨", report.getByPath("forecasts[0].casts[0].dayweather"));
    }
}
