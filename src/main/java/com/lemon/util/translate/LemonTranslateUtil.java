/*
 * Translates text with an HTTP GET to a public Google translate endpoint and returns the
 * translated sentences joined together. The source and target come from LanguageEnum, whose
 * constants supply the codes sent as the sl and tl parameters, and the nested JSON array in the
 * reply is walked to collect each sentence's translation.
 */
package com.lemon.util.translate;

import cn.hutool.http.HttpUtil;
import cn.hutool.json.JSONUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: 谷歌翻译工具类
 **/
public class LemonTranslateUtil {

    /**
     * 源语言，目标语言
     *
     * @param source 源语言
     * @param target 目标语言
     * @param text   需要翻译的文本
     * @return
     */
    public static String translate(LanguageEnum source, LanguageEnum target, String text) {
        String path = "https://translate.googleapis.com/translate_a/single";
        Map<String, Object> params = new HashMap<>();
        params.put("client", "lemon");
        params.put("dt", "t");
        params.put("sl", source.getLanguage());
        params.put("tl", target.getLanguage());
        params.put("q", text);
        // HttpUtil.get encodes the params map into the query string, so text needs no manual
        // escaping.
        String result = HttpUtil.get(path, params);
        //译文位于嵌套数组 result[0][i][0], 每句一段, 依次拼接
        StringBuilder translation = new StringBuilder();
        // A reply like [[["Hi. ","你好。"],["Bye","再见"]]] gives "Hi. Bye". A reply that is not a
        // nested array makes parseArray or get throw, and that exception reaches the caller.
        for (Object segment : JSONUtil.parseArray(JSONUtil.parseArray(result).get(0))) {
            translation.append(JSONUtil.parseArray(segment).get(0));
        }
        return translation.toString();
    }

    /**
     * Constant names are Chinese language names and the service sees only the code, so 朝鲜语 and 韩语
     * both send "ko".
     */
    public enum LanguageEnum {
        /**
         * The auto code is meant for the source side, where the service detects the language.
         */
        自动("auto"),
        南非语("af"), 阿尔巴尼亚语("sq"), 阿姆哈拉语("am"), 阿拉伯语("ar"), 亚美尼亚语("hy"), 阿塞拜疆语("az"),
        巴斯克语("eu"), 白俄罗斯语("be"), 孟加拉语("bn"), 波斯尼亚语("bs"), 保加利亚语("bg"), 加泰罗尼亚语("ca"),
        菲律宾宿雾语("ceb"), 齐佩瓦语("ny"), 简体中文("zh_cn"), 繁体中文("zh_tw"), 科西嘉语("co"), 克罗地亚语("hr"),
        捷克语("cs"), 丹麦语("da"), 荷兰语("nl"), 英语("en"), 世界语("eo"), 爱沙尼亚语("et"), 菲律宾语("tl"),
        芬兰语("fi"), 法语("fr"), 弗里斯兰语("fy"), 加利西亚语("gl"), 格鲁吉亚语("ka"), 德语("de"), 希腊语("el"),
        古吉拉特语("gu"), 海地克里奥尔语("ht"), 豪萨语("ha"), 夏威夷语("haw"), 希伯来语("iw"), 印地语("hi"),
        苗语("hmn"), 匈牙利("hu"), 冰岛语("is"), 伊博语("ig"), 印度尼西亚语("id"), 爱尔兰语("ga"), 意大利语("it"),
        日语("ja"), 爪哇语("jw"), 卡纳达语("kn"), 哈萨克语("kk"), 高棉语("km"), 朝鲜语("ko"), 韩语("ko"), 库尔德语("ku"),
        吉尔吉斯语("ky"), 老挝语("lo"), 拉丁语("la"), 拉脱维亚语("lv"), 立陶宛语("lt"), 卢森堡语("lb"),
        马其顿语("mk"), 马尔加什语("mg"), 马来语("ms"), 马拉雅拉姆语("ml"), 马耳他语("mt"), 毛利语("mi"),
        马拉地语("mr"), 蒙古语("mn"), 缅甸语("my"), 尼泊尔语("ne"), 挪威语("no"), 普什图语("ps"),
        波斯语("fa"), 波兰语("pl"), 葡萄牙语("pt"), 旁遮普语("pa"), 罗马尼亚语("ro"), 俄语("ru"), 萨摩亚语("sm"),
        苏格兰盖尔语("gd"), 塞尔维亚语("sr"), 塞索托语("st"), 绍纳语("sn"), 信德语("sd"), 僧伽罗语("si"), 斯洛伐克语("sk"),
        斯洛文尼亚语("sl"), 索马里语("so"), 西班牙语("es"), 巽他语("su"), 斯瓦希里语("sw"), 瑞典语("sv"),
        塔吉克语("tg"), 泰米尔语("ta"), 泰卢固语("te"), 泰语("th"), 土耳其语("tr"), 乌克兰语("uk"), 乌尔都语("ur"),
        乌兹别克语("uz"), 越南语("vi"), 威尔士语("cy"), 科萨语("xh"), 意第绪语("yi"), 约鲁巴语("yo"), 祖鲁语("zu");

        /**
         * The field is not final, and setLanguage changes the code of the shared constant for
         * every later translate call in the JVM.
         */
        private String language;

        LanguageEnum(String language) {
            this.language = language;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }
    }
}
