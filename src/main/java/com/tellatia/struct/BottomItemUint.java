/*
 * Holds one bottom-bar item's panel, icon and label, and switches icon and label color together on
 * selection. Icons are given per item, while both colors come from fixed color resources.
 */
package com.tellatia.struct;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatia.R;

public class BottomItemUint {
    View panel = null;
    ImageView img = null;
    TextView txt = null;
    int nResOff = 0;
    int nResOn = 0;
    int nColorOff = 0;
    int nColorOn = 0;

    /**
     * Note the order: the selected icon nResOn comes before nResOff; ctx is used only to resolve
     * colors.
     */
    public BottomItemUint(Context ctx, View panel, ImageView img, TextView txt, String name, int nResOn, int nResOff) {
        this.panel = panel;
        this.img = img;
        this.txt = txt;

        this.txt.setText(name);

        this.nResOff = nResOff;
        this.nResOn = nResOn;
        this.nColorOff = ctx.getResources().getColor(R.color.bottomIconMid);
        this.nColorOn = ctx.getResources().getColor(R.color.bottomIconSelect);
    }

    /**
     * Lets a click handler match the clicked view's id to this item.
     */
    public int getClickId() {
        return this.panel.getId();
    }

    public void updateStatus(boolean is) {
        this.img.setImageResource(is ? this.nResOn : this.nResOff);
        this.txt.setTextColor(is ? this.nColorOn : this.nColorOff);
    }
}
