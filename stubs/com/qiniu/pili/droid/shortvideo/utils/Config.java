// Stand-in for the PLDroidShortVideo demo's Config (not served): where transcoded video goes.
package com.qiniu.pili.droid.shortvideo.utils;

public class Config {
    public static final String TRANSCODE_FILE_PATH = System.getProperty("java.io.tmpdir") + "/transcoded.mp4";
}
