/*
 * Checks that JsonStringFactory.getString gives the same text from a byte array as from a stream
 * over those bytes, and an empty string, not null, for either null input.
 */
package com.evvaria.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class JsonStringFactoryTest {

    @Test
    public void bytesAndStreamsBecomeTheirTextAndNullBecomesEmpty() {
        String json = "{\"name\":\"" + "a".repeat(5000) + "\"}"; // longer than the stream's 4 KiB buffer
        byte[] bytes = json.getBytes(StandardCharsets.US_ASCII);
        assertEquals(json, JsonStringFactory.getString(bytes));
        assertEquals(json, JsonStringFactory.getString(new ByteArrayInputStream(bytes)));
        // The casts choose between the two getString overloads, because a bare null would be
        // ambiguous.
        assertEquals("", JsonStringFactory.getString((byte[]) null));
        assertEquals("", JsonStringFactory.getString((InputStream) null));
    }
}
