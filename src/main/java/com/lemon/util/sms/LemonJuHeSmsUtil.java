/*
 * Sends template SMS messages through the Juhe send endpoint with an HTTP GET and returns the raw
 * response body. Both overloads URL-encode the mobile, template id, template value and key into
 * the query; the Map overload first builds the template value from its entries. Every failure,
 * including encoding errors and the empty-map check, is rethrown as a RuntimeException whose
 * message keeps the original text after a prefix.
 */
package com.lemon.util.sms;

import cn.hutool.core.text.StrBuilder;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpUtil;

import java.net.URLEncoder;
import java.util.Map;

/**
 * @description: 聚合云短信服务
 **/
public class LemonJuHeSmsUtil {


    /**
     * 发送短信验证码
     *
     * @param mobile        手机号
     * @param templateId    聚合云平台短信模板ID
     * @param templateValue 模板参数值
     * @param key           接口请求key
     * @return
     */
    public static String sendSms(String mobile, String templateId, String templateValue, String key) {
        try {
            // The caller passes the template value already in #name#=value&... form. It is encoded
            // as a whole so that its '#', '=' and '&' don't split the outer query.
            String tplValue = URLEncoder.encode(templateValue, "utf-8");
            return HttpUtil.get("https://v.juhe.cn/sms/send?mobile=" + URLEncoder.encode(mobile, "utf-8") + "&tpl_id=" + URLEncoder.encode(templateId, "utf-8") + "&tpl_value=" + tplValue + "&key=" + URLEncoder.encode(key, "utf-8"));
        } catch (Exception e) {
            throw new RuntimeException("聚合短信:" + e.getMessage());
        }
    }

    /**
     * 发送短信验证码
     *
     * @param mobile        手机号
     * @param templateId    聚合云平台短信模板ID
     * @param templateValue 模板参数 Map<String,String>
     * @param key           接口请求key
     * @return
     */
    public static String sendSms(String mobile, String templateId, Map<String, String> templateValue, String key) {
        try {
            // This exception is caught just below and rethrown with the prefix. A null map fails
            // here with a NullPointerException, which is wrapped the same way.
            if (templateValue.size() <= 0) {
                throw new RuntimeException("模板参数为空，请重新确认!");
            }
            StrBuilder tplValue = new StrBuilder();
            for (Map.Entry<String, String> entry : templateValue.entrySet()) {
                //这里参数是自定义的格式 #code#=5555&#company#=聚合数据&#product#=我们的产品
                tplValue.append("#").append(entry.getKey()).append("#").append("=").append(entry.getValue()).append("&");
            }
            // {code=5555, company=X} becomes #code#=5555&#company#=X& and loses its trailing '&'
            // before encoding. The entries follow the map's iteration order.
            return HttpUtil.get("https://v.juhe.cn/sms/send?mobile=" + URLEncoder.encode(mobile, "utf-8") + "&tpl_id=" + URLEncoder.encode(templateId, "utf-8") + "&tpl_value=" + URLEncoder.encode(StrUtil.removeSuffixIgnoreCase(tplValue.toString(), "&"), "utf-8") + "&key=" + URLEncoder.encode(key, "utf-8"));
        } catch (Exception e) {
            throw new RuntimeException("发送聚合短信:" + e.getMessage());
        }
    }
}
