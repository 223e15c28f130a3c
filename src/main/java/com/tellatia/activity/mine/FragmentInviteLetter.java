/*
 * Builds an invitation image for sharing and hands it to WeChat or QQ. When a media position is
 * passed in the arguments, the fragment picks the user's platform avatar and makes sure it is
 * cached on disk. loadShareMedia then finds the media at that position and posts an
 * InviteImageTask, which downloads the background image and draws a QR code, logo and avatar onto
 * it at each patch rectangle. Without a position, it decodes a local image path instead. The
 * result lives in the shareBitmap field: preview and share actions read it and restart loading
 * while it is null, and onDestroyView recycles it.
 */
package com.tellatia.activity.mine;

import android.content.Context;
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
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tellatia.util.CommonUtils;
import app.util.ImageUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellatia.App;
import com.tellatia.activity.near.ActivityImages;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.app.GameHero;
import com.tellatia.entity.media.Media;
import com.tellatia.entity.media.MediaGroup;
import com.tellatia.entity.media.MediaPatch;
import com.tellatia.entity.user.User;
import com.tellatia.entity.user.UserAgent;
import com.tellatia.entity.user.UserGame;
import com.tellatia.entity.user.UserPlatform;
import com.tellatia.tools.BitmapUtils;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.Md5Utils;
import com.tellatia.tools.ResultCallback;
import com.tellatia.tools.ScreenUtils;
import com.tellatia.util.AppPreferences;
import com.tellatia.entity.app.ClientConfig;
import com.tellatia.util.CacheData;
import com.tellatia.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.norratec.ServiceCallback;
import com.norratec.ServiceCaller;
import com.zxing.client.QrCodeEncoder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FragmentInviteLetter extends BaseFragment implements View.OnClickListener {

    private Unbinder unbinder = null;

    View scrollView = null;

    ImageView imgBackground = null;

    View viewSharePanel = null;

    View shareToWxChat = null;

    View shareToWxFriend = null;

    View shareToQqChat = null;

    View shareToQqZone = null;

    public static FragmentInviteLetter newInstance(Bundle args) {

        FragmentInviteLetter fragment = new FragmentInviteLetter();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * -1 means no media position was given. Any other value is matched against Media.getPosition()
     * and also names the preview JPEG file.
     */
    int mediaPosition = -1;
    User user = null;

    boolean showPreview = true;
    /**
     * Empty means no avatar is drawn. Otherwise the MD5 of this URL is the file name of the cached
     * avatar inside the app cache directory.
     */
    String platformIconUrl = "";
    /**
     * The one composed image for this view. buildShareBitmap returns it as soon as it is set, so
     * the image is drawn at most once until onDestroyView clears it.
     */
    Bitmap shareBitmap = null;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // ButterKnife.bind fills the view fields through the generated binding. It must run before
        // isPageAllowed, which sets listeners on those fields.
        View view = inflater.inflate(2131427924, container, false);
        unbinder = ButterKnife.bind(this, view);

        // isViewValid in this class returns true, so setup goes straight to isPageAllowed.
        boolean isViewValid = isViewValid(view);
        if (isViewValid) {
            isPageAllowed(FragmentInviteLetter.class);
        } else {
            showToast("Init UI Error !");
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // unbind nulls the view fields. Recycling and then nulling shareBitmap makes a later build
        // start from scratch instead of reusing a freed bitmap.
        unbinder.unbind();
        ImageUtils.recycleBitmap(shareBitmap);
        shareBitmap = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sizes the preview to the screen width while keeping the bitmap's aspect ratio. For
        // example, a 750x1334 bitmap on a 1080-pixel screen gives 1334/750*1080 = 1920.96,
        // truncated to a height of 1920.
        if (showPreview && null != shareBitmap) {
            int screenWidth = ScreenUtils.getScreenWidth(getActivity());
            double aspectRatio = shareBitmap.getHeight() * 1.0 / shareBitmap.getWidth();
            int imageHeight = (int) (aspectRatio * screenWidth);
            ViewGroup.LayoutParams layoutParams = imgBackground.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = imageHeight;
            imgBackground.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected boolean isPageAllowed(Class pageClass) {

        super.isPageAllowed(pageClass);

        // Arguments are read without a null check, so the fragment depends on newInstance having
        // set them.
        Bundle args = getArguments();

        shareToWxChat.setOnClickListener(this);
        shareToWxFriend.setOnClickListener(this);
        shareToQqChat.setOnClickListener(this);
        shareToQqZone.setOnClickListener(this);

        // Hiding the preview only hides scrollView; the share bitmap is still built for sharing.
        showPreview = args.getBoolean("is-show", true);
        scrollView.setVisibility(showPreview ? View.VISIBLE : View.GONE);

        mediaPosition = args.getInt("key", -1);
        // No position: the share panel is hidden and the image comes straight from the "url-image"
        // file path, with no compositing.
        if (-1 == mediaPosition) {
            viewSharePanel.setVisibility(View.GONE);
            String imageUrl = args.getString("url-image");
            if (CommonUtils.isEmpty(imageUrl)) {
                showToast("参数错误！");
                return false;
            }
            shareBitmap = BitmapUtils.decodeFile(imageUrl);
            if (showPreview && null != shareBitmap) {
                imgBackground.setImageBitmap(shareBitmap);
            }
            return true;
        }

        String packageName = args.getString("package");
        // Without a passed user, the logged-in user is used only when their agent state is 1.
        user = (User) args.getSerializable(User.class.getName());
        if (null == user) {
            User master = AppPreferences.getUser();
            if (null != master) {
                UserAgent agent = master.getUserAgent();
                if (null != agent) {
                    int state = agent.getState();
                    if (1 == state) {
                        user = master;
                    }
                }
            }
        }
        // With agent platformId 3, only a verified entry whose id is 3 qualifies, even if another
        // verified entry comes earlier. Without an agent, the first verified entry wins.
        if (null != user) {
            UserAgent agent = user.getUserAgent();
            int preferredPlatform = (null == agent ? -1 : agent.getPlatformId());
            UserPlatform preferredUserPlatform = null;
            List<UserPlatform> lstUserPlatform = user.getUserPlatforms();
            if (null != lstUserPlatform) {
                // Use the agent's platform when one is set, otherwise the first enabled platform
                for (UserPlatform userPlatform : lstUserPlatform) {
                    boolean enabled = false;
                    if (preferredPlatform > 0) {
                        enabled = (UserPlatform.STATE_VERIFIED == userPlatform.getState()) && (userPlatform.getPlatformId() == preferredPlatform);
                    } else {
                        enabled = (UserPlatform.STATE_VERIFIED == userPlatform.getState());
                    }
                    if (enabled) {
                        preferredUserPlatform = userPlatform;
                        break;
                    }
                }
            }
            if (null != preferredUserPlatform) {
                platformIconUrl = preferredUserPlatform.getPlatformUserIcon();
            }
        }
        // The login check comes after avatar selection; when nobody is logged in, nothing is
        // loaded.
        if (null == AppPreferences.getUser()) {
            showToast("请先登录用户！");
            return false;
        }

        // If the avatar is not cached yet, it is downloaded first, and loading continues only on
        // success. A failed download leaves shareBitmap null without any message.
        if (!CommonUtils.isEmpty(platformIconUrl)) {
            String cacheDir = App.getInstance().getCacheDir().getAbsolutePath();
            File localFile = new File(cacheDir + "/" + String.format("%s", Md5Utils.md5Text(platformIconUrl)));
            if (localFile.exists()) {
                loadShareMedia();
            } else {
                App.getInstance().cacheUserAvatar(platformIconUrl, new ResultCallback() {
                    @Override
                    public void onResult(boolean success, Object obj) {
                        if (success) {
                            loadShareMedia();
                        }
                    }
                });
            }
        } else {
            loadShareMedia();
        }

        return true;
    }

    /**
     * Runs on the fragment's handler: run starts the background download, and the download
     * callback posts back to compose the image with buildShareBitmap and drawPatches.
     */
    class InviteImageTask implements Runnable {

        Media media = null;

        public InviteImageTask(Media media) {
            this.media = media;
        }

        protected void downloadPatchImage(String url, final List<MediaPatch> lstPatches) {

            App.getInstance().downloadImage(url, new ResultCallback() {
                @Override
                public void onResult(boolean success, Object obj) {

                    final File imageFile = (File) obj;
                    if (success && null != imageFile) {

                        // Composition is posted to the handler and skipped once the fragment is
                        // detached, because it touches imgBackground and the fragment's fields.
                        getHandler().post(new Runnable() {

                            @Override
                            public void run() {

                                if (!isFragmentAttached()) {
                                    return;
                                }

                                // buildShareBitmap also stores the result in the shareBitmap
                                // field; this local only feeds the preview.
                                Bitmap shareBitmap = buildShareBitmap(lstPatches, imageFile.getAbsolutePath());
                                if (showPreview) {
                                    imgBackground.setImageBitmap(shareBitmap);
                                }
                            }
                        });

                    } else {
                        showToast("更新资源失败，请稍后再试！");
                    }
                }
            });
        }

        @Override
        public void run() {

            if (!isFragmentAttached()) {
                return;
            }
            if (null == media) {
                return;
            }

            downloadPatchImage(media.getTargetUrl(), media.getMediaPatches());
        }

        protected Bitmap buildShareBitmap(List<MediaPatch> lstPatches, String imagePath) {

            if (null != shareBitmap) {
                return shareBitmap;
            }

            // When this returns null, shareBitmap stays null, so the share actions will start
            // loadShareMedia again.
            if (null == lstPatches || CommonUtils.isEmpty(imagePath)) {
                return null;
            }

            User user = AppPreferences.getUser();
            long userId = user.getId();
            Context context = App.getInstance();

            int qrcodeSize = ImageUtils.dpToPx(context, 100);
            // The QR code holds the popularize config value with the user id appended. For
            // example, id 42 adds "?uid=42". It is drawn at 100dp square.
            Bitmap qrcodeBitmap = QrCodeEncoder.createQrBitmap(AppPreferences.getClientConfig(ClientConfig.POSITION_POPULARIZE).getValue() + String.format("?uid=%d", userId), qrcodeSize, qrcodeSize);
            String cacheDir = context.getCacheDir().getAbsolutePath();
            String iconName = "logo_icon.png";
            String iconPath = cacheDir + "/" + iconName;

            File iconFile = new File(iconPath);
            // The logo is copied from the assets into the cache directory on first use, then
            // decoded from there.
            if (!iconFile.exists()) {
                CommonUtils.copyAssetToDir(App.getInstance(), iconName, context.getCacheDir().getAbsolutePath());
            }

            Bitmap gameBitmap = BitmapUtils.decodeFile(imagePath);
            Bitmap logoBitmap = BitmapUtils.decodeFile(iconPath);
            if (null == gameBitmap || null == logoBitmap) {
                return null;
            }

            // The avatar is optional; when it is null, drawPatches skips the type-2 patches.
            Bitmap userIconBitmap = null;
            if (!CommonUtils.isEmpty(platformIconUrl)) {
                String targetDir = App.getInstance().getCacheDir().getAbsolutePath();
                String targetPath = new File(targetDir + "/" + Md5Utils.md5Text(platformIconUrl)).getAbsolutePath();
                userIconBitmap = BitmapUtils.decodeFile(targetPath);
            }

            shareBitmap = drawPatches(lstPatches, gameBitmap, qrcodeBitmap, logoBitmap, userIconBitmap);
            // The temporary inputs are recycled once the composite exists; only the composite is
            // kept.
            ImageUtils.recycleBitmap(logoBitmap);
            ImageUtils.recycleBitmap(qrcodeBitmap);
            ImageUtils.recycleBitmap(gameBitmap);
            return shareBitmap;
        }

        public Bitmap drawPatches(List<MediaPatch> lstPatches, Bitmap bitmap, Bitmap qrBitmap, Bitmap logoBitmap, Bitmap userBitmap) {

            // Draws onto a copy with the background's size and config, so patch coordinates are in
            // background pixels.
            Bitmap bmpCanvas = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
            Canvas cvs = new Canvas(bmpCanvas);
            cvs.drawBitmap(bitmap, 0, 0, null);

            // Target type: 0 = QR code, 1 = logo, 2 = user icon
            for (MediaPatch patch : lstPatches) {

                // For example, x=40, y=60, width 120, height 120 gives the rectangle
                // (40,60)-(160,180). The width, 120, is also the side length passed to
                // toCircleBitmap.
                RectF rectf = new RectF(patch.getX(), patch.getY(),
                        patch.getX() + patch.getWidth(),
                        patch.getY() + patch.getHeight());
                float radius = rectf.width();
                Bitmap drawBitmap = null;

                // The source rectangle covers the whole bitmap, so each image is scaled to fill
                // the patch rectangle.
                if (0 == patch.getTargetType()) {
                    drawBitmap = qrBitmap;
                    cvs.drawBitmap(drawBitmap, new Rect(0, 0, drawBitmap.getWidth(), drawBitmap.getHeight()), rectf, null);
                }
                if (1 == patch.getTargetType()) {
                    if ((MediaPatch.SHAPE_SQURAE) == patch.getShape()) {
                        drawBitmap = logoBitmap;
                    } else {
                        drawBitmap = toCircleBitmap(logoBitmap, radius);
                    }
                    cvs.drawBitmap(drawBitmap, new Rect(0, 0, drawBitmap.getWidth(), drawBitmap.getHeight()), rectf, null);
                    // Only the temporary circle copy is recycled here; the shared input bitmaps
                    // are recycled by buildShareBitmap.
                    if (drawBitmap != logoBitmap) {
                        ImageUtils.recycleBitmap(drawBitmap);
                    }
                    drawBitmap = null;
                }
                if ((2) == patch.getTargetType()) {
                    if (null == userBitmap) {
                        continue;
                    }
                    if ((MediaPatch.SHAPE_SQURAE) == patch.getShape()) {
                        drawBitmap = userBitmap;
                    } else {
                        drawBitmap = toCircleBitmap(userBitmap, radius);
                    }
                    cvs.drawBitmap(drawBitmap, new Rect(0, 0, drawBitmap.getWidth(), drawBitmap.getHeight()), rectf, null);
                    if (drawBitmap != userBitmap) {
                        ImageUtils.recycleBitmap(drawBitmap);
                    }
                    drawBitmap = null;
                }
            }

            return bmpCanvas;
        }

        public Bitmap toCircleBitmap(Bitmap bitmap, float radius) {

            // A side of 120 scales the image to 120x120 and draws a circle centred at (60,60) with
            // radius 60. SRC_IN then keeps image pixels only inside that circle, leaving the
            // corners transparent.
            int targetSize = (int) radius;
            Bitmap bmpScaled = Bitmap.createScaledBitmap(bitmap, targetSize, targetSize, true);

            Bitmap output = Bitmap.createBitmap(targetSize, targetSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            canvas.drawCircle(radius / 2.0f, radius / 2.0f, radius / 2.0f, paint);

            paint.reset();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bmpScaled, 0, 0, paint);

            ImageUtils.recycleBitmap(bmpScaled);
            return output;
        }
    }

    /**
     * Looks up the media group of the first preferred hero of the user's first game in the cached
     * hero list, then takes the media whose position matches mediaPosition. If none is found
     * locally, it falls back to the first group returned by listMediaGroups.
     */
    protected void loadShareMedia() {

        User user = AppPreferences.getUser();
        if (null == user) {
            return;
        }

        MediaGroup mediaGroup = null;
        List<UserGame> lstGames = user.getUserGames();
        if (null != lstGames && lstGames.size() > 0) {
            UserGame game = lstGames.get(0);
            List<Integer> lstHeros = game.getPreHero();
            if (null != lstHeros && lstHeros.size() > 0) {
                int gameHeroId = lstHeros.get(0);
                List<GameHero> lstGameHeros = CacheData.getInstance().getListGameHero();
                if (null != lstGameHeros) {
                    for (GameHero heroItem : lstGameHeros) {
                        if (heroItem.getId() == gameHeroId) {
                            mediaGroup = heroItem.getMediaGroup();
                            break;
                        }
                    }
                }
            }
        }

        Media targetMedia = null;
        // do/while(false) lets each missing step break out straight to the fallback.
        do {
            if (null == mediaGroup) {
                break;
            }
            List<Media> lstMedias = mediaGroup.getMedias();
            if (null == lstMedias) {
                break;
            }
            for (Media item : lstMedias) {
                if (mediaPosition == item.getPosition()) {
                    targetMedia = item;
                    break;
                }
            }
        } while (false);

        if (null != targetMedia) {
            getHandler().post(new InviteImageTask(targetMedia));
        } else {
            ServiceCaller.getInstance().listMediaGroups(new ServiceCallback() {
                @Override
                public void onSuccess(Object obj) {
                    List<MediaGroup> lstGroups = (List<MediaGroup>) obj;
                    if (null != lstGroups && lstGroups.size() > 0) {
                        MediaGroup targetGroup = lstGroups.get(0);
                        Media targetMedia = null;
                        if (null != targetGroup) {
                            List<Media> lstMedias = targetGroup.getMedias();
                            if (null != lstMedias) {
                                for (Media mediaItem : lstMedias) {
                                    if (mediaPosition == mediaItem.getPosition()) {
                                        targetMedia = mediaItem;
                                        break;
                                    }
                                }
                            }
                        }
                        // Posted even when no position matched; the task returns at once for null
                        // media.
                        getHandler().post(new InviteImageTask(targetMedia));
                    } else {
                        showToast("查询资源失败，请稍后再试！");
                    }
                }

                @Override
                public void onError(Throwable t) {
                    showToast("网络异常，请稍后重试！");
                }
            }, 1);
        }
    }

    protected boolean isViewValid(View view) {
        return true;
    }

    /**
     * Saves the image as JPEG at quality 90 under the disk cache, named by position (position 3
     * gives "3.jpg"), and opens ActivityImages with that single path.
     */
    public void previewShareImage() {

        if (!isFragmentAttached()) {
            return;
        }

        if (null == shareBitmap) {
            loadShareMedia();
            showToast("正在更新图片，请稍后再试！");
            return;
        }

        Bitmap bitmap = shareBitmap;
        String picPath = CommonUtils.getDiskCacheDir(App.getInstance()) + "/" + mediaPosition + ".jpg";
        if (!BitmapUtils.saveJpeg(bitmap, picPath, 90)) {
            return;
        }

        ArrayList<String> lstImages = new ArrayList<>();
        lstImages.add(picPath);

        Intent intent = new Intent(App.getInstance(), ActivityImages.class);
        intent.putExtra("title", "专属邀请函");
        intent.putStringArrayListExtra("list", lstImages);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {

        // Drops rapid repeated taps so a share is not started twice.
        if (ClickThrottle.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.shareToWxChat:
                shareToWxChat();
                break;
            case R.id.shareToWxFriend:
                shareToWxFriend();
                break;
            case R.id.shareToQqChat:
                shareToQqChat();
                break;
            case R.id.shareToQqZone:
                shareToQqZone();
                break;
            default:
                break;
        }
    }

    public void shareToWxChat() {
        shareToWx(true);
    }

    public void shareToWxFriend() {
        shareToWx(false);
    }

    public void shareToQqChat() {
        shareToQq(true);
    }


    public void shareToQqZone() {
        shareToQq(false);
    }

    protected void shareToWx(boolean isFriend) {

        if (null == shareBitmap) {
            loadShareMedia();
            showToast("正在更新图片，请稍后再试！");
            return;
        }

        Bitmap bitmap = shareBitmap;
        CommonUtils.shareImageToWeixin(isFriend, bitmap);
    }

    /**
     * Passed to the QQ share call; cancelling shows nothing.
     */
    IUiListener qqShareListener = new IUiListener() {

        public void onCancel() {
        }

        public void onComplete(Object response) {
            showToast("分享成功！");
        }

        public void onError(UiError e) {
            showToast("分享失败！");
        }
    };

    public void shareToQq(boolean isFriend) {

        if (null == shareBitmap) {
            loadShareMedia();
            showToast("正在更新图片，请稍后再试！");
            return;
        }

        // Every QQ share overwrites the same temporary file.
        String filePath = CommonUtils.getDiskCacheDir(App.getInstance()) + "/~tmp_share.jpg";
        if (!BitmapUtils.saveJpeg(shareBitmap, filePath, 90)) {
            return;
        }

        // req_type 5: image share; cflag 2: chat only, 1: open QZone
        Bundle params = new Bundle();
        params.putString("imageLocalUrl", filePath);
        params.putString("appName", App.getInstance().getString(R.string.app_name));
        params.putInt("req_type", 5);
        params.putInt("cflag", isFriend ? 2 : 1);

        App.getInstance().getQqApi().shareToQQ(getActivity(), params, qqShareListener);
    }
}
