/*
 * Parses profile HTML that the caller passes in directly, synchronously and without any fetch,
 * unlike the other two parsers. The user id and union id are read from an embedded JSON object
 * after "userIdInfo", the avatar from the "imgUrl" field, the names from name divs, and the fan
 * and follow counts from text that may end in "w". The user is posted as event 0 when a user id is
 * found. extractUrl is a separate static helper that cuts the first http-prefixed token out of
 * free text.
 */
package com.tellatia.tools.scraper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import com.tellatia.base.JsonUtils;
import com.tellatia.base.event.EventDispatcher;

public class LinkParser extends UserParser {

    /**
     * Captures from after "userIdInfo": up to and including the first '}', so only a flat object
     * without nested braces is read whole.
     */
    public static final Pattern userIdInfoPattern = Pattern.compile("(?<=\"userIdInfo\":)[^\\}]*\\}");
    public static final Pattern avatarUrlPattern = Pattern.compile("(?<=\"imgUrl\":\")[^\"]*");

    static {
        Pattern.compile("http[:|/|[a-z]|[A-Z]|[0-9]]");
    }

    public static final Pattern namePattern = Pattern.compile("(?<=<div class=\"name\">)[^<]*");
    public static final Pattern fansPattern = Pattern.compile("(?<=class=\"fans-follows\">)[^<]*");
    /**
     * Captures the run of text with no '>' right before the small span labelled 关注, which holds
     * the follow count.
     */
    public static final Pattern followPattern = Pattern.compile("[^>]*(?=<span class=\"small\">关注)");

    private EventDispatcher dispatcher;

    public LinkParser() {
        dispatcher = EventDispatcher.getInstance();
    }

    /**
     * Malformed JSON, or a userId that is not a number, throws here, and parse catches it, so no
     * event is posted.
     */
    private void fillUserId(LivePlatformUser event, String source) throws Exception {
        String str = matchFirst(source, userIdInfoPattern);
        if (str == null || str.trim().length() <= 0) {
            return;
        }
        JSONObject jsonObject = new JSONObject(str);
        if (jsonObject.has("userEid")) {
            event.setUnionId(jsonObject.getString("userEid"));
        }
        if (jsonObject.has("userId")) {
            event.setUserid(jsonObject.getLong("userId") + "");
        }
    }

    /**
     * "3.5w" drops the w, parses to 3.5 and returns 35000; "812" returns 812. A blank input gives
     * null, so fillCounts leaves that count at its default of 0.
     */
    private Integer parseCount(String str) {
        
        if (JsonUtils.isBlank(str)) {
            return null;
        }
        // a trailing "w" means ten thousand
        boolean multiply = str.contains("w");
        str = str.replace("w", "");
        float fStr = Float.parseFloat(str);
        if(multiply) {
            return (int) (fStr * 10000);
        }else {
            return (int)fStr;
        }
    }

    /**
     * The first and second non-blank name matches are kept. When both exist, the second is the
     * user name and the first becomes shareUserName; otherwise the single name is the user name.
     */
    private void fillNames(LivePlatformUser event, String source) {
        Matcher matcher = namePattern.matcher(source);
        String name = null;
        String shareName = null;
        while (matcher.find()) {
            if (JsonUtils.isBlank(name)) {
                name = matcher.group();
            } else if (JsonUtils.isBlank(shareName)) {
                shareName = matcher.group();
            } else {
                break;
            }
        }
        if (!JsonUtils.isBlank(shareName)) {
            event.setUserName(shareName);
            event.setShareUserName(name);
        } else {
            event.setUserName(name);
        }
    }
    
    @Override
    public void parse(String source) {
        try {
            LivePlatformUser event = new LivePlatformUser();
            event.setPkg(getPlatformPackage());
            fillUserId(event, source);
            fillAvatar(event, source);
            fillNames(event, source);
            fillCounts(event, source);
            if (JsonUtils.isBlank(event.getUserid())) {
                return;
            }
            dispatcher.postEvent(0, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the text from the first "http" up to the first space or the end, or "" when there is
     * none. For example, "see httpABC now" returns "httpABC".
     */
    public static String extractUrl(String str) {

        int start = str.indexOf("http");
        if (-1 == start) {
            return "";
        }
        int end = str.length();
        for (int i = start; i < str.length(); i++) {
            char character = str.charAt(i);
            if (character == ' ') {
                end = i;
                break;
            }
        }
        return str.substring(start, end);
    }

    private void fillAvatar(LivePlatformUser result, String source) {
        String avatarUrl = matchFirst(source, avatarUrlPattern);
        if (avatarUrl == null || avatarUrl.trim().length() <= 0) {
            return;
        }
        result.setAvatar(avatarUrl);
    }


    private void fillCounts(LivePlatformUser result, String source){
        String vansSrc = matchFirst(source, fansPattern);
        String followSrc = matchFirst(source, followPattern);
        Integer fansCount = parseCount(vansSrc);
        Integer followCount = parseCount(followSrc);
        if (fansCount != null) result.setFansCount(fansCount);
        if (followCount != null) result.setRegardCount(followCount);
    }


    public static String matchFirst(String source, Pattern pattern) {
        Matcher matcher = pattern.matcher(source);
        if (!matcher.find()) {
            return null;
        }
        return matcher.group();
    }


    public String getPlatformPackage() {
        return "com.smile.gifmaker";
    }
}
