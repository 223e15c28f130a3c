/*
 * Declares package-visible fields for a result dialog's close controls, result, score and info
 * texts, share and shop views with their labels, a panel, and a CountDownView. All of them are
 * assigned and nulled by DialogKaiheiResult_ViewBinding.
 */
package com.tellatia.views.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatia.views.CountDownView;

public class DialogKaiheiResult extends Dialog implements View.OnClickListener {

    ImageView imgClose;
    TextView txtClose;
    TextView txtResult;
    TextView txtScore;
    TextView txtInfo;
    View viewShareFriend;
    View viewGotoShop;
    TextView txtShareFriend;
    TextView txtGotoShop;
    View viewPanel;
    CountDownView countDownView;

    protected DialogKaiheiResult() {
        super(null);
    }

    @Override
    public void onClick(View view) {
    }

}
