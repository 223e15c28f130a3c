/*
 * Builds a form where the user enters a game nickname, channel, region, lane, team and up to four
 * heroes for the Game passed in the intent, then submits them as a UserGame. onCreate calls
 * isPageAllowed, which wires the click listeners, reads the Game extra, clears the hero slots and
 * fetches the user's existing UserGame; the fetch callback posts checkGameConfig, which calls
 * bindGameInfo to reset the controls and prefill them from that record. Choices live in view tags
 * (txtTitleArea, txtTitleLevel, txtSelectRoad, txtSelectScore, imageView1-4) and in
 * selectedHeroIds. commitIdentify reads those tags, shows a confirmation dialog, then posts
 * SubmitIdentifyTask, which saves or updates the record and opens ActivityIdentificationVerify.
 * The channel and region pickers share one lazily built wheel view and BottomDialog.
 */
package com.tellatia.activity.mine.identify;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.Logger;

import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.message.ActivityPrivateMsgIm;
import com.tellatia.base.BaseActivity;
import com.tellatia.data.database.dbClass.table_msg_user;
import com.tellatia.entity.app.DiscernConfig;
import com.tellatia.entity.app.Game;
import com.tellatia.entity.app.GameChannel;
import com.tellatia.entity.app.GameHero;
import com.tellatia.entity.app.GameRegion;
import com.tellatia.entity.user.User;
import com.tellatia.entity.user.UserGame;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.util.AppPreferences;
import com.tellatia.util.CacheData;
import com.tellatia.util.CommonUtils;
import com.tellatia.views.BottomDialog;
import com.tellatia.views.StateView;
import com.tellatia.views.dialog.DialogCommonTips;
import com.tellatia.views.wheelview.WheelView;
import com.norratec.ResultCallback;
import com.norratec.ServiceCaller;
import com.norratec.UserLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener so that every tappable view registered in isPageAllowed is
 * dispatched through the single onClick switch.
 */
public class ActivityIdentificationDetail extends BaseActivity implements View.OnClickListener, StateView.StateListener {
	/**
	 * The view fields below start null and are dereferenced from isPageAllowed onward, so they
	 * must be assigned before that call runs.
	 */
	ImageView imgBack = null;// 头部回退按钮
	Button btnContact = null; 
	ImageView imgGameIcon = null; 
	TextView txtGameName = null; 
	EditText edtGameNickname = null; 
	View viewAreaBtns = null; 
	/**
	 * txtArea1 and txtArea2 carry the ids of the game's first and second channels as tags, set in
	 * bindGameInfo; selectArea1/selectArea2 copy those tags into txtTitleArea.
	 */
	TextView txtArea1 = null; 
	TextView txtArea2 = null; 
	/**
	 * Replaces the two channel buttons with a wheel picker when the game has three or more
	 * channels.
	 */
	TextView txtAreaSelect = null; 
	TextView txtLevelSelect = null;  
	/**
	 * The tags of txtTitleArea and txtTitleLevel hold the chosen channel id and region id as
	 * Integer; commitIdentify rejects the form while either is null.
	 */
	TextView txtTitleArea = null;
	TextView txtTitleLevel = null;
	TextView txtCommit = null; 
	View viewHero = null; 
	/**
	 * Each imageViewN tag holds the hero id shown in that slot, or null when the slot is empty;
	 * fillHeroSlots treats a null tag as a free slot.
	 */
	ImageView imageView1 = null; 
	ImageView imageView2 = null; 
	ImageView imageView3 = null; 
	ImageView imageView4 = null; 
	TextView txtNickname1 = null;  
	TextView txtNickname2 = null;  
	TextView txtNickname3 = null;  
	TextView txtNickname4 = null; 
	ImageView imageDelete1 = null; 
	ImageView imageDelete2 = null; 
	ImageView imageDelete3 = null; 
	ImageView imageDelete4 = null; 
	/**
	 * The tags of txtSelectRoad and txtSelectScore hold the chosen lane index (0-4) and team index
	 * (0 or 1); they stay null until a choice is made and are submitted as they are.
	 */
	TextView txtSelectRoad = null; 
	TextView txtSelectScore = null; 
	boolean isDialogShowing = false;
	
	/**
	 * The Game received through the intent; isPageAllowed sets it once the extra is known to be
	 * non-null, and bindGameInfo sets it again.
	 */
	Game game = null;
	/**
	 * Stays null until getUserGame returns a record and is replaced by the server's result after a
	 * submit; its id decides whether SubmitIdentifyTask saves or updates.
	 */
	UserGame userGame = null;//自己的玩家信息
	View viewPanel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131427466);
		ButterKnife.bind(this);

		// checkLoggedIn as written returns true, so isPageAllowed runs on every create unless a
		// subclass overrides the check.
		if (checkLoggedIn()) {
			// The return value is ignored; when the Game extra is missing, isPageAllowed finishes
			// the activity itself.
			isPageAllowed(ActivityIdentificationDetail.class);
		} else {
			showToast("");
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismisses a confirmation dialog that may still be open so it is not left attached to the
		// window of a destroyed activity.
		if(commitTipsDialog != null){
			commitTipsDialog.dismiss();
			commitTipsDialog = null;
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// refreshContent is empty in this class, so this call has no effect unless a subclass
		// overrides it.
		refreshContent();
	}
	
	@Override
	public void refreshContent() {
	}

	@Override
	protected boolean isPageAllowed(Class pageClass) {
		super.isPageAllowed(pageClass);
		//头部状态
		imgBack.setOnClickListener(this);
		//联系客服
		btnContact.setOnClickListener(this);
		//选择区服的按钮
		txtArea1.setOnClickListener(this);
		txtArea2.setOnClickListener(this);
		txtAreaSelect.setOnClickListener(this);
		
		//等级区间
		txtLevelSelect.setOnClickListener(this);
		//常用路线
		txtSelectRoad.setOnClickListener(this);
		//胜利球队
		txtSelectScore.setOnClickListener(this);
		//提交信息审核
		txtCommit.setOnClickListener(this);
		//选择常玩英雄
		viewHero.setOnClickListener(this);
		
		//英雄清除按钮
		imageDelete1.setOnClickListener(this);
		imageDelete2.setOnClickListener(this);
		imageDelete3.setOnClickListener(this);
		imageDelete4.setOnClickListener(this);
		
		// Starts with the two-button channel layout; bindGameInfo switches to the picker later if
		// the game has three or more channels.
		viewAreaBtns.setVisibility(View.VISIBLE);
		txtAreaSelect.setVisibility(View.GONE);

		//查找游戏
		Game game = (Game)getIntent().getSerializableExtra(Game.class.getName());
		if(game == null){
			showToast("");
			finish();
			return false;
		}
		
		this.game = game;
		
		// At this point all slot tags are still null, so these calls remove nothing from
		// selectedHeroIds; they only reset the images and hide the delete buttons.
		clearHeroSlot1();
		clearHeroSlot2();
		clearHeroSlot3();
		clearHeroSlot4();
		
		// Both success branches post checkGameConfig, so the form is bound whether or not a record
		// exists; onError only logs, which leaves the form unbound and the channel buttons without
		// tags.
		ServiceCaller.getInstance().getUserGame(new ResultCallback() {
			@Override
			public void onSuccess(Object data) {
				UserGame ug = (UserGame)data;
				if(ug != null){
					userGame = ug;
					// Posting to the handler moves the binding onto the handler's thread, and the
					// attached check skips it when the activity has already gone.
					getHandler().post(new Runnable() {
						@Override
						public void run() {
							if(!isActivityAttached())	return;
							checkGameConfig(ActivityIdentificationDetail.this.game);
						}
					});
				}
				else{
					Logger.error("", "");

					getHandler().post(new Runnable() {
						@Override
						public void run() {
							if(!isActivityAttached())	return;
							checkGameConfig(ActivityIdentificationDetail.this.game);
						}
					});
				}
			}
			@Override
			public void onError(Throwable error) {
				Logger.error("", "");
			}
		}, game.getId());
		
		return true;
	}
	
	/**
	 * Copies txtArea1's channel id into txtTitleArea's tag, which is what commitIdentify reads,
	 * then swaps the highlight styles; selectArea2 mirrors this for the second button.
	 */
	public void selectArea1() {
		txtTitleArea.setTag(txtArea1.getTag());
		txtArea1.setTextColor(getResources().getColor(2131034284));
		txtArea2.setTextColor(getResources().getColor(2131034156));
		txtArea1.setBackgroundResource(2131165332);
		txtArea2.setBackgroundResource(2131165316);
	}
	
	public void selectArea2() {
		txtTitleArea.setTag(txtArea2.getTag());
		txtArea1.setTextColor(getResources().getColor(2131034156));
		txtArea2.setTextColor(getResources().getColor(2131034284));
		txtArea1.setBackgroundResource(2131165316);
		txtArea2.setBackgroundResource(2131165332);
	}
	
	/**
	 * Shared by showChannelPicker and showRegionPicker: one inflated view, wheel and BottomDialog
	 * created on first use. Each picker call rebinds the items and the confirm and cancel
	 * listeners, so the picker opened last decides what confirm writes.
	 */
	View wheelDialogView = null;
	WheelView wheelView = null;
	View wheelConfirmButton = null;
	View wheelCancelButton = null;
	BottomDialog bottomDialog = null;
	GameRegion selectedRegion = null;//当前选择的区域
	GameChannel selectedChannel = null;//当前选择的频道
	/**
	 * Replaced as a whole by onActivityResult and bindGameInfo, shrunk in place by clearHeroSlotN,
	 * and sent as preHero on submit.
	 */
	List<Integer> selectedHeroIds = new ArrayList<Integer>();//当前选择的英雄ids
	public void showChannelPicker() {
		List<GameChannel> channels = game.getGameChannels();
		// A null channel list stops with a toast; otherwise channels.get(0) below expects at least
		// one entry.
		if(channels == null){
			showToast("");
			return;
		}
		
		if(wheelDialogView == null){
			wheelDialogView = LayoutInflater.from(getActivity()).inflate(2131427628, null);
			wheelView = (WheelView)wheelDialogView.findViewById(R.id.wheelPicker_layoutPicker);
			wheelConfirmButton = wheelDialogView.findViewById(R.id.btnConfirm_layoutPicker);
			wheelCancelButton = wheelDialogView.findViewById(R.id.btnCancel_layoutPicker);
		}
		
		// Preselects the current channel's position, for example 2 when selectedChannel has the
		// same id as the third channel; otherwise the wheel starts at 0.
		int defaultPos = 0;

		//查找当前选择的频道
		if(selectedChannel != null){
			for(int i = 0; i < channels.size(); ++i){
				GameChannel channel = channels.get(i);
				if(selectedChannel.getId() == channel.getId()){
					defaultPos = i;
					break;
				}
			}
		}
		else{
			GameChannel channel = channels.get(0);
			// With nothing chosen yet, the tag is seeded with the first name, so confirming
			// without scrolling picks channels.get(0).
			wheelView.setTag(channel.getName());
		}

		List<String> options = new ArrayList<String>();
		for(GameChannel channel : channels){
			options.add(channel.getName());
		}

		wheelView.setItems(options, defaultPos);
		wheelView.setOnItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
			@Override
			public void onItemSelected(int selectedIndex, String item) {
				// The wheel's tag tracks the name under the wheel; confirm maps that name back to
				// a channel.
				wheelView.setTag(item);
			}
		});
		
		wheelConfirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the tag is empty, the wheel's own selected item is used instead. The match is
				// by name and stops at the first hit, so channels that share a name resolve to the
				// earlier one.
				String item = (String)wheelView.getTag();
				if(com.tellatia.util.CommonUtils.isEmpty(item)) {
					item = wheelView.getSelectedItem();
				}
				GameChannel channel = null;
				List<GameChannel> channels = game.getGameChannels();
				if(channels != null){
					for(GameChannel c : channels){
						if(item.equals(c.getName())){
							channel = c;
							break;
						}
					}
				}
				// When no channel matches, the dialog stays open and nothing changes.
				if(channel == null)	return;
				
				selectedChannel = channel;
				
				txtAreaSelect.setText(Html.fromHtml(channel.getName()));
				txtAreaSelect.setBackgroundResource(2131165332);
				txtAreaSelect.setTextColor(getResources().getColor(2131034284));
				// Overwrites the same tag that the two channel buttons set, so the last choice
				// from either control is the one submitted.
				txtTitleArea.setTag(selectedChannel.getId());

				bottomDialog.dismiss();
			}
		});
		wheelCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				bottomDialog.dismiss();
			}
		});
		
		// If the dialog is already showing, the listeners have still been rebound above, but it is
		// not shown a second time.
		if(bottomDialog != null && bottomDialog.isShowing()){
			return;
		}
		
		if(bottomDialog == null){
			// Created once, with wheelDialogView as its content; later calls only call show again.
			bottomDialog = new BottomDialog(getActivity(), 2131689473);
			bottomDialog.setContentView(wheelDialogView);
		}
		bottomDialog.show();
	}
	
	public void exitPage() {
		finish();
	}
	
	/* 
	 * 提交信息审核
	 */
	DialogCommonTips commitTipsDialog = null;
	/**
	 * Validates in order nickname, channel tag and region tag, and the first missing value stops
	 * with a toast. The channel and region names are looked up only for the confirmation text; an
	 * id with no match leaves its name empty.
	 */
	public void commitIdentify() {
		//游戏昵称
		final String nickname = edtGameNickname.getText().toString().trim();
		if(com.tellatia.util.CommonUtils.isEmpty(nickname)) {
			showToast("");
			return;
		}
  
		//区服
		final Integer channelId = (Integer)txtTitleArea.getTag();
		if(channelId == null){
			showToast("");
			return;
		}
   
		//等级区间
		final Integer regionId = (Integer)txtTitleLevel.getTag();
		if(regionId == null){
			showToast("");
			return;
		}
		
		String channelName = "";
		List<GameChannel> channels = game.getGameChannels();
		if(channels != null){
			for(GameChannel c : channels){
				if(c.getId() == channelId){
					channelName = c.getName();
					break;
				}
			}
		}
		
		String regionName = "";
		List<GameRegion> regions = game.getGameRegions();
		if(regions != null){
			for(GameRegion r : regions){
				if(r.getId() == regionId){
					regionName = r.getName();
					break;
				}
			}
		}
		
		// Both dialog buttons dismiss the dialog and null this field, so each later commit builds
		// a new dialog with the current nickname and names.
		if(commitTipsDialog == null){
			commitTipsDialog = new DialogCommonTips(this, "", "" + nickname, "", "" + channelName, "" + regionName);
			commitTipsDialog.setListener(new DialogCommonTips.TipsListener() {
				@Override
				public void onCancel(Dialog dialog) {
					if(commitTipsDialog != null){
						commitTipsDialog.dismiss();
						commitTipsDialog = null;
					}
				}
				
				@Override
				public void onOk(Dialog dialog) {
					if(commitTipsDialog != null){
						commitTipsDialog.dismiss();
						commitTipsDialog = null;
					}

					// Builds a fresh UserGame from the values captured when the dialog was built;
					// copying the existing record's id is what routes SubmitIdentifyTask to the
					// update path. The lane and team tags may be null.
					UserGame newUserGame = new UserGame();
					if(userGame != null)	newUserGame.setId(userGame.getId());
					newUserGame.setGameId(game.getId());
					newUserGame.setUsername(nickname);
					newUserGame.setChannelId(channelId);
					newUserGame.setRegionId(regionId);
					newUserGame.setPreHero(selectedHeroIds);
					newUserGame.setPreLine((Integer) txtSelectRoad.getTag());
					newUserGame.setPreTeam((Integer) txtSelectScore.getTag());

					// Submission runs as a posted task, after the dialog has been dismissed.
					getHandler().post(new SubmitIdentifyTask(newUserGame));
				}
			});
		}
		commitTipsDialog.show();
	}
	
	/**
	 * The field named game here is a UserGame and shadows the activity's Game field, which is why
	 * the inner code uses ActivityIdentificationDetail.this.game for the Game extra.
	 */
	class SubmitIdentifyTask implements Runnable{
		UserGame game = null;
		
		public SubmitIdentifyTask(UserGame game){
			this.game = game;
		}
		
		@Override
		public void run() {
			if(!isActivityAttached())	return;

			ResultCallback callback = new ResultCallback() {
				@Override
				public void onSuccess(Object data) {
					UserGame newUserGame = (UserGame)data;
					if(newUserGame != null){
						// Both branches store the returned record and open the verify page with
						// request code 15, passing the Game and the new UserGame, then close this
						// page.
						if(userGame == null){

							userGame = newUserGame;
							getHandler().post(new Runnable() {
								@Override
								public void run() {
									if(!isActivityAttached())	return;
									Intent intent = new Intent(App.getInstance(), ActivityIdentificationVerify.class);
									intent.putExtra(Game.class.getName(), ActivityIdentificationDetail.this.game);
									intent.putExtra(UserGame.class.getName(), userGame);
									startActivityForResult(intent, 15);
									finish();
								}
							});
						}
						else{
							userGame = newUserGame;

							getHandler().post(new Runnable() {
								@Override
								public void run() {
									if(!isActivityAttached())	return;
									Intent intent = new Intent(App.getInstance(), ActivityIdentificationVerify.class);
									intent.putExtra(Game.class.getName(), ActivityIdentificationDetail.this.game);
									intent.putExtra(UserGame.class.getName(), userGame);
									startActivityForResult(intent, 15);
									finish();
								}
							});
						}
					}
					else{
						Logger.error("", "");
						showToast("");
					}
				}
				@Override
				public void onError(Throwable error) {
					Logger.error("", "" + error);
					showToast("");
				}
			};
			// A record with an empty id is saved whole through saveGame. Otherwise updateUserGame
			// receives the game id and a map built from only the game id, username, channel id and
			// region id.
			if(com.tellatia.util.CommonUtils.isEmpty(game.getId())){
				ServiceCaller.getInstance().saveGame(callback, game);
			}
			else{
				Map<String, String> params = new HashMap<String, String>();
				params.put("", "" + game.getGameId());
				params.put("", "" + game.getUsername());
				params.put("", "" + game.getChannelId());
				params.put("", "" + game.getRegionId());
				ServiceCaller.getInstance().updateUserGame(callback, game.getGameId(), params);
			}
		}
	}
	
	/* 
	 * 打开私聊窗口
	 */
	public void openPrivateChat() {
		// loadGm loads a user; on success a table_msg_user pairing the local user's id with that
		// user's id, nickname and avatar is serialized into the extra for ActivityPrivateMsgIm.
		UserLoader.getInstance().loadGm(new ResultCallback() {
			
			@Override
			public void onSuccess(Object data) {
				final User user = (User)data;
				if(user != null){
					getHandler().post(new Runnable() {
						@Override
						public void run() {
							if(!isActivityAttached())	return;

							User localUser = AppPreferences.getUser();
							// Without a locally stored user there is no sender id, so the chat is
							// not opened.
							if(localUser == null){
								showToast("");
								return;
							}
							
							table_msg_user chatUser = new table_msg_user(
									"" + localUser.getId(), 
									"" + user.getId(),
									user.getNickname(),
									user.getAvatar());
							
		    				Intent chatIntent = new Intent(App.getInstance(), ActivityPrivateMsgIm.class);
		    				chatIntent.putExtra(table_msg_user.class.getName(), com.tellatia.util.CommonUtils.serialize(chatUser));
		    				startActivity(chatIntent);
						}
					});
				}
				else{
					Logger.error("", "");
				}
			}
			@Override
			public void onError(Throwable error) {
				Logger.error("", "" + error);
			}
		});
	}
	
	/* 
	 * 打开英雄选择界面
	 */
	public void openHeroSelect() {
        // Request code 17 is matched in onActivityResult to read back the chosen hero ids.
        Intent intent = new Intent(App.getInstance(), ActivitySelectGameHeros.class);
        startActivityForResult(intent, 17);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 15 is the verify page; an OK result finishes this page as well.
		if(15 == requestCode){
			if(RESULT_OK == resultCode){
				finish();
			}
		}
		else if(17 == requestCode){
	        if(RESULT_OK == resultCode){
	            // Clearing slots first removes their ids from selectedHeroIds; the returned list
	            // then replaces the selection only when it is non-empty, so an empty result keeps
	            // the old list.
	            clearHeroSlot1();
	            clearHeroSlot2();
	            clearHeroSlot3();
	            List<Integer> heroIds = data.getIntegerArrayListExtra(List.class.getName());
	            if(heroIds != null && heroIds.size() > 0){
	            	selectedHeroIds = heroIds;
	            	fillHeroSlots(selectedHeroIds);
	            }
	        }
		}
	}

	/* 
	 * 所有的点击事件处理
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
        // ClickThrottle drops rapid repeated taps before they reach the switch.
        if(ClickThrottle.isFastClick()) return;
		switch (view.getId()) {
		case R.id.imgBack:
			exitPage();
			break;
		case R.id.btnContact:
			openPrivateChat();
			break;
		case R.id.txtArea1:
			selectArea1();
			break;
		case R.id.txtArea2:
			selectArea2();
			break;
		case R.id.txtAreaSelect:
			showChannelPicker();
			break;
		case R.id.txtLevelSelect:
			showRegionPicker();
			break;
		case R.id.txtSelectRoad:
			showRoadPicker();
			break;
		case R.id.txtSelectVictory:
			showScorePicker();
			break;
		case R.id.txtCommit:
			commitIdentify();
			break;
		case R.id.viewHero:
			openHeroSelect();
			break;
		case R.id.imageDelete1:
			clearHeroSlot1();
			break;
		case R.id.imageDelete2:
			clearHeroSlot2();
			break;
		case R.id.imageDelete3:
			clearHeroSlot3();
			break;
		case R.id.imageDelete4:
			clearHeroSlot4();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Mirrors showChannelPicker for regions, but writes selectedRegion, txtLevelSelect and
	 * txtTitleLevel's tag.
	 */
	public void showRegionPicker() {
		List<GameRegion> regions = game.getGameRegions();
		if(regions == null){
			showToast("");
			return;
		}
		
		if(wheelDialogView == null){
			wheelDialogView = LayoutInflater.from(getActivity()).inflate(2131427628, null);
			wheelView = (WheelView)wheelDialogView.findViewById(R.id.wheelPicker_layoutPicker);
			wheelConfirmButton = wheelDialogView.findViewById(R.id.btnConfirm_layoutPicker);
			wheelCancelButton = wheelDialogView.findViewById(R.id.btnCancel_layoutPicker);
		}
		
		int defaultPos = 0;

		//查找当前选择的区域
		if(selectedRegion != null){
			for(int i = 0; i < regions.size(); ++i){
				GameRegion region = regions.get(i);
				if(selectedRegion.getId() == region.getId()){
					defaultPos = i;
					break;
				}
			}
		}
		else{
			// Seeds the wheel tag with the first region's name so an untouched wheel confirms
			// regions.get(0); a null list has already returned with a toast.
			GameRegion region = regions.get(0);
			wheelView.setTag(region.getName());
		}

		List<String> options = new ArrayList<String>();
		for(GameRegion region : regions){
			options.add(region.getName());
		}

		wheelView.setItems(options, defaultPos);
		wheelView.setOnItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
			@Override
			public void onItemSelected(int selectedIndex, String item) {
				wheelView.setTag(item);
			}
		});
		
		wheelConfirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String item = (String)wheelView.getTag();
				if(com.tellatia.util.CommonUtils.isEmpty(item)) {
					item = wheelView.getSelectedItem();
				}
				GameRegion region = null;
				List<GameRegion> regions = game.getGameRegions();
				if(regions != null){
					for(GameRegion r : regions){
						// Regions are matched back by name, with the first match winning; no match
						// leaves the dialog open.
						if(item.equals(r.getName())){
							region = r;
							break;
						}
					}
				}
				if(region == null)	return;
				
				selectedRegion = region;

				txtLevelSelect.setText(Html.fromHtml(region.getName()));
				txtLevelSelect.setBackgroundResource(2131165332);
				txtLevelSelect.setTextColor(getResources().getColor(2131034284));
				txtTitleLevel.setTag(selectedRegion.getId());

				bottomDialog.dismiss();
			}
		});
		wheelCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				bottomDialog.dismiss();
			}
		});
		
		if(bottomDialog != null && bottomDialog.isShowing()){
			return;
		}
		
		if(bottomDialog == null){
			bottomDialog = new BottomDialog(getActivity(), 2131689473);
			bottomDialog.setContentView(wheelDialogView);
		}
		bottomDialog.show();
	}
	
	/**
	 * Shows five lane names from getLaneName(0) to getLaneName(4); -1 means no entry is checked
	 * when the dialog opens.
	 */
	protected void showRoadPicker() {
        String[] roads = new String[] { 
        		CommonUtils.getLaneName(0), 
        		CommonUtils.getLaneName(1), 
        		CommonUtils.getLaneName(2), 
        		CommonUtils.getLaneName(3), 
        		CommonUtils.getLaneName(4),
        };
        
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
        .setTitle("")
        .setSingleChoiceItems(roads, -1,
        new DialogInterface.OnClickListener() {
        	@Override
        	public void onClick(DialogInterface dialog, int which) 
            {
            	// For which 0 through 4 the chain yields type equal to which, and that index is
            	// what goes into the tag and is submitted as the preferred lane.
            	int type = 0;
                if(which == 0){
                	type = 0;
                }
                else if(1 == which){
                	type = 1;
                }
                else if(2 == which){
                	type = 2;
                }
                else if(3 == which){
                	type = 3;
                }
                else if(4 == which){
                	type = 4;
                }
                
                String road = roads[which];
                txtSelectRoad.setText(road);
                txtSelectRoad.setBackgroundResource(2131165332);
                txtSelectRoad.setTextColor(getResources().getColor(2131034284));
                txtSelectRoad.setTag(type);
                
                dialog.dismiss();
            }
    	}).show();
        // Applied after show(), so tapping outside dismisses the list without changing the
        // selection.
        dialog.setCanceledOnTouchOutside(true);
	}
	
	/**
	 * Offers two entries, stored as type 0 or 1 in txtSelectScore's tag; bindGameInfo uses the
	 * same 0/1 values when it prefills.
	 */
	protected void showScorePicker() {
        String[] roads = new String[] { 
        		"", 
        		"", 
        };
        
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
        .setTitle("")
        .setSingleChoiceItems(roads, -1,
        new DialogInterface.OnClickListener() {
        	@Override
        	public void onClick(DialogInterface dialog, int which) 
            {
            	int type = 0;
                if(which == 0){
                	type = 0;
                }
                else if(1 == which){
                	type = 1;
                }
                
                String scoreName = roads[which];
                txtSelectScore.setText(scoreName);
                txtSelectScore.setBackgroundResource(2131165332);
                txtSelectScore.setTextColor(getResources().getColor(2131034284));
                txtSelectScore.setTag(type);
                
                dialog.dismiss();
            }
    	}).show();
        dialog.setCanceledOnTouchOutside(true);
	}

	/* 
	 * 清空一个英雄选择
	 */
	protected void clearHeroSlot1() {
		// Looks up the slot's hero id and removes its first occurrence from selectedHeroIds.
		// remove gets the Integer object, so it removes by value, not by index, and the loop
		// breaks at once so the iterator is never advanced after the list changes.
		Integer heroId = (Integer)imageView1.getTag();
		if(heroId != null && selectedHeroIds != null){
			for(Integer id : selectedHeroIds){
				if(id != null && id.intValue() == heroId.intValue()){
					selectedHeroIds.remove(id);
					break;
				}
			}
		}
		
		// A null tag marks the slot free again for fillHeroSlots, and the delete button is hidden
		// and disabled; clearHeroSlot2 to clearHeroSlot4 repeat this for their own views.
		imageView1.setTag(null);
		imageView1.setImageResource(2131165817);
		txtNickname1.setText("");
		imageDelete1.setVisibility(View.INVISIBLE);
		imageDelete1.setEnabled(false);
	}

	/* 
	 * 清空英雄选择2
	 */
	protected void clearHeroSlot2() {
		Integer heroId = (Integer)imageView2.getTag();
		if(heroId != null && selectedHeroIds != null){
			for(Integer id : selectedHeroIds){
				if(id != null && id.intValue() == heroId.intValue()){
					selectedHeroIds.remove(id);
					break;
				}
			}
		}
		imageView2.setTag(null);
		imageView2.setImageResource(2131165817);
		txtNickname2.setText("");
		imageDelete2.setVisibility(View.INVISIBLE);
		imageDelete2.setEnabled(false);
	}

	/* 
	 * 清空英雄选择3
	 */
	protected void clearHeroSlot3() {
		Integer heroId = (Integer)imageView3.getTag();
		if(heroId != null && selectedHeroIds != null){
			for(Integer id : selectedHeroIds){
				if(id != null && id.intValue() == heroId.intValue()){
					selectedHeroIds.remove(id);
					break;
				}
			}
		}
		
		imageView3.setTag(null);
		imageView3.setImageResource(2131165817);
		txtNickname3.setText("");
		imageDelete3.setVisibility(View.INVISIBLE);
		imageDelete3.setEnabled(false);
	}

	/* 
	 * 清空英雄选择4
	 */
	protected void clearHeroSlot4() {
		Integer heroId = (Integer)imageView4.getTag();
		if(heroId != null && selectedHeroIds != null){
			for(Integer id : selectedHeroIds){
				if(id != null && id.intValue() == heroId.intValue()){
					selectedHeroIds.remove(id);
					break;
				}
			}
		}
		
		imageView4.setTag(null);
		imageView4.setImageResource(2131165817);
		txtNickname4.setText("");
		imageDelete4.setVisibility(View.INVISIBLE);
		imageDelete4.setEnabled(false);
	}
	
	/**
	 * Binds the form only when the game has a DiscernConfig at STEP_IDENTIFY and at least one
	 * channel; otherwise it returns false and the controls stay as isPageAllowed left them.
	 */
	protected boolean checkGameConfig(Game game){
		if(game == null)    return false;

		DiscernConfig targetConfig = null;
		List<DiscernConfig> configs = game.getDiscernConfigs();
		for(DiscernConfig config : configs){
			if(config.getStep() == DiscernConfig.STEP_IDENTIFY){
				targetConfig = config;
				break;
			}
		}
		if(targetConfig == null)    return false;
		
		List<GameChannel> channels = game.getGameChannels();
		if(channels == null || channels.size() <= 0){
			return false;
		}

		// Passes the field userGame, which is null when the fetch returned no record.
		bindGameInfo(game, userGame);

		return true;
	}
	
	/**
	 * Resets every selector to its default style and clears their texts and tags, then prefills
	 * them only when userGame belongs to this game.
	 */
	protected void bindGameInfo(Game game, UserGame userGame){
		this.game = game;

		CommonUtils.loadRoundedImageNoCache(imgGameIcon, game.getIcon(), 0, 2131165607);
		txtGameName.setText(game.getName());

		viewAreaBtns.setVisibility(View.VISIBLE);
		txtAreaSelect.setVisibility(View.GONE);
		List<GameChannel> channels = game.getGameChannels();
		if(channels != null){
			// For example, one channel shows only txtArea1, two show both buttons, and three or
			// more hide the button row and show txtAreaSelect.
			txtArea1.setVisibility(View.INVISIBLE);
			txtArea2.setVisibility(View.INVISIBLE);

			if(channels.size() >= 1){
				txtArea1.setText(channels.get(0).getName());
				txtArea1.setTag(channels.get(0).getId());
				txtArea1.setVisibility(View.VISIBLE);
			}
			if(channels.size() >= 2){
				txtArea2.setText(channels.get(1).getName());
				txtArea2.setTag(channels.get(1).getId());
				txtArea2.setVisibility(View.VISIBLE);
			}
			if(channels.size() >= 3){
				viewAreaBtns.setVisibility(View.GONE);
				txtAreaSelect.setVisibility(View.VISIBLE);
			}
		}
		
		txtArea1.setBackgroundResource(2131165316);
		txtArea1.setTextColor(Color.BLACK);

		txtArea2.setBackgroundResource(2131165316);
		txtArea2.setTextColor(Color.BLACK);

		txtAreaSelect.setBackgroundResource(2131165316);
		txtAreaSelect.setTextColor(Color.BLACK);
		
		txtLevelSelect.setBackgroundResource(2131165316);
		txtLevelSelect.setTextColor(Color.BLACK);

		txtSelectRoad.setBackgroundResource(2131165316);
		txtSelectRoad.setTextColor(Color.BLACK);

		txtSelectScore.setBackgroundResource(2131165316);
		txtSelectScore.setTextColor(Color.BLACK);
		
		txtAreaSelect.setText("");
		// With these tags cleared, a commit needs a fresh channel and region choice unless the
		// prefill below sets them again.
		txtTitleArea.setTag(null);
		txtLevelSelect.setText("");
		txtTitleLevel.setTag(null);
		txtSelectRoad.setText("");
		txtSelectScore.setText("");
		// Clears the wheel's stored name so an earlier picker's choice is not confirmed by
		// accident.
		if(wheelView != null){
			wheelView.setTag(null);
		}
		txtCommit.setText(userGame == null ? "" : "");
		// Prefill runs only when the record's game id equals this game's id; otherwise the form
		// stays empty.
		if(userGame == null || userGame.getGameId() != game.getId()){
			return;
		}

		//填充英雄
		selectedHeroIds = userGame.getPreHero();
		fillHeroSlots(selectedHeroIds);
		
		//填充用户昵称
		String nickname = userGame.getUsername();
		if(!com.tellatia.util.CommonUtils.isEmpty(nickname)){
			edtGameNickname.setText(nickname);
			edtGameNickname.setSelection(nickname.length());
		}
		
		//填充大区
		int channelId = userGame.getChannelId();
		// The channel id is put into the tag even when it matches neither button; the
		// Integer-to-int comparisons below unbox, so they compare values.
		txtTitleArea.setTag(channelId);
		Integer channelId1 = (Integer) txtArea1.getTag();
		if(channelId1 != null && channelId1 == channelId){
			txtArea1.setBackgroundResource(2131165332);
			txtArea1.setTextColor(getResources().getColor(2131034284));
		}
		Integer channelId2 = (Integer) txtArea2.getTag();
		if(channelId2 != null && channelId2 == channelId){
			txtArea2.setBackgroundResource(2131165332);
			txtArea2.setTextColor(getResources().getColor(2131034284));
		}

		//填充等级区域
		int regionId = userGame.getRegionId();
		// The region id tag is set here; the matching names below are only shown when the lookups
		// find them.
		txtTitleLevel.setTag(regionId);
		{
			String channelName = "";
			if(channels != null){
				for(GameChannel c : channels){
					if(c.getId() == channelId){
						channelName = c.getName();
						break;
					}
				}
			}
			if(!com.tellatia.util.CommonUtils.isEmpty(channelName)){
				this.txtAreaSelect.setText(channelName);
				this.txtAreaSelect.setBackgroundResource(2131165332);
				this.txtAreaSelect.setTextColor(getResources().getColor(2131034284));
			}
		}
		
		{
			String regionName = "";
			List<GameRegion> regions = game.getGameRegions();
			if(regions != null){
				for(GameRegion c : regions){
					if(c.getId() == regionId){
						regionName = c.getName();
						break;
					}
				}
			}
			if(!com.tellatia.util.CommonUtils.isEmpty(regionName)){
				txtLevelSelect.setText(regionName);
				txtLevelSelect.setBackgroundResource(2131165332);
				txtLevelSelect.setTextColor(getResources().getColor(2131034284));
			}
		}

		//填充常用路线
		Integer laneType = userGame.getPreLine();
		// A stored lane index is shown through getLaneName and put back into the tag, so
		// resubmitting keeps it.
		if(laneType != null){
			String laneName = CommonUtils.getLaneName(laneType);
			txtSelectRoad.setText(laneName);
	        txtSelectRoad.setBackgroundResource(2131165332);
	        txtSelectRoad.setTextColor(getResources().getColor(2131034284));
	        txtSelectRoad.setTag(laneType);
		}

		//填充胜利之地
		Integer camp = userGame.getPreTeam();
		// Values 0 and 1 pick a team label; any other value leaves the text empty but still stores
		// the value in the tag.
		if(camp != null){
			String campName = "";
			if(camp.intValue() == 0){
				campName = "";
			}
			else if(1 == camp.intValue()){
				campName = "";
			}
	        txtSelectScore.setText(campName);
	        txtSelectScore.setBackgroundResource(2131165332);
	        txtSelectScore.setTextColor(getResources().getColor(2131034284));
	        txtSelectScore.setTag(camp);
		}
	}
	
	/**
	 * Each id is looked up in the cached hero list and placed in the first slot whose tag is null;
	 * ids not in the cache are skipped, and heroes beyond the four free slots are dropped. For
	 * example, with [5, 9] and hero 9 not cached, slot 1 gets hero 5 and the rest stay empty.
	 */
	protected void fillHeroSlots(List<Integer> preHero){
		if(preHero == null)	return;
		
		List<GameHero> cacheHeros = CacheData.getInstance().getListGameHero();
		if(cacheHeros == null)  return;
		
		for(Integer heroId : preHero){
			GameHero hero = null;
			for(GameHero h : cacheHeros){
				if(heroId.intValue() == h.getId()){
					hero = h;
					break;
				}
			}
			if(hero == null)	continue;
			
			if(imageView1.getTag() == null){
				fillHeroSlot1(hero);
			}
			else if(imageView2.getTag() == null){
				fillHeroSlot2(hero);
			}
			else if(imageView3.getTag() == null){
				fillHeroSlot3(hero);
			}
			else if(imageView4.getTag() == null){
				fillHeroSlot4(hero);
			}
		}
	}
	
	protected void fillHeroSlot1(GameHero hero){
		// Setting the tag marks the slot taken for fillHeroSlots and gives clearHeroSlot1 the id
		// to remove; fillHeroSlot2 to fillHeroSlot4 do the same for their views.
		imageView1.setTag(hero.getId());
		CommonUtils.loadRoundedImageNoCache(imageView1, hero.getIcon(), 0, 2131165817);
		txtNickname1.setText("" + hero.getCname());
		imageDelete1.setVisibility(View.VISIBLE);
		imageDelete1.setEnabled(true);
	}
	
	protected void fillHeroSlot2(GameHero hero){
		imageView2.setTag(hero.getId());
		CommonUtils.loadRoundedImageNoCache(imageView2, hero.getIcon(), 0, 2131165817);
		txtNickname2.setText("" + hero.getCname());
		imageDelete2.setVisibility(View.VISIBLE);
		imageDelete2.setEnabled(true);
	}
	
	protected void fillHeroSlot3(GameHero hero){
		imageView3.setTag(hero.getId());
		CommonUtils.loadRoundedImageNoCache(imageView3, hero.getIcon(), 0, 2131165817);
		txtNickname3.setText("" + hero.getCname());
		imageDelete3.setVisibility(View.VISIBLE);
		imageDelete3.setEnabled(true);
	}
	
	protected void fillHeroSlot4(GameHero hero){
		imageView4.setTag(hero.getId());
		CommonUtils.loadRoundedImageNoCache(imageView4, hero.getIcon(), 0, 2131165817);
		txtNickname4.setText("" + hero.getCname());
		imageDelete4.setVisibility(View.VISIBLE);
		imageDelete4.setEnabled(true);
	}

	/**
	 * Returns true here; it is protected, so a subclass can replace the check that onCreate uses.
	 */
	protected boolean checkLoggedIn() {
		return true;
	}
}
