/*
 * Runs an identity-verification screen for one game taken from the cached game list, then loads
 * the user's record for that game and shows up to four preferred heroes, a lane label and a
 * ranking label from it. Tapping an edit field opens the hero picker, a lane list or a two-option
 * list, and each result goes through saveIdentifyChoice: it creates a record when none is loaded
 * and otherwise sends a one-field update, then reloads. Placing the first hero starts
 * MediaShareTask, which downloads a template, draws a QR code and avatar onto it and shows the
 * result as a share image. Network callbacks post Runnables to getHandler(), and each Runnable
 * checks isFragmentAttached() before touching views; the fields game, userGame, shareBitmap and
 * tipsDialog carry state between these steps.
 */
package com.tellatia.activity.mine.identify;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ImageUtils;
import app.util.Logger;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.mine.ActivityInviteLetter;
import com.tellatia.activity.near.ActivityImages;
import com.tellatia.adapter.AdapterIdentifyGame;
import com.tellatia.base.BaseFragment;
import com.tellatia.base.JsonUtils;
import com.tellatia.entity.app.Game;
import com.tellatia.entity.app.GameChannel;
import com.tellatia.entity.app.GameHero;
import com.tellatia.entity.app.GameRegion;
import com.tellatia.entity.internal.DiscernUserInfo;
import com.tellatia.entity.media.Media;
import com.tellatia.entity.media.MediaGroup;
import com.tellatia.entity.media.MediaPatch;
import com.tellatia.entity.user.User;
import com.tellatia.entity.user.UserGame;
import com.tellatia.helper.AppHelper;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.BitmapUtils;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.ResultCallback;
import com.tellatia.util.AppPreferences;
import com.tellatia.entity.app.ClientConfig;
import com.tellatia.util.CacheData;
import com.tellatia.util.CommonUtils;
import com.tellatia.views.StateView;
import com.tellatia.views.dialog.DialogCommonTips;
import com.tellatia.views.dialog.DialogGameNotExists;
import com.norratec.ServiceCallback;
import com.norratec.ServiceCaller;
import com.norratec.WebServiceFacade;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 身份鉴定
 */
public class FragmentVerifyGame extends BaseFragment  implements View.OnClickListener, StateView.StateListener {
	/**
	 * ButterKnife binds these views in onCreateView and releases them in onDestroyView, so they
	 * may only be used between those two calls.
	 */
	@BindView(R.id.gameItemView)			View viewGameIdentify = null;
	@BindView(R.id.imgGameIcon)				ImageView imgGameIcon = null;
	@BindView(R.id.txtGameName)				TextView txtGameName = null;
	@BindView(R.id.txtEdtHero)				TextView txtEdtHero = null;
	@BindView(R.id.txtEdtRoad)				TextView txtEdtRoad = null;
	@BindView(R.id.txtRoad)					TextView txtRoad = null;
	@BindView(R.id.txtEdtScore)				TextView txtEdtScore = null;
	@BindView(R.id.txtScore)				TextView txtScore = null;
	@BindView(R.id.txtEdtAuth)				TextView txtEdtAuth = null;
	@BindView(R.id.imageMyShare)			ImageView imageMyShare = null;
	@BindView(R.id.layoutMyShare)			View viewMyShare = null;
	/**
	 * Returned by ButterKnife.bind and used in onDestroyView to release the bound views.
	 */
	private Unbinder butterKnifeUnbinder = null;
	
	/**
	 * bindGameItem makes this frame visible when it has item data and hides it when typeData is
	 * null.
	 */
	View viewFrame = null;
	
	/**
	 * Four hero slots. A slot's tag holds the hero id it shows, and a null tag marks it as free.
	 * HeroSlotsUpdater fills the slots in order from 1 to 4.
	 */
	View viewImageTank1 = null;
	View viewImageTank2 = null;
	View viewImageTank3 = null;
	View viewImageTank4 = null;
	ImageView imageView1 = null;
	ImageView imageView2 = null;
	ImageView imageView3 = null;
	ImageView imageView4 = null;
	TextView txtNickname1 = null;
	TextView txtNickname2 = null;
	TextView txtNickname3 = null;
	TextView txtNickname4 = null;
	
	/**
	 * Composed share image. composeShareBitmap returns it on later calls instead of rebuilding it,
	 * and onDestroyView recycles it and sets it back to null.
	 */
	Bitmap shareBitmap = null;
	
	/**
	 * Inflated root view. bindGameItem looks up the game-item children inside it.
	 */
	View viewRoot = null;
	/**
	 * Game chosen in isPageAllowed. loadUserGame does nothing while this is null.
	 */
	Game game = null;
	/**
	 * Latest record loaded from the service. While it is null, saveIdentifyChoice creates a record
	 * through saveGame instead of updating one.
	 */
	UserGame userGame = null;
	
	StateView bannerView = null;
	boolean hasLoaded = false;
	/**
	 * Reused across RegionTipsTask runs. It is set back to null when one of its buttons is pressed
	 * and when the view is destroyed.
	 */
	DialogCommonTips tipsDialog = null;
	DialogGameNotExists gameNotExistsDialog = null;

	/**
	 * isPageAllowed creates both listeners, and the click handlers attached in bindGameItem call
	 * them. They are null before that, which is why those handlers check them first.
	 */
	AdapterIdentifyGame.OnIdentifyClickListener gameItemListener = null;
	AdapterIdentifyGame.OnUserGameClickListener identifyClickListener = null;

	//----------------------------------------------------------------------------------------------
	class HeroSlotsUpdater implements Runnable {
		UserGame userGame = null;
		
		public HeroSlotsUpdater(UserGame userGame) {
			super();
			this.userGame = userGame;
		}
		
		/**
		 * Rebinds the header, resets every slot and hides the share block, then walks the preHero
		 * ids in order. For each id it finds the matching hero in the cached list and puts it in
		 * the first slot whose tag is null. Example: preHero [7, 3] with both in cache puts 7 in
		 * slot 1 and 3 in slot 2, and slots 3 and 4 keep the default icon. An id not found in the
		 * cache takes no slot, and matches after the fourth are dropped.
		 */
		public void run() {
			if (!isFragmentAttached()) {
				return;
			}
			
			// Passes the loaded record so the header shows its account, channel, region and state.
			bindGameItem(viewRoot, new TypeData(1, game, userGame), 0);
			
			// The tags must be cleared first because the placement loop treats a null tag as free.
			// Without this reset, a refresh would find the slots still occupied and place nothing.
			viewImageTank1.setTag(null);
			imageView1.setImageResource(R.drawable.ac_icon);
			txtNickname1.setText("");
			
			viewImageTank2.setTag(null);
			imageView2.setImageResource(R.drawable.ac_icon);
			txtNickname2.setText("");
			
			viewImageTank3.setTag(null);
			imageView3.setImageResource(R.drawable.ac_icon);
			txtNickname3.setText("");
			
			viewImageTank4.setTag(null);
			imageView4.setImageResource(R.drawable.ac_icon);
			txtNickname4.setText("");
			
			viewMyShare.setVisibility(View.GONE);
			imageMyShare.setImageBitmap(null);
			
			List<GameHero> listHero = CacheData.getInstance().getListGameHero();
			if (listHero != null) {
				List<Integer> preHeroes = userGame.getPreHero();
				if (preHeroes != null) {
					for (Integer key : preHeroes) {
						GameHero topHero = null;
						for (GameHero gameHero : listHero) {
							if (key==gameHero.getId()) {
								topHero = gameHero;
								break;
							}
						}
						
						if (topHero != null) {
							if (viewImageTank1.getTag() == null) {
								// Only the hero placed in slot 1 triggers loadHeroMedia, so the
								// share image follows the first matched hero on each refresh.
								loadHeroMedia(topHero);
								
								viewImageTank1.setTag(topHero.getId());
								CommonUtils.loadRoundedImage(imageView1, topHero.getIcon(), 0, R.drawable.ac_icon);
								txtNickname1.setText("" + topHero.getCname());
							} else if (viewImageTank2.getTag() == null) {
								viewImageTank2.setTag(topHero.getId());
								CommonUtils.loadRoundedImage(imageView2, topHero.getIcon(), 0, R.drawable.ac_icon);
								txtNickname2.setText("" + topHero.getCname());
							} else if (viewImageTank3.getTag() == null) {
								viewImageTank3.setTag(topHero.getId());
								CommonUtils.loadRoundedImage(imageView3, topHero.getIcon(), 0, R.drawable.ac_icon);
								txtNickname3.setText("" + topHero.getCname());
							} else if (viewImageTank4.getTag() == null) {
								viewImageTank4.setTag(topHero.getId());
								CommonUtils.loadRoundedImage(imageView4, topHero.getIcon(), 0, R.drawable.ac_icon);
								txtNickname4.setText("" + topHero.getCname());
							}
						}
					}
				}
			}
			
			// 分路
			final String HerpLaneShow = CommonUtils.getLaneName(userGame.getPreLine());
			// The lane label is only overwritten when a non-empty name results; otherwise the
			// earlier text stays.
			if (!CommonUtils.isEmpty(HerpLaneShow)) {
				txtRoad.setText(HerpLaneShow);
			}
			
			// 排位
			String MMRShow = "";
			Integer MMRObj = userGame.getPreTeam();
			if (MMRObj != null) {
				if (MMRObj == 0) {
					MMRShow = "";
				} else if (MMRObj == 1) {
					MMRShow = "";
				}
			}
			// Like the lane label, the ranking label only changes when the computed text is
			// non-empty.
			if (!CommonUtils.isEmpty(MMRShow)) {
				txtScore.setText(MMRShow);
			}
		}
	}
	
	//----------------------------------------------------------------------------------------------
	class MediaShareTask implements Runnable {
		/**
		 * Media entry whose target URL is the template image and whose patches say where overlays
		 * go.
		 */
		Media media = null;
		
		public MediaShareTask(Media media) {
			super();
			this.media = media;
		}
		
		/**
		 * Downloads the template, then does its drawing and view updates inside a Runnable posted
		 * to getHandler(). On success it shows the composed image and writes it as a JPEG at
		 * quality 90 to the disk cache. The image becomes clickable only when that save succeeds,
		 * because the click handler reads the saved path from the view's tag.
		 */
		protected void downloadPatches(String imageUrl, final List<MediaPatch> patches) {
			App.getInstance().downloadImage(imageUrl, new ResultCallback() {
				@Override
				public void onResult(boolean success, Object obj) {
					// The cast happens before the success check. obj is only used when success is
					// true and the file is non-null.
					final File file = (File) obj;
					if (success && file != null) {
						getHandler().post(new Runnable() {
							public void run() {
								if (!isFragmentAttached()) {
									return;
								}
								
								Bitmap bitmap = composeShareBitmap(patches, file.getAbsolutePath());
								if (bitmap != null) {
									imageMyShare.setImageBitmap(bitmap);
									viewMyShare.setVisibility(View.VISIBLE);
									
									// 保存分享图片地址
									final String savePath = CommonUtils.getDiskCacheDir(App.getInstance()) + "/1.jpg";
									if (BitmapUtils.saveJpeg(bitmap, savePath, 90)) {
										// The path travels in the tag so the click listener reads
										// it from the clicked view instead of capturing it.
										imageMyShare.setTag(savePath);
										imageMyShare.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												String imagePath = (String) v.getTag();
												
												Intent intent = new Intent(App.getInstance(), ActivityInviteLetter.class);
												intent.putExtra("position", -1);
												intent.putExtra("url-image", imagePath);
												startActivity(intent);												
											}											
										});
									}
								}
							}
						});
					} else {
						showToast("");
					}
				}
			});
		}
		
		/**
		 * Returns quietly when the fragment is detached or media is null. loadHeroMedia's fallback
		 * path can post a null media when no matching entry is found.
		 */
		public void run() {
			if (!isFragmentAttached()) {
				return;
			}
			
			if (media == null) {
				return;
			}
			
			downloadPatches(media.getTargetUrl(), media.getMediaPatches());
		}
		
		/**
		 * Returns the cached image if there is one. Otherwise it builds a QR bitmap, makes sure
		 * the avatar asset is in the cache directory, and decodes the template and avatar from
		 * disk. When both decode, it draws the patches, frees the inputs and caches the result. It
		 * returns null when patches is null, the path is empty, or either decode fails.
		 */
		protected Bitmap composeShareBitmap(final List<MediaPatch> patches, String imageUrl) {
			// 使用缓存的分享图片
			if (shareBitmap != null) {
				return shareBitmap;
			}
			
			if (patches == null || CommonUtils.isEmpty(imageUrl)) {
				return null;
			}
			
			final long userId = AppPreferences.getUser().getId();
			final Context appContext = App.getInstance();
			
			// 生成二维码
			final int qrCodeSize = ImageUtils.dpToPx(appContext, 100);
			// The QR payload is the popularize config value followed by the formatted user id. The
			// QR bitmap is a square whose side is 100dp converted to pixels.
			final String qrCodeUrl = AppPreferences.getClientConfig(ClientConfig.POSITION_POPULARIZE).getValue() + String.format("", userId);
			final Bitmap qrCodeBitmap = com.zxing.client.QrCodeEncoder.createQrBitmap(qrCodeUrl, qrCodeSize, qrCodeSize);
			
			// 头像文件
			final String fileName = "";
			final String filePath = appContext.getCacheDir().getAbsolutePath() + fileName;
			// The asset is only copied when the file is missing, so later calls reuse the copy
			// already in the cache directory.
			boolean fileExists = new File(filePath).exists();
			if (!fileExists) {
				CommonUtils.copyAssetToDir(App.getInstance(), fileName, appContext.getCacheDir().getAbsolutePath());
			}
			
			// 模板文件
			final Bitmap bitmap = BitmapUtils.decodeFile(imageUrl);
			final Bitmap bitmapAvatar = BitmapUtils.decodeFile(filePath);
			
			if (bitmap != null && bitmapAvatar != null) {
				// Caching here lets later calls return at once without composing again.
				shareBitmap = drawPatches(patches, bitmap, qrCodeBitmap, bitmapAvatar, null);
				
				// drawPatches draws into a new bitmap, so the inputs can be recycled afterwards
				// while the cached result stays valid.
				ImageUtils.recycleBitmap(bitmapAvatar);
				ImageUtils.recycleBitmap(qrCodeBitmap);
				ImageUtils.recycleBitmap(bitmap);
				
				return shareBitmap;
			}
			
			return null;
		}
		
		/**
		 * Copies base into a new bitmap of the same size and config, then draws each patch into a
		 * destination rectangle built from the patch's x, y, width and height. Example: x=40,
		 * y=60, width=120, height=120 gives the rectangle (40,60)-(160,180). Target type 0 scales
		 * the whole QR bitmap into that rectangle. Type 1 draws the avatar either as-is (square
		 * shape) or circle-cropped. Type 2 draws only when pphotoBitmp is non-null. Any other type
		 * draws nothing.
		 */
		public Bitmap drawPatches(List<MediaPatch> patches, Bitmap base, Bitmap qrBitmap, Bitmap avatarBitmap, Bitmap pphotoBitmp) {
			Bitmap result = Bitmap.createBitmap(base.getWidth(), base.getHeight(), base.getConfig());
			Canvas canvas = new Canvas(result);
			canvas.drawBitmap(base, 0, 0, null);
			
			for (MediaPatch patch : patches) {
		        Rect src = null;
		        RectF dst = new RectF(patch.getX(), patch.getY(), patch.getX() + patch.getWidth(), patch.getY() + patch.getHeight());
				Paint paint = null;
				
		        // The rectangle's width sets the size of the circle crop; its height is not used
		        // for that.
		        float width = dst.width();
				if (patch.getTargetType() == 0) {
			        src = new Rect(0, 0, qrBitmap.getWidth(), qrBitmap.getHeight());
					canvas.drawBitmap(qrBitmap, src, dst, paint);			
				}
				
				if (1 == patch.getTargetType()) {
					Bitmap bitmap = null;
					
					if (patch.getShape() == MediaPatch.SHAPE_SQURAE) {
						bitmap = avatarBitmap;
					} else {
						bitmap = circleCrop(avatarBitmap, width);
					}
					
			        src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
					canvas.drawBitmap(bitmap, src, dst, paint);
					
					// Only the circle-cropped copy is freed here, because the caller still owns
					// and recycles the shared avatar bitmap.
					if (bitmap != avatarBitmap) {
						ImageUtils.recycleBitmap(bitmap);
					}
				}
				
				if (2 == patch.getTargetType() && pphotoBitmp != null) {
					Bitmap bitmap = null;
					
					if (patch.getShape() == MediaPatch.SHAPE_SQURAE) {
						bitmap = pphotoBitmp;
					} else {
						bitmap = circleCrop(avatarBitmap, width);
					}
					
			        src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
					canvas.drawBitmap(bitmap, src, dst, paint);
					
					ImageUtils.recycleBitmap(bitmap);
				}
			}
			
			return result;
		}
		
		/**
		 * Scales the input to a size×size square, where size is width truncated to an int. It
		 * fills a circle of radius width/2, then draws the scaled bitmap with SRC_IN so only
		 * pixels inside the circle remain and the rest stay transparent. Example: width 120.7
		 * gives size 120 and radius 60.35. The scaled copy is recycled before returning.
		 */
		public Bitmap circleCrop(Bitmap bitmap, float width) {
			int size = (int) width;
			bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
			Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			
			float radius = width / 2;
			canvas.drawCircle(radius, radius, radius, paint);
			// reset clears the anti-alias paint used for the circle before the transfer mode is
			// set for the bitmap draw.
			paint.reset();
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, 0f, 0f, paint);
			ImageUtils.recycleBitmap(bitmap);

			return output;
		}
	}
	
	//----------------------------------------------------------------------------------------------
	class RegionTipsTask implements Runnable {
		/**
		 * userInfo comes from getDiscernResult; userGame is the record whose action link was
		 * tapped.
		 */
		DiscernUserInfo userInfo = null;
		UserGame userGame = null;
		
		public RegionTipsTask(DiscernUserInfo userInfo, UserGame game) {
			super();
			
			this.userInfo = userInfo;
			this.userGame = game;
		}
		
		/**
		 * Finds the record's game in the cached list by id, then the region whose id equals
		 * userInfo's region id. It shows a toast and stops when the list, the game or its region
		 * list is missing. Cancel submits userInfo through submitUserInfo, and OK opens
		 * ActivityIdentificationDetail for the game.
		 */
		public void run() {
			if (!isFragmentAttached()) {
				return;
			}
			
			List<Game> list = CacheData.getInstance().getListKaiheiGames();
			if (list == null) {
				showToast("");
				return;
			}

			Game game = null;
			for (Game dbGame : list) {
				if (userGame.getGameId() == dbGame.getId()) {
					game = dbGame;
					break;
				}
			}
			
			if (game == null) {
				showToast("");
				return;
			}
			
			boolean hasRegion = false;
			String regionName = "";
			List<GameRegion> gameRegions = game.getGameRegions();
			if (gameRegions == null) {
				showToast("");
				return;
			}
			
			for (GameRegion gameRegion : gameRegions) {
				if (gameRegion.getId() == userInfo.getRegionId()) {
					regionName = gameRegion.getName();
					break;
				}
			}
			
			// hasRegion is set only when a region name was found, and it decides below whether the
			// cancel button is shown.
			if (!CommonUtils.isEmpty(regionName)) {
				hasRegion = true;
				regionName = "" + regionName;
			}
			
			final Game game0 = game;
            // The dialog is built on the first run. If it still exists, only its texts are
            // replaced. Both button handlers clear the field so the next run builds it again.
            if (tipsDialog == null) {
				tipsDialog = new DialogCommonTips(getActivity(), "", regionName);
	   			tipsDialog.setListener(new DialogCommonTips.TipsListener() {
					@Override
					public void onCancel(Dialog dialog) {
						if (tipsDialog != null) {
							tipsDialog.dismiss();
							tipsDialog = null;
						}
						
						submitUserInfo(userInfo);
					}
					
					@Override
					public void onOk(Dialog dialog) {
						if (tipsDialog != null) {
							tipsDialog.dismiss();
							tipsDialog = null;
						}

						Intent intent = new Intent(App.getInstance(), ActivityIdentificationDetail.class);
						intent.putExtra(Game.class.getName(), game0);
						startActivity(intent);
					}
				});
            } else {
            	String [] outContents = new String[2];
            	outContents[0] = "";
            	outContents[1] = regionName;
            	tipsDialog.setTexts(outContents);
            }
   			
   			// The cancel button, which submits the discern info, is only shown when a region was
   			// found.
   			if (hasRegion) {
   				tipsDialog.setCancelButton(true, "");
   			} else {
   				tipsDialog.setCancelButton(false, "");
   			}
	   		
   			tipsDialog.setOkButton(true, "");
			tipsDialog.setCanceledOnTouchOutside(true);
			tipsDialog.setCancelable(true);
			tipsDialog.show();
		}
	}
	
	//----------------------------------------------------------------------------------------------
	public static FragmentVerifyGame newInstance(Bundle args) {
		FragmentVerifyGame fragmentGameVerify = new FragmentVerifyGame();
		fragmentGameVerify.setArguments(args);
		
		return fragmentGameVerify;
	}
	
	public FragmentVerifyGame() {
	}
	
	/**
	 * Shows a two-item list. Index 1 maps to position 1 and any other index to 0. The choice is
	 * passed to saveIdentifyChoice both as a string and as an Integer; for example, tapping the
	 * second row saves value "1" with obj 1.
	 */
	public void showBinaryChoice() {
		final String [] items = new String[2];
		items[0] = "";
		items[1] = "";
		
		new AlertDialog.Builder(getActivity())
			.setTitle("")
			.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int i) {
					int position = 0;
					
					if (i != 0) {
						if (1 == i) {
							position = 1;
						}
					}
					
					dialogInterface.dismiss();
					saveIdentifyChoice("", position+"", position);
				}
			}).show().setCanceledOnTouchOutside(true);
	}
	
	/**
	 * Shows the five lane names for indices 0 to 4, and the saved position equals the tapped
	 * index. For example, tapping the third row saves value "2" with obj 2.
	 */
	public void showChannelChoice() {
		final String [] items = new String[5];
		items[0] = CommonUtils.getLaneName(0);
		items[1] = CommonUtils.getLaneName(1);
		items[2] = CommonUtils.getLaneName(2);
		items[3] = CommonUtils.getLaneName(3);
		items[4] = CommonUtils.getLaneName(4);
		
		new AlertDialog.Builder(getActivity())
			.setTitle("")
			.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int i) {
					int position = 0;
					
					if (i != 0) {
						if (1 == i) {
							position = 1;
						} else if (2 == i) {
							position = 2;
						} else if (3 == i) {
							position = 3;
						} else if (4 == i) {
							position = 4;
						}
					}
					
					String str = items[i];

					dialogInterface.dismiss();
					saveIdentifyChoice("", position+"", position);
				}
			}).show().setCanceledOnTouchOutside(true);
	}
	
	/**
	 * Request code 17 is matched in onActivityResult to read the picked heroes.
	 */
	public void openHeroSelection() {
		Intent intent = new Intent(App.getInstance(), ActivitySelectGameHeros.class);
		startActivityForResult(intent, 17);
	}
	
	/**
	 * Opens the detail screen for the currently selected game.
	 */
	public void openIdentificationDetail() {
		Intent intent = new Intent(App.getInstance(), ActivityIdentificationDetail.class);
		intent.putExtra(Game.class.getName(), game);
		startActivity(intent);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		if (17 == requestCode) {
			if (Activity.RESULT_OK == resultCode) {
				List<Integer> heroIds = intent.getIntegerArrayListExtra(List.class.getName());
				if (heroIds != null && heroIds.size() > 0) {
					saveIdentifyChoice("", JsonUtils.toJsonString(heroIds), heroIds);
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// ClickThrottle drops rapid repeat taps so a chooser or activity is not opened twice.
		if (ClickThrottle.isFastClick()) {
			return;
		}
		
		switch (v.getId()) {
			case R.id.txt_edt_hero: {
				openHeroSelection();
				break;
			}
			case R.id.txt_edt_road: {
				showChannelChoice();
				break;
			}
			case R.id.txt_edt_score: {
				showBinaryChoice();
				break;
			}
			case R.id.txt_edt_auth: {
				openIdentificationDetail();
				break;
			}
			default: {
				break;
			}
		}
	}

	// 在创建与此片段关联的视图层次结构时调用，可将该片段第一次绘制到用户界面
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		// If setupBanner succeeds, isPageAllowed wires the listeners and picks the game. If it
		// fails, only a toast is shown and the root view is returned without that wiring.
		View root = inflater.inflate(R.layout.fragment_verify_game, container, false);
		butterKnifeUnbinder = ButterKnife.bind(this, root);

		viewRoot = root;
		boolean initSuccess = setupBanner(root);
		if (initSuccess) {
			isPageAllowed(FragmentVerifyGame.class);
		} else {
			this.showToast("");
		}

		return root;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// The bound views are released first, then the share image is recycled and set to null so
		// a recreated view composes it again.
		butterKnifeUnbinder.unbind();
		
		ImageUtils.recycleBitmap(shareBitmap);
		shareBitmap = null;
		
		if (tipsDialog != null) {
			tipsDialog.dismiss();
			tipsDialog = null;
		}
		
		if (gameNotExistsDialog != null) {
			gameNotExistsDialog.dismiss();
			gameNotExistsDialog = null;
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// Running on every start reloads the record after the user returns from the hero picker or
		// the detail screen.
		refreshContent();
	}
	
	/**
	 * Returns false only when the banner layout exists but StateView.create returns null. A
	 * missing banner layout still counts as success.
	 */
	protected boolean setupBanner(View root) {
		ViewGroup bannerLayout = (ViewGroup) root.findViewById(R.id.bannerLayout);
		if (bannerLayout != null) {
			bannerView = StateView.create(getActivity(), this, bannerLayout);
			if (bannerView == null) {
				return false;
			}
		}
		
		return true;
	}
	
	@Override
	protected boolean isPageAllowed(Class clazz) {
		super.isPageAllowed(clazz);
		
		txtEdtHero.setOnClickListener(this);
		txtEdtRoad.setOnClickListener(this);
		txtEdtScore.setOnClickListener(this);
		txtEdtAuth.setOnClickListener(this);
		
		viewMyShare.setVisibility(View.GONE);
		imageMyShare.setImageBitmap(null);
		
		this.getArguments();
		
		Game foundGame = null;
		List<TypeData> gamesList = new ArrayList<TypeData>();
		List<Game> list = CacheData.getInstance().getListKaiheiGames();
		if (list != null) {
			for (Game game : list) {
				if (game.getPkgName().equals("")) {
					gamesList.add(new TypeData(1, game, null));
					foundGame = game;
				}
			}
		}
		
		// 未找到游戏
		if (foundGame == null) {
			AppHelper.loadGames();
			AppHelper.loadHeroes();
			this.showToast("");
			getActivity().finish();
			return false;
		}
		this.game = foundGame;

		// A tap on a type-1 item opens the detail screen for that item's game. A tap on the icon
		// opens ActivityImages with that one URL, and an empty URL is ignored.
		gameItemListener = new AdapterIdentifyGame.OnIdentifyClickListener() {
			@Override
			public void onTypeDataClick(final TypeData typeData) {
				if (1 == typeData.getType()) {
					final Game game = (Game) typeData.getData();
					final UserGame userGame = (UserGame) typeData.getTag();
					
					Intent intent = new Intent(App.getInstance(), ActivityIdentificationDetail.class);
					intent.putExtra(Game.class.getName(), game);
					startActivity(intent);
				}
			}
			
			@Override
			public void onIconClick(final String imageUrl) {
				if (CommonUtils.isEmpty(imageUrl)) {
					return;
				}
				
				ArrayList<String> imageUrlList = new ArrayList<String>();
				imageUrlList.add(imageUrl);
				
				Intent intent = new Intent(App.getInstance(), ActivityImages.class);
				intent.putStringArrayListExtra("", imageUrlList);
				startActivity(intent);
			}
		};
		
		// Asks for a new identification only when the record is not in STATE_SUBMIT, and only
		// while the fragment is attached.
		identifyClickListener = new AdapterIdentifyGame.OnUserGameClickListener() {
			@Override
			public void onUserGameClick(final UserGame userGame) {
				if (!isFragmentAttached()) {
					return;
				}
				
				if (UserGame.STATE_SUBMIT != userGame.getState()) {
					requestIdentify(userGame);
				}
			}
		};
		
		// Binding with a null record leaves account, channel and region empty until loadUserGame
		// returns.
		this.bindGameItem(viewRoot, new TypeData(1, game, null), 0);
		
		// 游戏LOGO
		CommonUtils.loadRoundedImageNoCache(imgGameIcon, game.getIcon(), 0, R.drawable.ub_default_icon);
		this.txtGameName.setText(game.getName());
		this.viewGameIdentify.setVisibility(View.GONE);
		
		return true;
	}
	
	@Override
	public void refreshContent() {
		// Two independent async requests: the first refreshes the game record and the slots, the
		// second stores the current user.
		this.loadUserGame();
		this.loadUserInfo();
	}

	/**
	 * Looks up the item's child views inside v on each call. A null typeData hides the frame and
	 * the action link. Otherwise the icon shows the game icon, or the record's image path when the
	 * record is verified, and in that case a tap opens the image viewer. Channel and region names
	 * are found by id in the game's lists and stay empty when there is no match. position is not
	 * read.
	 */
	protected void bindGameItem(View v, TypeData typeData, int position) {
		ImageView imgIcon = (ImageView) v.findViewById(R.id.img_game_icon);
		TextView txtName = (TextView) v.findViewById(R.id.txt_game_name);
		TextView txtAccount = (TextView) v.findViewById(R.id.txt_account);
		TextView txtChannel = (TextView) v.findViewById(R.id.txt_channel);
		TextView txtRegion = (TextView) v.findViewById(R.id.txt_region);
		TextView txtState = (TextView) v.findViewById(R.id.txt_state);
		TextView txtAction = (TextView) v.findViewById(R.id.txt_action);
		View viewShader = v.findViewById(R.id.viewShader);
		ImageView imgBadge = (ImageView) v.findViewById(R.id.img_badge);
		
		viewFrame.setVisibility(View.VISIBLE);
		viewShader.setVisibility(View.INVISIBLE);
		imgBadge.setVisibility(View.INVISIBLE);
		
		if (typeData == null) {
			viewFrame.setVisibility(View.GONE);
			txtAction.setVisibility(View.INVISIBLE);
		} else {
			txtAction.setVisibility(View.VISIBLE);
			
			Game game = (Game) typeData.getData();
			UserGame userGame = (UserGame) typeData.getTag();
			txtName.setText(game.getName());
			
			String iconUrl = game.getIcon();
			// Clearing the tag keeps an image path from an earlier binding from being reused.
			imgIcon.setTag(null);
			if (userGame != null) {
				if (UserGame.STATE_VERIFIED == userGame.getState()) {
					iconUrl = userGame.getImagePath();
					imgIcon.setTag(iconUrl);
					imgIcon.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							String imagePath = (String) v.getTag();
							
							if (gameItemListener != null) {
								gameItemListener.onIconClick(imagePath);
							}
						}
					});
				} else {
					imgIcon.setOnClickListener(null);
				}
			}
			
			CommonUtils.loadRoundedImageNoCache(imgIcon, iconUrl, 0, null);
	
			// setFlags replaces all paint flags, which drops anti-aliasing, so the next line turns
			// it back on.
			txtAction.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
			txtAction.getPaint().setAntiAlias(true); // 抗锯齿
			// The action link starts hidden; only the two reject states below show it again.
			txtAction.setVisibility(View.GONE);
			txtAction.setText("");
			
			String account = "";
			String channel = "";
			String region = "";
			if (userGame != null) {
				account = userGame.getUsername(); // 角色名称
	
				// 渠道名称
				List<GameChannel> gameChannels = game.getGameChannels();
				if (gameChannels != null) {
					for (GameChannel gameChannel : gameChannels) {
						if (gameChannel.getId() == userGame.getChannelId()) {
							channel = gameChannel.getName();
							break;
						}
					}
				}
				
				// 区服名称
				List<GameRegion> gameRegions = game.getGameRegions();
				if (gameRegions != null) {
					for (GameRegion gameRegion : gameRegions) {
						if (gameRegion.getId() == userGame.getRegionId()) {
							region = gameRegion.getName();
							break;
						}
					}
				}
				
				// 鉴定状态
			    if (UserGame.STATE_VERIFIED == userGame.getState()) {
			    	txtState.setTextColor(getResources().getColor(R.color.react_pink));
			    	txtState.setText("");
			    } else {
			    	txtState.setTextColor(getResources().getColor(R.color.menu_font));
			    	if (UserGame.STATE_SUBMIT == userGame.getState()) {
			    		txtState.setText("");
				    	txtAction.setVisibility(View.GONE);
				    	txtAction.setText("");
			    	} else if (UserGame.STATE_VERIFY_SUBMIT == userGame.getState()) {
			    		txtState.setText("");
			    	} else if (UserGame.STATE_DISCERN_REJECT == userGame.getState()) {
			    		txtState.setText("");
						txtAction.setVisibility(View.VISIBLE);
				    	txtAction.setText("");
			    	} else if (UserGame.STATE_REJECT == userGame.getState()) {
			    		txtState.setText("");
						txtAction.setVisibility(View.VISIBLE);
				    	txtAction.setText("");
			    	}
			    }
			    
				// The record travels in the view's tag and is read back in the click handler.
				txtAction.setTag(userGame);
				txtAction.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						UserGame userGame = (UserGame) v.getTag();
						
						if (identifyClickListener != null) {
							identifyClickListener.onUserGameClick(userGame);
						}
					}
				});
			}
			
			txtAccount.setText(account);
			txtChannel.setText(channel);
			txtRegion.setText(region);
		}
	}
	
	/*
	 * 加载用户信息
	 */
	protected void loadUserInfo() {
		// Saves the user to preferences only when the call succeeds with a non-null user. Failures
		// are ignored without any message.
		WebServiceFacade.fetchCurrentUser(new ResultCallback() {
			@Override
			public void onResult(boolean success, Object obj) {
				User user = (User) obj;
				if (success && user != null) {
					AppPreferences.saveUser(user);
				}
			}
		});
	}
	
	/*
	 * 加载游戏用户信息
	 */
	protected void loadUserGame() {
		// When a record arrives, it is stored and HeroSlotsUpdater is posted. A null record or an
		// error is only logged, and the earlier record stays in place.
		if (game == null) {
			return;
		}
		
		ServiceCallback callback = new ServiceCallback() {
			@Override
			public void onSuccess(Object obj) {
				UserGame userGame = (UserGame) obj;
				if (userGame != null) {
					// Storing the record before posting means saveIdentifyChoice will take the
					// update path from now on.
					FragmentVerifyGame.this.userGame = userGame;
					getHandler().post(new HeroSlotsUpdater(userGame));
				} else {
					Logger.error("", "");
				}
			}
			
			@Override
			public void onError(Throwable error) {
				Logger.error("", "" + error);
			}
		};

		ServiceCaller.getInstance().getUserGame(callback, game.getId());
	}
	
	/*
	 * 加载用户的最近一次请求鉴定
	 */
	protected void requestIdentify(final UserGame userGame) {
		// Requests the discern result for the record's id with argument 3. A non-null result posts
		// RegionTipsTask, while a null result or an error shows a toast.
		ServiceCaller.getInstance().getDiscernResult(new ServiceCallback() {
			@Override
			public void onSuccess(Object obj) {
				final DiscernUserInfo userInfo = (DiscernUserInfo) obj;
				if (userInfo != null) {
					getHandler().post(new RegionTipsTask(userInfo, userGame));
				} else {
					Logger.error("", "");
					showToast("");
				}
			}
			
			@Override
			public void onError(Throwable error) {
				Logger.error("", "" + error);
				showToast("");
			}
		}, userGame.getId(), 3);
	}
	
	/*
	 * 提交我的信息到后台进行鉴定
	 */
	protected void submitUserInfo(DiscernUserInfo userInfo) {
		// After a successful submit, the record is reloaded so the header's state text follows the
		// server.
		ServiceCaller.getInstance().acceptDiscern(new ServiceCallback() {
			@Override
			public void onSuccess(Object obj) {
				UserGame userGame = (UserGame) obj;
				if (userGame != null) {
					showToast("");
					loadUserGame();
				} else {
					Logger.error("", "");
				}
			}
			
			@Override
			public void onError(Throwable error) {
				Logger.error("", "" + error);
			}
		}, userInfo);
	}
	
	/*
	 * 上传用户的选择结果
	 */
	protected void saveIdentifyChoice(String key, String value, Object obj) {
		// key selects which field to save; value is the string form sent in the update map, and
		// obj is the typed form for a new record. obj must match the cast used by the chosen
		// setter: a List<Integer> for heroes, an Integer for lane or team. Both paths reload the
		// record on success.
		if (userGame == null) {
			// 保存鉴定请求
			UserGame model = new UserGame();
			model.setGameId(game.getId());
			if (key.equals("")) {
				model.setPreHero((List<Integer>) obj);
			}
			if (key.equals("")) {
				model.setPreLine((Integer) obj);
			}
			if (key.equals("")) {
				model.setPreTeam((Integer) obj);
			}
			
			ServiceCaller.getInstance().saveGame(new ServiceCallback() {
				@Override
				public void onSuccess(Object obj) {
					UserGame userGame = (UserGame) obj;
					if (userGame != null) {
						showToast("");
						loadUserGame();
					} else {
						showToast("");
					}
				}
				
				@Override
				public void onError(Throwable error) {
					showToast("");
				}
			}, model);
		} else {
			// 保存鉴定请求
			Map<String, String> params = new HashMap<String, String>();
			// The update sends only the one changed field, keyed by key, for the current game's
			// id.
			params.put(key, value);
			
			ServiceCaller.getInstance().updateUserGame(new ServiceCallback() {
				@Override
				public void onSuccess(Object obj) {
					UserGame userGame = (UserGame) obj;
					if (userGame != null) {
						showToast("");
						loadUserGame();
					} else {
						showToast("");
					}
				}
				
				@Override
				public void onError(Throwable error) {
					showToast("");
				}
			}, game.getId(), params);
		}
	}

	/*
	 * 通过英雄请求Media Url
	 */
	protected void loadHeroMedia(final GameHero gameHero) {
		// Takes the first media in the hero's group whose position is POSITION_UTU and posts
		// MediaShareTask with it. If there is none, it lists media groups with argument 1 and runs
		// the same search on the first group. The task is posted even when that search finds
		// nothing, and MediaShareTask.run returns on a null media. An empty list or an error only
		// shows a toast.
		MediaGroup mediaGroup = gameHero.getMediaGroup();
		Media media = null;
		if (mediaGroup != null) {
			List<Media> medias = mediaGroup.getMedias();
			if (medias != null) {
				for (Media target : medias) {
					if (Media.POSITION_UTU == target.getPosition()) {
						media = target;
						break;
					}
				}
			}
		}
		
		if (media != null) {
			getHandler().post(new MediaShareTask(media));
		} else {
			ServiceCaller.getInstance().listMediaGroups(new ServiceCallback() {
				@Override
				public void onSuccess(Object obj) {
					List<MediaGroup> list = (List<MediaGroup>) obj;
					if (list != null && list.size() > 0) {
						MediaGroup newGroup = list.get(0);
						
						Media newMedia = null;
						if (newGroup != null) {
							List<Media> medias = newGroup.getMedias();
							if (medias != null) {
								for (Media target : medias) {
									if (Media.POSITION_UTU == target.getPosition()) {
										newMedia= target;
										break;
									}
								}
							}
						}
						
						getHandler().post(new MediaShareTask(newMedia));
					} else {
						showToast("");
					}
				}
				
				@Override
				public void onError(Throwable error) {
					showToast("");
				}
			}, 1);
		}
	}
}
