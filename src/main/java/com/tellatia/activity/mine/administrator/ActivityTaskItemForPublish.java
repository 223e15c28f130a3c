/*
 * Lets an operator create a new activity inside an activity group, or edit an existing one, and
 * send it to ActivityWebService. isPageAllowed reads the group and an optional existing activity
 * from the launching intent, wires the click listeners and pre-fills the form when editing. The
 * rule and effort pickers fetch their lists, post back to the handler and show single-choice
 * dialogs that store the chosen id in the picker TextView's tag. The icon picker opens a one-image
 * selector, uploads the result and keeps the server URL in the ImageView's tag. submit validates
 * the fields in order, reads those tags, and then updates or adds the activity.
 */
package com.tellatia.activity.mine.administrator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatia.util.CommonUtils;

import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.activity.Activity;
import com.tellatia.entity.activity.ActivityGroup;
import com.tellatia.entity.activity.Effort;
import com.tellatia.entity.activity.RewardRule;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.views.dialog.DialogUploadProgress;
import com.norratec.ActivityWebService;
import com.norratec.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

public class ActivityTaskItemForPublish extends BaseActivity implements View.OnClickListener {
    /**
     * View fields are filled by the companion binding class when ButterKnife.bind runs in
     * onCreate, so they are null before that call and after unbind.
     */
    ImageView imgBack = null;
    Button btnCommit = null;
    EditText edtName = null;
    EditText edtTitle = null;
    EditText edtDesc = null;
    ImageView imageSelect = null;
    EditText edtURL = null;
    EditText edtBillTips = null;
    EditText edtStep = null;
    /**
     * The tags of txtRuleSelect and txtActsSelect store the chosen rule id and effort id as
     * Integer, and submit reads them back from there.
     */
    TextView txtRuleSelect = null, txtTriangleRule = null;
    TextView txtActsSelect = null, txtTriangleAct = null;

    /**
     * Group taken from the intent in isPageAllowed; submit copies its id into every activity it
     * sends.
     */
    ActivityGroup group = null;
    /**
     * Existing activity when editing, or null when creating; submit chooses update or add based on
     * this and writes the form values into this same object.
     */
    Activity activity2 = null;

    /**
     * Load efforts
     */
    public void loadEfforts() {
        // The dialog is posted through getHandler() and skipped if the screen is no longer
        // attached when the runnable runs. A null or empty list shows a failure toast instead of
        // an empty dialog.
        ActivityWebService.getInstance().listEfforts(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // Unchecked cast; the callback's result is taken to be a List of Effort.
                final List<Effort> efforts = (List<Effort>) result;
                if (efforts != null && efforts.size() > 0) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isActivityAttached()) {
                                return;
                            }
                            showEffortDialog(efforts);
                        }
                    });
                } else {
                    showToast("获取数据失败！");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                showToast("网络异常，请稍后重试！");
            }
        });
    }

    /**
     * Go back
     */
    public void goBack() {
        finish();
    }

    /**
     * Submit
     */
    public void submit() {
        // Validation stops at the first bad field and shows one toast for it, checking in this
        // order: name, title, description, icon, URL, bill note, step, rule, effort.
        String _name = edtName.getText().toString().trim();
        if (CommonUtils.isEmpty(_name)) {
            showToast("请输入名称！");
            return;
        }

        String _title = edtTitle.getText().toString().trim();
        if (CommonUtils.isEmpty(_title)) {
            showToast("请输入标题！");
            return;
        }

        String _des = edtDesc.getText().toString().trim();
        if (CommonUtils.isEmpty(_des)) {
            showToast("请输入说明！");
            return;
        }

        // The icon URL lives in the ImageView tag, set either by the edit pre-fill or by a
        // successful upload in onActivityResult; if no icon was ever picked the tag is null and
        // the check fails here.
        String _icon = (String) imageSelect.getTag();
        if (CommonUtils.isEmpty(_icon)) {
            showToast("请选择图片");
            return;
        }

        String _urlStr = edtURL.getText().toString().trim();
        if (CommonUtils.isEmpty(_urlStr)) {
            showToast("请输入URL");
            return;
        }

        String _bill = edtBillTips.getText().toString().trim();
        if (CommonUtils.isEmpty(_bill)) {
            showToast("请输入账单描述");
            return;
        }

        // toInt falls back to -1, so a blank or non-numeric entry is rejected; zero and above
        // pass, e.g. "3" gives step 3 and "abc" gives -1.
        int _step = CommonUtils.toInt(edtStep.getText().toString().trim(), -1);
        if (_step < 0) {
            showToast("请输入排序编号");
            return;
        }

        // These tags stay null until a dialog choice or the edit pre-fill sets them.
        Integer _ruleId = (Integer) txtRuleSelect.getTag();
        if (_ruleId == null) {
            showToast("请选择规则");
            return;
        }

        Integer _effortId = (Integer) txtActsSelect.getTag();
        if (_effortId == null) {
            showToast("请选择事件");
            return;
        }

        // When editing, the loaded object is overwritten in place, so any fields not on this form
        // keep their loaded values in the request.
        Activity _activity = (activity2 != null ? activity2 : new Activity());
        _activity.setName(_name);
        _activity.setTitle(_title);
        _activity.setDes(_des);
        _activity.setIcon(_icon);
        _activity.setUrl(_urlStr);
        _activity.setBillAnnotation(_bill);
        _activity.setStep(_step);
        _activity.setRuleId(_ruleId);
        _activity.setEffortId(_effortId);
        _activity.setGroupId(group.getId());

        // A null result counts as failure even though the call itself returned; on success
        // RESULT_OK is set before finishing so the launching screen can react.
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    showToast("发布成功！");
                    setResult(RESULT_OK, null);
                    finish();
                } else {
                    showToast("发布失败！");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                showToast("网络异常，请稍后重试！");
            }
        };

        if (activity2 != null) {
            ActivityWebService.getInstance().updateActivity(callback, _activity);
        } else {
            ActivityWebService.getInstance().addActivity(callback, _activity);
        }
    }

    /**
     * Pick image
     */
    public void pickImages() {
        // Request code 7 must match the value onActivityResult checks to recognise the selector's
        // reply.
        openImageSelector(7);
    }

    /**
     * Load reward rule
     */
    public void loadRewardRules() {
        // Same flow as loadEfforts: non-empty list goes to a dialog via the handler after an
        // attached check, and an empty or null list shows a failure toast.
        ActivityWebService.getInstance().listRewardRules(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                final List<RewardRule> rewardRules = (List<RewardRule>) result;
                if (rewardRules != null && rewardRules.size() > 0) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isActivityAttached()) {
                                return;
                            }
                            showRewardRuleDialog(rewardRules);
                        }
                    });
                } else {
                    showToast("获取数据失败！");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                showToast("网络异常，请稍后重试！");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful reply from the image selector is handled; the chosen file paths arrive
        // under the "select_result" extra.
        if (requestCode == 7 && resultCode == RESULT_OK) {
            List<String> mSelectPath = data.getStringArrayListExtra("select_result");

            if (mSelectPath != null && mSelectPath.size() > 0) {
                // DialogUploadProgress uploads the selected paths and reports the server URLs;
                // only the first one is used, since the selector is limited to one image.
                DialogUploadProgress dialog = new DialogUploadProgress(
                        getActivity(),
                        mSelectPath,
                        new DialogUploadProgress.UploadCallback() {
                            @Override
                            public void onFinished(
                                    Dialog dialogUploadPro, List<String> serverUrls) {
                                // The dialog is dismissed before the attached check, so it closes
                                // even when the screen has gone.
                                dialogUploadPro.dismiss();
                                if (!isActivityAttached()) {
                                    return;
                                }

                                if (serverUrls != null && serverUrls.size() > 0) {
                                    String _icon_server_url = serverUrls.get(0);
                                    CommonUtils.loadImage(imageSelect, _icon_server_url, 0, R.drawable.icon_user_default);
                                    // Putting the URL in the tag is what makes submit accept the
                                    // icon; the loaded picture alone is not enough.
                                    imageSelect.setTag(_icon_server_url);
                                } else {
                                    showToast("上传图片失败！");
                                }
                            }
                        });

                // Back can cancel the upload dialog, but a tap outside cannot.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(true);
                dialog.show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickThrottle reports as too fast are ignored, which also keeps a quick double
        // tap on commit from sending two requests.
        if (ClickThrottle.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.img_action_back: {
                goBack();
                break;
            }
            case R.id.text_commit: {
                submit();
                break;
            }
            case R.id.image_activity_icon: {
                pickImages();
                break;
            }
            case R.id.text_rules_select: {
                loadRewardRules();
                break;
            }
            case R.id.text_goes_select: {
                loadEfforts();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before isPageAllowed, which uses the view fields right away.
        setContentView(R.layout.activity_task_item_for_publish);
        ButterKnife.bind(this);

        // isUiReady always returns true here, so isPageAllowed always runs; its boolean result is
        // ignored.
        if (isUiReady()) {
            isPageAllowed(ActivityTaskItemForPublish.class);
        } else {
            showToast("Init UI Error !");
        }
    }

    protected boolean isUiReady() {
        return true;
    }

    @Override
    protected boolean isPageAllowed(Class classObj) {
        // Listeners and the icon typeface are set before the intent check, so they are in place
        // even when the group is missing and the method returns false.
        super.isPageAllowed(classObj);

        imgBack.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        imageSelect.setOnClickListener(this);
        txtRuleSelect.setOnClickListener(this);
        txtActsSelect.setOnClickListener(this);

        txtTriangleRule.setTypeface(App.getInstance().getIconTypeface());
        txtTriangleAct.setTypeface(App.getInstance().getIconTypeface());

        // Both extras are keyed by the fully qualified class name of the type they carry.
        ActivityGroup _group = (ActivityGroup) getIntent().getSerializableExtra(ActivityGroup.class.getName());

        Activity _activity = (Activity) getIntent().getSerializableExtra(Activity.class.getName());

        // Without a group the screen stays open with an empty form and activity2 left null; submit
        // also needs group to build its request.
        if (_group == null) {
            showToast("参数错误！");
            return false;
        }
        group = _group;
        activity2 = _activity;

        if (activity2 != null) {
            // Appending "" turns each value into a String, which also lets the int step go
            // straight into setText.
            edtName.setText(activity2.getName() + "");
            edtTitle.setText(activity2.getTitle() + "");
            edtDesc.setText(activity2.getDes() + "");
            edtURL.setText(activity2.getUrl() + "");
            edtBillTips.setText(activity2.getBillAnnotation() + "");
            edtStep.setText(activity2.getStep() + "");

            CommonUtils.loadImage(imageSelect, activity2.getIcon(), 0, R.drawable.icon_user_default);
            imageSelect.setTag(activity2.getIcon());

            // The rule label and tag are set only when the nested rule object is present; the tag
            // takes the activity's ruleId.
            if (activity2.getRewardRule() != null) {
                txtRuleSelect.setText(activity2.getRewardRule().getName());
                txtRuleSelect.setTag(activity2.getRuleId());
            }
            // Here the tag takes the id of the nested effort object rather than a field on the
            // activity.
            if (activity2.getEffort() != null) {
                txtActsSelect.setText(activity2.getEffort().getAnnotations());
                txtActsSelect.setTag(activity2.getEffort().getId());
            }
        }

        return true;
    }

    /**
     * Show Reward Rule Dialog
     */
    protected void showRewardRuleDialog(final List<RewardRule> rewardRules) {
        // Labels are added in list order, so the dialog's which index maps straight back to the
        // same entry in rewardRules.
        List<String> _items = new ArrayList<>();
        for (RewardRule itemRule : rewardRules) {
            _items.add(itemRule.getTitle());
        }
        String[] rules = _items.toArray(new String[_items.size()]);

        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        AlertDialog alertDialog = alert
                .setTitle("【奖励规则选择】")
                .setSingleChoiceItems(rules, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Picking an entry writes its title and id into the picker TextView and
                        // closes the dialog in one step.
                        RewardRule rewardRule = rewardRules.get(which);
                        txtRuleSelect.setText(rewardRule.getTitle() + "");
                        txtRuleSelect.setTag(rewardRule.getId());
                        dialog.dismiss();
                    }
                })
                .show();

        // Tapping outside closes the dialog and leaves the previous choice unchanged.
        alertDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Show Effort Dialog
     */
    protected void showEffortDialog(final List<Effort> efforts) {
        // Effort annotations serve as the labels, in list order, so which indexes efforts
        // directly.
        List<String> _items = new ArrayList<>();
        for (Effort effort : efforts) {
            _items.add(effort.getAnnotations());
        }
        String[] _rules = _items.toArray(new String[_items.size()]);

        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        AlertDialog alertDialog = alert
                .setTitle("【事件选择】")
                .setSingleChoiceItems(_rules, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Effort effort = efforts.get(which);
                        txtActsSelect.setText(effort.getAnnotations() + "");
                        // The effort id stored here is what submit sends as effortId.
                        txtActsSelect.setTag(effort.getId());
                        dialog.dismiss();
                    }
                })
                .show();

        alertDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Open Image Selector
     */
    private void openImageSelector(int requestCode) {
        // The selector allows the camera and a single image only; its reply comes back to
        // onActivityResult with the given requestCode.
        MultiImageSelector selectImage = MultiImageSelector.create(ActivityTaskItemForPublish.this);
        selectImage.showCamera(true);
        selectImage.count(1);
        selectImage.single();
        // No images are passed in as already selected.
        selectImage.origin(null);
        selectImage.start(ActivityTaskItemForPublish.this, requestCode);
    }
}
