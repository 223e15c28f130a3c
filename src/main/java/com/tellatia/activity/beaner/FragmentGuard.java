/*
 * Shows a notice line and, when allowed, a guard button that sends an AgentGuard for the given
 * idol through the service layer. The arguments are read once when the view is built, and userId
 * keeps the idol for later clicks. The result of the save request appears only as a toast.
 */
package com.tellatia.activity.beaner;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tellatia.R;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.interactive.AgentGuard;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.util.CommonUtils;
import com.norratec.ResultCallback;
import com.norratec.ServiceCaller;

/**
 * 守护：the bar under an idol's live room opened to guard (ActivityLivingWeb with "is-gurade").
 * Arguments: "user-id" the idol, "is-editable" whether guarding is open, "value" the notice to show
 * (for example that the idol has stopped streaming).
 */
public class FragmentGuard extends BaseFragment implements View.OnClickListener {

    TextView txtTips = null;
    Button btnGuard = null;

    /**
     * -1 means no idol; in that case the button stays hidden, so guard is never reached through
     * the UI.
     */
    long userId = -1L;

    /**
     * Arguments are required, because isPageAllowed reads them without a null check.
     */
    public static FragmentGuard newInstance(Bundle args) {
        FragmentGuard fragment = new FragmentGuard();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guard, container, false);
        txtTips = (TextView) view.findViewById(R.id.txtTips);
        btnGuard = (Button) view.findViewById(R.id.btnGuard);
        // Runs after both views are found, since it writes to them.
        isPageAllowed(FragmentGuard.class);
        return view;
    }

    @Override
    protected boolean isPageAllowed(Class pageClass) {
        super.isPageAllowed(pageClass);
        Bundle args = getArguments();
        userId = args.getLong("user-id", -1L);
        String value = args.getString("value");
        boolean editable = args.getBoolean("is-editable", false);

        // An empty or absent "value" falls back to the default line "守护你的爱豆".
        txtTips.setText(CommonUtils.isEmpty(value) ? "守护你的爱豆" : value);
        // Both conditions are needed. For example, is-editable true with no user-id gives -1, and
        // the button is hidden.
        btnGuard.setVisibility(editable && -1L != userId ? View.VISIBLE : View.GONE);
        btnGuard.setOnClickListener(this);
        return true;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped by ClickThrottle, which limits duplicate guard requests.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        if (R.id.btnGuard == v.getId()) {
            guard();
        }
    }

    /**
     * Public, so it sends with whatever userId holds, including -1 if called directly.
     */
    public void guard() {
        AgentGuard guard = new AgentGuard();
        guard.setAgentUid(userId);
        ServiceCaller.getInstance().saveAgentGuard(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                // A success callback with a null payload still counts as a failure.
                showToast(null != o ? "守护成功！" : "守护失败！");
            }

            @Override
            public void onError(Throwable throwable) {
                showToast("守护失败！");
            }
        }, guard);
    }
}
