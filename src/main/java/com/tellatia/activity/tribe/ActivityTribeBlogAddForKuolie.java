/*
 * Reuses the parent's posting screen and changes only the argument bundle given to
 * FragmentTribeBlogAdd.
 */
package com.tellatia.activity.tribe;

import android.os.Bundle;

import com.tellatia.entity.timeline.TribeBlog;

/**
 * "他请客" 发帖：同 ActivityTribeBlogAdd，帖子类型固定为 TribeBlog.TYPE_CONTRIBUTE（豆吧 tribeKuolie 页签列出的类型）。
 */
public class ActivityTribeBlogAddForKuolie extends ActivityTribeBlogAdd {

    @Override
    protected Bundle getBlogArguments() {
        Bundle args = super.getBlogArguments();
        // Overrides any "type" the caller put in the extras.
        args.putInt("type", TribeBlog.TYPE_CONTRIBUTE);
        return args;
    }
}
