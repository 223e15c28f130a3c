/*
 * Shows an income screen: on creation it binds the views, wires the add button and places a
 * FragmentMyLogerAccount, built with type 11, into the content frame. Tapping the add button opens
 * an input dialog. A confirmed, non-negative integer from that dialog is sent through
 * MediumApi.addCelebBill, and the dialog closes after a non-null success result. The dialog is
 * held in the inputDialog field. That field is replaced whenever a new dialog opens and cleared on
 * cancel, on success and in onDestroyView.
 */
package com.tellatia.activity.mine.netred;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellatia.util.CommonUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellatia.R;
import com.tellatia.activity.mine.FragmentMyLogerAccount;
import com.tellatia.base.BaseFragment;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.views.dialog.DialogCommonInput;
import com.norratec.MediumApi;
import com.norratec.ResultCallback;

public class FragmentNetRedIncome extends BaseFragment implements View.OnClickListener {

    /**
     * Set by ButterKnife.bind in onCreateView and used in onDestroyView to null the bound view
     * fields.
     */
    private Unbinder unbinder = null;
    /**
     * Filled by the binding from R.id.fancy_button_message; null before onCreateView and after
     * onDestroyView.
     */
    TextView txtAdd = null;
    View frameContents = null;

    /**
     * The one open income dialog, if any, which later steps dismiss and clear.
     */
    DialogCommonInput inputDialog = null;

    public static FragmentNetRedIncome newInstance(Bundle bundle) {
        FragmentNetRedIncome fragment = new FragmentNetRedIncome();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 显示日收入填写框
     */
    public void showIncomeInputDialog() {
        // Dismisses any earlier dialog first, so running this method again never stacks two
        // dialogs.
        if (inputDialog != null) {
            inputDialog.dismiss();
            inputDialog = null;
        }
        inputDialog = new DialogCommonInput(getActivity(),
                "牛仔收入",
                "",
                "填写您的每日收入，以便用户更好的参与您的活动！",
                new DialogCommonInput.InputListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        if (inputDialog != null) {
                            inputDialog.dismiss();
                            inputDialog = null;
                        }
                    }

                    @Override
                    public void onConfirm(Dialog dialog, String inputValue) {
                        // Any result below zero, including the -1 fallback given here, is rejected
                        // with a toast and the dialog stays open. Zero passes, and input "120" is
                        // sent as 120.
                        int income = CommonUtils.toInt(inputValue, -1);
                        if (income < 0) {
                            showToast("请输入收入数值!");
                            return;
                        }
                        MediumApi.getInstance().addCelebBill(new ResultCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                // A null success result counts as failure and leaves the dialog
                                // open for another try; onError below also leaves it open.
                                if (data != null) {
                                    showToast("操作成功，请稍后刷新！");
                                    // Dismissal is posted to the handler and skipped once the
                                    // fragment is no longer attached, because the network callback
                                    // can come back after the fragment has left.
                                    getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!isFragmentAttached())
                                                return;
                                            if (inputDialog != null) {
                                                inputDialog.dismiss();
                                                inputDialog = null;
                                            }
                                        }
                                    });
                                } else {
                                    showToast("操作失败！");
                                }
                            }

                            @Override
                            public void onError(Throwable error) {
                                showToast("参数错误！");
                            }
                        }, income);
                    }
                });
        inputDialog.setCanceledOnTouchOutside(true);
        inputDialog.setCancelable(true);
        inputDialog.show();
    }

    @Override
    public void onClick(View view) {
        // Fast repeated taps are dropped, so the dialog is not rebuilt on each of them.
        if (ClickThrottle.isFastClick())
            return;

        int viewId = view.getId();
        if (viewId == R.id.fancy_button_message) {
            showIncomeInputDialog();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_net_red_income, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // isPageAllowed must run after bind because it uses txtAdd and frameContents; initViews
        // returns true here, so the error toast is only reached if a subclass overrides it to
        // return false.
        if (initViews(rootView))
            isPageAllowed(FragmentNetRedIncome.class);
        else {
            showToast("Init UI Error !");
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields; a second unbind on the same binding throws
        // IllegalStateException.
        unbinder.unbind();
        // Dismisses the dialog so it does not outlive the fragment's view.
        if (inputDialog != null) {
            inputDialog.dismiss();
            inputDialog = null;
        }
    }

    protected boolean initViews(View rootView) {
        return true;
    }

    @Override
    protected boolean isPageAllowed(Class cls) {
        super.isPageAllowed(cls);
        txtAdd.setOnClickListener(this);

        // 显示牛仔收支列表
        Bundle bundle = new Bundle();
        // The value 11 goes under the "type" key to FragmentMyLogerAccount, which is then shown
        // inside frameContents.
        bundle.putInt("type", 11);
        FragmentMyLogerAccount fragmentMine = FragmentMyLogerAccount.newInstance(bundle);
        switchFragment(fragmentMine, frameContents);
        return true;
    }
}
