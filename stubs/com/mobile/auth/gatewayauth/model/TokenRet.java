/*
 * Stand-in for the carrier sign-in service's token result: the code of its JSON.
 */
package com.mobile.auth.gatewayauth.model;

/**
 * Carries only the code, while the service's TokenRet also carries msg and token.
 */
public class TokenRet {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
