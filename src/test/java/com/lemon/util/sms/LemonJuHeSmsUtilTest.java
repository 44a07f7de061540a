/*
 * Sends SMS through LemonJuHeSmsUtil against WebStub, once with a ready-made template string and
 * once with a map of template variables, and expects error code 0 both times. It then checks that
 * the host was reached only over HTTPS and that an empty variable map is refused.
 */
package com.lemon.util.sms;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import com.lemon.stub.WebStub;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LemonJuHeSmsUtilTest {

    @BeforeAll
    static void start() throws Exception {
        WebStub.start();
    }

    @Test
    void sendSms() {
        JSONObject sent = JSONUtil.parseObj(LemonJuHeSmsUtil.sendSms("13800138000", "1001", "#code#=5555", "key"));
        assertEquals(0, sent.getInt("error_code"));
        assertNotNull(sent.getByPath("result.sid"));
        Map<String, String> values = new LinkedHashMap<>();
        values.put("code", "5555");
        values.put("company", "聚合数据");
        // The map has to reach the stub in the #name#=value&... form it checks, or the stub
        // answers 205404.
        assertEquals(0, JSONUtil.parseObj(LemonJuHeSmsUtil.sendSms("13800138000", "1001", values, "key")).getInt("error_code"));
        // WebStub records every scheme each host was reached with, so this fails if any call to
        // v.juhe.cn went over plain http.
        assertEquals(Collections.singleton("https"), WebStub.SCHEMES.get("v.juhe.cn"));
        assertThrows(RuntimeException.class,
                () -> LemonJuHeSmsUtil.sendSms("13800138000", "1001", Collections.emptyMap(), "key"));
    }
}
