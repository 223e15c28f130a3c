/*
 * Opens a people list whose kind comes from the int extra "type", checks the extras that kind
 * needs, sets the title, and hosts a FragmentPeople in frameFocusFans. onCreate binds the views
 * first, and then isPageAllowed validates the extras. On any bad or missing extra it shows a
 * toast, finishes and returns false before any fragment is made. All four values reach the
 * fragment through a single Bundle.
 */
package com.tellatia.activity.people;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.tools.ClickThrottle;

public class ActivityPeople extends BaseActivity implements View.OnClickListener {


    TextView txtTitle = null;

    ImageView imgBack = null;

    View frameFocusFans = null;


    /**
     * Created only after the extras pass validation, so it stays null when isPageAllowed rejects
     * them.
     */
    FragmentPeople fragment = null;


    /**
     * 0：徒弟   1: 关注   2:粉丝   3:朋友   4：学员   7:我的粉丝   9：我的大使
     * 11:军团成员   12:我的爱豆   14:军团粉丝   15:角色成员
     */
    int type = -1;


    /**
     * 如果军团成员时必传id
     */
    long userId = -1;


    /**
     * Read from "user-role" only for type 15, and stays -1 for every other type.
     */
    int userRole = -1;

    /**
     * Read from "status" only for type 11, and stays -1 for every other type.
     */
    int status  = -1;

    @Override
    protected boolean isPageAllowed(Class clazz) {

        super.isPageAllowed(clazz);

        imgBack.setOnClickListener(this);


        // -1 marks a missing extra, so an extra sent with the value -1 is rejected exactly like an
        // absent one.
        int t = getIntent().getIntExtra("type", -1);

        if (-1 == t) {
            showToast("参数错误！");
            finish();
            return false;
        }
        type = t;

        // Types 1, 2, 14 and 11 need "user-id", type 11 also needs "status", and type 15 needs
        // "user-role". Types 0, 3, 4, 7, 9 and 12 need nothing beyond type.
        if (1 == type) {//关注列表
            txtTitle.setText("关注");
            long id = getIntent().getLongExtra("user-id", -1);
            if (-1 == id) {
                showToast("参数错误！");
                finish();
                return false;
            }
            userId = id;
        } else if (2 == type) {//粉丝列表
            txtTitle.setText("粉丝");
            long id = getIntent().getLongExtra("user-id", -1);
            if (-1 == id) {
                showToast("参数错误！");
                finish();
                return false;
            }
            userId = id;
        } else if (3 == type) {//朋友列表
            txtTitle.setText("朋友");
        } else if (0 == type) {//徒弟列表
            txtTitle.setText("徒弟");
        } else if (9 == type) {//我的大使列表
            txtTitle.setText("我的大使");
        } else if (4 == type) {//学员列表
            txtTitle.setText("我的学员");
        } else if (7 == type) {//我的粉丝列表
            txtTitle.setText("我的粉丝");
        } else if (14 == type) {//军团粉丝列表
            txtTitle.setText("军团粉丝");
            long id = getIntent().getLongExtra("user-id", -1);
            if (-1 == id) {
                showToast("参数错误！");
                finish();
                return false;
            }
            userId = id;
        } else if (15 == type) {//角色列表
            txtTitle.setText("角色成员列表");
            int role = getIntent().getIntExtra("user-role", -1);
            if (-1 == role) {
                showToast("参数错误！");
                finish();
                return false;
            }
            userRole = role;
        }else if (11 == type) {//军团成员列表
            txtTitle.setText("军团成员");
            long id = getIntent().getLongExtra("user-id", -1);
            int s = getIntent().getIntExtra("status", -1);
            if (-1 == id || -1 == s) {
                showToast("参数错误！");
                finish();
                return false;
            }
            userId = id;
            status = s;
        } else if(12 == type){//我的爱豆
            txtTitle.setText("我的爱豆");
        }else {
            showToast("参数错误！");
            finish();
            return false;
        }


        // Every value is put even when the type does not use it, with -1 left in place. For type
        // 11, user-id 42 and status 0, the bundle holds type 11, status 0, user-id 42 and
        // user-role -1.
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("status", status);
        bundle.putLong("user-id", userId);
        bundle.putInt("user-role",userRole);

        fragment = FragmentPeople.newInstance(bundle);
        switchFragment(fragment, frameFocusFans);

        return true;
    }


    public void finishPage() {

        finish();
    }

    @Override
    public void onClick(View view) {

        if (ClickThrottle.isFastClick()) {
            return;
        }

        if (view.getId() == R.id.img_back) {
            finishPage();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_people);

        ButterKnife.bind(this);

        // The views must already be bound here, because isPageAllowed writes to txtTitle and
        // imgBack.
        if (checkInit()) {
            isPageAllowed(ActivityPeople.class);
        } else {
            showToast("Init UI Error !");
        }
    }

    /**
     * @return true为正常
     */
    protected boolean checkInit() {
        return true;
    }


}
