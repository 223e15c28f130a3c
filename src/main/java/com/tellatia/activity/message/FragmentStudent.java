/*
 * Shows the signed-in user's people list inside a host screen, or only a login prompt if nobody is
 * stored. onCreateView inflates the layout and binds the views, and then isPageAllowed wires the
 * button, checks the stored user and swaps a FragmentPeople for that user into the content frame.
 * Clicks pass through a shared throttle before being dispatched by view id. onDestroyView releases
 * the bindings made in onCreateView.
 */
package com.tellatia.activity.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellatia.R;
import com.tellatia.base.BaseFragment;
import com.tellatia.activity.people.FragmentPeople;
import com.tellatia.entity.user.User;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.util.AppPreferences;

public class FragmentStudent extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onCreateView and released in onDestroyView, so it is null outside a created view.
     */
    private Unbinder unbinder = null;

    public static FragmentStudent newInstance(Bundle extras) {
        FragmentStudent fragment = new FragmentStudent();
        fragment.setArguments(extras);
        return fragment;
    }

    View viewYes = null;
    View viewNo = null;
    View frameContents = null;
    View btnGoto = null;

    @Override
    protected boolean isPageAllowed(Class clss) {
        // The result of the base check is not used here.
        super.isPageAllowed(clss);
        // The listener is set before the login check, so the button responds even when no user is
        // stored.
        btnGoto.setOnClickListener(this);

        getArguments();
        User user = AppPreferences.getUser();
        if(user == null) {
            showToast("请先登录用户！");
            return false;
        }
        // The net effect is viewNo hidden and viewYes visible; the first two calls only reset both
        // views.
        viewYes.setVisibility(View.GONE);
        viewNo.setVisibility(View.GONE);
        viewYes.setVisibility(View.VISIBLE);

        // The child page gets type 0 and the user's id under the keys "type" and "user-id".
        Bundle newBundle = new Bundle();
        newBundle.putInt("type", 0);
        newBundle.putLong("user-id", user.getId());
        switchFragment(FragmentPeople.newInstance(newBundle), frameContents);
        return true;
    }

    @Override
    public void onClick(View view) {
        // Taps arriving too soon after the previous one are dropped.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.id_btn_goto:
                onGoto();
                break;
            default:
                break;
        }
    }

    public void onGoto() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_student, container, false);
        // Binding must come first, since isPageAllowed uses the bound fields, which are null until
        // then.
        unbinder = ButterKnife.bind(this, rootView);
        if (!initViews(rootView)) {
            showToast("Init UI Error !");
        } else {
            // The boolean result is not used; with no user the view is still returned, showing
            // only the toast.
            isPageAllowed(FragmentStudent.class);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base cleanup; a second unbind on the same binder throws.
        unbinder.unbind();
    }

    protected boolean initViews(View rootView) {
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
