/*
 * Shows one merchant task item taken from the fragment arguments as a detail card, and sends taps
 * to other screens. onCreateView inflates the layout, binds views through ButterKnife, then calls
 * onInitUi and, only if it returns true, isPageAllowed. isPageAllowed wires the command listeners,
 * reads the arguments, stores taskItem and calls bindTaskView to fill the card. bindTaskView fills
 * in the title, merchant, info text, time range, participant count and up to three wares, and
 * attaches listeners for members and lottery codes. The navigation methods each start an Activity;
 * several target ActivityFragment with a "key" extra naming the fragment class it should host.
 */
package com.tellatia.activity.acts;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatia.util.CommonUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellatia.ActivityFragment;
import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.acts.merchant.FragmentActivitesCodes;
import com.tellatia.activity.acts.merchant.FragmentMerchantActMembers;
import com.tellatia.activity.kaihei.FragmentActor;
import com.tellatia.activity.mine.ActivityMineInvites;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.merchant.Merchant;
import com.tellatia.entity.merchant.MerchantTask;
import com.tellatia.entity.merchant.MerchantTaskItem;
import com.tellatia.entity.merchant.MerchantTaskWare;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.views.dialog.DialogCommonTips;

import java.util.List;

/**
 * Shows one merchant task item passed in the arguments. Commands and the ad panel stay hidden
 * (报名 shows when the "is-baoming" argument is true), so besides it only the task card, its
 * members link, the lottery-code button and the read-more toggle respond to taps.
 */
public class FragmentCommonMerchantTask extends BaseFragment implements View.OnClickListener
{
    /**
     * The bundle must carry a MerchantTaskItem under MerchantTaskItem.class.getName(), or
     * isPageAllowed finishes the host activity; "is-baoming" is optional and defaults to false.
     */
    public static FragmentCommonMerchantTask newInstance(Bundle args)
    {
        FragmentCommonMerchantTask instance = new FragmentCommonMerchantTask();
        instance.setArguments(args);
        return instance;
    }


    /**
     * Set in onCreateView and released in onDestroyView; the view fields below are filled by
     * FragmentCommonMerchantTask_ViewBinding and set back to null when it unbinds.
     */
    private Unbinder unbinder = null;
    View frameContents;
    View viewPanel;
    TextView txtActReadme;
    TextView txtActDetail;
    TextView txtActSign;
    TextView txtActBaoming;
    TextView txtActDouboList;
    TextView txtActInvite;
    View viewAdPanel;


    /**
     * 界面前提
     *
     * @param pageClass 当前页面
     * @return 是否允许执行
     */
    @Override
    protected boolean isPageAllowed(Class pageClass)
    {
        // The superclass result is ignored, so the return value depends only on the task item
        // check below.
        super.isPageAllowed(pageClass);

        //点击事件绑定
        txtActReadme.setOnClickListener(this);
        txtActDetail.setOnClickListener(this);
        txtActSign.setOnClickListener(this);

        txtActBaoming.setOnClickListener(this);
        txtActDouboList.setOnClickListener(this);
        txtActInvite.setOnClickListener(this);

        // Every command starts hidden (报名 is shown again below for "is-baoming"), and viewPanel is
        // hidden below as well, so the other listeners only fire if a subclass shows their views.
        txtActReadme.setVisibility(View.GONE);
        txtActDetail.setVisibility(View.GONE);
        txtActSign.setVisibility(View.GONE);
        //报名
        txtActBaoming.setVisibility(View.GONE);
        txtActDouboList.setVisibility(View.GONE);
        txtActInvite.setVisibility(View.GONE);

        // Assumes arguments are present, as newInstance always sets them; a fragment built without
        // a bundle fails here.
        Bundle args = getArguments();
        boolean isHide = args.getBoolean("is-hide", false);
        boolean isBaoming = args.getBoolean("is-baoming", false);
        // Overrides the GONE set just above, so by default 报名 is the only command that can appear.
        txtActBaoming.setVisibility(isBaoming ? View.VISIBLE : View.GONE);

        //加载显示活动
        MerchantTaskItem tag = (MerchantTaskItem)args.getSerializable(MerchantTaskItem.class.getName());
        // Without an item the host activity is closed and bindTaskView is never reached, so
        // taskItem stays null.
        if (tag == null) {
            showToast("参数错误！");
            getActivity().finish();
            return false;
        }

        // Must be stored before bindTaskView, which reads taskItem's code flag, and before any tap
        // reaches openActivitesCodes.
        this.taskItem = tag;

        //不显示活动界面
        viewPanel.setVisibility(View.GONE);

        //显示活动对象
        bindTaskView(rootView, new TypeData(0, taskItem, null));

        //广告
        viewAdPanel.setVisibility(View.GONE);

        return true;
    }

    public void openCodePage()
    {
        // Opened by the 报名 button; no task data is passed along.
        Intent intent = new Intent(App.getInstance(), ActivityMerchanCodePage.class);
        startActivity(intent);
    }

    //打开抽奖码
    public void openActivitesCodes()
    {
        // Local copy guards against the item being unset when no valid argument was given.
        MerchantTaskItem temp = taskItem;
        if (null == temp) return;

        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        intent.putExtra("notice", "抽奖码说明：不需要使用，只做为凭证，随机抽取，抽中号码会公示！");
        intent.putExtra("key", FragmentActivitesCodes.class.getName());
        // The receiving FragmentActivitesCodes gets the task item id through the "id" extra.
        intent.putExtra("id", taskItem.getId());
        startActivity(intent);
    }

    public void openActor() {
        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        intent.putExtra("key", FragmentActor.class.getName());
        // Reached from the txt_dou_manager view, bound to txtActDouboList.
        intent.putExtra("type", 0);
        intent.putExtra("title", "订阅爱豆");
        startActivity(intent);
    }

    public void openInvites() {
        Intent intent = new Intent(App.getInstance(), ActivityMineInvites.class);
        startActivity(intent);
    }

    //活动说明
    public void onReadmeClick() {

    }

    /**
     * Empty hooks for subclasses; their views start hidden, so these run only if a subclass shows
     * them.
     */
    public void onDetailClick() { }

    public void onSignClick() { }

    @Override
    public void onClick(View v)
    {
        //防止快速点击
        if (ClickThrottle.isFastClick()) return;

        // Each id here belongs to a view bound in FragmentCommonMerchantTask_ViewBinding; an id
        // with no case is ignored.
        switch (v.getId()) {
            case R.id.txt_act_readme://活动说明
                onReadmeClick();
                break;
            case R.id.txt_act_detail://活动详情
                onDetailClick();
                break;
            case R.id.txt_act_sign://签到，打卡
                onSignClick();
                break;
            case R.id.txt_act_baoming: //报名
                openCodePage();
                break;
            case R.id.txt_dou_manager:
                openActor();
                break;
            case R.id.txt_act_invite:
                openInvites();
                break;
        }
    }

    //当前变量引用
    View rootView = null;
    MerchantTaskItem taskItem = null;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        // The layout must contain every id required by the binder and every id looked up in
        // bindTaskView.
        View v = inflater.inflate(R.layout.template_action_detail, container, false);

        //初始化注解
        unbinder = ButterKnife.bind(this, v);
        // Saved before isPageAllowed runs, because that method passes rootView to bindTaskView.
        rootView = v;

        //初始化
        if (onInitUi(v)) {
            // Runs only after a successful onInitUi; on failure the listeners are not wired and no
            // task is shown.
            isPageAllowed(FragmentCommonMerchantTask.class);
        }
        else {
            showToast("Init UI Error !");
        }

        return v;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // unbind nulls the bound fields and throws if called twice, so it must run exactly once
        // per created view.
        unbinder.unbind();

        if (dialogTips != null) {
            dialogTips.dismiss();
            dialogTips = null;
        }
    }

    /**
     * Hook that runs after binding and before isPageAllowed; returning false skips all setup and
     * shows an error toast.
     */
    protected boolean onInitUi(View rootView) {
        return true;
    }

    /**
     * 绑定对象
     *
     */
    public void bindTaskView(final View root, final TypeData tagData)
    {
        // These views are found by id under root instead of through ButterKnife, so they must
        // exist in the inflated layout.
        View base = root.findViewById(R.id.panel_task);

        //基础信息
        ImageView imgMIcon = (ImageView)root.findViewById(R.id.img_cover);

        TextView txtTaskTitle = (TextView)root.findViewById(R.id.txt_act_title);
        TextView txtMName = (TextView)root.findViewById(R.id.txt_company_name);
        TextView txtInfo = (TextView)root.findViewById(R.id.txt_act_info);
        TextView txtShowMore = (TextView)root.findViewById(R.id.txt_more);

        View viewWare1 = root.findViewById(R.id.panel_ware_1);
        View viewWare2 = root.findViewById(R.id.panel_ware_2);
        View viewWare3 = root.findViewById(R.id.panel_ware_3);
        ImageView imgWare1 = (ImageView)root.findViewById(R.id.img_ware_1);
        ImageView imgWare2 = (ImageView)root.findViewById(R.id.img_ware_2);
        ImageView imgWare3 = (ImageView)root.findViewById(R.id.img_ware_3);
        TextView txtWare1 = (TextView)root.findViewById(R.id.txt_ware_title_1);
        TextView txtWare2 = (TextView)root.findViewById(R.id.txt_ware_title_2);
        TextView txtWare3 = (TextView)root.findViewById(R.id.txt_ware_title_3);

        TextView txtTime = (TextView)root.findViewById(R.id.txt_time);
        TextView txtCount = (TextView)root.findViewById(R.id.txt_count);
        TextView btnCommand = (TextView)root.findViewById(R.id.btn_cmd);
        View dotLine = root.findViewById(R.id.icon_dot);
        // The dot starts hidden and is shown again only when tagData is present.
        dotLine.setVisibility(View.INVISIBLE);

        //判断
        if (null == tagData) {
            // INVISIBLE rather than GONE, so the empty card still takes up its space.
            base.setVisibility(View.INVISIBLE);
            return;
        }
        else {
            base.setVisibility(View.VISIBLE);
            dotLine.setVisibility(View.VISIBLE);
        }

        //当前数据对象
        MerchantTaskItem taskTag = (MerchantTaskItem)tagData.getData();
        // tagData must wrap a MerchantTaskItem whose task and merchant are both non-null.
        MerchantTask merchantTask = taskTag.getMerchantTask();
        Merchant merchant = merchantTask.getMerchant();

        //icon
        com.tellatia.util.CommonUtils.loadImage(imgMIcon, merchant.getIcon(), 0, null);
        //活动标题
        String wTitle = taskTag.getTitle();
        // An empty item title falls back to the parent task's title.
        if (CommonUtils.isEmpty(wTitle))
            wTitle = merchantTask.getTitle();
        txtTaskTitle.setText(Html.fromHtml(wTitle));
        //公司名称
        txtMName.setText(Html.fromHtml(merchant.getName()));
        //任务信息说明
        String sInfo = merchantTask.getInfo();
        //任务说明
        if (sInfo.length() > 100) {
            // For a 250-character info string this shows the first 100 characters plus "..."; a
            // false tag on txtInfo marks the collapsed state.
            txtInfo.setText(Html.fromHtml(sInfo.substring(0, 100) + "..."));
            txtInfo.setTag(false);//点击状态
            txtShowMore.setVisibility(View.VISIBLE);
            // The Pair carries the target TextView and the full text, so the listener reads both
            // from the clicked view.
            txtShowMore.setTag(Pair.create(txtInfo, sInfo));
            txtShowMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Pair tag = (Pair)v.getTag();
                    TextView infoText = (TextView)tag.first;

                    String sInfo = (String)tag.second;
                    // Flips the Boolean tag set above: true means expanded, false means collapsed.
                    boolean isOpen = !(boolean)infoText.getTag();
                    //切换状态
                    infoText.setTag(isOpen);
                    //按钮状态切换
                    ((TextView)v).setText(isOpen ? "收缩阅读" : "展开阅读");
                    //展开信息说明
                    infoText.setText(Html.fromHtml(isOpen ? sInfo : sInfo.substring(0, 100) + "..."));
                }
            });
        }
        else {
            txtInfo.setText(Html.fromHtml(sInfo));
            // Text of 100 characters or fewer is shown whole and has no toggle.
            txtShowMore.setVisibility(View.GONE);
        }
        //时间
        String strTime = (taskTag.getTimeStart() > 0 ? CommonUtils.formatTime(taskTag.getTimeStart() / 1000, "dd/HH:mm") : "") + " - " +
                (taskTag.getTimeEnd() > 0 ? CommonUtils.formatTime(taskTag.getTimeEnd() / 1000, "dd/HH:mm") : "");
        // Start and end are in milliseconds and are divided by 1000 for formatTime; a value of
        // zero or less leaves that side blank, e.g. an item with only an end time shows " -
        // 05/18:30".
        txtTime.setText(strTime);
        txtCount.setText(String.format("参加人数 %d", taskTag.getCount()));

        //打开参与成员
        txtCount.setTag(tagData);
        // The tag holds the TypeData, so openMembers reads the item from the tapped view instead
        // of from a field.
        txtCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeData data = (TypeData)v.getTag();
                openMembers(data);
            }
        });

        //是否生成抽奖码
        btnCommand.setText("");
        // getCode is a Boolean, so null counts as false; the check reads the field taskItem, which
        // isPageAllowed sets to the same object it binds here, and with no code the button stays
        // blank.
        if (taskItem.getCode() != null && taskItem.getCode()) {
            btnCommand.setText("抽奖码");
            btnCommand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openActivitesCodes();
                }
            });
        }

        //商品
        viewWare1.setVisibility(View.GONE);
        // All three ware slots are reset before filling, so binding again does not leave old wares
        // showing.
        viewWare2.setVisibility(View.GONE);
        viewWare3.setVisibility(View.GONE);
        imgWare1.setImageBitmap(null);
        imgWare2.setImageBitmap(null);
        imgWare3.setImageBitmap(null);
        txtWare1.setText("");
        txtWare2.setText("");
        txtWare3.setText("");

        List<MerchantTaskWare> taskWares = taskTag.getTaskWares();
        // Only the first three wares are shown, each in a fixed slot by index; an entry whose
        // merchant ware is null leaves its slot hidden while later slots are still filled.
        if (null != taskWares) {
            if (taskWares.size() > 0 && null != taskWares.get(0).getMerchantWare()) {
                MerchantTaskWare twTemp = taskWares.get(0);
                viewWare1.setVisibility(View.VISIBLE);
                loadIcon(imgWare1, twTemp.getMerchantWare().getIcon());
                txtWare1.setText("" + twTemp.getMerchantWare().getName());
            }
            if (taskWares.size() > 1 && null != taskWares.get(1).getMerchantWare()) {
                MerchantTaskWare twTemp = taskWares.get(1);
                viewWare2.setVisibility(View.VISIBLE);
                loadIcon(imgWare2, twTemp.getMerchantWare().getIcon());
                txtWare2.setText("" + twTemp.getMerchantWare().getName());
            }
            if (taskWares.size() > 2 && null != taskWares.get(2).getMerchantWare()) {
                MerchantTaskWare twTemp = taskWares.get(2);
                viewWare3.setVisibility(View.VISIBLE);
                loadIcon(imgWare3, twTemp.getMerchantWare().getIcon());
                txtWare3.setText("" + twTemp.getMerchantWare().getName());
            }
        }

        //点击事件
        base.setTag(taskTag);
        base.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * An empty URL clears and hides the image itself, so a ware slot can show only its title.
     */
    protected void loadIcon(ImageView v, String sUrl) {
        if (CommonUtils.isEmpty(sUrl)) {
            v.setImageBitmap(null);
            v.setVisibility(View.GONE);
        }
        else {
            v.setVisibility(View.VISIBLE);
            com.tellatia.util.CommonUtils.loadImage(v, sUrl, 0, null);
        }
    }

    protected void openMembers(TypeData tag) {
        // The participant-count listener calls this directly rather than through onClick, so this
        // is the only throttle on that path.
        if (ClickThrottle.isFastClick()) return;

        // A missing TypeData or a null item returns without opening anything.
        if (tag == null) return;
        MerchantTaskItem item = (MerchantTaskItem)tag.getData();
        if (item == null) return;
        Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
        intent.putExtra("key", FragmentMerchantActMembers.class.getName());
        intent.putExtra("id", item.getId());

        startActivity(intent);
    }

    DialogCommonTips dialogTips = null;
}
