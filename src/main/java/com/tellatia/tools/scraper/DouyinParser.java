/*
 * Fetches a profile page from a URL off the main thread and pulls user fields out of the HTML into
 * a LivePlatformUser, which is posted as event 0 on the shared dispatcher. parse starts a
 * DouyinFetchTask, and its onPostExecute hands non-blank HTML to process, which runs each fill
 * step in turn on one event. Numbers on the page appear as icon-font glyph elements: replaceIcons
 * swaps each element for a digit through decodeIcon and the iconCodes table, and parseCount turns
 * the result into an int. A page without a uid match yields no event.
 */
package com.tellatia.tools.scraper;

import android.os.AsyncTask;

import com.tellatia.base.JsonUtils;
import com.tellatia.base.event.EventDispatcher;
import com.tellatia.base.net.HttpUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DouyinParser extends UserParser {

    // icon-font glyph codes and the digits they render
    private Map<String, String> iconCodes = new HashMap<>();
    private EventDispatcher dispatcher;

    /**
     * Each digit 0 to 9 is reached from three different glyph codes; any code missing from the
     * table decodes to "#", which parseCount later fills in.
     */
    public DouyinParser() {
        iconCodes.put("&#xe603;", "0");
        iconCodes.put("&#xe60d;", "0");
        iconCodes.put("&#xe616;", "0");
        iconCodes.put("&#xe602;", "1");
        iconCodes.put("&#xe60e;", "1");
        iconCodes.put("&#xe618;", "1");
        iconCodes.put("&#xe605;", "2");
        iconCodes.put("&#xe610;", "2");
        iconCodes.put("&#xe617;", "2");
        iconCodes.put("&#xe604;", "3");
        iconCodes.put("&#xe611;", "3");
        iconCodes.put("&#xe61a;", "3");
        iconCodes.put("&#xe606;", "4");
        iconCodes.put("&#xe60c;", "4");
        iconCodes.put("&#xe619;", "4");
        iconCodes.put("&#xe607;", "5");
        iconCodes.put("&#xe60f;", "5");
        iconCodes.put("&#xe61b;", "5");
        iconCodes.put("&#xe608;", "6");
        iconCodes.put("&#xe612;", "6");
        iconCodes.put("&#xe61f;", "6");
        iconCodes.put("&#xe60a;", "7");
        iconCodes.put("&#xe613;", "7");
        iconCodes.put("&#xe61c;", "7");
        iconCodes.put("&#xe60b;", "8");
        iconCodes.put("&#xe614;", "8");
        iconCodes.put("&#xe61d;", "8");
        iconCodes.put("&#xe609;", "9");
        iconCodes.put("&#xe615;", "9");
        iconCodes.put("&#xe61e;", "9");

        dispatcher = EventDispatcher.getInstance();
    }

    /**
     * Every pattern uses lookbehind and lookahead, so group() returns only the text between the
     * markers and not the markers themselves.
     */
    public static final Pattern avatarPattern = Pattern.compile("(?<=<img class=\"avatar\" src=\")[^\"]*");
    public static final Pattern nicknamePattern = Pattern.compile("(?<=<p class=\"nickname\">)[^<]*");
    public static final Pattern uidPattern = Pattern.compile("(?<=uid: \")[^\"]*");
    public static final Pattern signaturePattern = Pattern.compile("(?<=<p class=\"signature\">)[^<]*");

    /**
     * The short ID text can mix plain characters with glyph <i> elements, so everything up to the
     * closing </p> is captured and decoded afterwards with iconPattern.
     */
    public static final Pattern shortIdPattern = Pattern.compile("(?<=<p class=\"shortid\">抖音ID：).*?(?=</p>)");
    public static final Pattern iconPattern = Pattern.compile("<i class=\"icon iconfont \">.*?</i>");

    /**
     * The follow counts use the follow-num glyph class, so they are decoded with followIconPattern
     * rather than iconPattern.
     */
    public static final Pattern followingPattern = Pattern.compile("(?<=<span class=\"focus block\"><span class=\"num\">).*?(?=</span>)");
    public static final Pattern followerPattern = Pattern.compile("(?<=<span class=\"follower block\"><span class=\"num\">).*?(?=</span>)");
    public static final Pattern followIconPattern = Pattern.compile("<i class=\"icon iconfont follow-num\">.*?</i>");

    /**
     * If a pattern misses, matchFirst returns null and the following replaceIcons call throws; a
     * count that still has non-digits makes parseCount throw. Either way the catch below prints
     * the error and no event is posted.
     */
    private void process(String source) {

        try {
            LivePlatformUser event = new LivePlatformUser();
            event.setPkg(getPlatformPackage());
            fillNickname(event, source);
            fillAvatar(event, source);
            fillUid(event, source);
            fillShortId(event, source);
            fillSignature(event, source);
            fillRegardCount(event, source);
            fillFansCount(event, source);
            // Only a profile with a uid is worth reporting; the other fields may be null.
            if (JsonUtils.isBlank(event.getUserid())) {
                return;
            }
            dispatcher.postEvent(0, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fillFansCount(LivePlatformUser event, String source){
        String str = matchFirst(source, followerPattern);
        str = replaceIcons(str, followIconPattern);
        event.setFansCount(parseCount(str));
    }

    private void fillRegardCount(LivePlatformUser event, String source){
        String info = matchFirst(source, followingPattern);
        info = replaceIcons(info, followIconPattern);
        event.setRegardCount(parseCount(info));
    }

    private void fillAvatar(LivePlatformUser result, String source) {
        String avatarUrl = matchFirst(source, avatarPattern);
        result.setAvatar(avatarUrl);
    }

    private void fillNickname(LivePlatformUser result, String source) {
        result.setUserName(matchFirst(source, nicknamePattern));
    }

    private void fillUid(LivePlatformUser result, String source) {
        result.setUserid(matchFirst(source, uidPattern));
    }

    private void fillShortId(LivePlatformUser result, String source) {
        String unionId = matchFirst(source, shortIdPattern);
        unionId = replaceIcons(unionId, iconPattern);
        result.setUnionId(unionId);
    }

    private void fillSignature(LivePlatformUser result, String source) {
        result.setInfo(matchFirst(source, signaturePattern));
    }

    @Override
    public void parse(String source) {
        DouyinFetchTask task = new DouyinFetchTask();
        task.execute(source);
    }

    /**
     * Takes the text between the first '>' and the last '</' of one glyph element, trims it and
     * looks it up. An element whose inner text is a table key yields that digit, and any other
     * yields "#". An element with no inner text gives a null match, and trim then throws.
     */
    private String decodeIcon(String iconMark) {
        Pattern pattern = Pattern.compile("(?<=>).*(?=</)");
        String encode = matchFirst(iconMark, pattern);
        encode = encode.trim();
        String number = "#";
        if (iconCodes.containsKey(encode)) {
            number = iconCodes.get(encode);
        }
        return number;
    }

    /**
     * Turns a decoded count into an int. "1.2w" gets suffix "000", drops the dot, becomes "12000"
     * and then 12000. "12w" gets "0000" and becomes 120000. A plain "345" stays 345.
     */
    private int parseCount(String str) {
        // glyphs that could not be decoded are replaced by a random digit
        String[] replaces = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9"};
        Random random = new Random();
        // The random digit is picked once per call, so every "#" in the string gets the same
        // digit.
        str = str.replaceAll("#", replaces[random.nextInt(replaces.length)]);
        String suffix = "0000";
        String suffix2 = "";
        if (str.contains(".")) {
            suffix = "000";
        }
        if (str.contains("w")) {
            suffix2 = suffix;
        }
        str = str.replace(".", "");
        str = str.replace("w", suffix2);
        // Any character other than a digit left at this point throws NumberFormatException, which
        // process catches.
        return Integer.parseInt(str);
    }

    /**
     * Returns the first match trimmed, or null when there is none; the public HTML-scanning
     * helpers in this package share this null-on-miss contract.
     */
    public static String matchFirst(String source, Pattern pattern) {
        Matcher matcher = pattern.matcher(source);
        if (!matcher.find()) {
            return null;
        }
        return matcher.group().trim();
    }

    /**
     * doInBackground runs the network fetch on a worker thread, and onPostExecute runs on the UI
     * thread, so process and the dispatcher post happen there.
     */
    private class DouyinFetchTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            if (strings == null || strings.length <= 0) {
                return null;
            }
            // Only the first argument is used; it is the URL passed to parse.
            String url = strings[0];
            String content = null;
            try {
                content = HttpUtil.fetch(url);
            } catch (Exception e) {
                // A failed fetch returns null, which onPostExecute treats as blank and ignores.
                e.printStackTrace();
            }
            return content;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (JsonUtils.isBlank(s)) {
                return;
            }
            process(s);
        }
    }

    /**
     * The matcher scans the original string while str is rewritten. String.replace swaps every
     * copy of an element at once, so a later match of the same element finds nothing left to
     * replace and does no harm.
     */
    private String replaceIcons(String str, Pattern pattern) {
        Matcher matcher = pattern.matcher(str);
        while (matcher.find()) {
            String one = matcher.group();
            String code = decodeIcon(one);
            String replaced = str.replace(one, code);
            str = replaced;
        }
        return str;
    }

    /**
     * Must match the key this parser is registered under in PlatformRegistry.
     */
    public String getPlatformPackage() {
        return "com.ss.android.ugc.aweme";
    }
}
