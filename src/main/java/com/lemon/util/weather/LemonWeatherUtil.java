/*
 * Builds lookup maps from place names to weather codes by fetching JSON lists from weather.com.cn,
 * then fetches forecasts as raw response strings. City codes are the province code plus a suffix,
 * and county codes are the city code plus a suffix, so callers walk province, then city, then
 * county.
 */
package com.lemon.util.weather;

import cn.hutool.core.lang.TypeReference;
import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class LemonWeatherUtil {

    /**
     * Appended to every AMap request query string.
     */
    private static String gaoDeKey = "YOUR_AMAP_KEY";

    public static Map<String, String> provinceWeatherCode() {

        // 组装所有各省 天气预报代码（ 省名 -> 代码 ）
        String result = HttpUtil.get("http://www.weather.com.cn/data/city3jdata/china.html");
        // The response maps code to name; the loop below inverts it to name to code.
        Map<String, String> resultMap = JSONUtil.toBean(result, new TypeReference<Map<String, String>>() {}, false);
        Set<Map.Entry<String, String>> entries = resultMap.entrySet();
        Map<String, String> provinceWeatherCode = new HashMap<>();
        for (Map.Entry<String, String> entry : entries) {
            // Should two provinces share a name, the later entry overwrites the earlier one.
            provinceWeatherCode.put(entry.getValue(), entry.getKey());
        }
        return provinceWeatherCode;
    }

    public static Map<String, String> cityWeatherCode(String provinceCode) {
        String result = HttpUtil.get("http://www.weather.com.cn/data/city3jdata/provshi/"  +  provinceCode+".html");
        Map<String, String> resultMap = JSONUtil.toBean(result, new TypeReference<Map<String, String>>() {}, false);
        Set<Map.Entry<String, String>> entries = resultMap.entrySet();
        Map<String, String> cityWeatherCode = new HashMap<>();
        for (Map.Entry<String, String> entry : entries) {
            // 城市代码 = 省代码 + 城市后缀
            cityWeatherCode.put(entry.getValue(), provinceCode+entry.getKey());
        }
        return cityWeatherCode;
    }

    public static Map<String, String> countyWeatherCode(String cityCode) {
        String result = HttpUtil.get("http://www.weather.com.cn/data/city3jdata/station/"  +  cityCode+".html");
        Map<String, String> resultMap = JSONUtil.toBean(result, new TypeReference<Map<String, String>>() {}, false);
        Set<Map.Entry<String, String>> entries = resultMap.entrySet();
        Map<String, String> countyWeatherCode = new HashMap<>();
        for (Map.Entry<String, String> entry : entries) {
            // 区县代码 = 城市代码 + 区县后缀
            countyWeatherCode.put(entry.getValue(), cityCode+entry.getKey());
        }
        return countyWeatherCode;
    }

    /**
     * The code is concatenated into the path unencoded; the JSON string is returned unparsed.
     */
    public static String weatherInfo( String placeWeatherCode  ){
        //  天气预报信息API  接口
        return HttpUtil.get("http://t.weather.sojson.com/api/weather/city/"+placeWeatherCode );
    }



    /***
     * 使用高德 API 封装的天气接口
     */
    public static String  gaoDeWeatherInfo( String cityCode  ){
        // The city code and key are concatenated unencoded into the query string.
        return HttpUtil.get("https://restapi.amap.com/v3/weather/weatherInfo?extensions=all&output=JSON&city="+cityCode+"&key="+gaoDeKey);
    }

}
