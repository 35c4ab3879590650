/*
 * Stand-in for the Walle channel reader. It reads the channel info that packaging wrote into the
 * installed package file (getApplicationInfo().sourceDir), here a JSON object in its zip comment,
 * e.g. {"channel":"huawei","region":"cn"}. A file with none has no info: null.
 */
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.ZipFile;

public class WalleChannelReader {

    public static ChannelInfo getChannelInfo(Context context) {
        Map<String, String> info = getChannelInfoMap(context);
        return info == null ? null : new ChannelInfo(info.get("channel"));
    }

    public static Map<String, String> getChannelInfoMap(Context context) {
        // Reads the zip comment, while Walle reads its info from the APK signing block; any
        // failure, such as a comment that is not JSON, gives null.
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            JSONObject json = new JSONObject(apk.getComment());
            Map<String, String> info = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                info.put(key, json.getString(key));
            }
            return info;
        } catch (Exception noChannelInfo) {
            return null;
        }
    }
}
