package com.tellatia.activity.tribe;

import android.os.Bundle;

import com.tellatia.R;
import com.tellatia.ActivityFragment;

/**
 * 发帖：承载 FragmentTribeBlogAdd，启动参数（"id" 豆吧、"title"、"content"、"type"、"max-text-count"）原样作为其参数。
 */
public class ActivityTribeBlogAdd extends ActivityFragment {

    /** ActivityFragment's frame, titled and filled here rather than by the "key" and "title" extras. */
    @Override
    protected boolean isPageAllowed(Class pageClass) {
        show(getString(R.string.tribe_blog_add), FragmentTribeBlogAdd.newInstance(getBlogArguments()));
        return true;
    }

    protected Bundle getBlogArguments() {
        return getIntent().getExtras();
    }
}
