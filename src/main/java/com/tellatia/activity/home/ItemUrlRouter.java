/*
 * Turns an item's URL into a screen launch, run as a Runnable that reports a boolean outcome to an
 * optional ResultListener. handleUrl sends http URLs to the in-app web screen, kwai URLs to an
 * external ACTION_VIEW intent, and adj URLs to a type/name dispatch; anything else shows a toast
 * and yields false. Two adj types fetch data remotely first, then post the launch to the shared
 * Handler and start it only if the activity is still attached. Every launch goes through the given
 * activity, while the intents are built against the application context.
 */
package com.tellatia.activity.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import com.tellatia.util.CommonUtils;

import com.tellatia.ActivityFragment;
import com.tellatia.App;
import com.tellatia.activity.ActivityWeb;
import com.tellatia.activity.acts.ActivityCommonMerchantTask;
import com.tellatia.activity.beaner.ActivityLivingAuth;
import com.tellatia.activity.beaner.ActivityOutAgentTools;
import com.tellatia.activity.beaner.gamecar.ActivityCrowdSelfEdit;
import com.tellatia.activity.beaner.gamecar.ActivityCrowdTaskHistory;
import com.tellatia.activity.kaihei.FragmentKaiheiPaperEx;
import com.tellatia.activity.message.ActivityMyReward;
import com.tellatia.activity.message.FragmentAgentReadme;
import com.tellatia.activity.message.FragmentTeachBeyond;
import com.tellatia.activity.mine.ActivityChargeMedium;
import com.tellatia.activity.mine.identify.ActivityCamera;
import com.tellatia.activity.mine.organization.ActivityOrganizationSearch;
import com.tellatia.activity.people.ActivityPeople;
import com.tellatia.activity.people.FragmentRoleUsers;
import com.tellatia.activity.shoper.ActivityShoperManager;
import com.tellatia.activity.tribe.ActivityTribeBlogAdd;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.app.BaseItem;
import com.tellatia.entity.app.Game;
import com.tellatia.entity.merchant.MerchantTaskItem;
import com.tellatia.entity.user.Army;
import com.tellatia.entity.user.User;
import com.tellatia.entity.user.UserAgent;
import com.tellatia.tools.ResultListener;
import com.tellatia.util.AppPreferences;
import com.tellatia.entity.app.ClientConfig;
import com.norratec.MerchantRemoteRepository;
import com.norratec.ResultCallback;
import com.norratec.ServiceCaller;

public class ItemUrlRouter implements Runnable {

	BaseItem item = null;
	BaseActivity activity = null;
	Handler handler = null;
	ResultListener callback = null;
	/**
	 * Used only by the showBlog/support route, which fails with a toast when it is null; the
	 * shorter constructors leave it null.
	 */
	User user = null;

	protected Handler getHandler() { return handler; }
	protected void showToast(String text) { Toast.makeText(activity, text, Toast.LENGTH_SHORT).show(); }
	protected void launchIntent(Intent intent) { activity.startActivity(intent); }
	/**
	 * Checked inside posted runnables, so a launch whose data arrives after the activity is gone
	 * does nothing.
	 */
	protected boolean isActivityAlive() { return activity.isActivityAttached(); }


	@Override
	public void run() {
		// For the remote routes this result is true as soon as the request is sent, not when the
		// screen opens; the listener always gets null as its second argument.
		boolean result = handleUrl(item);
		if(null != callback){
			callback.onResult(result, null);
		}
	}

	public ItemUrlRouter(BaseItem item, BaseActivity activity, Handler handler) { this(item, activity, handler, null, null); }

	public ItemUrlRouter(BaseItem item, BaseActivity activity, Handler handler, User user, ResultListener callback){
		this.item = item;
		this.activity = activity;
		this.handler = handler;
		this.user = user;
		this.callback = callback;
	}

	public ItemUrlRouter(BaseItem item, BaseActivity activity, Handler handler, ResultListener callback){
		this(item, activity, handler, null, callback);
	}

	protected boolean handleUrl(BaseItem item){
		item.getTitle();
		String url = item.getUrl();
		item.getParams();
		if(CommonUtils.isEmpty(url) == false){
			// Also matches https; the full URL is passed unchanged under the cover-url extra.
			if (url.startsWith("http")) {
				Intent intent = new Intent(App.getInstance(), ActivityWeb.class);
				intent.putExtra("cover-url", url);
				launchIntent(intent);
				return true;
			}
			if(url.startsWith("kwai")){
				// A failure to resolve or start the intent, such as no app handling the scheme,
				// ends in a toast; the method still returns true.
				try {
					Uri uri = Uri.parse(url);
					Intent intent0 = new Intent(Intent.ACTION_VIEW, uri);
					launchIntent(intent0);
				}catch (Exception ex){
					ex.printStackTrace();
					showToast("请检查是否安装了直播平台！");
				}
				return true;
			}
			if(url.startsWith("adj")){
				url = url.substring(6, url.length());
				String[] items = url.split("/");
				if(items != null && items.length >= 2){
					String type = items[0];
					String name = items[1];
					// A home type with any name other than aidou falls through to the toast and
					// false.
					if("home".equals(type)) {
						if("aidou".equals(name)){
							//打开爱豆支持界面
							Intent intent = new Intent(App.getInstance(), ActivityAidouFocus.class);
							launchIntent(intent);
							return true;
						}
					}
					else if("role".equals(type)){
						// A non-numeric name becomes -1, which handleAction ignores; for example,
						// role/8 opens the out-agent tools screen.
						int action = CommonUtils.toInt(name, -1);
						return handleAction(action);
					}
					else if("merchantTaskItem".equals(type)){ //商家任务
						return loadMerchantTask(name);
					}
					else if("userWorkTask".equals(type)){
                        return openShoperManager();
                    }
					else if("reward".equals(type)){ //我的奖励
						Intent intent = new Intent(App.getInstance(), ActivityMyReward.class);
						intent.putExtra("type", CommonUtils.toInt(name, -1));
						launchIntent(intent);
						return true;
					}
					else if("kaihei".equals(type) && null != CommonUtils.getGameById(CommonUtils.toInt(name, -1))){ //开黑领奖
						launchIntent(new Intent(App.getInstance(), ActivityFragment.class).putExtra("key", FragmentKaiheiPaperEx.class.getName()).putExtra(Game.class.getName(), CommonUtils.getGameById(CommonUtils.toInt(name, -1))));
						return true;
					}
					else if("identify".equals(type) && null != CommonUtils.getGameById(CommonUtils.toInt(name, -1))){ //身份认证
						launchIntent(new Intent(App.getInstance(), ActivityCamera.class).putExtra(Game.class.getName(), CommonUtils.getGameById(CommonUtils.toInt(name, -1))));
						return true;
					}
					else if("exchange".equals(type) && items.length > 2){ //兑换：消耗类型/购买类型
						launchIntent(new Intent(App.getInstance(), ActivityChargeMedium.class).putExtra("key", CommonUtils.toInt(name, -1)).putExtra("value", CommonUtils.toInt(items[2], -1)));
						return true;
					}
					else if("rank".equals(type) && items.length > 2){ //榜单：类型/编号
						launchIntent(new Intent(App.getInstance(), ActivityFragment.class).putExtra("key", FragmentRoleUsers.class.getName()).putExtra("type", CommonUtils.toInt(name, -1)).putExtra("id", CommonUtils.toInt(items[2], -1)));
						return true;
					}
					else if("crowd".equals(type) && items.length > 2){ //打赏卡片：类型/publish 发布 或 history 发布记录
						// A third segment of exactly history opens the history screen, and any
						// other value opens the editor; the user id comes from the stored
						// preferences user, not from the user field.
						launchIntent(new Intent(App.getInstance(), "history".equals(items[2]) ? ActivityCrowdTaskHistory.class : ActivityCrowdSelfEdit.class).putExtra("type", CommonUtils.toInt(name, -1)).putExtra("user-id", AppPreferences.getUser().getId()));
						return true;
					}
					else if("army".equals(type)){ //加入军团：军团主人的编号
						// The name is parsed as a long owner id, -1 if invalid, and sent to
						// loadArmy.
						return loadArmy(CommonUtils.toLong(name, -1));
					}
					else if("org".equals(type) && "search".equals(name)){ //申请加入公会：按编号搜索
						launchIntent(new Intent(App.getInstance(), ActivityOrganizationSearch.class));
						return true;
					}
					else if("showBlog".equals(type) && "support".equals(name)){  //每日一秀
						if(user == null){
							showToast("爱豆用户异常！");
							return false;
						}
						UserAgent userAgent = user.getUserAgent();
						// The content falls back in order: the user agent's blog text, then the
						// configured daily-show text, then the literal 666.
						String blog = "";
						if(userAgent != null && CommonUtils.isEmpty(userAgent.getBlogContent()) == false)
							blog = userAgent.getBlogContent();
						if(CommonUtils.isEmpty(blog)){
							blog = AppPreferences.getClientConfig(ClientConfig.POSITION_TEXT_DAILY_SHOW).getValue();
						}
						if(CommonUtils.isEmpty(blog)){
							blog = "666";
						}
						String topicId = "";
						Intent intent = new Intent(App.getInstance(), ActivityTribeBlogAdd.class);
						intent.putExtra("id", topicId);
						intent.putExtra("title", "每日一秀");
						intent.putExtra("content", blog);
						launchIntent(intent);
						return true;
					}
				}
			}
		}
		// Reached by empty URLs, URLs with no recognized prefix, adj paths with fewer than two
		// segments, and any unmatched type or name.
		showToast("敬请期待");
		return false;
	}

    public boolean openShoperManager(){
        // Opened for the userWorkTask type whatever the name segment is.
        Intent intent0 = new Intent(App.getInstance(), ActivityShoperManager.class);
        launchIntent(intent0);
        return true;
    }

	/**
	 * Only actions 7, 8, 11, 23, 29 and 30 open a screen. Any other value does nothing and still returns true.
	 */
	public boolean handleAction(int action){
		switch (action){
			case 8:
				Intent intent8 = new Intent(App.getInstance(), ActivityOutAgentTools.class);
				launchIntent(intent8);
				break;
			case 7:
				Intent intent7 = new Intent(App.getInstance(), ActivityFragment.class);
				intent7.putExtra("key", FragmentAgentReadme.class.getName());
				launchIntent(intent7);
				break;
			case 11:
				Intent intent = new Intent(App.getInstance(), ActivityFragment.class);
				intent.putExtra("key", FragmentTeachBeyond.class.getName());
				launchIntent(intent);
				break;
			case 30: // 大使管理员：我的大使
				launchIntent(new Intent(App.getInstance(), ActivityPeople.class).putExtra("type", 9));
				break;
			case 23: // 网红经纪人的工作台
				launchIntent(new Intent(App.getInstance(), com.tellatia.activity.beaner.netred.ActivityNetredActivities.class));
				break;
			case 29: // 爱豆管理员：待审核(state 0)的爱豆
				launchIntent(new Intent(App.getInstance(), ActivityFragment.class).putExtra("key", com.tellatia.activity.beaner.FragmentOutAgentManager.class.getName()).putExtra("type", 0));
				break;
		}
		return true;
	}

	/**
	 * Opens the army's join wizard once the army of that owner arrives.
	 */
	public boolean loadArmy(long uid){
		ServiceCaller.getInstance().getArmy(new ResultCallback() {
			@Override
			public void onSuccess(Object o) {
				final Army army = (Army) o;
				if(null == army){
					showToast("获取数据失败！");
					return;
				}
				// The launch is deferred to the Handler's thread and skipped if the activity
				// detached while the request ran.
				getHandler().post(new Runnable() {
					@Override
					public void run() {
						if(isActivityAlive())
							launchIntent(new Intent(App.getInstance(), ActivityLivingAuth.class).putExtra(Army.class.getName(), army));
					}
				});
			}

			@Override
			public void onError(Throwable e) {
				showToast("网络异常，请稍后重试！");
			}
		}, uid);
		// Returns true once the request is issued; a network failure or a null army only produces
		// a toast.
		return true;
	}

	public boolean loadMerchantTask(String taskNo){
		// Follows the same pattern as loadArmy: a non-null MerchantTaskItem is posted through the
		// Handler to the merchant task screen, and a null or error result only shows a toast.
		MerchantRemoteRepository.getInstance().getMerchantTaskItem(new ResultCallback() {
			@Override
			public void onSuccess(Object o) {
				MerchantTaskItem item = (MerchantTaskItem) o;
				if(null != item){
					getHandler().post(new Runnable() {
						@Override
						public void run() {
							if(false == isActivityAlive()){
								return;
							}
							Intent intent = new Intent(App.getInstance(), ActivityCommonMerchantTask.class);
							intent.putExtra(MerchantTaskItem.class.getName(), item);
							launchIntent(intent);
						}
					});
				}else{
					showToast("获取数据失败！");
				}
			}

			@Override
			public void onError(Throwable e) {
				showToast("网络异常，请稍后重试！");
			}
		}, taskNo);
		// True means only that the request was sent.
		return true;
	}
}
