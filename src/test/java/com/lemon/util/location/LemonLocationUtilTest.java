/*
 * Checks LemonLocationUtil without any network. The distance overloads must agree with each other,
 * with the sphere model as the default and WGS84 giving a different value. containCoordinatePoint
 * must tell a point inside a polygon, written as an array of [longitude, latitude] pairs, from one
 * outside it.
 */
package com.lemon.util.location;

import static org.junit.jupiter.api.Assertions.*;

import org.gavaghan.geodesy.Ellipsoid;
import org.gavaghan.geodesy.GlobalCoordinates;
import org.junit.jupiter.api.Test;

class LemonLocationUtilTest {

    @Test
    void distance() {
        GlobalCoordinates beijing = LemonLocationUtil.getGlobalCoordinates(39.9042, 116.4074);
        GlobalCoordinates shanghai = LemonLocationUtil.getGlobalCoordinates(31.2304, 121.4737);
        Double sphere = LemonLocationUtil.distance(beijing, shanghai);
        // Beijing to Shanghai is about 1067 km; the delta allows 3 km either way.
        assertEquals(1067000, sphere, 3000);
        assertEquals(sphere, LemonLocationUtil.distance(39.9042, 116.4074, 31.2304, 121.4737));
        // Passing Ellipsoid.Sphere explicitly must match the two-point call, which shows the
        // sphere is the default.
        assertEquals(sphere, LemonLocationUtil.distance(beijing, shanghai, Ellipsoid.Sphere));
        Double wgs84 = LemonLocationUtil.distance(39.9042, 116.4074, 31.2304, 121.4737, Ellipsoid.WGS84);
        assertEquals(wgs84, LemonLocationUtil.distance(beijing, shanghai, Ellipsoid.WGS84));
        assertNotEquals(sphere, wgs84);
    }

    @Test
    void containCoordinatePoint() {
        String square = "[[116.0,39.0],[117.0,39.0],[117.0,40.0],[116.0,40.0]]";
        assertTrue(LemonLocationUtil.containCoordinatePoint(square, 116.5, 39.5));
        assertFalse(LemonLocationUtil.containCoordinatePoint(square, 118.0, 39.5));
    }
}
