/*
 * 测试替身(stand-in): 代替 lemon-util 调用的公共 Web 服务 (stats.gov.cn, weather.com.cn, sojson, 阿里云市场, 太平洋网络,
 * 高德, 淘宝, 聚合数据, 谷歌翻译) 在本机作答, 仅供测试与示例使用, 不属于本库.
 */
package com.lemon.stub;

import cn.hutool.core.io.IoUtil;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * @Description: 公共 Web 服务的本机替身, 经 JVM 代理设置(http/https.proxyHost/Port)接收库中原样的请求
 */
public class WebStub {

    private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

    private static final char[] PASSWORD = "lemon-stub".toCharArray();

    private static boolean started;

    /**
     * 各主机收到请求所用的协议(http/https)
     */
    public static final Map<String, Set<String>> SCHEMES = new ConcurrentHashMap<>();

    /**
     * 启动替身(每个 JVM 一次), 并把 JVM 的 http 与 https 代理指向它
     */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(LOOPBACK, 0), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(LOOPBACK, 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        ServerSocket proxy = new ServerSocket(0, 50, LOOPBACK);
        // 守护线程中启动, 服务线程随之为守护线程
        Thread starter = startDaemon(() -> {
            for (HttpServer server : new HttpServer[]{http, https}) {
                server.createContext("/", WebStub::handle);
                server.setExecutor(Executors.newCachedThreadPool(WebStub::newDaemon));
                server.start();
            }
            startDaemon(() -> {
                while (true) {
                    Socket client = proxy.accept();
                    startDaemon(() -> tunnel(client, http.getAddress().getPort(), https.getAddress().getPort()));
                }
            });
        });
        starter.join();
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", LOOPBACK.getHostAddress());
            System.setProperty(scheme + ".proxyPort", String.valueOf(proxy.getLocalPort()));
        }
        started = true;
    }

    /**
     * 代理: CONNECT 答 200 后接到 HttpsServer, 普通请求原样转给 HttpServer
     */
    private static void tunnel(Socket client, int httpPort, int httpsPort) throws Exception {
        InputStream in = client.getInputStream();
        String requestLine = readLine(in);
        boolean connect = requestLine.startsWith("CONNECT ");
        if (connect) {
            while (!readLine(in).isEmpty()) {
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
        }
        Socket server = new Socket(LOOPBACK, connect ? httpsPort : httpPort);
        if (!connect) {
            server.getOutputStream().write((requestLine + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
        }
        startDaemon(() -> pipe(server, client));
        pipe(client, server);
    }

    private static void pipe(Socket from, Socket to) throws Exception {
        try {
            IoUtil.copy(from.getInputStream(), to.getOutputStream());
        } finally {
            from.close();
            to.close();
        }
    }

    private static String readLine(InputStream in) throws Exception {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    /**
     * 按 Host 与路径作答: 查询接口由 WebStubApis 计算, 其余为 stubs/sites/{host}/{path} 下的静态文件
     */
    private static void handle(HttpExchange exchange) throws IOException {
        // Every host is answered from local data alone, so a host and path with neither a
        // WebStubApis answer nor a file under stubs/sites get 404 with an empty body, where the
        // live site would serve its own content.
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        SCHEMES.computeIfAbsent(host, key -> ConcurrentHashMap.newKeySet()).add(exchange instanceof HttpsExchange ? "https" : "http");
        String body = WebStubApis.answer(host, path, params(exchange.getRequestURI().getRawQuery()),
                exchange.getRequestHeaders().getFirst("Authorization"));
        byte[] bytes = body == null ? null : body.getBytes(StandardCharsets.UTF_8);
        String type = "application/json;charset=UTF-8";
        Path file = Paths.get("stubs", "sites", host, path.endsWith("/") ? path + "index.html" : path);
        if (body == null && Files.isRegularFile(file)) {
            // 统计局页面以 GBK 编码发出
            String charset = host.equals("www.stats.gov.cn") ? "GBK" : "UTF-8";
            bytes = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).getBytes(charset);
            type = path.contains("htm") || path.endsWith("/") ? "text/html;charset=" + charset : type;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
        if (bytes != null) {
            exchange.getResponseBody().write(bytes);
        }
        exchange.close();
    }

    private static Map<String, String> params(String rawQuery) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] nameValue = pair.split("=", 2);
            params.put(URLDecoder.decode(nameValue[0], "UTF-8"), nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
        }
        return params;
    }

    /**
     * TLS 证书: 启动时用 JDK 的 keytool 生成自签名密钥
     */
    private static SSLContext sslContext() throws Exception {
        // The key pair is self-signed for CN=lemon-stub whatever host was asked, unlike the real
        // sites, whose certificates are issued for their own names by a public authority.
        Path keystore = Files.createTempDirectory("lemon-stub").resolve("stub.p12");
        String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        new ProcessBuilder(keytool, "-genkeypair", "-keyalg", "RSA", "-dname", "CN=lemon-stub", "-validity", "3650",
                "-keystore", keystore.toString(), "-storepass", new String(PASSWORD)).start().waitFor();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore.toFile())) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagerFactory.init(keyStore, PASSWORD);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagerFactory.getKeyManagers(), null, null);
        return sslContext;
    }

    private interface Task {
        void run() throws Exception;
    }

    private static Thread startDaemon(Task task) {
        Thread thread = newDaemon(() -> {
            try {
                task.run();
            } catch (Exception ignored) {
                // 连接关闭
            }
        });
        thread.start();
        return thread;
    }

    private static Thread newDaemon(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setDaemon(true);
        return thread;
    }
}
