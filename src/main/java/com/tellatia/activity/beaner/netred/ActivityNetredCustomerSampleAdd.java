/*
 * Form for publishing a fans task for one platform user, who is passed in through the intent.
 * isPageAllowed runs from onCreate after ButterKnife.bind. It reads the PlatformUser extra, fills
 * the platform, ID, account and name labels from it and clears the four input fields, and if the
 * extra is missing it finishes the activity. submit checks the fields in a fixed order and stops
 * at the first failure with a toast. It then builds a FansTask and sends it through
 * InteractiveApi.saveFansTask, and only a non-null result sets RESULT_OK and closes the screen.
 */
package com.tellatia.activity.beaner.netred;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.StringUtils;

import butterknife.ButterKnife;

import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.app.Platform;
import com.tellatia.entity.interactive.FansTask;
import com.tellatia.entity.interactive.PlatformUser;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.util.CommonUtils;
import com.norratec.InteractiveApi;
import com.norratec.ResultCallback;

public class ActivityNetredCustomerSampleAdd extends BaseActivity implements
        View.OnClickListener {
    ImageView imgBack = null;
    TextView txtPlatform = null;
    TextView txtId = null;
    TextView txtAccount = null;
    TextView txtUsername = null;
    EditText edtCount = null;
    EditText edtMedium = null;
    EditText edtTitle = null;
    EditText edtContent = null;
    Button btnCommit = null;

    /**
     * Set only by isPageAllowed from the intent extra; submit reads its icon, so submit relies on
     * isPageAllowed having succeeded.
     */
    PlatformUser platformUser = null;

    @Override
    protected boolean isPageAllowed(Class page) {
        super.isPageAllowed(page);
        imgBack.setOnClickListener(this);
        btnCommit.setOnClickListener(this);

        // The extra is looked up with the PlatformUser class name as its key, so the caller must
        // store it under that same key.
        PlatformUser pu = (PlatformUser) getIntent().getSerializableExtra(
                PlatformUser.class.getName());
        if (pu == null) {
            showToast("参数错误！");
            finish();
            return false;
        }
        platformUser = pu;
        Platform pt = CommonUtils.getPlatformById(platformUser.getPlatformId());
        // Text and tag are reset first, so a platform id with no matching Platform leaves an empty
        // label and a null tag, which submit then rejects.
        txtPlatform.setText("");
        txtPlatform.setTag(null);
        if (pt != null) {
            txtPlatform.setText(pt.getName());
            // The platform id is kept as the view tag; submit reads it back and casts it to
            // Integer.
            txtPlatform.setTag(pt.getId());
        }
        txtId.setText(platformUser.getPlatformUserId());
        txtAccount.setText(platformUser.getPlatformUnionId());
        txtUsername.setText(platformUser.getPlatformUserName());
        edtCount.setText("");
        edtMedium.setText("");
        edtTitle.setText("");
        edtContent.setText("");
        return true;
    }

    public void back() {
        finish();
    }

    public void submit() {
        // The tag is null when isPageAllowed found no platform for the user's platform id.
        Integer platformId = (Integer) txtPlatform.getTag();
        if (platformId == null) {
            showToast("直播平台异常！");
            return;
        }
        String platformUserId = txtId.getText().toString().trim();
        // ID and account are alternatives, so this fails only when both are empty, yet only the ID
        // is copied into the task.
        if (StringUtils.isEmpty(platformUserId)) {
            String platformUnionId = txtAccount.getText().toString().trim();
            if (StringUtils.isEmpty(platformUnionId)) {
                showToast("请输入直播平台ID或直播平台账号！");
                return;
            }
        }
        String platformUserName = txtUsername.getText().toString().trim();
        if (StringUtils.isEmpty(platformUserName)) {
            showToast("请输入直播平台昵称！");
            return;
        }
        String txtCount = edtCount.getText().toString().trim();
        // toInt is given -1 as its default and any result equal to -1 is rejected, so input that
        // yields -1, the text "-1" included, shows the field's hint as the message.
        if (-1 == StringUtils.toInt(txtCount, -1)) {
            // Concatenating with an empty string turns the CharSequence hint into a String for the
            // toast.
            showToast("" + edtCount.getHint());
            return;
        }
        String txtMedium = edtMedium.getText().toString().trim();
        if (-1 == StringUtils.toInt(txtMedium, -1)) {
            showToast("" + edtMedium.getHint());
            return;
        }
        String title = edtTitle.getText().toString().trim();
        if (StringUtils.isEmpty(title)) {
            showToast("" + edtTitle.getHint());
            return;
        }
        String content = edtContent.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            showToast("" + edtContent.getHint());
            return;
        }
        FansTask task = new FansTask();
        task.setPlatformId(platformId);
        task.setPlatformUserId(platformUserId);
        // Parsed a second time; the check above guarantees the result is not -1.
        task.setMaxCount(StringUtils.toInt(txtCount, -1));
        task.setMedium(StringUtils.toInt(txtMedium, -1));
        task.setMediumType(0);
        task.setTitle(title);
        task.setInfo(content);
        // The media type 0 and the POSITION_CELEB_ACTIVITY position are fixed here and not taken
        // from the form.
        task.setPosition(FansTask.POSITION_CELEB_ACTIVITY);
        task.setIcon(platformUser.getPlatformUserIcon());
        InteractiveApi.getInstance().saveFansTask(new ResultCallback() {
            @Override
            public void onSuccess(Object val) {
                // A null result counts as a failure even though the call completed; only a
                // non-null value returns RESULT_OK to the caller and closes the form.
                if (val != null) {
                    showToast("发布成功！");
                    setResult(RESULT_OK, null);
                    finish();
                } else {
                    showToast("发布失败！");
                }
            }

            @Override
            public void onError(Throwable t) {
                // Every error gets the same network toast, and the form stays open, so the user
                // can submit again.
                showToast("网络异常，请稍后重试！");
            }
        }, task);
    }

    @Override
    public void onClick(View view) {
        // Clicks that ClickThrottle.isFastClick reports are ignored, which keeps a quick double
        // tap from submitting twice.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btnCommit:
                submit();
                break;
            case R.id.imgBack:
                back();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netred_customer_sample_add);
        ButterKnife.bind(this);

        if (checkInit()) {
            isPageAllowed(ActivityNetredCustomerSampleAdd.class);
        } else {
            showToast("Init UI Error !");
        }
    }

    /**
     * Override point: returning false makes onCreate show an error toast and skip isPageAllowed.
     */
    protected boolean checkInit() {
        return true;
    }

}
