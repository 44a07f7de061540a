/*
 * Runs the utilities once against WebStub and prints each result. It prints a Beijing–Shanghai
 * distance and Beijing's county weather code, found through the province, city and county code
 * maps, together with its weather. It also prints an IP lookup made with an app code and one
 * English word translated into Chinese.
 */
package com.lemon.util;

import com.lemon.stub.WebStub;
import com.lemon.util.ip.LemonIpToAddressUtil;
import com.lemon.util.location.LemonLocationUtil;
import com.lemon.util.translate.LemonTranslateUtil;
import com.lemon.util.translate.LemonTranslateUtil.LanguageEnum;
import com.lemon.util.weather.LemonWeatherUtil;

/**
 * @Description: 示例, 经本机替身(stubs/)调用几个工具
 */
public class Example {

    public static void main(String[] args) throws Exception {
        // Has to come first, because it points the JVM's http and https proxy settings at the
        // local answering server before any call is made.
        WebStub.start();
        System.out.println("北京-上海距离(米): " + LemonLocationUtil.distance(39.9042, 116.4074, 31.2304, 121.4737));
        String provinceCode = LemonWeatherUtil.provinceWeatherCode().get("北京");
        String cityCode = LemonWeatherUtil.cityWeatherCode(provinceCode).get("北京");
        String countyCode = LemonWeatherUtil.countyWeatherCode(cityCode).get("北京");
        System.out.println("北京天气代码: " + countyCode);
        System.out.println("天气: " + LemonWeatherUtil.weatherInfo(countyCode));
        System.out.println("IP 116.230.1.2: " + LemonIpToAddressUtil.aliyunIpToAddress("116.230.1.2", "demo-app-code"));
        System.out.println("lemon -> " + LemonTranslateUtil.translate(LanguageEnum.英语, LanguageEnum.简体中文, "lemon"));
    }
}
