/*
 * Runs a form that either creates a reward rule or edits one passed in the launching Intent, then
 * sends it through ActivityWebService. onCreate binds the views and calls isPageAllowed, which
 * wires the click listeners and fills the inputs from the passed rule; onStart then fetches the
 * tag list requested with 3 and posts a BillTypePreselector to pick the edited rule's bill type.
 * Each selector's chosen value is kept as a String in that TextView's view tag, and the dialogs,
 * the preselector and submit all read or write that tag. submit checks the inputs in order, copies
 * them into the rule and calls updateRewardRule or saveRewardRule, finishing with RESULT_OK when
 * the service returns non-null data.
 */
package com.tellatia.activity.mine.administrator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatia.util.CommonUtils;
import app.util.Logger;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.activity.RewardRule;
import com.tellatia.entity.app.LiveTag;
import com.tellatia.tools.ClickThrottle;
import com.norratec.ActivityWebService;
import com.norratec.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * One listener instance serves all five clickable views, telling them apart by view id in onClick.
 */
public class ActivityRewardRulesForPublish extends BaseActivity implements View.OnClickListener
{
    /**
     * These package-private fields are assigned by ActivityRewardRulesForPublish_ViewBinding when
     * ButterKnife.bind runs in onCreate, and they stay null before that.
     */
    @BindView(R.id.img_back)
    ImageView imgBack = null;

    @BindView(R.id.btn_commit)
    Button btnCommit = null;

    @BindView(R.id.edt_name)
    EditText edtName = null;

    @BindView(R.id.edt_title)
    EditText edtTitle = null;

    @BindView(R.id.edt_medium)
    EditText edtMedium = null;

    @BindView(R.id.edt_invite_medium)
    EditText edtInviteMedium = null;

    @BindView(R.id.edt_second_medium)
    EditText edtSecondMedium = null;

    /**
     * Its view tag holds the chosen bill-type value as a String; a null tag means no bill type has
     * been chosen yet.
     */
    @BindView(R.id.txt_select_bill_type)
    TextView txtSelectBillType = null;

    /**
     * The three triangle views get the app's icon typeface in isPageAllowed, so their glyph text
     * depends on that font.
     */
    @BindView(R.id.txt_triangle_bill_type)
    TextView txtTriangleBillType = null;

    @BindView(R.id.txt_select_unit_user)
    TextView txtSelectUnitUser = null;

    @BindView(R.id.txt_triangle_unit_user)
    TextView txtTriangleUnitUser = null;

    @BindView(R.id.txt_select_unit_actor)
    TextView txtSelectUnitActor = null;

    @BindView(R.id.txt_triangle_unit_actor)
    TextView txtTriangleUnitActor = null;

    /**
     * Always true here, so onCreate always takes the isPageAllowed branch unless a subclass
     * overrides this.
     */
    protected boolean isLoginRequired() {
        return true;
    }

    public void goBack()
    {
        this.finish();
    }

    /**
     * Validates the fields from top to bottom and stops at the first bad one with a toast, so
     * nothing is sent until every check passes.
     */
    public void submit()
    {
        String name = this.edtName.getText().toString().trim();
        if(CommonUtils.isEmpty(name))
        {
            // The field's hint text is reused as the toast message for an empty input.
            showToast(this.edtName.getHint().toString());
            return;
        }

        String title = this.edtTitle.getText().toString().trim();
        if(CommonUtils.isEmpty(title))
        {
            showToast(this.edtTitle.getHint().toString());
            return;
        }

        // -1 is the fallback given to toInt, so any input that comes back as -1 is rejected,
        // including a typed "-1"; "12" passes as 12.
        int medium = CommonUtils.toInt(this.edtMedium.getText().toString().trim(), -1);
        if(-1 == medium)
        {
            showToast(this.edtMedium.getHint().toString());
            return;
        }

        int iMedium = CommonUtils.toInt(this.edtInviteMedium.getText().toString().trim(), -1);
        if(-1 == iMedium)
        {
            showToast(this.edtInviteMedium.getHint().toString());
            return;
        }

        int sMedium = CommonUtils.toInt(this.edtSecondMedium.getText().toString().trim(), -1);
        if(-1 == sMedium)
        {
            showToast(this.edtSecondMedium.getHint().toString());
            return;
        }

        // The tag comes from the dialog or the preselector; after a prefill it is null until one
        // of them sets it, so an edited rule cannot be submitted before then.
        int billType = CommonUtils.toInt((String) this.txtSelectBillType.getTag(), -1);
        if(-1 == billType)
        {
            showToast("");
            return;
        }

        String userTag = (String) this.txtSelectUnitUser.getTag();
        String actorTag = (String) this.txtSelectUnitActor.getTag();
        int mediumType = CommonUtils.toInt(userTag, -1);
        int agentMediumType = CommonUtils.toInt(actorTag, -1);
        // The form is rejected only when both unit types are -1; with user tag "2" and no actor
        // choice, the rule is sent with mediumType 2 and agentMediumType as returned by toInt.
        if(-1 == mediumType && -1 == agentMediumType)
        {
            showToast("");
            return;
        }

        // Reusing the rule from the Intent keeps any fields this form does not touch when it is
        // sent back for update.
        RewardRule rule = this.rule;
        if(null == rule)
        {
            rule = new RewardRule();
        }

        rule.setName(name);
        rule.setTitle(title);
        rule.setMedium(medium);
        // The invite input maps to parentMedium and the second input to grandpaMedium.
        rule.setParentMedium(iMedium);
        rule.setGrandpaMedium(sMedium);

        rule.setBillType(billType);
        rule.setMediumType(mediumType);
        rule.setAgentMediumType(agentMediumType);

        // Any non-null data counts as success. Null data or an error only shows a toast, so the
        // screen stays open with the inputs as typed and can be submitted again.
        ResultCallback callback = new ResultCallback()
        {
            @Override
            public void onSuccess(Object data) {
                if(null != data)
                {
                    showToast("");
                    setResult(Activity.RESULT_OK, null);
                    finish();
                    return;
                }

                showToast("");
            }

            @Override
            public void onError(Throwable ex) {
                showToast("");
            }
        };

        // an existing rule is updated, a new one is saved
        if(null != this.rule)
        {
            ActivityWebService.getInstance().updateRewardRule(callback, rule);
            return;
        }

        ActivityWebService.getInstance().saveRewardRule(callback, rule);
    }

    @Override
    public void onClick(View v)
    {
        // When ClickThrottle reports a fast click, the click is dropped before the id switch, for
        // every view including commit.
        if(ClickThrottle.isFastClick())
        {
            return;
        }

        switch(v.getId())
        {
            case R.id.img_back:
                this.goBack();
                break;

            case R.id.btn_commit:
                this.submit();
                break;

            case R.id.txt_select_bill_type:
                this.loadBillTypes();
                break;

            case R.id.txt_select_unit_user:
                this.loadUserTypes();
                break;

            case R.id.txt_select_unit_actor:
                this.loadActorTypes();
                break;

            default:
                break;
        }
    }

    /**
     * Null means a new rule. It is set from the Intent in isPageAllowed, decides update versus
     * save in submit, and gates the preselector.
     */
    RewardRule rule = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView and ButterKnife.bind must come before isPageAllowed, because that method
        // dereferences the bound views.
        setContentView(R.layout.activity_reward_rules_for_publish);
        ButterKnife.bind(this);

        if(this.isLoginRequired())
        {
            // The return value is ignored; the override below always returns true.
            this.isPageAllowed(ActivityRewardRulesForPublish.class);
        }
        else
        {
            showToast("");
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // This runs on every start, including a return from the background, so the tag fetch and
        // the preselector can run several times; the preselector does nothing once a bill type is
        // set.
        this.loadTagsAndPreselect();
    }

    @Override
    protected boolean isPageAllowed(Class clazz)
    {
        // The superclass check runs first, then this override does the view wiring and prefill
        // regardless of its result.
        super.isPageAllowed(clazz);

        this.imgBack.setOnClickListener(this);
        this.btnCommit.setOnClickListener(this);

        this.txtSelectBillType.setOnClickListener(this);
        this.txtSelectUnitUser.setOnClickListener(this);
        this.txtSelectUnitActor.setOnClickListener(this);

        Typeface typeface = App.getInstance().getIconTypeface();
        this.txtTriangleBillType.setTypeface(typeface);
        this.txtTriangleUnitUser.setTypeface(typeface);
        this.txtTriangleUnitActor.setTypeface(typeface);

        Intent intent = this.getIntent();
        // The extra is keyed by RewardRule's class name; when it is absent this yields null and
        // the form works in create mode.
        this.rule = (RewardRule) intent.getSerializableExtra(RewardRule.class.getName());
        if(null != rule)
        {
            this.edtName.setText("" + this.rule.getName());
            this.edtTitle.setText("" + this.rule.getTitle());
            // The int fields are written as decimal text so that submit's toInt reads the same
            // numbers back.
            this.edtMedium.setText("" + this.rule.getMedium());
            this.edtInviteMedium.setText("" + this.rule.getParentMedium());
            this.edtSecondMedium.setText("" + this.rule.getGrandpaMedium());

            // the bill type is filled in once the tag list has been loaded
            this.txtSelectBillType.setText("");
            // Clearing the tag keeps submit's bill-type check failing and lets
            // BillTypePreselector, which only acts while the tag is null, fill it in.
            this.txtSelectBillType.setTag(null);

            this.txtSelectUnitUser.setText(CommonUtils.getStageName(this.rule.getMediumType()));
            // The tag is the stored int as a string, e.g. mediumType 2 becomes "2", which submit
            // parses back to 2.
            this.txtSelectUnitUser.setTag("" + this.rule.getMediumType());

            this.txtSelectUnitActor.setText(CommonUtils.getStageName(this.rule.getAgentMediumType()));
            this.txtSelectUnitActor.setTag("" + this.rule.getAgentMediumType());
        }

        return true;
    }

    /**
     * Holds the most recent list received by loadTagsAndPreselect.
     */
    List<LiveTag> tags = null;
    /**
     * Runs through the handler after the tag fetch. It acts only while the activity is attached, a
     * rule is being edited and no bill type is set yet, so a choice made in the dialog before the
     * fetch returned is not overwritten.
     */
    class BillTypePreselector implements Runnable
    {
        List<LiveTag> tags = null;
        public BillTypePreselector(List<LiveTag> tags)
        {
            this.tags = tags;
        }

        @Override
        public void run()
        {
            if(!isActivityAttached())
            {
                return;
            }

            if(null == this.tags)
            {
                return;
            }

            if(null == rule || null != txtSelectBillType.getTag())
            {
                return;
            }

            LiveTag selected = null;
            // Takes the first tag whose parsed value equals the rule's bill type: for billType 4
            // and values "1","4", the second tag is chosen and its name and "4" are written to the
            // selector. With no match the selector stays empty.
            for(LiveTag t : tags)
            {
                // A value that does not parse compares as -1.
                int val = CommonUtils.toInt(t.getValue(), -1);
                if(rule.getBillType() == val)
                {
                    selected = t;
                    break;
                }
            }

            if(null != selected)
            {
                txtSelectBillType.setText(selected.getName());
                txtSelectBillType.setTag(selected.getValue());
            }
        }
    }

    /**
     * Fetches the list requested with 3 and hands it to BillTypePreselector through getHandler
     * instead of touching views inside the callback. On error it only logs, and the bill type
     * stays unset.
     */
    public void loadTagsAndPreselect()
    {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(Object data)
            {
                List<LiveTag> tags = (List<LiveTag>) data;
                if(null != tags)
                {
                    ActivityRewardRulesForPublish.this.tags = tags;
                    getHandler().post(new BillTypePreselector(tags));
                }
            }

            @Override
            public void onError(Throwable ex) {
                Logger.error("", "" + ex);
            }
        };

        ActivityWebService.getInstance().listLiveTags(callback, 3);
    }

    /**
     * Fetches a fresh list on each click. The dialog is posted and shown only if the activity is
     * still attached when the post runs, since it may have closed while the request was pending.
     */
    public void loadBillTypes()
    {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(Object data)
            {
                List<LiveTag> tags = (List<LiveTag>) data;
                if(null != tags)
                {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if(!isActivityAttached())
                            {
                                return;
                            }

                            showBillTypeDialog(tags);
                        }
                    });
                    return;
                }

                showToast("");
            }

            @Override
            public void onError(Throwable ex) {
                Logger.error("", "" + ex);
            }
        };

        ActivityWebService.getInstance().listLiveTags(callback, 3);
    }

    /**
     * Requests list 2, the same list that loadActorTypes uses, so both unit selectors offer the
     * same choices.
     */
    public void loadUserTypes()
    {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                List<LiveTag> tags = (List<LiveTag>) data;
                if(null != tags)
                {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if(!isActivityAttached())
                            {
                                return;
                            }

                            showUnitUserDialog(tags);
                        }
                    });
                    return;
                }

                showToast("");
            }

            @Override
            public void onError(Throwable ex) {
                Logger.error("", "" + ex);
            }
        };

        ActivityWebService.getInstance().listLiveTags(callback, 2);
    }

    /**
     * Same flow as loadUserTypes, but the result fills the actor selector.
     */
    public void loadActorTypes()
    {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                List<LiveTag> tags = (List<LiveTag>) data;
                if(null != tags)
                {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if(!isActivityAttached())
                            {
                                return;
                            }

                            showUnitActorDialog(tags);
                        }
                    });
                    return;
                }

                showToast("");
            }

            @Override
            public void onError(Throwable ex) {
                Logger.error("", "" + ex);
            }
        };

        ActivityWebService.getInstance().listLiveTags(callback, 2);
    }

    /**
     * Names are added in list order so that the dialog's which index maps back to the same
     * LiveTag. Passing -1 as the checked item shows nothing checked even when a bill type is
     * already set. An empty list gives a dialog with no items.
     */
    protected void showBillTypeDialog(final List<LiveTag> tags)
    {
        List<String> items = new ArrayList<String>();
        for(LiveTag t : tags)
        {
            items.add(t.getName());
        }

        String[] os = items.toArray(new String[items.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity()).setTitle("");
        builder.setSingleChoiceItems(os, -1, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                LiveTag t = tags.get(which);
                txtSelectBillType.setText("" + t.getName());
                // Dismissing with a pick replaces both the text and the tag. Cancelling, including
                // a touch outside, leaves the previous selection.
                txtSelectBillType.setTag(t.getValue());

                dialog.dismiss();
            }
        }).show().setCanceledOnTouchOutside(true);
    }

    /**
     * Same index mapping as the bill-type dialog; a pick writes the tag's name and value into the
     * user selector.
     */
    protected void showUnitUserDialog(final List<LiveTag> arr)
    {
        List<String> items = new ArrayList<String>();
        for(LiveTag t : arr)
        {
            items.add(t.getName());
        }

        String[] os = items.toArray(new String[items.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity()).setTitle("");
        builder.setSingleChoiceItems(os, -1, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                LiveTag t = arr.get(which);
                txtSelectUnitUser.setText("" + t.getName());
                txtSelectUnitUser.setTag(t.getValue());
                dialog.dismiss();
            }
        }).show().setCanceledOnTouchOutside(true);
    }

    /**
     * Same index mapping as the bill-type dialog; a pick writes the tag's name and value into the
     * actor selector.
     */
    protected void showUnitActorDialog(final List<LiveTag> arr)
    {
        List<String> items = new ArrayList<String>();
        for(LiveTag t : arr)
        {
            items.add(t.getName());
        }

        String[] os = items.toArray(new String[items.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity()).setTitle("");
        builder.setSingleChoiceItems(os, -1, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                LiveTag t = arr.get(which);
                txtSelectUnitActor.setText("" + t.getName());
                txtSelectUnitActor.setTag(t.getValue());
                dialog.dismiss();
            }
        }).show().setCanceledOnTouchOutside(true);
    }
}
