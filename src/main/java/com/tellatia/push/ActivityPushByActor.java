/*
 * Opens from a push that carries an ad id in its "target-id" extra, fetches that ad and its sender
 * through AdWebService, and fills the page on the page's handler. onCreate finds txtOpen before
 * calling isPageAllowed, which wires the clicks and starts the request. showAd stores the ad whose
 * url the open button later reads, and it reveals the button only when that url is non-empty.
 */
package com.tellatia.push;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.ActivityWeb;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.ad.Ad;
import com.tellatia.entity.user.User;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.util.CommonUtils;
import com.norratec.AdWebService;
import com.norratec.ResultCallback;

/**
 * 爱豆推送：a push_ad link ("target-id" = the ad's id) opens the idol's pushed ad: who sent it, its
 * title and text, and its link (ActivityWeb) when it has one.
 */
public class ActivityPushByActor extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate before isPageAllowed runs. It starts hidden, and only showAd can make it
     * visible.
     */
    TextView txtOpen = null;

    /**
     * Stays null until showAd runs. onClick reads its url, which it can only do once the button is
     * visible, and the button only becomes visible after this is set.
     */
    Ad ad = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_by_actor);
        txtOpen = (TextView) findViewById(R.id.txtOpen);
        // This call must follow the txtOpen lookup above, because isPageAllowed sets the listener
        // and visibility on txtOpen straight away.
        isPageAllowed(ActivityPushByActor.class);
    }

    @Override
    protected boolean isPageAllowed(Class pageClass) {
        super.isPageAllowed(pageClass);
        findViewById(R.id.imgBack).setOnClickListener(this);
        txtOpen.setOnClickListener(this);
        txtOpen.setVisibility(View.GONE);

        String adId = getIntent().getStringExtra("target-id");
        // A missing or empty id shows a toast and closes the page before any request is made.
        // onCreate ignores the false result.
        if (CommonUtils.isEmpty(adId)) {
            showToast("推送不存在！");
            finish();
            return false;
        }
        AdWebService.getInstance().getAdFeed(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                // The feed pairs the ad (getK) with its sender (getV). A null ad is reported as a
                // missing push, while a null sender is allowed and skipped in showAd.
                final DataFeed<Ad, User> feed = (DataFeed<Ad, User>) o;
                // View work is posted to the page's handler, and it is dropped if the page is no
                // longer attached when it runs.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityAttached()) {
                            return;
                        }
                        if (null == feed || null == feed.getK()) {
                            showToast("推送不存在！");
                            return;
                        }
                        showAd(feed.getK(), feed.getV());
                    }
                });
            }

            @Override
            public void onError(Throwable throwable) {
                showToast("推送不存在！");
            }
        }, adId);
        return true;
    }

    protected void showAd(Ad ad, User user) {
        this.ad = ad;
        if (null != user) {
            CommonUtils.loadCircleImage((ImageView) findViewById(R.id.imgAvatar), user.getAvatar(), 0, R.drawable.img_default);
            ((TextView) findViewById(R.id.txtNickname)).setText("" + user.getNickname());
        }
        ((TextView) findViewById(R.id.txtTitle)).setText("" + ad.getTitle());
        ((TextView) findViewById(R.id.txtContent)).setText("" + ad.getContent());
        // For example, an ad whose url is "" keeps the button gone, while any non-empty url shows
        // it.
        txtOpen.setVisibility(CommonUtils.isEmpty(ad.getUrl()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // isFastOrBack drops taps that come within 500 ms of the last accepted tap, and it
        // finishes the page on imgBack. Only a tap that passes both checks and lands on txtOpen
        // opens the link.
        if (!ClickThrottle.isFastOrBack(this, v) && R.id.txtOpen == v.getId()) {
            Intent intent = new Intent(App.getInstance(), ActivityWeb.class);
            // ActivityWeb receives the ad's url under the "cover-url" key.
            intent.putExtra("cover-url", ad.getUrl());
            startActivity(intent);
        }
    }
}
