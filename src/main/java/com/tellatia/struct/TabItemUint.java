/*
 * Tab with a label and an indicator bar; the constructor fixes the bar's width at 6dp. Each
 * updateStatus call resets the label to 18sp and then switches bold, text color (black or gray)
 * and bar color (orange or line color) together.
 */
package com.tellatia.struct;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellatia.R;

import app.util.ImageUtils;

public class TabItemUint {
    Context context = null;
    View panel = null;
    TextView txt = null;
    View bar = null;
    int nColorOff = 0;
    int nColorOn = 0;
    int nBarOff = 0;
    int nBarOn = 0;
    String name = "";

    public TabItemUint(Context ctx, View panel, TextView txt, View bar, String name) {
        this.context = ctx;
        this.panel = panel;
        this.txt = txt;
        this.bar = bar;
        this.nColorOff = ctx.getResources().getColor(R.color.col_gray_24);
        this.nColorOn = ctx.getResources().getColor(R.color.black);
        this.nBarOff = ctx.getResources().getColor(R.color.line);
        this.nBarOn = ctx.getResources().getColor(R.color.orange);
        this.name = name;
        // The bar must already have layout params, for example from being inflated into a parent,
        // otherwise params is null here and setting the width fails.
        ViewGroup.LayoutParams params = bar.getLayoutParams();
        params.width = ImageUtils.dpToPx(ctx, 6f);
        bar.setLayoutParams(params);
        txt.setText(name);
        txt.getPaint().setAntiAlias(true);
    }

    public int getClickId() {
        return this.panel.getId();
    }

    public void updateStatus(boolean is) {
        // The same size is set for both states, so only weight and color mark the selection.
        this.txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        this.txt.getPaint().setFakeBoldText(is);
        this.txt.setTextColor(is ? this.nColorOn : this.nColorOff);
        this.bar.setBackgroundColor(is ? this.nBarOn : this.nBarOff);
    }
}
