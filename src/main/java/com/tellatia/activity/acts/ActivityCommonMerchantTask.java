/*
 * Shows a merchant task page. The MerchantTaskItem extra supplies the title, and the intent's
 * extras, with an added is-baoming flag, become the arguments of FragmentCommonMerchantTask placed
 * in layout_content.
 */
package com.tellatia.activity.acts;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.merchant.MerchantTaskItem;

// 商家活动页面：以 extra MerchantTaskItem 显示 FragmentCommonMerchantTask
public class ActivityCommonMerchantTask extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        findViewById(R.id.img_back).setOnClickListener(this);
        isPageAllowed(ActivityCommonMerchantTask.class);
    }

    @Override
    protected boolean isPageAllowed(Class pageClass) {
        super.isPageAllowed(pageClass);
        MerchantTaskItem item = (MerchantTaskItem) getIntent().getSerializableExtra(MerchantTaskItem.class.getName());
        // Without the item the page closes before any fragment is added.
        if (item == null) {
            showToast("参数错误！");
            finish();
            return false;
        }
        ((TextView) findViewById(R.id.txt_title)).setText(item.getTitle());
        // The flag is put on the intent before getExtras is read, so the fragment receives it; a
        // null join also counts as not joined.
        getIntent().putExtra("is-baoming", !Boolean.TRUE.equals(item.getJoin())); // 未报名时显示报名
        switchFragment(FragmentCommonMerchantTask.newInstance(getIntent().getExtras()), findViewById(R.id.layout_content));
        return true;
    }

    @Override
    public void onClick(View view) {
        if (R.id.img_back == view.getId()) {
            finish();
        }
    }
}
