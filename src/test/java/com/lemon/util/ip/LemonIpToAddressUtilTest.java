/*
 * Checks both IP-to-address lookups against WebStub's answers: the Aliyun one with and without an
 * explicit app code, including the message raised for a malformed address, and
 * taiPingYangIpToAddress, which is expected to throw when an address has no entry.
 */
package com.lemon.util.ip;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import com.lemon.stub.WebStub;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LemonIpToAddressUtilTest {

    @BeforeAll
    static void start() throws Exception {
        WebStub.start();
    }

    @Test
    void aliyun() {
        // The one-argument form still has to send a non-blank APPCODE header, since WebStubApis
        // answers a blank one with code 401 and no city.
        Map<String, String> address = LemonIpToAddressUtil.aliyunIpToAddress("116.230.1.2");
        assertEquals("上海市", address.get("city"));
        assertEquals("310000", address.get("adcode"));
        assertEquals("北京市", LemonIpToAddressUtil.aliyunIpToAddress("123.120.0.1", "my-app-code").get("province"));
        assertEquals("IP格式错误", assertThrows(RuntimeException.class,
                () -> LemonIpToAddressUtil.aliyunIpToAddress("1.2.3", "my-app-code")).getMessage());
    }

    @Test
    void taiPingYang() {
        Map<String, String> address = LemonIpToAddressUtil.taiPingYangIpToAddress("113.70.0.1");
        assertEquals("广东省", address.get("pro"));
        assertEquals("广州市", address.get("city"));
        assertThrows(RuntimeException.class, () -> LemonIpToAddressUtil.taiPingYangIpToAddress("8.8.8.8"));
    }
}
