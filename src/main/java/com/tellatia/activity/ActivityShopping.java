/*
 * Opens the shop page: isPageAllowed builds arguments with type 0, shows FragmentKaiheiShop under
 * the title 商店 and always returns true.
 */
package com.tellatia.activity;

import android.os.Bundle;

import com.tellatia.ActivityFragment;
import com.tellatia.activity.kaihei.FragmentKaiheiShop;

// 商店：显示兑换商店（FragmentKaiheiShop，type 0）
public class ActivityShopping extends ActivityFragment {

    @Override
    protected boolean isPageAllowed(Class pageClass) {
        Bundle args = new Bundle();
        args.putInt("type", 0);
        show("商店", FragmentKaiheiShop.newInstance(args));
        return true;
    }
}
