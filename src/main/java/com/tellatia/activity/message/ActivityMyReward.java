/*
 * Shows one FragmentMyReward inside frameReward, chosen by the integer "type" extra of the
 * starting Intent. A missing extra reads as -1, which shows a toast and closes the screen. Values
 * 1 and 0 are passed on unchanged to the fragment.
 */
package com.tellatia.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.tools.ClickThrottle;

public class ActivityMyReward extends BaseActivity implements View.OnClickListener {

    ImageView imgBack = null;

    View frameReward = null;

    @Override
    protected boolean isPageAllowed(Class className) {
        super.isPageAllowed(className);

        imgBack.setOnClickListener(this);

        Intent intent = getIntent();

        // -1 is the default returned when the Intent carries no "type" extra, so it stands for
        // "not supplied".
        int type = intent.getIntExtra("type", -1);

        if (-1 == type) {
            showToast("参数错误！");
            finish();
            return false;
        }

        // Only 1 and 0 load a fragment. Any other value, such as 2, leaves the frame empty but
        // still returns true.
        if (1 == type) {
            Bundle arguments = new Bundle();
            arguments.putInt("type", 1);
            switchFragment(FragmentMyReward.newInstance(arguments), frameReward);
        } else if (0 == type) {
            Bundle arguments = new Bundle();
            arguments.putInt("type", 0);
            switchFragment(FragmentMyReward.newInstance(arguments), frameReward);
        }

        return true;
    }

    public void goBack() {
        finish();
    }

    @Override
    public void onClick(View view) {
        // Fast repeat clicks are ignored, and only the back image has an action.
        if (!ClickThrottle.isFastClick()) {
            switch (view.getId()) {
                case R.id.img_back:
                    goBack();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set and bound before isPageAllowed uses imgBack and frameReward.
        setContentView(R.layout.activity_my_reward);
        //添加 注解 绑定视图
        ButterKnife.bind(this);

        if (checkInit()) {
            isPageAllowed(ActivityMyReward.class);
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected boolean checkInit() {
        return true;
    }
}
