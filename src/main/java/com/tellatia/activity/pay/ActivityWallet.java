/*
 * Shows the wallet screen and wires only its back button. onCreate inflates the layout,
 * ButterKnife fills imgBack through ActivityWallet_ViewBinding, and only after that does
 * isPageAllowed attach the click listener. onClick closes the page when the back image is tapped.
 */
package com.tellatia.activity.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.tools.ClickThrottle;

public class ActivityWallet extends BaseActivity implements View.OnClickListener {


    ImageView imgBack = null;


    /**
     * This must run after ButterKnife.bind, because imgBack is still null before then and
     * setOnClickListener would throw.
     */
    @Override
    protected boolean isPageAllowed(Class clazz) {

        super.isPageAllowed(clazz);


        imgBack.setOnClickListener(this);

        return true;
    }

    public void finishPage() {

        finish();
    }

    @Override
    public void onClick(View view) {

        if (ClickThrottle.isFastClick()) {
            return;
        }

        if (view.getId() == R.id.img_back) {
            finishPage();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wallet);

        ButterKnife.bind(this);

        // checkInit returns true here, so isPageAllowed runs unless a subclass overrides checkInit
        // to report a failure.
        if (checkInit()) {
            isPageAllowed(ActivityWallet.class);
        } else {
            showToast("Init UI Error !");
        }
    }

    /**
     * @return true为正常
     */
    protected boolean checkInit() {
        return true;
    }


}
