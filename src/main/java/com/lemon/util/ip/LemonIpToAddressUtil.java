/*
 * Looks up geographic details for an IP address through one of two HTTP lookup services and
 * returns the response fields as a string map. The Aliyun path sends an APPCODE authorization
 * header, checks a status code and then unwraps a nested JSON result. The other path parses the
 * whole response and treats a non-blank "err" field as failure. Both throw RuntimeException
 * carrying the service's own message when that check fails.
 */
package com.lemon.util.ip;

import cn.hutool.core.lang.TypeReference;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpUtil;
import cn.hutool.http.Method;
import cn.hutool.json.JSONUtil;

import java.util.Map;

/**
 * @Description: IP地址转地址辅助类
 */
public class LemonIpToAddressUtil {

    /**
     * Delegates to the two-argument form, passing the appCode held in the local variable below.
     */
    public static Map<String, String> aliyunIpToAddress(String ip) {
        String appCode = "YOUR_ALIYUN_APPCODE";
        return aliyunIpToAddress(ip, appCode);
    }

    /**
     * ip转地址
     *
     * @param ip      源ip
     * @param appCode 阿里云市场的appCode
     * @return map
     */
    public static Map<String, String> aliyunIpToAddress(String ip, String appCode) {
        String result = HttpUtil.createRequest(Method.GET, "https://ips.market.alicloudapi.com/iplocaltion?ip=" + ip)
                .header("Authorization", "APPCODE " + appCode)
                .execute().body();
        Map<String, String> resultMap = JSONUtil.toBean(result, new TypeReference<Map<String, String>>() {
        }, false);
        // Only a code of exactly "100" counts as success; any other value, including a missing
        // code, throws with the "message" field.
        if (!"100".equals(resultMap.get("code"))) {
            throw new RuntimeException(resultMap.get("message"));
        }
        // The "result" field itself holds JSON text, so it is parsed a second time into a flat
        // string map.
        return JSONUtil.toBean(resultMap.get("result"), new TypeReference<Map<String, String>>() {
        }, false);
    }

    /**
     * ip转地址
     *
     * @param ip 源ip
     * @return map
     */
    public static Map<String, String> taiPingYangIpToAddress(String ip) {
        String result = HttpUtil.get("http://whois.pconline.com.cn/ipJson.jsp?json=true&ip=" + ip);
        Map<String, String> resultMap = JSONUtil.toBean(result, new TypeReference<Map<String, String>>() {
        }, false);
        // A blank or absent "err" means success, and the parsed map is returned whole.
        if (StrUtil.isNotBlank(resultMap.get("err"))) {
            throw new RuntimeException(resultMap.get("err"));
        }
        return resultMap;
    }
}
