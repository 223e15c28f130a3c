package com.tellatia.activity.kaihei;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatia.base.BaseFragment;

/**
 * Fields are filled only by FragmentKaiheiPaperEx_ViewBinding and stay null until it runs.
 */
public class FragmentKaiheiPaperEx extends BaseFragment implements View.OnClickListener {

    ImageView imgIntro;

    Button btnStart;

    TextView txtTab1;

    TextView txtTab2;

    View viewRule1;

    View viewRule2;

    View viewRule3;

    View viewRule4;

    TextView txtRule1;

    TextView txtRule2;

    TextView txtRule3;

    TextView txtRule4;

    TextView txtGotoHelp;

    TextView txtCheckAutoBaoming;

    TextView txtAutoBaoming;

    // The shell wires no views to this listener, so no click reaches it.
    @Override
    public void onClick(View v) {
    }
}
