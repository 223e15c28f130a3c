/*
 * Adds the fans task passed in the intent to one of the user's activities, chosen from a radio
 * list. isPageAllowed reads the task, fills the header and calls loadActivities, which adds one
 * RadioButton per fetched activity and stores the CelebActivity as that button's tag. On commit,
 * addToActivity reads the tag of the checked button, builds a CelebActivityTask that copies the
 * task's id, title, info and icon, and saves it through a SaveCallback. A commit can only go
 * through once the radio list has been filled and one button is checked.
 */
package com.tellatia.activity.beaner.netred;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.base.SaveCallback;
import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.interactive.CelebActivity;
import com.tellatia.entity.interactive.CelebActivityTask;
import com.tellatia.entity.interactive.FansTask;
import com.tellatia.tools.ClickThrottle;
import com.norratec.InteractiveApi;
import com.norratec.ResultCallback;

import java.util.List;

/**
 * 添加到活动：shows the fans task handed over (extra FansTask) and adds it, as a task of target
 * type 0, to one of the agent's own activities. RESULT_OK when it is added.
 */
public class ActivityNetredTaskAdd extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate before isPageAllowed runs, since loadActivities adds its buttons to this
     * group.
     */
    RadioGroup radioGroup = null;

    FansTask fansTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netred_task_add);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        // Calls the setup directly with this class; when it returns false the activity has already
        // been finished.
        isPageAllowed(ActivityNetredTaskAdd.class);
    }

    @Override
    protected boolean isPageAllowed(Class pageClass) {
        super.isPageAllowed(pageClass);
        findViewById(R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.txtCommit).setOnClickListener(this);

        // The extra is keyed by the FansTask class name, so callers must put it under
        // FansTask.class.getName().
        fansTask = (FansTask) getIntent().getSerializableExtra(FansTask.class.getName());
        if (null == fansTask) {
            showToast("参数错误！");
            finish();
            // Returns before loadActivities, so no request is made when there is no task.
            return false;
        }
        ((TextView) findViewById(R.id.txtTitle)).setText("" + fansTask.getTitle());
        ((TextView) findViewById(R.id.txtInfo)).setText(fansTask.getInfo() + "  (" + fansTask.getCount() + "/" + fansTask.getMaxCount() + ")");
        loadActivities();
        return true;
    }

    protected void loadActivities() {
        InteractiveApi.getInstance().fetchMyCelebActivities(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                final CursorPage<DataFeed<CelebActivity, Object>> page = (CursorPage<DataFeed<CelebActivity, Object>>) o;
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityAttached() || null == page || null == page.getContent()) {
                            return;
                        }
                        List<DataFeed<CelebActivity, Object>> feeds = page.getContent();
                        // Each button carries its CelebActivity as its tag, which addToActivity
                        // reads back instead of looking the activity up by title.
                        for (DataFeed<CelebActivity, Object> feed : feeds) {
                            RadioButton radio = new RadioButton(ActivityNetredTaskAdd.this);
                            radio.setText(feed.getK().getTitle());
                            radio.setTag(feed.getK());
                            radioGroup.addView(radio);
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable throwable) {
                showToast("加载活动失败！");
            }
        }, 20, null, 0, 1);
    }

    public void addToActivity() {
        // With nothing checked, getCheckedRadioButtonId returns -1, findViewById finds no view,
        // and the null check below catches the missing choice.
        View checked = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
        if (null == checked) {
            showToast("请选择活动！");
            return;
        }
        CelebActivity celebActivity = (CelebActivity) checked.getTag();
        CelebActivityTask task = new CelebActivityTask();
        task.setCelebActivityId(celebActivity.getId());
        task.setTargetId(fansTask.getId());
        // Target type is always 0, with the fans task's id as the target id.
        task.setTargetType(0);
        task.setTitle(fansTask.getTitle());
        task.setInfo(fansTask.getInfo());
        task.setIcon(fansTask.getIcon());
        // Every tap made with a selection sends a new save; only the click throttle limits
        // repeats.
        InteractiveApi.getInstance().saveCelebActivityTask(new SaveCallback(this, "添加成功！", "添加失败！"), task);
    }

    @Override
    public void onClick(View v) {
        // The commit runs only when the throttle check returns false and the tapped view is
        // txtCommit; imgBack has no branch of its own in this method.
        if (!ClickThrottle.isFastOrBack(this, v) && R.id.txtCommit == v.getId()) {
            addToActivity();
        }
    }
}
