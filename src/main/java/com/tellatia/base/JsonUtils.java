/*
 * Static Gson helpers for serialising and parsing, with parse errors turned into null, plus the
 * string checks used by the message converters.
 */
package com.tellatia.base;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JsonUtils {

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("");

    private static Pattern pattern = Pattern.compile("");

    /**
     * One shared Gson instance serves every call; Gson instances are thread-safe.
     */
    private static Gson gson = new Gson();

    /**
     * 将对象转换成json格式
     */
    public static String toJsonString(Object ts) {

        // Strings are returned unchanged instead of being quoted as JSON, so toJsonString("a")
        // gives a, not "a".
        if (ts instanceof String) {
            return String.valueOf(ts);
        }

        String jsonStr = gson.toJson(ts);
        return jsonStr;
    }

    /**
     * Null, empty and whitespace-only strings count as blank; for example, "  " trims to length 0
     * and returns true.
     */
    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }

        return str.trim().length() > 0 ? false : true;
    }

    /**
     * 将Json数据解析成相应的映射对象
     */
    public static <T> T fromJson(String jsonData, Class<T> type) {
        // Any parse failure, such as malformed JSON, is printed and returned as null, so callers
        // must check for null.
        try {
            T t = gson.fromJson(jsonData, type);
            return t;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isEmptyText(String text) {

        if (null == text)
            return true;

        if (text.replaceAll("", "").length() > 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns false if either string fails isEmptyText or if s2 is shorter than s1. checkS1 cuts
     * s2 to its first s1.length() characters, then checkS2 keeps the last s1.length() characters
     * of that result. For example, s1 "ab" and s2 "xyzab" with only checkS2 give _s2 "ab". The two
     * strings are then compared by their first match of the shared pattern, and the result is true
     * when s1 has no match.
     */
    public static boolean matchesEnding(String s1, String s2, Boolean checkS1, Boolean checkS2) {
        if (isEmptyText(s2) || isEmptyText(s1)) {
            return false;
        }
        if (s2.length() < s1.length()) {
            return false;
        }

        String _s2 = s2;

        if (checkS1) {
            _s2 = s2.substring(0, s1.length());
        }

        if (checkS2) {
            _s2 = _s2.substring(_s2.length() - s1.length(), _s2.length());
        }

        Matcher pat1 = pattern.matcher(s1);
        Matcher pat2 = pattern.matcher(_s2);
        if (pat1.find()) {
            String group1 = pat1.group();
            if (pat2.find()) {
                return group1.equals(pat2.group());
            } else {
                return false;
            }
        }

        return true;
    }
}
