/*
 * Reports a HarmonyOS version string by reading a hidden Android system property through
 * reflection. If that is empty, it falls back to the build display string, and then to "Unknown".
 */
package com.evvaria.util;

import android.os.Build;

import java.lang.reflect.Method;

public class HarmonyOSChecker {

    public static String getHarmonyOSVersion() {
        try {
            // 通过反射调用系统属性
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = systemProperties.getMethod("get", String.class);

            // 尝试获取鸿蒙系统版本
            String harmonyVersion = (String) getMethod.invoke(null, "hw_sc.build.platform.version");

            // An empty value means the property is unset, so the build display string is checked
            // next.
            if (harmonyVersion != null && !harmonyVersion.isEmpty()) {
                return "HarmonyOS " + harmonyVersion;
            }

            // 备选方案：检查显示版本是否包含鸿蒙
            String displayVersion = Build.DISPLAY;
            if (displayVersion != null && displayVersion.contains("HarmonyOS")) {
                return displayVersion;
            }

            return "Unknown";
        } catch (Exception e) {
            // Any reflection or access failure is returned as text prefixed with "Error: " rather
            // than thrown, so callers must tell it apart from a real version.
            return "Error: " + e.getMessage();
        }
    }
}
