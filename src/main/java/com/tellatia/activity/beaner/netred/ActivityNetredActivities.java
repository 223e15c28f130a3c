/*
 * Hosts the netred activities page. After ButterKnife fills the view fields, onCreate calls
 * isPageAllowed, which sets this activity as click listener on the back image, the publish button
 * and three tab views. It also shows FragmentNetredActivities, flagged with is-self, in the
 * content frame. onClick routes each click by view id to one method that either finishes the page
 * or starts another activity. Publish is started for a result with request code 17, and
 * onActivityResult here only passes results to super.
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

public class ActivityNetredActivities extends BaseActivity implements View.OnClickListener {

    /**
     * Null until ButterKnife.bind in onCreate fills them through
     * ActivityNetredActivities_ViewBinding; isPageAllowed dereferences them, so it must run after
     * the bind.
     */
    ImageView imgBack = null;
    Button btnPublish = null;
    View frameContents = null;
    View viewCustomer = null;
    View viewCustomerSample = null;
    View viewActivities = null;

    @Override
    protected boolean isPageAllowed(Class activity) {
        // The result of the super call is ignored; this override always returns true.
        super.isPageAllowed(activity);

        // back
        imgBack.setOnClickListener(this);

        // publish
        btnPublish.setOnClickListener(this);

        // tabs
        viewCustomer        .setOnClickListener(this);
        viewCustomerSample  .setOnClickListener(this);
        viewActivities      .setOnClickListener(this);

        // The is-self flag set to true is the only argument handed to the fragment.
        Bundle args = new Bundle();
        args.putBoolean("is-self", true);
        switchFragment(FragmentNetredActivities.newInstance(args), frameContents);
        return true;
    }

    // view_activities
    public void openTask(){
        Intent intent = new Intent(App.getInstance(), ActivityNetredTask.class);
        startActivity(intent);
    }

    // img_topbar_back
    public void goBack() {
        finish();
    }

    // view_customer
    public void openCustomer() {
        Intent intent = new Intent(App.getInstance(), ActivityNetredCustomer.class);
        startActivity(intent);
    }

    // view_customer_sample
    public void openCustomerSample() {
        Intent intent = new Intent(App.getInstance(), ActivityNetredCustomerSample.class);
        startActivity(intent);
    }

    // btn_topbar_publish
    public void openPublish() {
        Intent intent = new Intent(App.getInstance(), ActivityNetredActsPublish.class);
        startActivityForResult(intent, 17);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // Clicks for which ClickThrottle.isFastClick returns true are dropped before dispatch; ids
        // not listed in the switch below do nothing.
        if (ClickThrottle.isFastClick())
            return;

        switch (view.getId()) {
            case R.id.img_topbar_back:
                goBack();
                break;
            case R.id.view_activities:
                openTask();
                break;
            case R.id.view_customer:
                openCustomer();
                break;
            case R.id.view_customer_sample:
                openCustomerSample();
                break;
            case R.id.btn_topbar_publish:
                openPublish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netred_activities);

        // Binding must follow setContentView so the layout views exist, and precede isPageAllowed,
        // which uses the bound fields.
        ButterKnife.bind(this);

        // isInitValid always returns true here, so the error toast is reached only if a subclass
        // overrides it.
        if (isInitValid())
            isPageAllowed(ActivityNetredActivities.class);
        else
            showToast("Init UI Error !");
    }

    protected boolean isInitValid() {
        return true;
    }

}
