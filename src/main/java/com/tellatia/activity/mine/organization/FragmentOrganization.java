/*
 * Shows one organization taken from the fragment arguments: its icon and name, a nested member
 * list, and buttons that open a QR code dialog or quit the organization. onCreateView inflates the
 * layout and binds views through ButterKnife, then initViews builds the StateView helper, and only
 * if that succeeds does isPageAllowed wire the buttons, read the Org and embed a FragmentPeople
 * for it. Every click passes ClickThrottle before dispatch. Quitting runs from the confirmation
 * dialog into exitOrganization and OrgApi.quitOrg; on success the host activity finishes one
 * second later. Each dialog field holds at most one live dialog, and onDestroyView dismisses both.
 */
package com.tellatia.activity.mine.organization;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.StringUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.people.FragmentPeople;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.org.Org;
import com.tellatia.entity.user.User;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.util.AppPreferences;
import com.tellatia.util.CommonUtils;
import com.tellatia.views.StateView;
import com.tellatia.views.dialog.DialogCommonTips;
import com.tellatia.views.dialog.DialogQrcode;
import com.norratec.OrgApi;
import com.norratec.ResultCallback;

public class FragmentOrganization extends BaseFragment implements View.OnClickListener, StateView.StateListener {

    Button btnQrcode;
    ImageView imgIcon;
    TextView txtName;
    Button btnLogger;
    View frameContents;
    Button btnExit;

    /**
     * Set only in isPageAllowed from the arguments; it stays null until then, which is why
     * showQrcodeDialog checks it first.
     */
    Org org;
    /**
     * Both dialog fields are dismissed and nulled before a replacement is made, in the listeners
     * and in onDestroyView, so at most one of each kind is showing.
     */
    DialogQrcode qrcodeDialog;
    DialogCommonTips exitDialog;

    StateView viewHelper;
    boolean isBusy;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; the binding
     * throws IllegalStateException if it is unbound twice.
     */
    Unbinder unbinder;

    public FragmentOrganization() {
        unbinder = null;
        btnExit = null;
        imgIcon = null;
        txtName = null;
        btnQrcode = null;
        btnLogger = null;
        frameContents = null;

        org = null;
        viewHelper = null;
        isBusy = false;
        qrcodeDialog = null;
        exitDialog = null;
    }

    /**
     * The bundle must carry an Org serialized under Org.class.getName(); without it, isPageAllowed
     * shows a toast and finishes the host activity.
     */
    public static FragmentOrganization newInstance(Bundle bundle) {
        FragmentOrganization fragment = new FragmentOrganization();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * An existing dialog is dismissed first, so a repeated tap replaces it instead of stacking a
     * second one.
     */
    public void showExitDialog() {
        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog = null;
        }

        exitDialog = new DialogCommonTips(getActivity(), "温馨提示", "是否退出公会？");
        exitDialog.setListener(new DialogCommonTips.TipsListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if (exitDialog != null) {
                    exitDialog.dismiss();
                    exitDialog = null;
                }
            }

            @Override
            public void onOk(Dialog dialog) {
                if (exitDialog != null) {
                    exitDialog.dismiss();
                    exitDialog = null;
                }

                exitOrganization();
            }
        });
        exitDialog.setCancelButton(true, "取消");
        exitDialog.setOkButton(true, "确定");
        // A touch outside does not close the prompt, but the back key does through
        // setCancelable(true).
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.setCancelable(true);
        exitDialog.show();
    }

    /**
     * Two guards run before the dialog: no org loaded, or an org whose code URL is empty. Each
     * shows a toast and returns.
     */
    public void showQrcodeDialog() {

        if (org == null) {
            showToast("您还未加入俱乐部！");
            return;
        }

        String url = org.getCodeUrl();

        if (StringUtils.isEmpty(url)) {
            showToast("俱乐部还未更新二维码！");
            return;
        }

        if (qrcodeDialog != null) {
            qrcodeDialog.dismiss();
            qrcodeDialog = null;
        }

        qrcodeDialog = new DialogQrcode(getActivity(), "公会二维码", "", url);
        qrcodeDialog.setCanceledOnTouchOutside(true);
        qrcodeDialog.setCancelable(true);
        qrcodeDialog.show();
    }

    /**
     * Needs a stored user from AppPreferences and returns silently without one. The request sends
     * the org type, the user id and the org id, in that order.
     */
    public void exitOrganization() {

        User user = AppPreferences.getUser();
        if (user == null) {
            return;
        }

        OrgApi.getInstance().quitOrg(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                showToast("退出公会成功！");
                // The one-second delay leaves time for the success toast before the page closes.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // The fragment can be detached during the delay, and getActivity() would
                        // then return null, so the finish is skipped in that case.
                        if (!isFragmentAttached()) {
                            return;
                        }

                        getActivity().finish();
                    }
                }, 1000);
            }

            @Override
            public void onError(Throwable e) {
                showToast("网络异常，请稍后重试！");
            }
        }, org.getType(), user.getId(), org.getId());
    }

    @Override
    public void onClick(View v) {

        // Rapid repeated taps are dropped before any handler runs.
        if (ClickThrottle.isFastClick()) {
            return;
        }

        switch (v.getId()) {

            case R.id.btn_exit: {
                showExitDialog();
            }
            break;

            case R.id.btn_qrcode: {
                showQrcodeDialog();
            }
            break;

            case R.id.btn_logger: {
                showLogger();
            }
            break;

            default: {
            }
            break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View ret = inflater.inflate(2131427952, container, false);
        // Binding must come before initViews and isPageAllowed, because both use the bound view
        // fields.
        unbinder = ButterKnife.bind(this, ret);

        // When initViews fails, only a toast is shown; the buttons stay unwired and no org data is
        // loaded.
        if (initViews(ret)) {
            this.isPageAllowed(FragmentOrganization.class);
        } else {
            showToast("Init UI Error !");
        }

        return ret;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound view fields. The dialogs are then dismissed so none outlives
        // the view.
        unbinder.unbind();

        if (qrcodeDialog != null) {
            qrcodeDialog.dismiss();
            qrcodeDialog = null;
        }

        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshContent();
    }

    /**
     * Returns false only when layout_contents exists and StateView.create returns null; a layout
     * without that frame counts as success.
     */
    protected boolean initViews(View rootView) {

        ViewGroup contentsFrame = (ViewGroup) rootView.findViewById(R.id.layout_contents);
        if (contentsFrame != null) {

            viewHelper = StateView.create(getActivity(), this, contentsFrame);
            if (viewHelper == null) {
                return false;
            }
        }

        return true;
    }

    /**
     * Expects arguments to be set, as newInstance does. It returns false and finishes the activity
     * when no Org was passed.
     */
    @Override
    protected boolean isPageAllowed(Class pageClass) {

        super.isPageAllowed(pageClass);

        btnExit.setOnClickListener(this);
        btnQrcode.setOnClickListener(this);
        btnLogger.setOnClickListener(this);

        // The icon typeface makes the button text render as glyphs from the app's icon font.
        btnExit.setTypeface(App.getInstance().getIconTypeface());
        btnQrcode.setTypeface(App.getInstance().getIconTypeface());
        btnLogger.setTypeface(App.getInstance().getIconTypeface());

        Bundle bundle = getArguments();
        Org data = (Org) bundle.getSerializable(Org.class.getName());
        if (data == null) {
            showToast("参数错误！");
            getActivity().finish();
            return false;
        }

        org = data;

        CommonUtils.loadCircleImageCached(imgIcon, org.getIcon(), 0, 2131165817);
        txtName.setText(org.getName());

        // member list of this organization
        Bundle _bundle = new Bundle();

        // FragmentPeople receives list type 6 plus this org's id and type as its target.
        _bundle.putInt("type", 6);
        _bundle.putString("target-id", org.getId());
        _bundle.putInt("target-type", org.getType());

        // The member list is placed inside frameContents, which the binding class looks up as a
        // plain View.
        switchFragment(FragmentPeople.newInstance(_bundle), frameContents);

        return true;
    }

    @Override
    public void refreshContent() {

    }

    public void showLogger() {

    }

}
