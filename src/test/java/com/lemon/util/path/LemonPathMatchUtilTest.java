package com.lemon.util.path;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class LemonPathMatchUtilTest {

    @Test
    void match() {
        assertTrue(LemonPathMatchUtil.match("/api/*", "/api/user"));
        // A single * matches one path segment only; ** spans several.
        assertFalse(LemonPathMatchUtil.match("/api/*", "/api/user/1"));
        assertTrue(LemonPathMatchUtil.match("/api/**", "/api/user/1"));
        // Only the patterns that match are returned.
        assertEquals(Collections.singletonList("/api/**"),
                LemonPathMatchUtil.matchPatterns(Arrays.asList("/api/*", "/api/**", "/web/**"), "/api/user/1"));
    }
}
