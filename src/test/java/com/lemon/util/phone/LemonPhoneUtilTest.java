/*
 * Checks the offline phone lookup. A mobile number gives its English carrier, the short Chinese
 * carrier name and its province, with or without a country-code argument. getcarrierZH maps a
 * known English carrier name to the short Chinese one and gives an empty string for an unknown one
 * such as Vodafone.
 */
package com.lemon.util.phone;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import org.junit.jupiter.api.Test;

class LemonPhoneUtilTest {

    @Test
    void offlineInfo() {
        Map<String, Object> mobile = LemonPhoneUtil.geoglePhoneInfo("13800138000");
        assertEquals(true, mobile.get("enable"));
        assertEquals("China Mobile", mobile.get("carrierEn"));
        assertEquals("移动", mobile.get("carrier"));
        assertEquals("北京市", mobile.get("province"));
        Map<String, Object> telecom = LemonPhoneUtil.geoglePhoneInfo("18900000000", "86");
        assertEquals("电信", telecom.get("carrier"));
        assertFalse(telecom.get("province").toString().isEmpty());
        assertEquals("联通", LemonPhoneUtil.getcarrierZH("China Unicom"));
        assertEquals("", LemonPhoneUtil.getcarrierZH("Vodafone"));
    }
}
