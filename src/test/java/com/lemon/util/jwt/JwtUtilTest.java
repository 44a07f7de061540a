/*
 * Round-trips tokens through JwtUtil. A token made from a user id and name must verify and give
 * both back as string claims plus an issued-at date, and a map-based token must keep its claim. A
 * malformed string must fail verification and decode to null, and a token signed with the literal
 * key YOUR_JWT_SECRET must be rejected.
 */
package com.lemon.util.jwt;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;
import java.util.Map;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.auth0.jwt.interfaces.Claim;
import org.junit.jupiter.api.Test;

class JwtUtilTest {

    @Test
    void createVerifyAndReadToken() {
        String token = JwtUtil.createToken(7L, "柠檬");
        assertTrue(JwtUtil.verifyToken(token));
        Map<String, Claim> claims = JwtUtil.getClaims(token);
        // The id goes in as the long 7 and is expected back as the string claim "7".
        assertEquals("7", claims.get("userId").asString());
        assertEquals("柠檬", claims.get("userName").asString());
        assertNotNull(claims.get("iat").asDate());

        String mapToken = JwtUtil.createToken(Collections.singletonMap("role", "admin"));
        assertEquals("admin", JwtUtil.getDecodeJWT(mapToken).getClaim("role").asString());
    }

    @Test
    void malformedToken() {
        assertFalse(JwtUtil.verifyToken("not.a.token"));
        assertNull(JwtUtil.getDecodeJWT("not.a.token"));
    }

    @Test
    void tokenSignedWithBuiltInKeyWhenSecretIsSet() {
        String forged = JWT.create().withClaim("userId", "1").sign(Algorithm.HMAC256("YOUR_JWT_SECRET"));
        assertFalse(JwtUtil.verifyToken(forged));
    }
}
