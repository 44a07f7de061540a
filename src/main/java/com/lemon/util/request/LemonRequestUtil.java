/*
 * Writes plain-text or XML bodies straight to a servlet response, flattens request parameters into
 * a map with one value per name, and appends a header to an incoming request by reflecting into
 * Tomcat's internal request objects. Both response writers follow the same order: no-cache header,
 * UTF-8, status 200, content type, body, then flush. Failures in the writers and in addHeader are
 * logged at info level and swallowed, so callers never see an exception and can't tell that the
 * call failed.
 */
package com.lemon.util.request;

import cn.hutool.core.util.StrUtil;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.tomcat.util.http.MimeHeaders;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;

public class LemonRequestUtil {

    private static final Logger logger = LoggerFactory.getLogger(LemonRequestUtil.class);

    /**
     * 通用xml响应输出格式
     *
     * @param response
     * @param xmlText
     */
    public static void responseXml(HttpServletResponse response, String xmlText) {
        try {
            response.setHeader("Cache-Control", "no-cache, must-revalidate");
            // The encoding must be set before getWriter is called, or the writer would use a
            // different charset.
            response.setCharacterEncoding("UTF-8");
            response.setStatus(HttpStatus.OK.value());
            response.setContentType(MediaType.APPLICATION_XML_VALUE);
            response.getWriter().print(xmlText);
            // flushBuffer commits the response, so later changes to status or headers have no
            // effect.
            response.flushBuffer();
        } catch (Exception e) {
            logger.info("RequestUtil responseXml 响应结果失败!");
        }
    }

    /**
     * 通用文本响应输出格式
     *
     * @param response
     * @param resultText
     */
    public static void responseText(HttpServletResponse response, String resultText) {
        try {
            response.setHeader("Cache-Control", "no-cache, must-revalidate");
            response.setCharacterEncoding("UTF-8");
            response.setStatus(HttpStatus.OK.value());
            response.setContentType(MediaType.TEXT_PLAIN_VALUE);
            response.getWriter().print(resultText);
            response.flushBuffer();
        } catch (Exception e) {
            logger.info("RequestUtil responseText 响应结果失败!");
        }
    }

    /**
     * 请求参数转换成map(多个参数用英文逗号隔开)
     *
     * @param request
     * @return
     */
    public static Map<String, String> requestParamToMap(HttpServletRequest request) {
        // LinkedHashMap keeps the order in which getParameterMap returned the names.
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String[]> parameterMap = request.getParameterMap();
        for (Map.Entry<String, String[]> paramEntry : parameterMap.entrySet()) {
            String paramName = paramEntry.getKey();
            String[] paramValues = paramEntry.getValue();
            //append多个参数用英文逗号隔开
            StringBuilder builder = new StringBuilder();
            for (String paramValue : paramValues) {
                builder.append(paramValue).append(",");
            }
            // Repeated values are joined and the trailing comma is removed, so ids=1&ids=2 becomes
            // ids -> "1,2". A value that itself contains a comma can't be told apart afterwards.
            params.put(paramName, StrUtil.removeSuffix(builder.toString(), ","));
        }
        return params;
    }

    /**
     * 添加header
     * @param request
     * @param key
     * @param value
     */
    public static void addHeader(HttpServletRequest request,String key,String value){
        // Follows the chain from the facade's request field to coyoteRequest and then to its
        // MimeHeaders. getDeclaredField sees only fields declared by the exact runtime class, so a
        // request of any other class throws NoSuchFieldException, which is only logged.
        Class<? extends HttpServletRequest> httpServletRequestClass = request.getClass();
        try {
            Field requestDeclaredField = httpServletRequestClass.getDeclaredField("request");
            requestDeclaredField.setAccessible(Boolean.TRUE);
            Object internalObject = requestDeclaredField.get(request);
            Field coyoteRequestDeclaredField = internalObject.getClass().getDeclaredField("coyoteRequest");
            coyoteRequestDeclaredField.setAccessible(Boolean.TRUE);
            Object coyoteRequestObject = coyoteRequestDeclaredField.get(internalObject);
            Field headers = coyoteRequestObject.getClass().getDeclaredField("headers");
            headers.setAccessible(Boolean.TRUE);
            MimeHeaders mimeHeaders = (MimeHeaders)headers.get(coyoteRequestObject);
            // addValue appends a new entry, so an existing header with the same name is kept and
            // the name then has two values.
            mimeHeaders.addValue(key).setString(value);
        }catch (Exception e){
            logger.info(e.getMessage());
        }
    }

}
