/*
 * Singleton that routes page input from WebView JavaScript to the parser registered under an app
 * package name. The keys match each parser's getPlatformPackage. Blank or unknown packages are
 * ignored, and all parsing and event posting is left to the chosen parser.
 */
package com.tellatia.tools.scraper;

import android.webkit.JavascriptInterface;

import com.tellatia.base.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class PlatformRegistry {

    private static final PlatformRegistry INSTANCE = new PlatformRegistry();
    private Map<String, UserParser> parsers = new HashMap<>();

    private PlatformRegistry() {
        // The Douyin and Huya parsers treat source as a URL to fetch, while the link parser treats
        // it as page HTML, so the caller must send the form that fits the package.
        parsers.put("com.ss.android.ugc.aweme", new DouyinParser());
        parsers.put("com.smile.gifmaker", new LinkParser());
        parsers.put("com.duowan.kiwi", new HuyaParser());
    }

    public static PlatformRegistry getInstance(){
        return INSTANCE;
    }

    @JavascriptInterface
    public void detector(String source, String pkg) {
        if(JsonUtils.isBlank(pkg)) {
            return;
        }
        UserParser parser = parsers.get(pkg);
        if(parser == null){
            return;
        }
        parser.parse(source);
    }
}
