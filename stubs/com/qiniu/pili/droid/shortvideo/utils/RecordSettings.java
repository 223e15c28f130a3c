// Stand-in for the PLDroidShortVideo demo's RecordSettings (not served): the rotations offered.
package com.qiniu.pili.droid.shortvideo.utils;

public class RecordSettings {
    public static final int[] ROTATION_LEVEL_ARRAY = {0, 90, 180, 270};
}
