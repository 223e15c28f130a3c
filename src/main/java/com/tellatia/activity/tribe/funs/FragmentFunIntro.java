/*
 * Inflates the intro layout, binds it with ButterKnife, and then checks that the arguments carry
 * both a Tribe and a LiveIntent. If either is missing, it shows an argument-error toast. It keeps
 * neither value and registers no views, so the check affects only that toast.
 */
package com.tellatia.activity.tribe.funs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellatia.R;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.app.LiveIntent;
import com.tellatia.entity.tribe.Tribe;
import com.tellatia.tools.ClickThrottle;

public class FragmentFunIntro extends BaseFragment implements View.OnClickListener {
    private Unbinder      unbinder              = null;

    public static FragmentFunIntro newInstance(Bundle args) {
        FragmentFunIntro fragment = new FragmentFunIntro();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isPageAllowed(Class fragClass) {
        super.isPageAllowed(fragClass);
        Bundle bundle = getArguments();
        // The keys are the class names, and newInstance callers must put the values in the bundle
        // under them.
        Tribe tribe = (Tribe) bundle.getSerializable(Tribe.class.getName());
        LiveIntent intent = (LiveIntent) bundle.getSerializable(LiveIntent.class.getName());
        if (tribe == null || intent == null) {
            showToast("参数错误！");
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View view) {
        // A tap that follows the previous one too closely is dropped.
        if (ClickThrottle.isFastClick()) {
            return;
        }

        int id = view.getId();
        switch (id) {
            
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fun_intro, container, false);
        unbinder = ButterKnife.bind(this, view);

        boolean vResult = validateView(view);

        // The inflated view is returned in both branches; a false validation only skips the
        // argument check.
        if (vResult) {
            isPageAllowed(FragmentFunIntro.class);
            return view;
        } else {
            showToast("Init UI Error !");
            return view;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the ButterKnife binding made in onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    protected boolean validateView(View v) {
        boolean result = true;

        return result;
    }
}
