/*
 * Shows the customer list page. After ButterKnife binds the fields, isPageAllowed sets this
 * activity as click listener on the back image and the publish button, and places
 * FragmentNetredCustomer, with an empty argument bundle, in the content frame. onClick maps the
 * ids R.id.imgBack and R.id.btnPublish to finishing the page and to starting
 * ActivityNetredCustomerAdd for a result with request code 17.
 */
package com.tellatia.activity.beaner.netred;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.tools.ClickThrottle;

public class ActivityNetredCustomer extends BaseActivity implements View.OnClickListener {

    /**
     * Set by ButterKnife.bind in onCreate and used right after in isPageAllowed, so the bind must
     * come first.
     */
    ImageView imgBack = null;
    Button btnPublish = null;
    View frameContents = null;

    @Override
    protected boolean isPageAllowed(Class activity) {
        super.isPageAllowed(activity);

        imgBack.setOnClickListener(this);
        btnPublish.setOnClickListener(this);

        // The bundle is passed empty; unlike the activities page, no is-self flag is set.
        Bundle args = new Bundle();
        switchFragment(FragmentNetredCustomer.newInstance(args), frameContents);
        return true;
    }

    // imgBack
    public void goBack() {
        finish();
    }

    // btnPublish
    public void openAdd() {
        Intent intent = new Intent(App.getInstance(), ActivityNetredCustomerAdd.class);
        startActivityForResult(intent, 17);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results, including request code 17 from the add page, are only passed to super here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        if (ClickThrottle.isFastClick())
            return;

        switch (view.getId()) {
            case R.id.imgBack:
                goBack();
                break;
            case R.id.btnPublish:
                openAdd();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netred_customer);

        ButterKnife.bind(this);

        if (isInitValid())
            isPageAllowed(ActivityNetredCustomer.class);
        else
            showToast("Init UI Error !");
    }

    protected boolean isInitValid() {
        return true;
    }

}
