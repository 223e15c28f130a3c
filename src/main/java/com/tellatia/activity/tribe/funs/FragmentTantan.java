/*
 * Offers match entry points for a tribe: the bound views open the friend list, the VIP page or the
 * media upload screen, or submit a match, and each of these first requires the tribe's join flag.
 * Submitting fetches the user's MatchItem asynchronously and posts a MatchNavigator to the
 * handler. The navigator goes to the like page when media exist; otherwise it opens media upload
 * with request code 17, and onActivityResult moves on to the like page on success. onStart
 * refreshes the saved current user each time, and isPageAllowed, run from onCreateView after
 * binding, stores the tribe, attaches the click listeners and loads the poster.
 */
package com.tellatia.activity.tribe.funs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellatia.ActivityFragment;
import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.match.ActivityMatchMedia;
import com.tellatia.activity.match.ActivityVipSpecial;
import com.tellatia.activity.match.FragmentFriendUsers;
import com.tellatia.activity.match.FragmentMatchLike;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.app.LiveIntent;
import com.tellatia.entity.train.MatchItem;
import com.tellatia.entity.tribe.Tribe;
import com.tellatia.entity.user.User;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.util.AppPreferences;
import com.tellatia.entity.app.ClientConfig;
import com.tellatia.util.CommonUtils;
import com.norratec.MatchManager;
import com.norratec.ResultCallback;
import com.norratec.WebServiceFacade;

public class FragmentTantan extends BaseFragment implements View.OnClickListener {
    /**
     * Posted to the fragment's handler once the match fetch returns; it does nothing after
     * detachment, because a detached fragment cannot start activities.
     */
    class MatchNavigator implements Runnable {
        boolean hasMedia = false;

        public MatchNavigator(boolean hasMedia) {
            this.hasMedia = hasMedia;
        }

        @Override
        public void run() {
            if (!isFragmentAttached()) {
                return;
            }

            if (hasMedia) {
                openMatchLike();
            } else {
                Intent intent = new Intent(App.getInstance(), ActivityMatchMedia.class);
                // Request code 17 links this launch to onActivityResult, which opens the like page
                // when the upload screen returns RESULT_OK.
                startActivityForResult(intent, 17);
            }
        }
    }

    private Unbinder      unbinder              = null;

    View                  viewMatchMine         = null;
    View                  viewMatchViewer       = null;
    View                  viewMatchMedias       = null;
    ImageView             imgMatchWork          = null;

    /**
     * Set by isPageAllowed and read by the open and submit methods, so the clicks rely on that
     * setup having succeeded.
     */
    Tribe                 tribe                 = null;

    public static FragmentTantan newInstance(Bundle args) {
        FragmentTantan fragment = new FragmentTantan();
        fragment.setArguments(args);
        return fragment;
    }

    public void openMatchMedia() {
        // A null join flag counts as not joined; openFriendUsers, openVipSpecial and submitMatch
        // use the same guard.
        boolean bJoin = (tribe.getJoin() != null && tribe.getJoin());
        if (!bJoin) {
            showToast("请先加入豆吧！");
            return;
        }

        Intent intent = new Intent(App.getInstance(), ActivityMatchMedia.class);
        startActivity(intent);
    }

    public void openFriendUsers() {
        boolean bJoin = (tribe.getJoin() != null && tribe.getJoin());
        if (!bJoin) {
            showToast("请先加入豆吧！");
            return;
        }

        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        // ActivityFragment receives the class name of FragmentFriendUsers under the key extra.
        intent.putExtra("key", FragmentFriendUsers.class.getName());
        startActivity(intent);
    }

    public void openVipSpecial() {
        boolean bJoin = (tribe.getJoin() != null && tribe.getJoin());
        if (!bJoin) {
            showToast("请先加入豆吧！");
            return;
        }

        Intent intent = new Intent(App.getInstance(), ActivityVipSpecial.class);
        startActivity(intent);
    }

    public void submitMatch() {
        boolean bJoin = (tribe.getJoin() != null && tribe.getJoin());
        if (!bJoin) {
            showToast("请先加入豆吧！");
            return;
        }

        MatchManager.getInstance().fetchMatchItem(new ResultCallback(){
            @Override
            public void onSuccess(Object var) {
                MatchItem item = (MatchItem) var;
                if (item != null) {
                    // A null or empty media list counts as no media, so the navigator opens the
                    // upload screen.
                    boolean hasMedia = (item.getMedias() != null && item.getMedias().size() > 0);
                    getHandler().post(new MatchNavigator(hasMedia));
                }
                else {
                    showToast("请先上传相片！");
                    getHandler().post(new MatchNavigator(false));
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // A failed fetch shows only a network-error toast, with no navigation.
                showToast("网络异常，请稍后重试！");
            }
        });
    }

    protected void fetchUser() {
        // 获取当前用户自身信息。
        WebServiceFacade.fetchCurrentUser(new com.tellatia.tools.ResultListener() {
            @Override
            public void onResult(boolean res, Object result) {
                User user = (User) result;
                // The user is saved only when the call reports success and returns a non-null
                // User.
                if (! res) {
                    return;
                }

                if (user == null) {
                    return;
                }

                AppPreferences.saveUser(user);
            }
        });
    }

    protected void openMatchLike() {
        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        intent.putExtra("key", FragmentMatchLike.class.getName());
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult( requestCode,  resultCode,  intent);

        // Any other result code, such as a cancelled upload, leaves the user on this page.
        if (17 == requestCode && Activity.RESULT_OK == resultCode) {
            openMatchLike();
        }
    }

    @Override
    public void onClick(View view) {
        // Taps that come too soon after the previous one are dropped before dispatching by view
        // id.
        if (ClickThrottle.isFastClick()) {
            return;
        }

        int id = view.getId();
        switch (id) {
            case R.id.view_like_mine: {
                openFriendUsers();
            } break;
            case R.id.view_like_viewer: {
                openVipSpecial();
            } break;
            case R.id.view_like_medias: {
                openMatchMedia();
            } break;
            case R.id.like_work: {
                submitMatch();
            } break;

            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tan_tan, container, false);
        unbinder = ButterKnife.bind(this, view);

        boolean vResult = validateView(view);

        if (vResult) {
            isPageAllowed(FragmentTantan.class);
            return view;
        } else {
            showToast("Init UI Error !");
            return view;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so returning to this fragment refreshes the saved user.
        fetchUser();
    }

    @Override
    protected boolean isPageAllowed(Class fragClass) {
        super.isPageAllowed(fragClass);
        Bundle bundle = getArguments();
        // Without both values, no listeners are set and the entry views stay inert.
        Tribe tribe = (Tribe) bundle.getSerializable(Tribe.class.getName());
        LiveIntent intent = (LiveIntent) bundle.getSerializable(LiveIntent.class.getName());
        if (tribe == null || intent == null) {
            showToast("参数错误！");
            return false;
        }

        this.tribe = tribe;

        // ButterKnife sets these fields in onCreateView, which calls this method only after
        // binding.
        this.viewMatchMine.setOnClickListener(this);
        this.viewMatchViewer.setOnClickListener(this);
        this.viewMatchMedias.setOnClickListener(this);
        this.imgMatchWork.setOnClickListener(this);

        // Hidden, so the VIP entry cannot be tapped even though its listener is set.
        this.viewMatchViewer.setVisibility(View.GONE);

        {
            // The poster URL comes from the cached client config, and loadImage receives
            // R.drawable.work as its default resource.
            String url = AppPreferences.getClientConfig(ClientConfig.POSITION_TRIBE_MATCH_POSTER).getValue();
            int default_resid = R.drawable.work;
            CommonUtils.loadImage(imgMatchWork, url, 0, default_resid);
        }

        return true;
    }

    protected boolean validateView(View v) {
        boolean result = true;

        return result;
    }
}
