/*
 * 测试替身(stand-in): 代替阿里云市场、太平洋网络、高德、淘宝、聚合数据与谷歌翻译的查询接口, 由请求与 stubs/table.json
 * 计算答复, 仅供测试与示例使用, 不属于本库.
 */
package com.lemon.stub;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Validator;
import cn.hutool.core.net.NetUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.google.i18n.phonenumbers.PhoneNumberToCarrierMapper;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.google.i18n.phonenumbers.geocoding.PhoneNumberOfflineGeocoder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * @Description: 查询接口的替身答复
 */
class WebStubApis {

    private static final JSONObject TABLE = JSONUtil.readJSONObject(new File("stubs/table.json"), StandardCharsets.UTF_8);

    private static final AtomicLong SMS_ID = new AtomicLong();

    /**
     * 按主机与路径作答, 不是查询接口时返回 null
     */
    static String answer(String host, String path, Map<String, String> query, String authorization) {
        switch (host + path) {
            case "ips.market.alicloudapi.com/iplocaltion":
                return aliyun(query.get("ip"), authorization);
            case "whois.pconline.com.cn/ipJson.jsp":
                return pconline(query.get("ip"));
            case "tcc.taobao.com/cc/json/mobile_tel_segment.htm":
                return taobao(StrUtil.nullToEmpty(query.get("tel")));
            case "v.juhe.cn/sms/send":
                return juhe(query);
            case "translate.googleapis.com/translate_a/single":
                // 每行一段 [译文, 原文]
                JSONArray segments = new JSONArray();
                // Only lines found in the words table for the sl>tl pair are translated, and any
                // other line comes back as given, where Google Translate handles arbitrary text.
                for (String line : query.get("q").split("(?<=\n)")) {
                    String text = line.trim();
                    String translation = TABLE.getJSONObject("words").getByPath(query.get("sl") + ">" + query.get("tl") + "." + text, String.class);
                    segments.add(Arrays.asList(StrUtil.blankToDefault(translation, text) + (line.endsWith("\n") ? "\n" : ""), line));
                }
                return JSONUtil.toJsonStr(Arrays.asList(segments, null, query.get("sl")));
            default:
                return host.equals("restapi.amap.com") ? amap(path, query) : null;
        }
    }

    private static List<JSONObject> rows(String name, Predicate<JSONObject> filter) {
        return TABLE.getJSONArray(name).toList(JSONObject.class).stream().filter(filter).collect(Collectors.toList());
    }

    private static JSONObject placeOfIp(String ip) {
        if (!Validator.isIpv4(ip)) {
            return null;
        }
        long address = NetUtil.ipv4ToLong(ip);
        // Only the IPv4 ranges under places in stubs/table.json are known, so any other valid
        // address is not found, where the live services cover public addresses in general.
        List<JSONObject> places = rows("places", place -> NetUtil.ipv4ToLong(place.getStr("ipFrom")) <= address
                && address <= NetUtil.ipv4ToLong(place.getStr("ipTo")));
        return places.isEmpty() ? null : places.get(0);
    }

    private static String aliyun(String ip, String authorization) {
        JSONObject place = placeOfIp(ip);
        // Any non-blank text after APPCODE passes, whereas the live Aliyun market checks the code
        // against a purchased app.
        if (StrUtil.isBlank(StrUtil.removePrefix(authorization, "APPCODE "))) {
            return JSONUtil.createObj().set("code", "401").set("message", "APPCODE 无效").toString();
        }
        if (place == null) {
            return JSONUtil.createObj().set("code", Validator.isIpv4(ip) ? "102" : "101")
                    .set("message", Validator.isIpv4(ip) ? "未查到该IP的位置" : "IP格式错误").toString();
        }
        JSONObject result = JSONUtil.createObj().set("ip", ip).set("nation", "中国").set("province", place.getStr("province"))
                .set("city", place.getStr("name")).set("adcode", place.getStr("adcode"))
                .set("lng", place.getStr("lng")).set("lat", place.getStr("lat"));
        return JSONUtil.createObj().set("code", "100").set("message", "success").set("result", result).toString();
    }

    private static String pconline(String ip) {
        JSONObject place = placeOfIp(ip);
        if (place == null) {
            return JSONUtil.createObj().set("ip", ip).set("err", "noprovince").toString();
        }
        return JSONUtil.createObj().set("ip", ip).set("pro", place.getStr("province")).set("city", place.getStr("name"))
                .set("region", "").set("addr", place.getStr("province") + place.getStr("name")).set("err", "").toString();
    }

    private static String taobao(String tel) {
        JSONObject result = JSONUtil.createObj().set("telString", tel);
        Phonenumber.PhoneNumber number = new Phonenumber.PhoneNumber().setCountryCode(86)
                .setNationalNumber(tel.matches("\\d{11}") ? Long.parseLong(tel) : 0);
        if (!PhoneNumberUtil.getInstance().isValidNumber(number)) {
            result.set("error", "号码格式错误");
        } else {
            result.set("province", PhoneNumberOfflineGeocoder.getInstance().getDescriptionForNumber(number, Locale.CHINESE))
                    .set("catName", PhoneNumberToCarrierMapper.getInstance().getNameForNumber(number, Locale.CHINESE));
        }
        return "__GetZoneResult_ = " + result;
    }

    private static String juhe(Map<String, String> query) {
        String reason = null;
        int errorCode = 0;
        if (!StrUtil.nullToEmpty(query.get("mobile")).matches("\\d{11}")) {
            reason = "错误的手机号码";
            errorCode = 205401;
        } else if (StrUtil.isBlank(query.get("tpl_id"))) {
            reason = "错误的短信模板ID";
            errorCode = 205402;
        } else if (!StrUtil.nullToEmpty(query.get("tpl_value")).matches("#[^#&=]+#=[^&]*(&#[^#&=]+#=[^&]*)*")) {
            reason = "模板变量格式错误";
            errorCode = 205404;
        } else if (StrUtil.isBlank(query.get("key"))) {
            reason = "错误的请求KEY";
            errorCode = 10001;
        }
        // Nothing is sent. A valid request only gets the next in-memory counter value as sid, with
        // fee and count fixed at 1, where the live service delivers a text and charges for it.
        JSONObject result = errorCode != 0 ? null
                : JSONUtil.createObj().set("sid", String.valueOf(SMS_ID.incrementAndGet())).set("fee", 1).set("count", 1);
        return JSONUtil.createObj().set("reason", errorCode == 0 ? "操作成功" : reason).set("result", result)
                .set("error_code", errorCode).toString();
    }

    private static String amap(String path, Map<String, String> query) {
        // Any non-blank key is accepted, unlike Amap, which checks the key against a registered
        // application.
        if (StrUtil.isBlank(query.get("key"))) {
            return amapError("INVALID_USER_KEY");
        }
        double[] location = point(query.get("location"));
        switch (path) {
            case "/v3/geocode/geo":
                String address = query.get("address");
                if (StrUtil.isBlank(address)) {
                    return amapError("INVALID_PARAMS");
                }
                JSONArray geocodes = new JSONArray();
                // Geocoding only finds table places whose name occurs in the address and returns
                // all of them, where Amap geocodes addresses in general.
                for (JSONObject place : rows("places", place -> address.contains(place.getStr("name")))) {
                    geocodes.add(JSONUtil.createObj().set("formatted_address", place.getStr("name")).set("province", place.getStr("province"))
                            .set("city", place.getStr("name")).set("adcode", place.getStr("adcode"))
                            .set("location", place.getStr("lng") + "," + place.getStr("lat")));
                }
                return amapOk().set("count", String.valueOf(geocodes.size())).set("geocodes", geocodes).toString();
            case "/v3/geocode/regeo":
                if (location == null) {
                    return amapError("INVALID_PARAMS");
                }
                // Reverse geocoding always gives the nearest table place however far away the
                // point lies, while Amap describes the point's actual location.
                JSONObject nearest = rows("places", place -> true).stream()
                        .min(Comparator.comparingDouble(place -> distance(location, place))).get();
                JSONObject component = JSONUtil.createObj().set("province", nearest.getStr("province"))
                        .set("city", nearest.getStr("name")).set("adcode", nearest.getStr("adcode"));
                return amapOk().set("regeocode", JSONUtil.createObj().set("formatted_address", nearest.getStr("province")
                        + nearest.getStr("name")).set("addressComponent", component)).toString();
            case "/v3/traffic/status/rectangle":
                String[] corners = StrUtil.nullToEmpty(query.get("rectangle")).split(";");
                double[] corner1 = point(corners[0]);
                double[] corner2 = corners.length == 2 ? point(corners[1]) : null;
                if (corner1 == null || corner2 == null) {
                    return amapError("INVALID_PARAMS");
                }
                return roads(road -> between(road.getDouble("lng"), corner1[0], corner2[0])
                        && between(road.getDouble("lat"), corner1[1], corner2[1]));
            case "/v3/traffic/status/circle":
                String radius = StrUtil.blankToDefault(query.get("radius"), "1000");
                if (location == null || !radius.matches("\\d+")) {
                    return amapError("INVALID_PARAMS");
                }
                return roads(road -> distance(location, road) <= Double.parseDouble(radius));
            case "/v3/traffic/status/road":
                if (StrUtil.hasBlank(query.get("adcode"), query.get("name"))) {
                    return amapError("INVALID_PARAMS");
                }
                return roads(road -> road.getStr("adcode").equals(query.get("adcode")) && road.getStr("name").equals(query.get("name")));
            case "/v3/weather/weatherInfo":
                JSONArray forecasts = new JSONArray();
                for (JSONObject place : rows("places", place -> place.getStr("adcode").equals(query.get("city")))) {
                    JSONObject cast = JSONUtil.createObj().set("date", DateUtil.today()).set("dayweather", place.getStr("weather"))
                            .set("daytemp", place.getStr("dayTemp")).set("nighttemp", place.getStr("nightTemp"));
                    forecasts.add(JSONUtil.createObj().set("city", place.getStr("name")).set("adcode", place.getStr("adcode"))
                            .set("casts", JSONUtil.createArray().set(cast)));
                }
                return forecasts.isEmpty() ? amapError("INVALID_PARAMS") : amapOk().set("forecasts", forecasts).toString();
            default:
                return null;
        }
    }

    private static String roads(Predicate<JSONObject> filter) {
        JSONArray roads = new JSONArray();
        for (JSONObject road : rows("roads", filter)) {
            roads.add(JSONUtil.createObj().set("name", road.getStr("name")).set("status", road.getStr("status"))
                    .set("polyline", road.getStr("lng") + "," + road.getStr("lat")));
        }
        return amapOk().set("trafficinfo", JSONUtil.createObj().set("roads", roads)).toString();
    }

    private static JSONObject amapOk() {
        return JSONUtil.createObj().set("status", "1").set("info", "OK").set("infocode", "10000");
    }

    private static String amapError(String info) {
        // Every error carries infocode 20000 whatever the info text, unlike Amap, which gives each
        // info value its own code.
        return JSONUtil.createObj().set("status", "0").set("info", info).set("infocode", "20000").toString();
    }

    private static double[] point(String lngLat) {
        try {
            String[] parts = lngLat.split(",");
            return parts.length == 2 ? new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])} : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean between(double value, double bound1, double bound2) {
        return Math.min(bound1, bound2) <= value && value <= Math.max(bound1, bound2);
    }

    /**
     * 球面距离(米)
     */
    private static double distance(double[] lngLat, JSONObject row) {
        double lat1 = Math.toRadians(lngLat[1]);
        double lat2 = Math.toRadians(row.getDouble("lat"));
        double sin = Math.sin((lat2 - lat1) / 2);
        double sinLng = Math.sin(Math.toRadians(row.getDouble("lng") - lngLat[0]) / 2);
        return 2 * 6371008.8 * Math.asin(Math.sqrt(sin * sin + Math.cos(lat1) * Math.cos(lat2) * sinLng * sinLng));
    }
}
