/*
 * Measures geodesic distance with the gavaghan geodesy library, queries several Amap web APIs, and
 * tests whether a point lies inside a polygon. Every distance overload funnels into the
 * GlobalCoordinates form, which takes an explicit ellipsoid or defaults to Ellipsoid.Sphere. The
 * Amap methods share one static key and return the raw response body as text without parsing it.
 * The polygon test reads a JSON array of coordinate pairs and treats longitude and latitude as
 * plane x and y.
 */
package com.lemon.util.location;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.TypeReference;
import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONUtil;

import java.awt.geom.Path2D;
import java.util.List;

import org.gavaghan.geodesy.Ellipsoid;
import org.gavaghan.geodesy.GeodeticCalculator;
import org.gavaghan.geodesy.GlobalCoordinates;

/**
 * @Description: 空间定位测距
 */
public class LemonLocationUtil {

    /**
     * Shared by every gaoDe method and appended as the "key" query parameter.
     */
    private static String gaoDeKey = "YOUR_AMAP_KEY";

    /**
     * 获取坐标点
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    public static GlobalCoordinates getGlobalCoordinates(Double latitude, Double longitude) {
        // Takes latitude first, matching the GlobalCoordinates constructor, while the gaoDe
        // methods take longitude first.
        return new GlobalCoordinates(latitude, longitude);
    }

    /**
     * 计算球体空间距离
     *
     * @param start 起始定点
     */
    public static Double distance(GlobalCoordinates start, GlobalCoordinates end, Ellipsoid ellipsoid) {
        // Solves the geodesic between the two points on the given ellipsoid and returns the
        // ellipsoidal distance along that curve.
        return new GeodeticCalculator().calculateGeodeticCurve(ellipsoid, start,
                end).getEllipsoidalDistance();
    }

    /**
     * 计算球体空间距离, 平均半径
     */
    public static Double distance(GlobalCoordinates start, GlobalCoordinates end) {
        return distance(start, end, Ellipsoid.Sphere);
    }

    /**
     * 计算球体空间距离
     *
     * @param startLatitude  起始定点纬度
     * @param startLongitude 起始定点经度
     */
    public static Double distance(Double startLatitude, Double startLongitude, Double endLatitude, Double endLongitude, Ellipsoid ellipsoid) {
        GlobalCoordinates startGlobalCoordinates = getGlobalCoordinates(startLatitude, startLongitude);
        GlobalCoordinates endGlobalCoordinates = getGlobalCoordinates(endLatitude, endLongitude);
        return distance(startGlobalCoordinates, endGlobalCoordinates, ellipsoid);
    }

    /**
     * 计算球体空间距离, 平均半径
     *
     * @param startLatitude  起始定点纬度
     * @param startLongitude 起始定点经度
     */
    public static Double distance(Double startLatitude, Double startLongitude, Double endLatitude, Double endLongitude) {
        GlobalCoordinates startGlobalCoordinates = getGlobalCoordinates(startLatitude, startLongitude);
        GlobalCoordinates endGlobalCoordinates = getGlobalCoordinates(endLatitude, endLongitude);
        return distance(startGlobalCoordinates, endGlobalCoordinates);
    }

    public static String gaoDeGeo(String address) {
        return HttpUtil.get("http://restapi.amap.com/v3/geocode/geo?address=" + address + "&output=JSON&key=" + gaoDeKey);
    }

    /**
     * 通过经纬度获取地址位置
     *
     * @param longitude 经度
     * @param latitude  纬度
     */
    public static String gaoDeRegeo(String longitude, String latitude) {
        // The location is sent as "longitude,latitude" with a fixed 300 search radius and extended
        // results.
        return HttpUtil.get("https://restapi.amap.com/v3/geocode/regeo?location=" + longitude + "," + latitude + "&output=JSON&radius=300&extensions=all&key=" + gaoDeKey);
    }

    public static String gaoDeRectangleTrafficSituation(String longitude1, String latitude1, String longitude2, String latitude2) {
        // The rectangle is given by two corner points, each "longitude,latitude", joined by ";".
        return HttpUtil.get("https://restapi.amap.com/v3/traffic/status/rectangle?extensions=all&output=JSON&rectangle=" + longitude1 + "," + latitude1 + ";" + longitude2 + "," + latitude2 + "&key=" + gaoDeKey);
    }

    public static String gaoDeCircleTrafficSituation(String longitude, String latitude) {
        // Uses a fixed 5000 radius around the given centre point.
        return HttpUtil.get("https://restapi.amap.com/v3/traffic/status/circle?extensions=all&output=JSON&radius=5000&location=" + longitude + "," + latitude + "&key=" + gaoDeKey);
    }

    public static String gaoDeRoadTrafficSituation(String cityCode, String roadName) {
        return HttpUtil.get("https://restapi.amap.com/v3/traffic/status/road?extensions=all&output=JSON&adcode=" + cityCode + "&name=" + roadName + "&key=" + gaoDeKey);
    }

    /**
     * 判断在经纬度坐标是否在边界内
     *
     * @param geocoordinateStr 一组或多组坐标点围成的区域数据
     * @param longitude        需要判断的经度
     * @param latitude         需要判断的纬度
     */
    public static Boolean containCoordinatePoint(String geocoordinateStr, Double longitude, Double latitude) {
        // Expects an array of [longitude, latitude] pairs, e.g. [[0,0],[0,10],[10,10],[10,0]], for
        // which the point (5,5) tests inside. An empty array makes the first element null, and the
        // next lines then throw NullPointerException.
        List<List<Double>> geocoordinates = JSONUtil.toBean(geocoordinateStr, new TypeReference<List<List<Double>>>() {
        }, false);
        Path2D.Double path2D = new Path2D.Double();
        List<Double> startGeocoordinate = CollUtil.getFirst(geocoordinates);
        path2D.moveTo(startGeocoordinate.get(0), startGeocoordinate.get(1));
        // Removes the start vertex from the list so the loop only draws edges from the start to
        // each following vertex in order.
        geocoordinates.remove(0);
        for (List<Double> geocoordinate : geocoordinates) {
            path2D.lineTo(geocoordinate.get(0), geocoordinate.get(1));
        }
        // Path2D.Double uses the non-zero winding rule by default, and contains treats the outline
        // as a filled area.
        path2D.moveTo(startGeocoordinate.get(0), startGeocoordinate.get(1));
        path2D.closePath();
        // Longitude is passed as x and latitude as y, so the test is planar, with no correction
        // for the Earth's curvature.
        return path2D.contains(longitude, latitude);
    }
}
