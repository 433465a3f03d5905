/*
 * The backend replacement's reading of a multipart/form-data body, as Retrofit sends a post or a
 * response with a file: text parts are JSON strings, files are raw (part of the stand-in for the
 * app's REST backend).
 */
package com.prinevel.stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class Multipart {

    private Multipart() {
    }

    static class Part {
        String type;
        byte[] data;

        String text() {
            String s = new String(data, StandardCharsets.UTF_8);
            if (type != null && type.startsWith("application/json")) {
                JsonElement e = new JsonParser().parse(s);
                return e.isJsonNull() ? null : e.getAsString();
            }
            return s;
        }
    }

    static Map<String, Part> parse(Backend.Request r) {
        Map<String, Part> parts = new HashMap<>();
        if (r.contentType == null || !r.contentType.startsWith("multipart/")) return parts;
        String boundary = r.contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = r.body;
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0) break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd < 0 || headersEnd > next) break;
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            Part part = new Part();
            String name = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition")) name = line.replaceAll(".*\\bname=\"([^\"]*)\".*", "$1");
                if (lower.startsWith("content-type")) part.type = line.substring(line.indexOf(':') + 1).trim();
            }
            int dataEnd = next - 2;
            part.data = java.util.Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, dataEnd));
            if (name != null) parts.put(name, part);
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
