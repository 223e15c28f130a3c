/*
 * Shows a tribe owner's avatar, nickname and intro, and opens the owner's personal page when the
 * avatar is tapped. isPageAllowed checks that the arguments carry both a Tribe and a LiveIntent.
 * loadActor then fetches the tribe and, on the handler, fills the views from the feed's user.
 * actor stays null until that answer arrives, and onClick ignores taps until then.
 */
package com.tellatia.activity.tribe.funs;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.Logger;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.ActivityPersonal;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.app.LiveIntent;
import com.tellatia.entity.tribe.MyTribeFeed;
import com.tellatia.entity.tribe.Tribe;
import com.tellatia.entity.user.User;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.util.CommonUtils;
import com.norratec.ResultCallback;
import com.norratec.TribeService;

/**
 * 豆吧 "kingAgent" 页签：吧主（爱豆）的头像、昵称和签名，点击进入其主页。
 */
public class FragmentFunActor extends BaseFragment implements View.OnClickListener {

    ImageView imgActor = null;
    TextView txtName = null;
    TextView txtIntro = null;

    Tribe tribe = null;
    /**
     * tribe is set only after the arguments pass the check. actor is set only by a successful load
     * that includes a user.
     */
    User actor = null;

    public static FragmentFunActor newInstance(Bundle args) {
        FragmentFunActor fragment = new FragmentFunActor();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fun_actor, container, false);
        imgActor = (ImageView) view.findViewById(R.id.img_fun_actor);
        txtName = (TextView) view.findViewById(R.id.txt_fun_actor_name);
        txtIntro = (TextView) view.findViewById(R.id.txt_fun_actor_intro);
        isPageAllowed(FragmentFunActor.class);
        return view;
    }

    @Override
    protected boolean isPageAllowed(Class fragClass) {
        super.isPageAllowed(fragClass);
        Bundle bundle = getArguments();
        Tribe tribe = (Tribe) bundle.getSerializable(Tribe.class.getName());
        LiveIntent intent = (LiveIntent) bundle.getSerializable(LiveIntent.class.getName());
        // If either argument is missing, setup stops after a toast, so no click listener is set
        // and nothing loads.
        if (tribe == null || intent == null) {
            showToast("参数错误！");
            return false;
        }
        this.tribe = tribe;
        imgActor.setOnClickListener(this);
        loadActor();
        return true;
    }

    protected void loadActor() {
        TribeService.getInstance().getTribe(new ResultCallback<MyTribeFeed>() {
            @Override
            public void onSuccess(final MyTribeFeed feed) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // A detached fragment, or a feed without a user, leaves the views as they
                        // are.
                        if (!isFragmentAttached() || null == feed || null == feed.getUser()) return;
                        actor = feed.getUser();
                        // Draws the avatar as a circle, with default_avatar as the fallback image.
                        CommonUtils.loadCircleImage(imgActor, actor.getAvatar(), 0, R.drawable.default_avatar);
                        txtName.setText(actor.getNickname());
                        txtIntro.setText(actor.getIntro());
                    }
                });
            }

            @Override
            public void onError(Throwable ex) {
                // Errors are only logged. The views keep their layout defaults, and taps stay
                // ignored because actor is still null.
                Logger.error("", "" + ex);
            }
        }, tribe.getId());
    }

    @Override
    public void onClick(View view) {
        // Fast repeat taps, and taps before the owner has loaded, do nothing.
        if (ClickThrottle.isFastClick() || null == actor) return;
        Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
        // The user is passed in the form returned by CommonUtils.serialize, not as the User object
        // itself.
        intent.putExtra(User.class.getName(), CommonUtils.serialize(actor));
        startActivity(intent);
    }
}
