/*
 * Checks taobaoPhoneInfo against WebStub, whose answer carries the number, its province and
 * carrier name, all expected back in the returned map.
 */
package com.lemon.util.phone;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import com.lemon.stub.WebStub;
import org.junit.jupiter.api.Test;

class LemonPhoneUtilWebTest {

    @Test
    void taobaoPhoneInfo() throws Exception {
        WebStub.start();
        Map<String, String> info = LemonPhoneUtil.taobaoPhoneInfo("13800138000");
        assertEquals("13800138000", info.get("telString"));
        assertEquals("北京市", info.get("province"));
        assertEquals("中国移动", info.get("catName"));
    }
}
