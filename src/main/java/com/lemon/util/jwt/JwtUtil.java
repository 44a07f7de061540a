package com.lemon.util.jwt;

import cn.hutool.core.date.DateUtil;

import com.auth0.jwt.JWT;
import com.auth0.jwt.JWTCreator;
import com.auth0.jwt.JWTVerifier;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.exceptions.JWTDecodeException;
import com.auth0.jwt.exceptions.JWTVerificationException;
import com.auth0.jwt.exceptions.TokenExpiredException;
import com.auth0.jwt.interfaces.Claim;
import com.auth0.jwt.interfaces.DecodedJWT;

import java.util.Map;

/**
 * Every token is signed and checked with HMAC256 over the same secret, so a token signed under a
 * different secret fails. Tokens carry issued-at but no expiry claim.
 */
public class JwtUtil {
    /**
     * 加密密钥, 取系统属性 lemon.jwt.secret, 未设置时为内置默认值
     */
    public static final String secret = System.getProperty("lemon.jwt.secret", "YOUR_JWT_SECRET");

    /**
     * 生成token
     *
     * @param userId   用户编号
     * @param userName 用户名称
     * @return String
     */
    public static String createToken(Long userId, String userName) {
        Algorithm algorithm = Algorithm.HMAC256(secret);
        // userId goes through String.valueOf, so a null id is stored as the text "null".
        return JWT.create()
                .withClaim("userId", String.valueOf(userId))
                .withClaim("userName", userName)
                .withIssuedAt(DateUtil.date())
                .sign(algorithm);
    }

    /**
     * 生成token, 自定义信息
     *
     * @param params 自定义信息
     * @return String
     */
    public static String createToken(Map<String, String> params) {
        Algorithm algorithm = Algorithm.HMAC256(secret);
        JWTCreator.Builder builder = JWT.create();
        // Each map entry becomes its own string claim, and issued-at is added after the loop.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.withClaim(entry.getKey(), entry.getValue());
        }
        return builder
                .withIssuedAt(DateUtil.date())
                .sign(algorithm);
    }

    /**
     * 验证token的正确性
     *
     * @param token 传入的token
     * @return Boolean
     */
    public static Boolean verifyToken(String token) {
        // Expired, malformed and badly signed tokens all return false and cannot be told apart by
        // the caller.
        try {
            Algorithm algorithm = Algorithm.HMAC256(secret);
            JWTVerifier jwtVerifer = JWT.require(algorithm).build();
            jwtVerifer.verify(token);
            return true;
        } catch (TokenExpiredException e) {
            return false;
        } catch (JWTDecodeException e) {
            return false;
        } catch (JWTVerificationException e) {
            return false;
        }
    }

    /**
     * 获取DecodedJWT相关信息, 所有签名算法相关的信息
     *
     * @param token 传入的token
     * @return DecodedJWT
     */
    public static DecodedJWT getDecodeJWT(String token) {
        // Decodes without checking the signature, so the claims it returns are unverified. Any
        // parse failure gives null.
        try {
            return JWT.decode(token);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取自定义的信息
     *
     * @param token 传入的token
     * @return Map<String, Claim>
     */
    public static Map<String, Claim> getClaims(String token) {
        // Unlike verifyToken, a bad or expired token throws JWTVerificationException here rather
        // than returning false.
        Algorithm algorithm = Algorithm.HMAC256(secret);
        DecodedJWT decodeJWT = JWT.require(algorithm).build().verify(token);
        return decodeJWT.getClaims();
    }

}
