/*
 * Tests URL paths against Ant-style patterns, where * matches within one '/'-separated segment and
 * ** spans segments. Each call builds its own AntPathMatcher with '/' as the separator.
 */
package com.lemon.util.path;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.util.AntPathMatcher;

public class LemonPathMatchUtil {



    public static Boolean match(String pattern,String path){
        AntPathMatcher antPathMatcher = new AntPathMatcher("/");
        return antPathMatcher.match(pattern,path);
    }

    /**
     * 匹配集合中的url(返回匹配成功的url集合)
     * @param patternList 待匹配的集合
     * @param path 需要匹配的URL
     * @return
     */
    public static List<String> matchPatterns(List<String> patternList, String path){
        AntPathMatcher antPathMatcher = new AntPathMatcher("/");
        return patternList.stream().filter(pattern->antPathMatcher.match(pattern,path)).collect(Collectors.toList());
    }
}
