/*
 * Receives page HTML from WebView JavaScript and posts event 4, with no payload, whenever the page
 * contains the status marker div. A null source throws inside the try block, and the catch prints
 * it, so nothing is posted.
 */
package com.tellatia.tools.scraper;

import android.webkit.JavascriptInterface;

import com.tellatia.base.event.EventDispatcher;

public class LiveStateDetector {

    private EventDispatcher dispatcher;
    private String statusMarker = "<div class=\"status-des \">";

    public LiveStateDetector() {
        dispatcher = EventDispatcher.getInstance();
    }

    @JavascriptInterface
    public void getSource(String source) {
        try {
            if(source.contains(statusMarker)) {
                dispatcher.postEvent(4, null);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
