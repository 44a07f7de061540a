/*
 * Crawls the statistics site's 2019 administrative-division pages level by level and turns each
 * table row into a Region with a numeric code, name, level from 1 to 5, parent code and the
 * current time. Callers walk down the tree by passing a Region's code to the next level's method.
 * Each level builds its page URL from slices of that parent code and takes the child code from a
 * fixed position in the row's cells. Pages are decoded as GBK. A failed fetch makes a level method
 * return null rather than an empty list.
 */
package com.lemon.util.location;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description: 行政区划爬取
 */
public class LemonAdministrativeDivisionUtil {

    private static final Logger logger = LoggerFactory.getLogger(LemonAdministrativeDivisionUtil.class);

    /**
     * The province page lists several provinces per row, so every cell of every "provincetr" row
     * is visited.
     */
    public static List<Region> getProvince() {
        List<Region> regions = new ArrayList<>();
        Document document = getDocument("http://www.stats.gov.cn/tjsj/tjbz/tjyqhdmhcxhfdm/2019/");
        if (ObjectUtil.isNull(document)) {
            return null;
        }
        Elements elements = document.select("tr.provincetr");
        for (Element element : elements) {
            List<Node> nodeList = element.childNodes();
            for (Node node : nodeList) {
                // Each cell's first child is expected to be a link; a link with no text, such as a
                // padding cell, is skipped.
                Node provinceNode = node.childNode(0);
                if (provinceNode.childNodeSize() <= 0) {
                    continue;
                }
                String provinceName = provinceNode.childNodes().get(0).toString();
                // The province code comes from the link target, e.g. an href of "13.html" split on
                // "." gives "13".
                String provinceCode = StrUtil.split(provinceNode.attributes().get("href"), ".").get(0);
                Region region = new Region();
                region.setRegionCode(Long.parseLong(provinceCode));
                region.setRegionName(provinceName);
                region.setRegionLevel(1);
                // -1 marks a top-level region that has no parent.
                region.setParentRegionCode(-1L);
                region.setUpdateYear(DateUtil.date());
                regions.add(region);
            }
        }
        return regions;
    }

    public static List<Region> getCity(String provinceCode) {
        List<Region> regions = new ArrayList<>();
        Document document = getDocument("http://www.stats.gov.cn/tjsj/tjbz/tjyqhdmhcxhfdm/2019/" + provinceCode + ".html");
        if (ObjectUtil.isNull(document)) {
            return null;
        }
        Elements elements = document.select("tr.citytr");
        for (Element element : elements) {
            List<Node> nodeList = element.childNodes();
            // The first cell's link text is the full code, and only its first 4 characters are
            // kept, e.g. "130100000000" becomes "1301".
            String cityCode = StrUtil.sub(nodeList.get(0).childNodes().get(0).childNodes().get(0).toString(), 0, 4);
            String cityName = nodeList.get(1).childNodes().get(0).childNodes().get(0).toString();
            Region region = new Region();
            region.setRegionCode(Long.parseLong(cityCode));
            region.setRegionName(cityName);
            region.setRegionLevel(2);
            // The parent code is parsed from the argument, so provinceCode must be numeric or this
            // throws NumberFormatException.
            region.setParentRegionCode(Long.parseLong(provinceCode));
            region.setUpdateYear(DateUtil.date());
            regions.add(region);
        }
        return regions;
    }

    public static List<Region> getCounty(String cityCode) {
        List<Region> regions = new ArrayList<>();
        // County pages sit under the province directory, e.g. cityCode "1301" gives
        // ".../13/1301.html".
        String provinceCode = StrUtil.sub(cityCode,0, 2);
        Document document = getDocument("http://www.stats.gov.cn/tjsj/tjbz/tjyqhdmhcxhfdm/2019/" + provinceCode + "/" + cityCode + ".html");
        if (ObjectUtil.isNull(document)) {
            return null;
        }
        Elements elements = document.select("tr.countytr");
        for (Element element : elements) {
            List<Node> nodeList = element.childNodes();
            // Some county rows have plain text instead of links; hasNode checks whether the name
            // cell's first child has children of its own and picks the matching depth for both
            // cells.
            Boolean hasNode = nodeList.get(1).childNodes().get(0).childNodeSize() > 0;
            // Keeps the first 6 characters, e.g. "130102000000" becomes "130102".
            String countyCode = StrUtil.sub(hasNode ? nodeList.get(0).childNodes().get(0).childNodes().get(0).toString() : nodeList.get(0).childNodes().get(0).toString(), 0, 6);
            String countyName = hasNode ? nodeList.get(1).childNodes().get(0).childNodes().get(0).toString() : nodeList.get(1).childNodes().get(0).toString();
            Region region = new Region();
            region.setRegionCode(Long.parseLong(countyCode));
            region.setRegionName(countyName);
            region.setRegionLevel(3);
            region.setParentRegionCode(Long.parseLong(cityCode));
            region.setUpdateYear(DateUtil.date());
            regions.add(region);
        }
        return regions;
    }

    public static List<Region> getTown(String countyCode) {
        List<Region> regions = new ArrayList<>();
        // Town pages are nested two directories deep, e.g. countyCode "130102" gives
        // ".../13/01/130102.html".
        String provinceCode = StrUtil.sub(countyCode,0, 2);
        String cityCode = StrUtil.sub(countyCode,2, 4);
        Document document = getDocument("http://www.stats.gov.cn/tjsj/tjbz/tjyqhdmhcxhfdm/2019/" + provinceCode + "/" + cityCode + "/" + countyCode + ".html");
        if (ObjectUtil.isNull(document)) {
            return null;
        }
        Elements elements = document.select("tr.towntr");
        for (Element element : elements) {
            List<Node> nodeList = element.childNodes();
            // Keeps the first 9 characters of the code text, e.g. "130102001000" becomes
            // "130102001".
            String townCode = StrUtil.sub(nodeList.get(0).childNodes().get(0).childNodes().get(0).toString(), 0, 9);
            String townName = nodeList.get(1).childNodes().get(0).childNodes().get(0).toString();
            Region region = new Region();
            region.setRegionCode(Long.parseLong(townCode));
            region.setRegionName(townName);
            region.setRegionLevel(4);
            region.setParentRegionCode(Long.parseLong(countyCode));
            region.setUpdateYear(DateUtil.date());
            regions.add(region);
        }
        return regions;
    }

    public static List<Region> getVillage(String townCode) {
        List<Region> regions = new ArrayList<>();
        // Village pages are nested three directories deep, e.g. townCode "130102001" gives
        // ".../13/01/02/130102001.html".
        String provinceCode = StrUtil.sub(townCode,0, 2);
        String cityCode = StrUtil.sub(townCode,2, 4);
        String countyCode = StrUtil.sub(townCode,4, 6);
        Document document = getDocument("http://www.stats.gov.cn/tjsj/tjbz/tjyqhdmhcxhfdm/2019/" + provinceCode + "/" + cityCode + "/" + countyCode + "/" + townCode + ".html");
        if (ObjectUtil.isNull(document)) {
            return null;
        }
        Elements elements = document.select("tr.villagetr");
        for (Element element : elements) {
            List<Node> nodeList = element.childNodes();
            // Village cells hold plain text, so the first cell is used whole as the code and the
            // name is read from the third cell, skipping the second.
            String villageCode = nodeList.get(0).childNodes().get(0).toString();
            String villageName = nodeList.get(2).childNodes().get(0).toString();
            Region region = new Region();
            // A non-numeric code cell throws NumberFormatException here, which is not caught, so
            // one bad row aborts the whole page.
            region.setRegionCode(Long.parseLong(villageCode));
            region.setRegionName(villageName);
            region.setRegionLevel(5);
            region.setParentRegionCode(Long.parseLong(townCode));
            region.setUpdateYear(DateUtil.date());
            regions.add(region);
        }
        return regions;
    }

    /**
     * Reads the raw stream and decodes it as GBK, with the URL as the base for relative links; any
     * exception is logged at info level and returns null.
     */
    public static Document getDocument(String url) {
        try {
            return Jsoup.parse(new URL(url).openStream(), "GBK", url);
        } catch (Exception e) {
            logger.info("路径获取失败" + url);
            return null;
        }
    }

    /**
     * Fetches through jsoup's own connection with a browser user-agent and a 3000 ms timeout,
     * letting jsoup pick the charset; errors are logged and yield null like getDocument.
     */
    public static Document getUtf8Document(String url) {
        try {
            return Jsoup
                    .connect(url)
                    .userAgent("Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.100 Safari/537.36")
                    .timeout(3000)
                    .get();
        } catch (Exception e) {
            logger.info("路径获取失败" + url);
            return null;
        }
    }

}
