/*
 * Shows a tutor's panel: counts read from the stored user, plus six tappable entries that open
 * pages or look up the tutor group for the user's city. onCreateView binds the views and then
 * isPageAllowed wires the listeners and fills in the counts. Page entries start ActivityFragment
 * with the target fragment's class name under "key". Group lookups go through ServiceCaller with
 * the user's location code, and results either open the group member screen or show a QR-code
 * dialog. Both dialog fields hold at most one live dialog each, and onDestroyView dismisses
 * whatever is still open.
 */
package com.tellatia.activity.message;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellatia.util.CommonUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellatia.ActivityFragment;
import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.mine.FragmentMyLogerAccount;
import com.tellatia.activity.mine.edit.ActivityMineEdit;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.room.TutorRoom;
import com.tellatia.entity.user.User;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.util.AppPreferences;
import com.tellatia.views.dialog.DialogCommonTips;
import com.tellatia.views.dialog.DialogTaskJoinWx;
import com.norratec.ResultCallback;
import com.norratec.ServiceCaller;

public class FragmentTeachBeyond extends BaseFragment implements View.OnClickListener {

    /**
     * Assigned in onCreateView and released in onDestroyView; unbinding twice throws.
     */
    private Unbinder unbinder = null;

    public static FragmentTeachBeyond newInstance(Bundle extras) {
        FragmentTeachBeyond fragment = new FragmentTeachBeyond();
        fragment.setArguments(extras);
        return fragment;
    }

    /**
     * Filled by the binding class; these view fields are null before onCreateView and after
     * onDestroyView.
     */
    TextView txtNumTudi = null;
    TextView txtNumCoin = null;

    View viewNumTudi = null;
    View viewNumCoin = null;
    View viewCityTeachers = null;
    View viewQrcode = null;

    View viewMyTeacher = null;
    View viewRewardReadme = null;
    View frameContents = null;

    @Override
    public void onClick(View v) {
        // Taps that come too soon after the previous one are ignored.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        // Ids not listed here fall through with no action.
        switch(v.getId()) {
            case R.id.view_my_teacher:
                this.openTeacher();
                break;
            case R.id.view_reward_readme:
                openReadme();
                break;
            case R.id.view_join_teacher_qrcode:
                joinGroup();
                break;
            case R.id.view_select_city_teacher:
                checkCityInfo();
                break;
            case R.id.view_num_coin:
                openRewardAccount();
                break;
            case R.id.view_num_tudi:
                openStudent();
                break;
        }
    }

    /**
     * Each field keeps at most one open dialog: a new one is built only after any previous one is
     * dismissed and cleared.
     */
    DialogCommonTips tipsDialog = null;
    DialogTaskJoinWx joinWxDialog = null;

    // Loads the tutor group QR code for the user's city and shows it in a dialog.
    public class JoinGroupTask implements Runnable {
        /**
         * Taken from getActivity when joinGroup posts the task, and used later to build the
         * dialog.
         */
        Context context = null;

        public JoinGroupTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            // The task runs later on the handler, so the fragment may already be detached by then.
            if(!isFragmentAttached()){
                return;
            }
            requestGroupCode();
        }

        protected void requestGroupCode() {
            User user = AppPreferences.getUser();
            if (user == null) {
                showToast("请先登录用户！");
                return;
            }
            // Unlike checkCityInfo, this path does not test for an empty code before the request.
            String code = user.getLocationCode();
            ServiceCaller.getInstance().getTutorRoom(new ResultCallback() {
                @Override
                public void onSuccess(Object obj) {
                    TutorRoom tutorRoom = (TutorRoom) obj;
                    // A null room means the user has no tutor group, which is reported as not
                    // joined.
                    if(tutorRoom != null){
                        final String codeUrl = tutorRoom.getCodeUrl();
                         // The dialog is built in a runnable posted to the fragment's handler, and
                         // attachment is checked again because the fragment may detach before the
                         // runnable runs.
                         getHandler().post(new Runnable() {
                             @Override
                             public void run() {
                                 if(!isFragmentAttached()){
                                     return;
                                 }
                                 // Anything thrown while building or showing the dialog is printed
                                 // and kept from escaping the posted runnable.
                                 try {
                                     showJoinDialog(codeUrl);
                                 }catch (Exception ex){
                                     ex.printStackTrace();
                                 }
                             }
                         });
                    }else{
                        showToast("您还未加入导师群！");
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    showToast("网络异常，请稍后重试！");
                }
            }, code);
        }

        protected void showJoinDialog(String codeUrl){
            // Closes any dialog still open from an earlier call, so only one is ever shown.
            if(joinWxDialog != null){
                joinWxDialog.dismiss();
                joinWxDialog = null;
            }
            joinWxDialog = new DialogTaskJoinWx(context, codeUrl, new DialogTaskJoinWx.TaskJoinWxListener() {
                @Override
                public void onClose(Dialog dialog) {
                    // Clearing the field on close lets the next call start fresh.
                    if(joinWxDialog != null){
                        joinWxDialog.dismiss();
                        joinWxDialog = null;
                    }
                }
            });
            // Touches outside do not close the dialog, but the back key does; the field then stays
            // set until the next showJoinDialog or onDestroyView dismisses it.
            joinWxDialog.setCanceledOnTouchOutside(false);
            joinWxDialog.setCancelable(true);
            joinWxDialog.show();
        }
    }

    public void joinGroup() {
        // The activity is captured now, while the request itself runs when the handler gets to the
        // task.
        getHandler().post(new JoinGroupTask(this.getActivity()));
    }

    public void checkCityInfo() {
        User user = AppPreferences.getUser();
        // With no stored user this returns silently, whereas the QR-code path shows a login toast.
        if (user == null) {
            return;
        }
        String code = user.getLocationCode();
        // Only an empty location code leads to the prompt to edit the profile. With a code set,
        // the city's tutor group opens.
        if (CommonUtils.isEmpty(code)) {
            // Same single-dialog rule as joinWxDialog: any earlier prompt is dismissed first.
            if(tipsDialog != null){
                tipsDialog.dismiss();
                tipsDialog = null;
            }
            tipsDialog = new DialogCommonTips(this.getActivity(),
                    "温馨提示","您还未完善城市信息，是否前往？");
            tipsDialog.setListener(new DialogCommonTips.TipsListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    if(tipsDialog != null){
                        tipsDialog.dismiss();
                        tipsDialog = null;
                    }
                }

                @Override
                public void onOk(Dialog dialog) {
                    // Choosing OK starts the profile editor without dismissing the prompt, which
                    // stays until the next checkCityInfo or onDestroyView.
                    Intent intent = new Intent(App.getInstance(), ActivityMineEdit.class);
                    FragmentTeachBeyond.this.startActivity(intent);
                }
            });
            // The cancel button is labelled to give up and the OK button to go now.
            tipsDialog.setCancelButton(true,"放弃");
            tipsDialog.setOkButton(true,"立即前往");
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.setCancelable(true);
            tipsDialog.show();
        } else { // the tutor group of the user's city: its members
            ServiceCaller.getInstance().getTutorRoom(new ResultCallback() {
                @Override
                public void onSuccess(Object obj) {
                    // The member screen opens only with a non-null room while the fragment is
                    // attached, and gets the room as an extra keyed by TutorRoom's class name.
                    if (obj != null && isFragmentAttached()) startActivity(new Intent(App.getInstance(), ActivityTeachGroupUser.class).putExtra(TutorRoom.class.getName(), (TutorRoom) obj));
                }

                @Override
                public void onError(Throwable throwable) {
                    showToast("网络异常，请稍后重试！");
                }
            }, code);
        }
    }

    public void openTeacher() {
        // ActivityFragment is given the class name of the page to show under the "key" extra, and
        // every open method here follows this pattern.
        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        intent.putExtra("key", FragmentMineInvitor.class.getName());
        startActivity(intent);
    }

    public void openRewardAccount() {
        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        intent.putExtra("key", FragmentMyLogerAccount.class.getName());
        // Besides the key, the account page gets a bill type, a type and the title shown for
        // rewards.
        intent.putExtra("bill-type", 1);
        intent.putExtra("type", 202);
        intent.putExtra("title", "奖励");
        startActivity(intent);
    }

    public void openStudent() {
        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        // Opens FragmentStudent, which then shows the people list for the current user.
        intent.putExtra("key", FragmentStudent.class.getName());
        startActivity(intent);
    }

    public void openReadme() {
        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        intent.putExtra("key", FragmentTeachReadme.class.getName());
        startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_beyond_teach, container, false);
        // Binding must come before isPageAllowed, which reads every bound view.
        unbinder = ButterKnife.bind(this, rootView);
        if (!initViews(rootView)) {
            showToast("Init UI Error !");
        } else {
            // The result is ignored; this class's override always returns true.
            isPageAllowed(FragmentTeachBeyond.class);
        }
        return rootView;
    }

    protected boolean initViews(View rootView) {
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding comes first; any dialog still open is then dismissed and its field cleared so
        // it does not outlive the view.
        unbinder.unbind();

        if(tipsDialog != null){
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        if(joinWxDialog != null){
            joinWxDialog.dismiss();
            joinWxDialog = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected boolean isPageAllowed(Class clss) {
        // The result of the base check is not used here.
        super.isPageAllowed(clss);

        // Only six views get this listener; frameContents is bound but receives no clicks.
        viewNumTudi.setOnClickListener(this);
        viewNumCoin.setOnClickListener(this);
        viewCityTeachers.setOnClickListener(this);
        viewQrcode.setOnClickListener(this);
        viewMyTeacher.setOnClickListener(this);
        viewRewardReadme.setOnClickListener(this);

        User user = AppPreferences.getUser();
        // With no stored user the two counts keep the text from the layout.
        if (user != null) {
            // Concatenation with "" turns each count into text; an int passed straight to setText
            // would be read as a string resource id.
            txtNumTudi.setText("" + user.getCountStudent());
            txtNumCoin.setText("" + user.getCountBillTutor());
        }
        return true;
    }
}
