/*
 * Takes the auth_code field out of an Alipay auth result once, in the constructor, optionally
 * stripping its wrapper, and keeps it for getAuthCode.
 */
package com.evvaria.util;

import android.text.TextUtils;

import java.util.Map;

/**
 * Alipay's auth result (keys resultStatus, result, memo). The result is a string of
 * "&"-separated key=value fields, one of them auth_code.
 */
public class AuthResult {
    private String authCode;

    /**
     * @param removeBrackets strip the braces or quotes that wrap a value
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        String result = rawResult.get("result");
        // A missing or empty result leaves authCode null, so getAuthCode then returns null.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // Every field is scanned, so if auth_code appears twice, the last one wins.
        for (String field : result.split("&")) {
            if (field.startsWith("auth_code=")) {
                authCode = field.substring("auth_code=".length());
                if (removeBrackets) {
                    authCode = removeBrackets(authCode);
                }
            }
        }
    }

    private static String removeBrackets(String value) {
        // Only one matching outer pair is removed: "abc" in quotes or {abc} becomes abc, while a
        // single character or a mismatched pair such as "abc} is kept as it is.
        if (value.length() >= 2 && (value.startsWith("\"") && value.endsWith("\"")
                || value.startsWith("{") && value.endsWith("}"))) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getAuthCode() {
        return authCode;
    }
}
