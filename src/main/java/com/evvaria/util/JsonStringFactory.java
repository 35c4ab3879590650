/*
 * Turns a byte array or a whole input stream into a String using the platform default charset.
 * Null input yields an empty string.
 */
package com.evvaria.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class JsonStringFactory {
    static String getString(byte [] byte_array_in){
        if (byte_array_in == null){
            return "";
        }

        return new String(byte_array_in);
    }

    static String getString(InputStream inputStream){
        if (inputStream == null){
            return "";
        }

        String actual = null;//返回jsonString
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024*4];
        int n;
        try {
            // Reads 4 KB chunks until end of stream, appending only the n bytes actually read each
            // time.
            while ((n = inputStream.read(buffer))!=-1){
                byteArrayOutputStream.write(buffer,0,n);
            }
            actual = byteArrayOutputStream.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            // The stream is closed here on every path, so callers must not reuse it afterwards.
            try{
                inputStream.close();
                byteArrayOutputStream.close();
            }catch (IOException e){
                e.printStackTrace();
            }
        }
        // Null when reading failed, unlike the empty string returned for a null stream.
        return actual;
    }
}
