/*
 * Stand-in for the carrier sign-in service's page look. The Builder keeps each value set, under
 * its setter's name less "set" (appPrivacyOne, navColor, logoImgDrawable, ...).
 */
package com.mobile.auth.gatewayauth;

import android.graphics.drawable.Drawable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Nothing here lays out a sign-in page: the values are only stored so they can be read back with
 * get.
 */
public class AuthUIConfig {
    private final Map<String, Object> values;

    private AuthUIConfig(Map<String, Object> values) {
        this.values = values;
    }

    /**
     * Lookup by setter name exists only in this stub, while the service's AuthUIConfig has a
     * getter for each value.
     */
    public Object get(String name) {
        return values.get(name);
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        private Builder set(String name, Object value) {
            values.put(name, value);
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) { return set("appPrivacyOne", Arrays.asList(name, url)); }
        public Builder setAppPrivacyTwo(String name, String url) { return set("appPrivacyTwo", Arrays.asList(name, url)); }
        public Builder setAppPrivacyColor(int baseColor, int protocolColor) { return set("appPrivacyColor", Arrays.asList(baseColor, protocolColor)); }
        public Builder setPrivacyState(boolean checked) { return set("privacyState", checked); }
        public Builder setNavHidden(boolean hidden) { return set("navHidden", hidden); }
        public Builder setNavReturnHidden(boolean hidden) { return set("navReturnHidden", hidden); }
        public Builder setStatusBarHidden(boolean hidden) { return set("statusBarHidden", hidden); }
        public Builder setNavColor(int color) { return set("navColor", color); }
        public Builder setNavText(String text) { return set("navText", text); }
        public Builder setSloganText(String text) { return set("sloganText", text); }
        public Builder setLogBtnText(String text) { return set("logBtnText", text); }
        public Builder setSwitchAccText(String text) { return set("switchAccText", text); }
        public Builder setSloganTextSize(int size) { return set("sloganTextSize", size); }
        public Builder setSloganOffsetY(int offsetY) { return set("sloganOffsetY", offsetY); }
        public Builder setNumberColor(int color) { return set("numberColor", color); }
        public Builder setLogBtnTextColor(int color) { return set("logBtnTextColor", color); }
        public Builder setSloganTextColor(int color) { return set("sloganTextColor", color); }
        public Builder setLightColor(boolean light) { return set("lightColor", light); }
        public Builder setStatusBarColor(int color) { return set("statusBarColor", color); }
        public Builder setVendorPrivacyPrefix(String prefix) { return set("vendorPrivacyPrefix", prefix); }
        public Builder setVendorPrivacySuffix(String suffix) { return set("vendorPrivacySuffix", suffix); }
        public Builder setCheckboxHidden(boolean hidden) { return set("checkboxHidden", hidden); }
        public Builder setLogoImgDrawable(Drawable drawable) { return set("logoImgDrawable", drawable); }
        public Builder setLogBtnBackgroundDrawable(Drawable drawable) { return set("logBtnBackgroundDrawable", drawable); }
        public Builder setUncheckedImgDrawable(Drawable drawable) { return set("uncheckedImgDrawable", drawable); }
        public Builder setCheckedImgDrawable(Drawable drawable) { return set("checkedImgDrawable", drawable); }
        public Builder setPageBackgroundDrawable(Drawable drawable) { return set("pageBackgroundDrawable", drawable); }

        public AuthUIConfig create() {
            return new AuthUIConfig(new HashMap<>(values));
        }
    }
}
