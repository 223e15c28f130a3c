/*
 * Shows which accounts are bound on this device and fills one row each for phone, Weixin and QQ.
 * ButterKnife.bind fills the view fields in onCreate, and isPageAllowed then wires click listeners
 * and hides the avatar images. Each onStart collects device data and asks
 * WebServiceFacade.fetchDeviceList for the binder list. On success the callback posts an
 * UpdateBindInfo runnable to the handler, which writes labels and loads avatars. Only the back
 * icon leads anywhere from onClick.
 */
package com.tellatia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatia.util.CommonUtils;

import butterknife.ButterKnife;

import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.user.AccountBinder;
import com.tellatia.entity.user.Device;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.DeviceInfo;
import com.tellatia.tools.ResultCallback;
import com.norratec.WebServiceFacade;

import java.util.List;

public class ActivityBind extends BaseActivity implements View.OnClickListener {

    /**
     * All view fields stay null until ActivityBind_ViewBinding assigns them during
     * ButterKnife.bind in onCreate.
     */
    ImageView imgBack = null;
    View viewBindPhone = null;
    View viewBindWx = null;
    View viewBindQq = null;
    TextView txtBindInfoPhone = null;
    TextView txtBindInfoWx = null;
    TextView txtBindInfoQq = null;
    ImageView imgBindPhone = null;
    ImageView imgBindWx = null;
    ImageView imgBindQq = null;

    public void closeActivity() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // A tap is dropped whenever ClickThrottle.isFastClick reports true, before any id is
        // examined.
        if(ClickThrottle.isFastClick()){
            return;
        }
        // The three row views also have this listener, but their ids match no case, so tapping
        // them does nothing.
        switch( v.getId() ){
            case R.id.imgBack :
                closeActivity();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427379);

        // This must run before isPageAllowed, which dereferences the bound fields and would throw
        // NullPointerException on the initial nulls.
        ButterKnife.bind(this);

        // checkInitState returns true here, so the toast branch is reached only if a subclass
        // overrides it.
        if( checkInitState() ){
            this.isPageAllowed(ActivityBind.class);
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every onStart, so the binder list is fetched again each time the screen
        // returns to the foreground.
        Device device = DeviceInfo.collect(this);
        WebServiceFacade.fetchDeviceList(device, new ResultCallback(){
            @Override
            public void onResult(boolean success, Object obj) {
                // If the call fails or the list is null, nothing is posted and the labels keep
                // whatever they showed before.
                List<AccountBinder> binderList = (List<AccountBinder>)obj;
                if(success && binderList != null){
                    // 更新 UI
                    getHandler().post(new UpdateBindInfo(binderList));
                }
            }
        });
    }

    @Override
    protected boolean isPageAllowed(Class pageClass) {
        // The result of the base check is ignored, and this override always returns true.
        super.isPageAllowed(pageClass);

        imgBack.setOnClickListener(this);
        viewBindPhone.setOnClickListener(this);
        viewBindWx.setOnClickListener(this);
        viewBindQq.setOnClickListener(this);

        // Avatars stay hidden until UpdateBindInfo finds a non-empty image URL; nothing in this
        // class ever shows imgBindPhone.
        imgBindPhone.setVisibility(View.GONE);
        imgBindWx.setVisibility(View.GONE);
        imgBindQq.setVisibility(View.GONE);
        return true;
    }

    protected boolean checkInitState() {
        return true;
    }

    /**
     * This runs later on the activity's handler, holding the list received from the service
     * callback.
     */
    class UpdateBindInfo implements Runnable {
        List<AccountBinder> binders = null;
        public UpdateBindInfo(List<AccountBinder> list){
            binders = list;
        }
        @Override
        public void run() {
            // The activity may have been detached between posting and running, so no views are
            // touched then.
            if( !isActivityAttached() ){
                return;
            }
            // 类型: 0 手机, 1 微信, 4 QQ
            for(AccountBinder binder : binders) {
                if(binder.getType() == AccountBinder.TYPE_PHONE) {
                    // String concatenation turns a null union id into the text "null" instead of
                    // throwing.
                    txtBindInfoPhone.setText("" + binder.getUnionId());
                } else if(AccountBinder.TYPE_WEIXIN == binder.getType()) {
                    // An empty nickname falls back to a fixed label. If the list holds two Weixin
                    // binders, the later one overwrites the text and image of the earlier.
                    txtBindInfoWx.setText(CommonUtils.isEmpty(binder.getNickname())? "已绑定" : binder.getNickname());
                    String imgUrl = binder.getHeard();
                    if( !CommonUtils.isEmpty(binder.getHeard())){
                        imgBindWx.setVisibility(View.VISIBLE);
                        CommonUtils.loadCircleImageCached(imgBindWx, imgUrl, 0, null);
                    }
                } else if(AccountBinder.TYPE_QQ == binder.getType()) {
                    txtBindInfoQq.setText(CommonUtils.isEmpty(binder.getNickname())? "已绑定" : binder.getNickname());
                    String imgUrl = binder.getHeard();
                    if( !CommonUtils.isEmpty(binder.getHeard())){
                        imgBindQq.setVisibility(View.VISIBLE);
                        CommonUtils.loadCircleImageCached(imgBindQq, imgUrl, 0, null);
                    }
                }
            }
        }
    }
}
