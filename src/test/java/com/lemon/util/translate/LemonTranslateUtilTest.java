/*
 * Checks translation both ways through WebStub, whose answers come from its words table, and that
 * a multi-line text is translated line by line with the newline kept.
 */
package com.lemon.util.translate;

import static org.junit.jupiter.api.Assertions.*;

import com.lemon.stub.WebStub;
import com.lemon.util.translate.LemonTranslateUtil.LanguageEnum;
import org.junit.jupiter.api.Test;

class LemonTranslateUtilTest {

    @Test
    void translate() throws Exception {
        WebStub.start();
        assertEquals("柠檬", LemonTranslateUtil.translate(LanguageEnum.英语, LanguageEnum.简体中文, "lemon"));
        assertEquals("hello", LemonTranslateUtil.translate(LanguageEnum.简体中文, LanguageEnum.英语, "你好"));
        assertEquals("你好\n柠檬", LemonTranslateUtil.translate(LanguageEnum.英语, LanguageEnum.简体中文, "hello\nlemon"));
    }
}
