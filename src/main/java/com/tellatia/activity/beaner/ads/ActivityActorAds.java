/*
 * Entry page for a user's ads. onCreate inflates the layout, binds its views and runs
 * isPageAllowed. isPageAllowed wires the back and ext buttons, requires a "user-id" extra, and
 * shows the income history fragment in frameTank. The ext button opens ActivityActorAdsDefine with
 * the same user id, and the back button closes the page.
 */
package com.tellatia.activity.beaner.ads;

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

public class ActivityActorAds extends BaseActivity implements View.OnClickListener
{
    ImageView imgBack = null; // 只管返回
    Button btnExt = null;
    View frameTank = null;

    protected boolean checkInit()
    {
        return true;
    }

    @Override
    protected boolean isPageAllowed(Class pageClass)
    {
        // The click listeners are set before the user id check, so the back button still works
        // when the extra is missing and the method returns false.
        super.isPageAllowed(pageClass);
        imgBack.setOnClickListener(this);
        btnExt.setOnClickListener(this);
        // A missing extra reads as the -1 default, which shows a toast and stops before the
        // fragment is loaded.
        long userId = getIntent().getLongExtra("user-id", -1L);
        if (-1L == userId) {
            showToast("");
            return false;
        }
        this.userId = userId;
        // 默认加载一个
        switchFragment(FragmentActorAdsIncomeHistory.newInstance(new Bundle()), frameTank);
        return true;
    }

    public void goBack()
    {
        finish();
    }

    public void openDefine()
    {
        Intent intent = new Intent(App.getInstance(), ActivityActorAdsDefine.class);
        intent.putExtra("user-id", userId);
        startActivity(intent);
    }

    @Override
    public void onClick(View v)
    {
        // Taps that ClickThrottle.isFastClick reports are dropped before any action runs.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_ext:
                openDefine();
                break;
            case R.id.img_back:
                goBack();
                break;
        }
    }

    /**
     * Stays -1 until isPageAllowed stores a valid extra; openDefine forwards this value as the
     * "user-id" extra.
     */
    long userId = -1L;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actor_advert);
        ButterKnife.bind(this);

        if (checkInit()) {
            isPageAllowed(ActivityActorAds.class);
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }
}
