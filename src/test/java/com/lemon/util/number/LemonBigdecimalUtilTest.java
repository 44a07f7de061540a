/*
 * Checks that the comparison helpers ignore scale, so 1.0 and 1.00 count as equal and neither is
 * strictly greater or less than the other, and that a null operand raises a RuntimeException.
 */
package com.lemon.util.number;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class LemonBigdecimalUtilTest {

    @Test
    void compare() {
        BigDecimal one = new BigDecimal("1.0");
        BigDecimal oneToo = new BigDecimal("1.00");
        BigDecimal two = new BigDecimal("2");
        assertTrue(LemonBigdecimalUtil.equal(one, oneToo));
        assertTrue(LemonBigdecimalUtil.greaterThan(two, one));
        // Equal values must fail the strict tests and pass the or-equal ones.
        assertFalse(LemonBigdecimalUtil.greaterThan(one, oneToo));
        assertTrue(LemonBigdecimalUtil.lessThan(one, two));
        assertFalse(LemonBigdecimalUtil.lessThan(one, oneToo));
        assertTrue(LemonBigdecimalUtil.greaterOrEqual(one, oneToo));
        assertFalse(LemonBigdecimalUtil.greaterOrEqual(one, two));
        assertTrue(LemonBigdecimalUtil.lessOrEqual(one, oneToo));
        assertFalse(LemonBigdecimalUtil.lessOrEqual(two, one));
    }

    @Test
    void nullThrows() {
        assertThrows(RuntimeException.class, () -> LemonBigdecimalUtil.equal(null, BigDecimal.ONE));
    }
}
