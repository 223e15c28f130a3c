/*
 * Fetches a live-room page in the background and builds a LivePlatformUser from both the page and
 * the URL itself. HuyaFetchTask keeps the URL it was built with, so processPage can read the room
 * id and shareUid from the URL, while the room title, avatar and activity count come from the
 * fetched HTML. The user is posted as event 0 only when the URL gives a room id.
 */
package com.tellatia.tools.scraper;

import android.os.AsyncTask;

import com.tellatia.base.JsonUtils;
import com.tellatia.base.event.EventDispatcher;
import com.tellatia.base.net.HttpUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HuyaParser extends UserParser {

    private static final Pattern roomTitlePattern = Pattern.compile("(?<=id=\"J_roomTitle\" title=\").*?(?=\">)");
    private static final Pattern avatarPattern = Pattern.compile("(?<=<img id=\"avatar-img\" src=\").*?(?=\")");
    private static final Pattern activityCountPattern = Pattern.compile("(?<=id=\"activityCount\">).*?(?=</div>)");
    /**
     * Requires a '&' after the value, so a shareUid that ends the URL is not matched and the union
     * id stays null.
     */
    private static final Pattern shareUidPattern = Pattern.compile("(?<=shareUid=).*?(?=&)");
    /**
     * Takes the digits right after the host, e.g. a path of "/12345?x" gives "12345".
     */
    private static final Pattern roomIdPattern = Pattern.compile("(?<=www.huya.com/)[0-9]*");

    private EventDispatcher dispatcher;

    public HuyaParser(){
        dispatcher = EventDispatcher.getInstance();
    }

    @Override
    public void parse(String source) {
        HuyaFetchTask task = new HuyaFetchTask(source);
        task.execute(source);
    }

    private void processPage(String url, String source){
        try {
            LivePlatformUser result = new LivePlatformUser();
            result.setPkg(getPlatformPackage());
            result.setUserName(matchFirst(roomTitlePattern, source));
            result.setAvatar(matchFirst(avatarPattern, source));
            // The activity count must be a plain integer; text such as "1.2w" throws
            // NumberFormatException, and the catch below drops the whole result.
            String tmp = matchFirst(activityCountPattern, source);
            if(!JsonUtils.isBlank(tmp)) {
                int count = Integer.parseInt(tmp);
                result.setFansCount(count);
            }else {
                result.setFansCount(0);
            }

            // The user id comes from the URL, not the page, so a URL without a numeric room path
            // is never reported.
            String uid = matchFirst(roomIdPattern, url);
            result.setUserid(uid);
            uid= matchFirst(shareUidPattern, url);
            result.setUnionId(uid);
            if(JsonUtils.isBlank(result.getUserid())) {
                return;
            }
            dispatcher.postEvent(0, result);
        }catch (Exception e){
            try {
                e.printStackTrace();
            }catch (Exception err){
                err.printStackTrace();
            }

        }
    }

    /**
     * Unlike the other parsers' helpers, the match is returned without trimming, and the pattern
     * comes first in the arguments.
     */
    private String matchFirst(Pattern pattern, String source) {

        Matcher matcher = pattern.matcher(source);
        if(!matcher.find()) {
            return null;
        }else {
            return matcher.group();
        }
    }

    public String getPlatformPackage() {
        return "com.duowan.kiwi";
    }

    /**
     * The task keeps the URL because onPostExecute receives only the fetched HTML, yet processPage
     * needs the URL for the ids.
     */
    private class HuyaFetchTask extends AsyncTask<String, Void, String> {

        String url;

        public HuyaFetchTask(String url){
            this.url = url;
        }

        @Override
        protected String doInBackground(String... strings) {
            if (strings == null || strings.length <= 0) {
                return null;
            }
            String url = strings[0];
            String content = null;
            try {
                content = HttpUtil.fetch(url);
            } catch (Exception e) {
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
            processPage(url, s);
        }
    }
}
