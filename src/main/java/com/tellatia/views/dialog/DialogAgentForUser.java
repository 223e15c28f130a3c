/*
 * Builds a dialog in which the current user enters another user's numeric id, looks that user up
 * through WebServiceFacade, picks a region, and confirms an assignment that is reported through
 * AssignListener. The constructor binds the views, wires the listeners and then configures the
 * view from the current user's role 7 level, dismissing the dialog at once when that level is
 * missing or not positive. Region choices are kept as Integer tags on three selector TextViews:
 * showGrantPicker fills the main one, and for users holding role 2 a city selector and a district
 * selector below it narrow the choice. Lookup results arrive through a Handler and are dropped
 * when the id text or lastQueryCode has moved on.
 */
package com.tellatia.views.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.Logger;
import app.util.StringUtils;

import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.entity.user.User;
import com.tellatia.entity.user.UserRole;
import com.tellatia.tools.AreaManager;
import com.tellatia.tools.RegionTree;
import com.tellatia.tools.ResultCallback;
import com.tellatia.util.CommonUtils;
import com.squareup.picasso.Picasso;
import com.norratec.WebServiceFacade;

import java.util.ArrayList;
import java.util.List;

public class DialogAgentForUser extends Dialog implements View.OnClickListener {

    /**
     * Callbacks from the two buttons; the dialog is not dismissed by its own code, so the listener
     * decides whether to close the dialog it receives.
     */
    public static interface AssignListener {
        public void onCancel(Dialog dialog);

        /**
         * code is the positive user id parsed from the input, levelCode is the most specific
         * selected region code, and type is roleType, which is 5 or 7 once setupRoleView has
         * passed the role check.
         */
        public void onConfirm(Dialog dialog, long code, int levelCode, int type);
    }

    TextView txtTitle;
    EditText edtCode = null;
    ImageView imgIcon = null;
    TextView txtContent = null;
    Button btnQuery = null;
    Button btnCancel = null;
    Button btnOk = null;
    /**
     * Each selector's tag holds the Integer code of its chosen entry, or null when nothing is
     * chosen: txtLevelSelect is filled by showGrantPicker, txtLevelSelectA by showProvincePicker
     * and txtLevelSelectB by showCityPicker.
     */
    TextView txtLevelSelect = null;
    TextView txtTriangle = null;

    TextView txtLevelSelectA = null;
    TextView txtTriangleA = null;

    TextView txtLevelSelectB = null;
    TextView txtTriangleB = null;

    /**
     * Containers for the A and B selectors; setupRoleView shows them only when the current user
     * has role 2.
     */
    View viewCity = null;
    View viewArea = null;

    Context context = null;
    /**
     * Created on the thread that constructs the dialog, so the Runnables that queryUser posts run
     * on that thread and can touch the views.
     */
    Handler handler = new Handler();
    // 执行授权的用户
    User currentUser = null;
    // 预先填入的被授权用户
    User initialUser = null;
    // 最近一次查询的编码
    String lastQueryCode = "";
    // 指派的角色类型，-1 表示尚未确定
    int roleType = -1;

    /**
     * May be null; every call into it is guarded by a null check.
     */
    AssignListener listener = null;

    /**
     * The order matters: views exist only after setContentView, ButterKnife.bind must run before
     * any field is used, and setupListeners must come before setupRoleView because setupRoleView
     * may call btnQuery.performClick, which needs the click listener in place.
     */
    public DialogAgentForUser(Context context, User user, User defaultUser, AssignListener listener) {
        super(context, 2131689676);
        // 初始化配置
        this.context = context;
        this.listener = listener;
        currentUser = user;
        initialUser = defaultUser;
        // 初始化布局资源
        setContentView(2131427570);
        // 依赖注入
        ButterKnife.bind(this);
        // 监听器设置
        if (this.setupListeners()) {
            // 视图设置
            setupRoleView();
        } else {
            Toast.makeText(context, "Init UI Error !", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces the query button with the found user's avatar and nickname; it is reached only from
     * a successful lookup that is still current.
     */
    protected void showUser(User userResult) {
        btnQuery.setVisibility(View.GONE);
        imgIcon.setVisibility(View.VISIBLE);
        CommonUtils.loadCircleImage(imgIcon, userResult.getAvatar(), 0, 2131165818);
        txtContent.setVisibility(View.VISIBLE);
        txtContent.setText(userResult.getNickname());
    }

    /**
     * Lists the cities of the province chosen in the main selector and stores the chosen city in
     * txtLevelSelectA.
     */
    public void showProvincePicker() {
        Integer provinceCode = (Integer)txtLevelSelect.getTag();
        if (null == provinceCode) {
            Toast.makeText(context, "请选择省", Toast.LENGTH_SHORT).show();
            return;
        }

        List<RegionTree.Province> provinces = AreaManager.getInstance().getProvinces();
        RegionTree.Province targetProvince = null;

        if (null != provinces) {
            for (RegionTree.Province province:provinces) {
                // Province codes are strings while the tag is an Integer, so the tag is turned
                // into text for the comparison; a tag of 110000 matches only the code "110000".
                if (province.getCode().equals("" + provinceCode)) {
                    targetProvince = province;
                    break;
                }
            }
        }
        if (null == targetProvince) {
            Toast.makeText(context, "没有省信息", Toast.LENGTH_SHORT).show();
            return;
        }

        // Clears the district selection before the list opens, so it is cleared even if the user
        // dismisses the list without choosing.
        txtLevelSelectB.setText("");
        txtLevelSelectB.setTag(null);

        List<RegionTree.City> cities = targetProvince.getCities();
        if (null == cities) {
            Toast.makeText(context, "没有市信息", Toast.LENGTH_SHORT).show();
            return;
        }
        List<String> cityNames = new ArrayList<>();
        List<String> cityCodes = new ArrayList<>();
        if (null != cities) {
            for (RegionTree.City city:cities) {
                cityNames.add(city.getName());
                cityCodes.add(city.getCode());
            }
        }

        if (cityNames.size() <= 0) {
            Toast.makeText(context, "市信息未找到，请与管理员联系！", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // 列表展示可选区域
            final String[] codes = cityCodes.toArray(new String[cityCodes.size()]);
            final String[] names = cityNames.toArray(new String[cityNames.size()]);
            AlertDialog levelSelect = new AlertDialog.Builder(context)
                    .setTitle("【选择市】")
                    .setSingleChoiceItems(names, -1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String selectedName = names[which];
                            String selectedCode = codes[which];
                            int selectedLevel = StringUtils.toInt(selectedCode, 0);
                            txtLevelSelectA.setText(selectedName);
                            txtLevelSelectA.setTag(selectedLevel);
                            dialog.dismiss();
                        }
                    }).show();
            levelSelect.setCanceledOnTouchOutside(true);
        }
    }

    /**
     * Lists the districts of the city chosen in txtLevelSelectA, so both the province tag and the
     * city tag must be set and must both resolve in the AreaManager tree.
     */
    public void showCityPicker() {
        Integer provinceCode = (Integer)txtLevelSelect.getTag();
        if (null == provinceCode) {
            Toast.makeText(context, "请选择省", Toast.LENGTH_SHORT).show();
            return;
        }

        List<RegionTree.Province> provinces = AreaManager.getInstance().getProvinces();
        RegionTree.Province targetProvince = null;

        if (null != provinces) {
            for (RegionTree.Province province:provinces) {
                if (province.getCode().equals("" + provinceCode)) {
                    targetProvince = province;
                    break;
                }
            }
        }
        if (null == targetProvince) {
            Toast.makeText(context, "没有省信息", Toast.LENGTH_SHORT).show();
            return;
        }

        Integer cityCode = (Integer)txtLevelSelectA.getTag();
        if (null == cityCode) {
            Toast.makeText(context, "请选择市", Toast.LENGTH_SHORT).show();
            return;
        }

        List<RegionTree.City> cities = targetProvince.getCities();
        RegionTree.City targetCity = null;
        if (null != cities) {
            for (RegionTree.City city:cities) {
                if (city.getCode().equals("" + cityCode)) {
                    targetCity = city;
                    break;
                }
            }
        }
        if (null == targetCity) {
            Toast.makeText(context, "没有市信息", Toast.LENGTH_SHORT).show();
            return;
        }

        List<RegionTree.District> districts = targetCity.getDistricts();
        if (null == districts) {
            Toast.makeText(context, "没有区信息", Toast.LENGTH_SHORT).show();
            return;
        }
        List<String> districtNames = new ArrayList<>();
        List<String> districtCodes = new ArrayList<>();
        if (null != districts) {
            for (RegionTree.District district:districts) {
                districtNames.add(district.getName());
                districtCodes.add(district.getCode());
            }
        }

        if (districtNames.size() <= 0) {
            Toast.makeText(context, "区信息未找到，请与管理员联系！", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // 列表展示可选区域
            final String[] codes = districtCodes.toArray(new String[districtCodes.size()]);
            final String[] names = districtNames.toArray(new String[districtNames.size()]);
            AlertDialog levelSelect = new AlertDialog.Builder(context)
                    .setTitle("【选择区】")
                    .setSingleChoiceItems(names, -1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String selectedName = names[which];
                            String selectedCode = codes[which];
                            int selectedLevel = StringUtils.toInt(selectedCode, 0);
                            txtLevelSelectB.setText(selectedName);
                            txtLevelSelectB.setTag(selectedLevel);
                            dialog.dismiss();
                        }
                    }).show();
            levelSelect.setCanceledOnTouchOutside(true);
        }
    }

    /**
     * Hides the query button and shows a placeholder image and a waiting text while a lookup runs.
     */
    protected void showQuerying() {
        btnQuery.setVisibility(View.GONE);
        imgIcon.setVisibility(View.VISIBLE);
        Picasso.with(App.getInstance()).load(2131165818).into(imgIcon);
        txtContent.setVisibility(View.VISIBLE);
        txtContent.setText("查询中，请稍后...");
    }

    /**
     * Returns the user area to its initial state with only the query button visible; called when
     * the id text changes from lastQueryCode and when a lookup fails.
     */
    protected void resetUserView() {
        btnQuery.setVisibility(View.VISIBLE);
        imgIcon.setVisibility(View.GONE);
        imgIcon.setImageBitmap(null);
        txtContent.setVisibility(View.GONE);
        txtContent.setText("");
    }

    /**
     * Returns false, after showing a toast and dismissing, when the current user has no role 7 or
     * its level is not positive; roleType then stays -1, which onClick rejects on confirm.
     */
    protected boolean setupRoleView() {
        String nameid = "";
        if (null != initialUser) {
            // Appending the id to an empty string gives its text form, which is written into the
            // input and queried.
            nameid += initialUser.getId();
        }
        if (!StringUtils.isEmpty(nameid)) {
            edtCode.setText(nameid);
            edtCode.setSelection(nameid.length());
        }
        txtTriangle.setTypeface(App.getInstance().getIconTypeface());
        txtTriangleA.setTypeface(App.getInstance().getIconTypeface());
        txtTriangleB.setTypeface(App.getInstance().getIconTypeface());
        if (!StringUtils.isEmpty(nameid)) {
            // Routes through onClick to the btn_query case, which starts a lookup for the
            // prefilled id.
            btnQuery.performClick();
        }
        // 城市猎人或大使，身份认证
        UserRole role = CommonUtils.getUserRole(currentUser, 7);
        if (null == role || role.getLevel() <= 0) {
            Toast.makeText(context, "您还不是大使！", Toast.LENGTH_SHORT).show();
            dismiss();
            return false;
        }

        // 城市猎人或大使等级判定
        int level = role.getLevel();
        // The level is read as digit groups: 110105 has nonzero last two digits and counts as
        // district level, 110100 is city level only, and 110000 is province level only.
        boolean isDistrictLevel = (level % 100 != 0);
        boolean isCityLevel = (level % 10000 != 0);
        boolean isProvinceLevel = (level % 1000000 != 0);
        // Only district level gets roleType 5; every other positive level gets 7.
        if (isDistrictLevel) {  // 城市猎人
            txtLevelSelect.setHint("— 选择角色 —");
            roleType = 5;
        } else {
            // 系统管理员，可以选择省份
            String hint = CommonUtils.hasUserRole(currentUser, 2) ? "— 选择省份 —"
                    : isDistrictLevel ? "— 城市猎人 —"
                    : isCityLevel ? "— 选择区 —"
                    : isProvinceLevel ? "— 选择市 —" : "— 选择城市 —";
            txtLevelSelect.setHint(hint);
            roleType = 7;
        }
        // Only role 2 users may narrow the main choice to a city or district, so the other
        // selectors are hidden for everyone else.
        if (CommonUtils.hasUserRole(currentUser, 2)) {
            viewCity.setVisibility(View.VISIBLE);
            viewArea.setVisibility(View.VISIBLE);
        } else {
            viewCity.setVisibility(View.GONE);
            viewArea.setVisibility(View.GONE);
        }

        // 软键盘默认隐藏，输入时平移窗口
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        return true;
    }

    /**
     * Setting the hint and the watcher here means the prefill in setupRoleView also passes through
     * afterTextChanged.
     */
    protected boolean setupListeners() {
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        btnQuery.setOnClickListener(this);
        txtLevelSelect.setOnClickListener(this);
        txtLevelSelectA.setOnClickListener(this);
        txtLevelSelectB.setOnClickListener(this);
        edtCode.setHint("请输入" + CommonUtils.getUserIdLabel());
        edtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit that makes the trimmed text differ from the last queried id hides the
                // shown user, so a confirm cannot show a result that belongs to an older id.
                if (!s.toString().trim().equals(lastQueryCode)) {
                    resetUserView();
                }
            }
        });
        // 重置用户视图
        this.resetUserView();
        return true;
    }

    @Override
    public void onClick(View v) {
        // One handler serves every clickable view; the view id chooses the action.
        switch (v.getId()) {
            case R.id.btn_cancel: {
                InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard before the listener runs.
                imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
                if (null != listener) {
                    listener.onCancel(DialogAgentForUser.this);
                }
            } break;
            case R.id.btn_ok: {
                InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
                String code = edtCode.getText().toString().trim();
                if (StringUtils.isEmpty(code)) {
                    Toast.makeText(context, "请输入" + CommonUtils.getUserIdLabel(), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Non-numeric or non-positive input is rejected; parsing passes 0 as the
                    // default, which fails the check, so "abc" and "0" both show the prompt.
                    int userIdentify = StringUtils.toInt(code, 0);
                    if (userIdentify <= 0) {
                        Toast.makeText(context, "请输入" + CommonUtils.getUserIdLabel(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The most specific selection wins for role 2 users: with province 110000 and
                    // city 110100 chosen but no district, levelCode becomes 110100.
                    Integer provinceCode = (Integer)txtLevelSelect.getTag();
                    // 系统管理员可细化到市或区
                    if (CommonUtils.hasUserRole(currentUser, 2)) {
                        Integer cityCode = (Integer)txtLevelSelectA.getTag();
                        Integer districtCode = (Integer)txtLevelSelectB.getTag();
                        if ( null != districtCode) {
                            provinceCode = districtCode;
                        } else if (null != cityCode) {
                            provinceCode = cityCode;
                        }
                    }
                    // Confirm needs a positive region code and a role type set by setupRoleView.
                    if (null == provinceCode || provinceCode <= 0 || -1 == roleType) {
                        Toast.makeText(context, "请选择指派城市", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (null != listener) {
                        // The int user id is widened to long for the callback.
                        listener.onConfirm(DialogAgentForUser.this, userIdentify, provinceCode, roleType);
                    }
                }
            } break;
            case R.id.btn_query: {
                String code = edtCode.getText().toString().trim();
                if (StringUtils.isEmpty(code)) {
                    Toast.makeText(context, "请输入" + CommonUtils.getUserIdLabel(), Toast.LENGTH_SHORT).show();
                    return;
                }

                // lastQueryCode is set before the request starts, so the callback's check compares
                // against this id and drops answers for earlier ones.
                this.showQuerying();
                this.lastQueryCode = code;
                this.queryUser(code);
            } break;
            case R.id.txt_level_select: {
                this.showGrantPicker();
            } break;
            case R.id.txt_level_select_a: {
                this.showProvincePicker();
            } break;
            case R.id.txt_level_select_b: {
                this.showCityPicker();
            } break;
            default: {
            } break;
        }
    }


    /**
     * The callback may arrive on another thread; view work is posted to handler and runs only if
     * uid still equals both lastQueryCode and the current trimmed input.
     */
    protected void queryUser(final String uid) {
        WebServiceFacade.fetchUserByName(uid, new ResultCallback() {
            @Override
            public void onResult(boolean success, Object result) {
                final User userResult = (User)result;
                // A lookup counts as found only when success is true and the result is a non-null
                // User.
                if (success && null != userResult) {
                    handler.post(new Runnable(){
                        @Override
                        public void run() {
                            if (uid.equals(lastQueryCode) && uid.equals(edtCode.getText().toString().trim())) {
                                showUser(userResult);
                            }
                        }
                    });
                } else {
                    Logger.error("获取用户信息", "失败");
                    try {
                        // Waits one second on the callback's thread before posting the failure,
                        // and any exception from the sleep is ignored.
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }
                    handler.post(new Runnable(){
                        @Override
                        public void run() {
                            // A failure for an id that is no longer current is dropped, so it
                            // cannot clear the view of a newer lookup.
                            if (!uid.equals(lastQueryCode) || !uid.equals(edtCode.getText().toString().trim())) {
                                return;
                            }
                            resetUserView();
                            Toast.makeText(context, "查询不到该用户信息！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds the main region list: role 2 users get all provinces, and other users get entries
     * derived from their role 7 level; the chosen code goes into txtLevelSelect's tag.
     */
    public void showGrantPicker() {
        final List<String> names = new ArrayList<>();
        final List<String> codes = new ArrayList<>();
        if (CommonUtils.hasUserRole(currentUser, 2)) {
            List<RegionTree.Province> provinces = AreaManager.getInstance().getProvinces();
            if (null != provinces) {
                for (RegionTree.Province province:provinces) {
                    names.add(province.getName());
                    codes.add(province.getCode());
                }
            }
        } else {
            String city = currentUser.getLocationCode();
            // The location must resolve to an area or the picker stops; the result is used only
            // for this check.
            AreaManager.AreaResult cityTree = AreaManager.getInstance().findArea(city);

            if (null == cityTree) {
                Toast.makeText(context, "您的城市信息设置异常！", Toast.LENGTH_SHORT).show();
                return;
            }

            // 城市猎人或大使，身份认证
            UserRole role = CommonUtils.getUserRole(currentUser, 7);
            if (null == role || role.getLevel() <= 0) {
                Toast.makeText(context, "您还不是大使！", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // 城市猎人或大使等级判定
                int level = role.getLevel();
                boolean isDistrictLevel = (level % 100 != 0);
                boolean isCityLevel = (level % 10000 != 0);
                boolean isProvinceLevel = (level % 1000000 != 0);
                // A district-level user gets a single entry whose code is the level itself, so
                // 110105 yields the tag 110105.
                if (isDistrictLevel) {  // 城市猎人
                    names.add("城市猎人");
                    codes.add("" + level);
                } else if (isCityLevel) {  // 市大使，可选本市的区
                    // A city-level user's level is used as the city code; 110100 lists that city's
                    // districts.
                    List<RegionTree.District> districts = AreaManager.getInstance().getDistrictsByCityCode(""+level);
                    if (null != districts) {
                        for (RegionTree.District district:districts) {
                            names.add(district.getName());
                            codes.add(district.getCode());
                        }
                    }
                } else if (isProvinceLevel) {  // 省大使，可选本省的市
                    // A province-level user's level is used as the province code; 110000 lists
                    // that province's cities.
                    List<RegionTree.City> cities = AreaManager.getInstance().getCitiesByProvinceCode(""+level);
                    if (null != cities) {
                        for (RegionTree.City city2:cities) {
                            names.add(city2.getName());
                            codes.add(city2.getCode());
                        }
                    }
                }
            }
        }

        // An empty list, whether from no data or from a level of none of the three kinds, ends
        // with a toast and no picker.
        if (names.size() <= 0) {
            Toast.makeText(context, "城市信息未找到，请与管理员联系！", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // 列表展示可选区域
            final String[] codeArray = codes.toArray(new String[codes.size()]);
            final String[] nameArray = names.toArray(new String[names.size()]);
            AlertDialog levelSelect = new AlertDialog.Builder(context)
                    .setTitle("【大使授权】")
                    .setSingleChoiceItems(nameArray, -1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String name = nameArray[which];
                            String code = codeArray[which];
                            int codeInt = StringUtils.toInt(code, 0);
                            txtLevelSelect.setText(name);
                            // A new main choice clears the city and district selections, because
                            // those are looked up under the main code.
                            txtLevelSelect.setTag(codeInt);
                            txtLevelSelectA.setText("");
                            txtLevelSelectA.setTag(null);
                            txtLevelSelectB.setText("");
                            txtLevelSelectB.setTag(null);
                            dialog.dismiss();
                        }
                    }).show();
            levelSelect.setCanceledOnTouchOutside(true);
        }
    }
}
