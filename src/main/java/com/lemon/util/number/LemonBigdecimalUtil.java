/*
 * Compares BigDecimal values by numeric value through compareTo, so scale is ignored and 2.0
 * equals 2.00. Each comparison first calls validatEmpty, so a null argument causes a
 * RuntimeException rather than a false result.
 */
package com.lemon.util.number;

import cn.hutool.core.util.ObjectUtil;

import java.math.BigDecimal;

/**
 * @description: BigDecimal 比较器 工具类
 **/
public class LemonBigdecimalUtil {


    public static Boolean equal(BigDecimal bigDecimal1, BigDecimal bigDecimal2) {
        validatEmpty(bigDecimal1, bigDecimal2);
        return bigDecimal1.compareTo(bigDecimal2) == 0;
    }

    public static Boolean greaterThan(BigDecimal bigDecimal1, BigDecimal bigDecimal2) {
        validatEmpty(bigDecimal1, bigDecimal2);
        // BigDecimal.compareTo returns only -1, 0 or 1, so testing for exactly 1 or -1 is enough.
        return bigDecimal1.compareTo(bigDecimal2) == 1;
    }

    public static Boolean lessThan(BigDecimal bigDecimal1, BigDecimal bigDecimal2) {
        validatEmpty(bigDecimal1, bigDecimal2);
        return bigDecimal1.compareTo(bigDecimal2) == -1;
    }

    public static Boolean greaterOrEqual(BigDecimal bigDecimal1, BigDecimal bigDecimal2) {
        validatEmpty(bigDecimal1, bigDecimal2);
        // A result above -1 is 0 or 1, so 3 versus 3.00 gives 0 and the method returns true.
        return bigDecimal1.compareTo(bigDecimal2) > -1;
    }

    public static Boolean lessOrEqual(BigDecimal bigDecimal1, BigDecimal bigDecimal2) {
        validatEmpty(bigDecimal1, bigDecimal2);
        // A result below 1 is -1 or 0, so 1.5 versus 2 gives -1 and the method returns true.
        return bigDecimal1.compareTo(bigDecimal2) < 1;
    }


    public static void validatEmpty(BigDecimal bigDecimal1, BigDecimal bigDecimal2) {
        if (ObjectUtil.hasEmpty(bigDecimal1, bigDecimal2)) {
            throw new RuntimeException("参数值不能为空!");
        }
    }
}
