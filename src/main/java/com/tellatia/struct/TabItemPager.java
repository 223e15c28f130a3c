/*
 * Pager tab made of a label and an underline; updateStatus switches bold weight, text color and
 * line color together. The plain constructor uses one color set, and the second constructor
 * chooses between two sets by isServer. The unselected line color is the same in every case.
 */
package com.tellatia.struct;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tellatia.R;

public class TabItemPager {
    View view = null;
    TextView txt = null;
    View line = null;
    int nColorOff = 0;
    int nColorOn = 0;
    int nLineOff = 0;
    int nLineOn = 0;
    String name = "";

    public TabItemPager(Context ctx, View view, TextView txt, View line, String name) {
        this.view = view;
        this.txt = txt;
        this.line = line;
        this.nColorOff = ctx.getResources().getColor(R.color.col_gray_66);
        this.nColorOn = ctx.getResources().getColor(R.color.orange_new);
        this.nLineOff = ctx.getResources().getColor(R.color.line);
        this.nLineOn = ctx.getResources().getColor(R.color.orange_new);
        this.name = name;
        txt.setText(name);
    }

    /**
     * With isServer true, the unselected text is col_gray_24 and the selected text and line are
     * orange; with false, the colors match the first constructor (col_gray_66 and orange_new).
     */
    public TabItemPager(Context ctx, View view, TextView txt, View line, String name, boolean isServer) {
        this.view = view;
        this.txt = txt;
        this.line = line;
        this.nColorOff = ctx.getResources().getColor(isServer ? R.color.col_gray_24 : R.color.col_gray_66);
        this.nColorOn = ctx.getResources().getColor(isServer ? R.color.orange : R.color.orange_new);
        this.nLineOff = ctx.getResources().getColor(R.color.line);
        this.nLineOn = ctx.getResources().getColor(!isServer ? R.color.orange_new : R.color.orange);
        this.name = name;
        txt.setText(name);
    }

    public int getClickId() {
        return this.view.getId();
    }

    public String getName() {
        return this.name;
    }

    public void updateStatus(boolean is) {
        // Fake bold draws the text thicker without needing a bold typeface.
        this.txt.getPaint().setFakeBoldText(is);
        this.txt.setTextColor(is ? this.nColorOn : this.nColorOff);
        this.line.setBackgroundColor(is ? this.nLineOn : this.nLineOff);
    }
}
