/*
 * Looks up a phone number's validity, carrier and region, either offline through the shared
 * libphonenumber singletons or online through a remote lookup service. geoglePhoneInfo builds a
 * PhoneNumber from a numeric country code and national number, and getcarrierZH maps the English
 * carrier name to a short Chinese name in the same result map. taobaoPhoneInfo removes a script
 * assignment prefix from the service reply and parses the rest as a string map.
 */
package com.lemon.util.phone;

import cn.hutool.core.lang.TypeReference;
import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONUtil;

import com.google.i18n.phonenumbers.PhoneNumberToCarrierMapper;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.google.i18n.phonenumbers.geocoding.PhoneNumberOfflineGeocoder;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * @description: 手机号工具
 **/
public class LemonPhoneUtil {

    private static PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
    private static PhoneNumberToCarrierMapper carrierMapper = PhoneNumberToCarrierMapper.getInstance();
    private static PhoneNumberOfflineGeocoder geocoder = PhoneNumberOfflineGeocoder.getInstance();

    /**
     * 谷歌包的方式解析手机
     *
     * @param phoneNumber 手机号
     * @param countryCode 手机号对应国家代码
     * @return
     */
    public static Map<String, Object> geoglePhoneInfo(String phoneNumber, String countryCode) {
        Phonenumber.PhoneNumber pn = new Phonenumber.PhoneNumber();
        // parseInt and parseLong throw NumberFormatException on '+', spaces or dashes, so both
        // arguments must be plain digits.
        pn.setCountryCode(Integer.parseInt(countryCode));
        pn.setNationalNumber(Long.parseLong(phoneNumber));
        Map<String, Object> map = new HashMap<>();
        // Carrier and region are still looked up when the number is invalid, so callers should
        // check enable first.
        map.put("enable", phoneNumberUtil.isValidNumber(pn));
        String carrierEn = carrierMapper.getNameForNumber(pn, Locale.ENGLISH);
        map.put("carrierEn", carrierEn);
        map.put("carrier", getcarrierZH(carrierEn));
        // The region text is asked for in the Chinese locale, while the carrier name stays English
        // so that getcarrierZH can match it.
        map.put("province", geocoder.getDescriptionForNumber(pn, Locale.CHINESE));
        return map;
    }

    /**
     * 谷歌包的方式解析手机号
     *
     * @param phoneNumber
     * @return
     */
    public static Map<String, Object> geoglePhoneInfo(String phoneNumber) {
        // Falls back to country code 86.
        return geoglePhoneInfo(phoneNumber, "86");
    }


    public static String getcarrierZH(String carrierEn) {
        String carrierZh = "";
        // Only the three listed English names get a Chinese name; any other carrier yields an
        // empty string.
        switch (carrierEn) {
            case "China Mobile":
                carrierZh += "移动";
                break;
            case "China Unicom":
                carrierZh += "联通";
                break;
            case "China Telecom":
                carrierZh += "电信";
                break;
            default:
        }
        return carrierZh;
    }

    /**
     * 淘宝的方式解析手机号
     *
     * @param phoneNumber
     * @return
     */
    public static Map<String,String> taobaoPhoneInfo(String phoneNumber) {
        Map<String, Object> params = new HashMap<>();
        params.put("tel", phoneNumber);
        String result = HttpUtil.get("https://tcc.taobao.com/cc/json/mobile_tel_segment.htm", params);
        // The reply is a script assignment, and removing its prefix leaves the object text. The
        // false argument is the ignoreError flag, so conversion errors are thrown rather than
        // skipped.
        return JSONUtil.toBean(result.replace("__GetZoneResult_ = ",""),new TypeReference<Map<String,String>>(){},false);
    }

}
