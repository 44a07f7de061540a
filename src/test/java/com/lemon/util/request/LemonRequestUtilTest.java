/*
 * Starts an embedded Tomcat on a free loopback port with one servlet that routes by path to the
 * LemonRequestUtil helpers, then checks them over plain HTTP. A header added to the request must
 * be readable again, and query parameters must become a map with repeated values joined. Text and
 * XML responses must carry UTF-8 content types and no-cache headers. The server starts once before
 * all tests and stops after them.
 */
package com.lemon.util.request;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.file.Files;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import cn.hutool.core.io.IoUtil;
import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LemonRequestUtilTest {

    private static Tomcat tomcat;

    @BeforeAll
    static void start() throws Exception {
        tomcat = new Tomcat();
        // Tomcat needs a writable base directory, and a fresh temp directory gives each run its
        // own.
        tomcat.setBaseDir(Files.createTempDirectory("tomcat").toString());
        // Port 0 lets the system pick a free port; get() reads the real one back through
        // getLocalPort.
        tomcat.setPort(0);
        tomcat.getConnector().setProperty("address", "127.0.0.1");
        Context context = tomcat.addContext("", new File(".").getAbsolutePath());
        Tomcat.addServlet(context, "lemon", new HttpServlet() {
            @Override
            protected void doGet(HttpServletRequest request, HttpServletResponse response) {
                switch (request.getPathInfo()) {
                    case "/header":
                        // The header is added to the incoming request and read straight back with
                        // getHeader, so the echoed body shows whether addHeader made it visible.
                        LemonRequestUtil.addHeader(request, "X-Lemon", "lemon-1");
                        LemonRequestUtil.responseText(response, request.getHeader("X-Lemon"));
                        break;
                    case "/params":
                        LemonRequestUtil.responseText(response, LemonRequestUtil.requestParamToMap(request).toString());
                        break;
                    default:
                        LemonRequestUtil.responseXml(response, "<city>北京</city>");
                }
            }
        });
        context.addServletMappingDecoded("/*", "lemon");
        tomcat.start();
    }

    @AfterAll
    static void stop() throws Exception {
        tomcat.stop();
    }

    private static HttpURLConnection get(String path) throws Exception {
        URL url = new URL("http://127.0.0.1:" + tomcat.getConnector().getLocalPort() + path);
        // NO_PROXY keeps these requests off the proxy that WebStub may already have set for the
        // JVM in the same test run, which knows nothing of this Tomcat.
        return (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
    }

    private static String body(HttpURLConnection connection) throws Exception {
        return IoUtil.read(connection.getInputStream(), "UTF-8");
    }

    @Test
    void addHeader() throws Exception {
        assertEquals("lemon-1", body(get("/header")));
    }

    @Test
    void requestParamToMap() throws Exception {
        // a=1&a=2&b=3 becomes {a=1,2, b=3}: one key per name, with repeated values joined by
        // commas.
        assertEquals("{a=1,2, b=3}", body(get("/params?a=1&a=2&b=3")));
    }

    @Test
    void responseTextAndXml() throws Exception {
        HttpURLConnection text = get("/params?name=%E6%9F%A0%E6%AA%AC");
        assertEquals(200, text.getResponseCode());
        assertEquals("text/plain;charset=UTF-8", text.getContentType());
        assertEquals("no-cache, must-revalidate", text.getHeaderField("Cache-Control"));
        assertEquals("{name=柠檬}", body(text));
        HttpURLConnection xml = get("/xml");
        assertEquals(200, xml.getResponseCode());
        assertEquals("application/xml;charset=UTF-8", xml.getContentType());
        assertEquals("no-cache, must-revalidate", xml.getHeaderField("Cache-Control"));
        assertEquals("<city>北京</city>", body(xml));
    }
}
