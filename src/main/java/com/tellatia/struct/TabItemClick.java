/*
 * Tab that shows its selected state through text color and a background drawable. The display name
 * is set as the label's text and the key as its tag, so a click handler can read the key straight
 * from the clicked view.
 */
package com.tellatia.struct;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tellatia.R;

public class TabItemClick {
    View view = null;
    TextView txt = null;
    int nColorOff = 0;
    int nColorOn = 0;
    int nBackgroundOff = 0;
    int nBackgroundOn = 0;
    String name = "";
    String key = "";

    public TabItemClick(Context ctx, View view, TextView txt, String name, String key) {
        this.view = view;
        this.txt = txt;
        this.nColorOff = ctx.getResources().getColor(R.color.tabRuleInactive);
        this.nColorOn = ctx.getResources().getColor(R.color.tabRuleActive);
        // Stores drawable resource ids rather than drawables, because updateStatus passes them to
        // setBackgroundResource.
        this.nBackgroundOff = R.drawable.picker_wheel_rectangle_inactive;
        this.nBackgroundOn = R.drawable.picker_wheel_rectangle;
        this.name = name;
        this.key = key;
        txt.setText(name);
        txt.setTag(key);
    }

    public String getKey() {
        return this.key;
    }

    public String getName() {
        return this.name;
    }

    /**
     * True applies the active color and background, false the inactive ones.
     */
    public void updateStatus(boolean is) {
        this.txt.setTextColor(is ? this.nColorOn : this.nColorOff);
        this.view.setBackgroundResource(is ? this.nBackgroundOn : this.nBackgroundOff);
    }
}
