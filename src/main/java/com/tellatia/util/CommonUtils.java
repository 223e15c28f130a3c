/*
 * Static helpers that load images into views, look up cached game, platform, medium and user data
 * by id or code, map integer codes to display labels, and bridge to system services for launching
 * apps, opening files, the clipboard, networking and WeChat sharing. Each image loader picks a
 * shape transform and a cache flag, then hands off to loadImageInternal, which chooses between a
 * network URL, a drawable id and a local file before calling Picasso. The lookups scan lists held
 * by the CacheData singleton, or the role and social collections on a User, and return the first
 * match or null. Shared state is read through App, CacheData and AppPreferences; this class keeps
 * none of its own.
 */
package com.tellatia.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.Toast;

import app.util.ImageUtils;
import app.util.Logger;
import app.util.StringUtils;

import com.tellatia.App;
import com.tellatia.base.JsonUtils;
import com.tellatia.data.database.dbClass.table_msg_user;
import com.tellatia.entity.app.Game;
import com.tellatia.entity.app.GameChannel;
import com.tellatia.entity.app.GameRegion;
import com.tellatia.entity.app.Platform;
import com.tellatia.entity.medium.Medium;
import com.tellatia.entity.medium.MediumRate;
import com.tellatia.entity.token.LiveToken;
import com.tellatia.entity.user.User;
import com.tellatia.entity.user.UserRole;
import com.tellatia.entity.user.UserSocial;
import com.tellatia.tools.BitmapUtils;
import com.tellatia.tools.transform.CircleCropTransform;
import com.tellatia.tools.transform.RoundedCornerTransform;
import com.tellatia.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.List;

/**
 * Has no fields, and every method is static, so calls need no instance and no particular order.
 */
public class CommonUtils {

    /**
     * Any exception from the compat query is printed and treated as notifications being disabled.
     */
    public static boolean isNotificationEnabled(Context context) {
        boolean enabled;
        try {
            enabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            enabled = false;
            e.printStackTrace();
        }
        return enabled;
    }

    /**
     * Resolves the label through the application instance rather than a caller context, so it
     * needs no Context argument.
     */
    public static String getAppName() {
        return App.getInstance().getString(R.string.app_name);
    }

    /**
     * 圆角+禁用缓存
     */
    public static boolean loadRoundedImageNoCache(final ImageView mIvLogo, String url, int imgSizeType, Integer placeholderResId) {
        // The corner radius is 3dp converted to pixels for the current density; the false flag
        // makes loadImageInternal skip Picasso's memory cache, so the image is fetched and
        // transformed again on every call.
        Transformation transformation = new RoundedCornerTransform(ImageUtils.dpToPx(App.getInstance(), 3.0F));
        return loadImageInternal(mIvLogo, url, imgSizeType, placeholderResId, transformation, false);
    }

    /**
     * 圆角+缓存
     */
    public static boolean loadRoundedImage(final ImageView mIvLogo, String url, int imgSizeType, Integer placeholderResId) {
        // Uses the same 3dp transform as loadRoundedImageNoCache; the only difference is the true
        // flag, which lets results be read from and stored in the memory cache.
        Transformation transformation = new RoundedCornerTransform(ImageUtils.dpToPx(App.getInstance(), 3.0F));
        return loadImageInternal(mIvLogo, url, imgSizeType, placeholderResId, transformation, true);
    }

    /**
     * 圆形+缓存
     */
    public static boolean loadCircleImageCached(final ImageView mIvLogo, String url, int imgSizeType, Integer placeholderResId) {
        // A null view or empty url is handled by loadImageInternal, so the return value reports
        // whether a load or placeholder was issued.
        Transformation transformation = new CircleCropTransform();
        return loadImageInternal(mIvLogo, url, imgSizeType, placeholderResId, transformation, true);
    }

    /**
     * 圆形+禁用缓存
     */
    public static boolean loadCircleImage(ImageView ivAvatar, String avatar, int imgSizeType, Integer placeholderResId) {
        // Differs from loadCircleImageCached only in the final flag.
        Transformation transformation = new CircleCropTransform();
        return loadImageInternal(ivAvatar, avatar, imgSizeType, placeholderResId, transformation, false);
    }



    /**
     * Does nothing when the view's params are null or not margin params, since instanceof is false
     * in both cases.
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(l, t, r, b);
            // Changing the params object in place does not start a layout pass by itself, so
            // requestLayout is needed for the new margins to show.
            v.requestLayout();
        }
    }

    /**
     * Null, and any code not listed here such as 10 or 11, give an empty string rather than null,
     * so the result can be concatenated directly.
     */
    public static String getCoinName(Integer type) {
        if (type == null) return "";
        if (0 == type) return "豆币";
        if (1 == type) return "阳光";
        if (7 == type) return "游戏币";
        if (3 == type) return "￥";
        if (2 == type) return "豆宝";
        if (8 == type) return "车票";
        if (102 == type) return "豆角";
        if (4 == type) return "豆花";
        if (5 == type) return "粉豆";
        if (6 == type) return "贡豆";
        if (100 == type) return "牛币";
        if (12 == type) return "视频豆";
        if (9 == type) return "碎片";
        return "";
    }

    /**
     * Picks the largest unit that has a nonzero digit and floors to one decimal, e.g. 12345 →
     * tenthousand 1 → 1.2345 floored → "1.2w"; 1500 → "1.5k"; 123456789 → 12.3456789 → "12.3kw".
     */
    public static String formatCount(int count) {
        int tenmillion = count / 10000000;
        int count2 = count % 10000000;
        int tenthousand = count2 / 10000;
        int count3 = count2 % 10000;
        int thousand = count3 / 1000;
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setMaximumFractionDigits(1);
        decimalFormat.setGroupingSize(0);
        decimalFormat.setRoundingMode(RoundingMode.FLOOR);
        // Units are checked from largest to smallest so a count of ten million or more never falls
        // through to the "w" branch.
        if (tenmillion > 0) {
            return decimalFormat.format(BigDecimal.valueOf(count, 7)) + "kw";
        }
        if (tenthousand > 0) {
            return decimalFormat.format(BigDecimal.valueOf(count, 4)) + "w";
        }
        if (thousand > 0) {
            return decimalFormat.format(BigDecimal.valueOf(count, 3)) + "k";
        }
        // Counts under 1000 print as plain digits, and so do negative counts, because their
        // quotients are zero or negative, e.g. -5000 gives thousand = -5 and returns "-5000".
        return String.format("%d", count);
    }

    /**
     * True only when the Wi-Fi network info exists and is available; an available mobile network,
     * no network at all, or any exception all end in false.
     */
    public static boolean isWifiAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if (wifiNetworkInfo != null && wifiNetworkInfo.isAvailable()) {
                return true;
            } else if (mobileNetworkInfo != null && mobileNetworkInfo.isAvailable()) {
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }


    /**
     * 启动app外部应用
     *
     * @param packageName 包名
     * @param isGoToGameFragment 启动成功后是否标记游戏已启动
     */
    public static void launchApp(Context context, String packageName, boolean isGoToGameFragment) {
        // An empty package name returns at once with no logging.
        if (StringUtils.isEmpty(packageName)) {
            return;
        }
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed; the
            // catch below prints it, so an absent app makes the call a no-op.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                if (intent != null) {
                    context.startActivity(intent);
                    if (isGoToGameFragment) {
                        // The game-start flag is set only after startActivity returned without
                        // throwing.
                        CacheData.getInstance().setGameStart(true);
                    }
                } else {
                    Logger.error(context.getClass().getSimpleName(), "intent null");
                }
            } else {
                Logger.error(context.getClass().getSimpleName(), "packageInfo null");
            }
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the store details page through the market scheme; NEW_TASK lets this start from a
     * non-activity context.
     */
    public static void openMarket(Context context, String packageName) {
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure, commonly no activity handling the market scheme, is shown to the user
            // as this toast.
            Toast.makeText(context, "您的手机没有安装应用市场", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Returns the first role whose code matches, or null for a null user, null or empty roles, or
     * no match.
     */
    public static UserRole getUserRole(User user, int roleType) {
        if (user == null) return null;
        Collection<UserRole> roles = user.getRoles();
        if (roles != null && roles.size() > 0) {
            for (UserRole ur : roles) {
                if (ur.getRole() == roleType) {
                    return ur;
                }
            }
        }
        return null;
    }

    /**
     * Copies through NIO channels; returns true only when every byte was transferred, and false
     * after printing any exception.
     */
    public static boolean copyFile(File sourceFile, File targetFile) {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inChannel = new FileInputStream(sourceFile).getChannel();
            outChannel = new FileOutputStream(targetFile).getChannel();

            long size = inChannel.size();
            long position = inChannel.position();
            // transferTo may move fewer bytes than requested, so the loop advances position and
            // shrinks size until nothing remains.
            while (size > 0) {
                long count = inChannel.transferTo(position, size, outChannel);
                position += count;
                inChannel.position(position);
                size -= count;
            }
            // An empty source skips the loop, leaves an empty target file and still returns true.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both channels are closed on success and failure; closing a stream's channel closes
            // the stream too.
            closeQuietly(inChannel);
            closeQuietly(outChannel);
        }
        return false;
    }

    /**
     * Null is ignored and a failing close is only printed, so cleanup in finally blocks never
     * throws IOException.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the cached game list linearly and returns the first game with this id; a null id or an
     * empty or missing list gives null.
     */
    public static Game getGameById(Integer gameId) {
        if (gameId == null) return null;
        List<Game> games = CacheData.getInstance().getListKaiheiGames();
        if (games != null && games.size() > 0) {
            for (Game game : games) {
                if (game.getId() == gameId) {
                    return game;
                }
            }
        }
        return null;
    }

    /**
     * Linear scan of the cached platform list; null id, empty list or no match gives null.
     */
    public static Platform getPlatformById(Integer platformId) {
        if (platformId == null) return null;
        List<Platform> platforms = CacheData.getInstance().getListPlatforms();
        if (platforms != null && platforms.size() > 0) {
            for (Platform pf : platforms) {
                if (pf.getId() == platformId) {
                    return pf;
                }
            }
        }
        return null;
    }

    /**
     * Maps 0..4 to the first through fifth stage labels; any other value gives an empty string.
     */
    public static String getStageName(int stage) {
        if (0 == stage) return "一阶";
        if (1 == stage) return "二阶";
        if (2 == stage) return "三阶";
        if (3 == stage) return "四阶";
        if (4 == stage) return "五阶";
        return "";
    }

    /**
     * Maps lane codes 0..4 to their labels; null and unknown codes give an empty string.
     */
    public static String getLaneName(Integer laneType) {
        if (laneType == null) return "";
        if (0 == laneType) return "上路";
        if (1 == laneType) return "中路";
        if (2 == laneType) return "下路";
        if (3 == laneType) return "打野";
        if (4 == laneType) return "辅助";
        return "";
    }

    /**
     * Searches only the regions of the given game, so the same region id under another game is not
     * found.
     */
    public static GameRegion getGameRegionById(Game game, Integer gameRegionId) {
        if (game == null || gameRegionId == null) return null;
        List<GameRegion> regions = game.getGameRegions();
        if (regions != null && regions.size() > 0) {
            for (GameRegion region : regions) {
                if (region.getId() == gameRegionId) {
                    return region;
                }
            }
        }
        return null;
    }

    /**
     * Searches only the channels of the given game; a null game or id returns null before any
     * scan.
     */
    public static GameChannel getGameChannelById(Game game, Integer gameChannelId) {
        if (game == null || gameChannelId == null) return null;
        List<GameChannel> channels = game.getGameChannels();
        if (channels != null && channels.size() > 0) {
            for (GameChannel channel : channels) {
                if (channel.getId() == gameChannelId) {
                    return channel;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first cached medium with this type, or null when the list is missing or has
     * none.
     */
    public static Medium getMediumByType(int type) {
        List<Medium> mediums = CacheData.getInstance().getListMediums();
        if (mediums != null) {
            for (Medium medium : mediums) {
                if (medium.getType() == type) {
                    return medium;
                }
            }
        }
        return null;
    }

    /**
     * Both the source and target types must match; the pair is ordered, so swapping the arguments
     * finds a different rate or none.
     */
    public static MediumRate getMediumRate(int fromMediumType, int mediumType) {
        List<MediumRate> mediumRates = CacheData.getInstance().getListMediumRates();
        if (mediumRates != null) {
            for (MediumRate rate : mediumRates) {
                if (rate.getFromMediumType() == fromMediumType && rate.getMediumType() == mediumType) {
                    return rate;
                }
            }
        }
        return null;
    }

    /**
     * Returns false only for a null view or an empty url with no placeholder; every other path
     * starts an asynchronous Picasso load and returns true before it finishes.
     */
    protected static boolean loadImageInternal(final ImageView mIvLogo, String url, int imgSizeType, Integer placeholderResId, Transformation transformation, boolean cacheInMemory) {
        if (mIvLogo == null) {
            return false;
        }
        // With an empty url the placeholder itself is loaded as the image; without one the view is
        // cleared so a recycled view does not keep an old picture.
        if (StringUtils.isEmpty(url)) {
            if (placeholderResId != null) {
                Picasso.with(App.getInstance()).load(placeholderResId.intValue()).into(mIvLogo);
                return true;
            } else {
                mIvLogo.setImageBitmap(null);
                return false;
            }
        }
        RequestCreator requestCreator;
        // The prefix check covers both http and https; the suffix from getImageUrlSuffix is
        // appended before loading.
        if (url.startsWith("http")) {
            requestCreator = Picasso.with(App.getInstance()).load(url + getImageUrlSuffix(url, imgSizeType));
        } else {
            // 非网络地址时，先按资源 id 解析，否则按本地文件加载
            int drawableId = StringUtils.toInt(url, -1);
            // A url that parses to a positive integer, e.g. "2131230890", is taken as a drawable
            // id; anything else, including "0" or "-1", is opened as a file path.
            if (drawableId > 0) {
                requestCreator = Picasso.with(App.getInstance()).load(drawableId);
            } else {
                requestCreator = Picasso.with(App.getInstance()).load(new File(url));
            }
        }
        if (placeholderResId != null) {
            requestCreator.placeholder(placeholderResId.intValue());
        }
        if (transformation != null) {
            requestCreator.transform(transformation);
        }
        // NO_CACHE skips reading and NO_STORE skips writing Picasso's memory cache, so the source
        // is decoded and transformed on every load.
        if (!cacheInMemory) {
            requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        }
        requestCreator.into(mIvLogo);
        return true;
    }

    /**
     * Limits a string by display width, counting characters below 128 as 1 and all others as 2,
     * and appends "..." when the total exceeds maxLength.
     */
    public static String ellipsize(String str, int maxLength) {
        if (StringUtils.isEmpty(str)) return str;
        int count = 0;
        int index = 0;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c < 128) { //英文为1个空格
                count++;
            } else { //中文为2个空格
                count += 2;
            }
            // Because weights are 1 or 2, the running count either hits maxLength exactly or jumps
            // from maxLength-1 to maxLength+1 on a wide char; both cases record the cut point
            // once, since the count only grows.
            if (maxLength == count
                    || (c >= 128 && maxLength + 1 == count)) {
                index = i;
            }
        }
        // For "abcdefg" with 5, index becomes 4 and the result is "abcd..."; for three wide chars
        // with 3, the count goes 2, 4, so index is 1 and the result is the first char plus "...".
        if (count <= maxLength) {
            return str;
        } else {
            return str.substring(0, index) + "...";
        }
    }

    /**
     * Returns an empty string for every url, so loadImageInternal requests network URLs exactly as
     * given and scaleType has no effect.
     */
    protected static String getImageUrlSuffix(String url, int scaleType) {
        if (url.indexOf("?") != -1) {
            //暂时未处理
        }
        return "";
    }

    /**
     * No transform, with memory caching on.
     */
    public static boolean loadImage(final ImageView mIvLogo, String url, int imgSizeType, Integer placeholderResId) {
        return loadImageInternal(mIvLogo, url, imgSizeType, placeholderResId, null, true);
    }

    /**
     * No transform and no memory cache.
     */
    public static boolean loadImageNoCache(final ImageView mIvLogo, String url, int imgSizeType, Integer placeholderResId) {
        return loadImageInternal(mIvLogo, url, imgSizeType, placeholderResId, null, false);
    }

    /**
     * Decodes in two passes: the first reads only the dimensions, the second decodes with the
     * sample size chosen for a 720–1280 pixel box per side.
     */
    public static Bitmap decodeSampledBitmap(String mFilePath) {
        if (StringUtils.isEmpty(mFilePath)) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 设置为 true, decodeFile不分配内存空间,但可以计算出原始图片的宽度和高度
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mFilePath, options);
        // The sample size is chosen before the second decode because inSampleSize only takes
        // effect while pixels are being decoded.
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, 720, 720, 1280, 1280);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(mFilePath, options);
    }

    /**
     * 根据需要的宽高以及图片实际的宽高计算SampleSize
     *
     * @param srcWidth  原始图片实际宽度
     * @param srcHeight 原始图片实际高度
     * @param dstMinWidth 需要的最小宽度
     * @param dstMinHeight 需要的最小高度
     * @param dstMaxWidth  需要的最大宽度
     * @param dstMaxHeight 需要的最大高度
     */
    public static int calculateInSampleSize(int srcWidth, int srcHeight, int dstMinWidth, int dstMinHeight,
                                             int dstMaxWidth, int dstMaxHeight) {
        // 从需要的区间选出一个基准大小，用来计算变化比率
        dstMinWidth = Math.max(dstMinWidth, Math.min(srcWidth, dstMaxWidth));
        // Both minimums are first raised to the source size clamped into [min, max], so a side
        // already within range becomes its own target and passes the range check below.
        dstMinHeight = Math.max(dstMinHeight, Math.min(srcHeight, dstMaxHeight));

        int inSampleSize = 1;
        boolean a = (dstMinWidth <= srcWidth && srcWidth <= dstMaxWidth);//宽度在接受的范围之内，不需要在收缩
        boolean b = (dstMinHeight <= srcHeight && srcHeight <= dstMaxHeight);//高度在接受的范围之内，不需要收缩
        // One side within range is enough to keep full resolution, e.g. 1000x3000 gives a target
        // width of 1000, so the width check passes and 1 is returned.
        if (a || b) {//只要有一边不需要收缩的图片，尺寸就不需要收缩
            inSampleSize = 1;
            System.out.println(String.format("inSampleSize=%d %dx%d", inSampleSize, srcWidth, srcHeight));
            return inSampleSize;
        }

        // For 4000x3000 the targets are 1280x1280, giving rates 3.125 and 2.34375.
        double targetWidth  = dstMinWidth;
        double targetHeight = dstMinHeight;
        double rateForWidth = srcWidth / targetWidth;
        double rateForHeight = srcHeight / targetHeight;

        //只要有一边需要收缩则都需要收缩
        //为了保险原因，选则较大的一个值，保证图片不会被破坏
        double maxRate = Math.max(rateForWidth < 1 ? 1 : rateForWidth, rateForHeight < 1 ? 1 : rateForHeight);
        // The larger rate is rounded up so neither side is left larger than its target, e.g. 3.125
        // → 4; rates below 1 are raised to 1, so a small side never increases the sample size.
        inSampleSize = (int) Math.ceil(maxRate);

        //计算新的图片尺寸
        int newWidth = (int) Math.floor(srcWidth / inSampleSize);
        int newHeight = (int) Math.floor(srcHeight / inSampleSize);

        System.out.println(String.format("inSampleSize=%d %dx%d", inSampleSize, newWidth, newHeight));

        return inSampleSize;
    }

    /**
     * Looks up the platform in the cache and builds a profile deep link only for two specific
     * package names; an unknown platform id or any other package gives null.
     */
    public static Uri getPlatformProfileUri(int platformId, String outOpenId) {
        Platform platform = getPlatformById(platformId);
        if (platform != null) {
            String pkg = platform.getPkg();
            if (pkg.equals("com.smile.gifmaker")) {
                return Uri.parse(String.format("kwai://profile/%s", outOpenId));
            } else if (pkg.equals("com.ss.android.ugc.aweme")) {
                return Uri.parse(String.format("aweme://user/profile//%s", outOpenId));
            }
        }
        return null;
    }


    /**
     * Sends the bitmap as an image message through the app's WeChat API; the caller keeps
     * ownership of the bitmap, and only the scaled thumbnail is recycled here.
     */
    public static void shareImageToWeixin(boolean isSession, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        //初始化一个WXImageObject对象
        WXImageObject imageObject = new WXImageObject(bitmap);

        //用WXImageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        //设置缩略图
        int THUMB_SIZE = ImageUtils.dpToPx(App.getInstance(), 64.0F);
        // The thumbnail is a 64dp square scaled without filtering and stored as JPEG bytes at
        // quality 90; it is recycled once encoded because only the bytes are kept.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, false);
        msg.thumbData = BitmapUtils.toBytes(thumbBmp, Bitmap.CompressFormat.JPEG, 90);
        ImageUtils.recycleBitmap(thumbBmp);

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request id, so two shares in the same
        // millisecond get the same id.
        req.transaction = "" + System.currentTimeMillis(); //transaction字段用于唯一标识一个请求
        req.message = msg;
        // true sends to a chat session, false to the timeline.
        req.scene = isSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

        //调用api接口发送数据到微信
        App.getInstance().getWxApi().sendReq(req);
    }

    /**
     * Shares a link card with a title, description and thumbnail made from the icon; nothing is
     * sent when the icon is null or already recycled.
     */
    public static void shareWebpageToWeixin(boolean isSession, String title, String content, String url, Bitmap icon) {
        if (icon == null || icon.isRecycled()) {
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);

        //设置其他数据
        msg.title = title;
        msg.description = content;
        int THUMB_SIZE = ImageUtils.dpToPx(App.getInstance(), 64.0F);
        if (icon != null) {
            Bitmap thumbBmp = Bitmap.createScaledBitmap(icon, THUMB_SIZE, THUMB_SIZE, false);
            msg.thumbData = BitmapUtils.toBytes(thumbBmp, Bitmap.CompressFormat.JPEG, 90);
        }

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "" + System.currentTimeMillis(); //transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = isSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

        //调用api接口发送数据到微信
        App.getInstance().getWxApi().sendReq(req);
    }

    /**
     * Writes the object with Java serialization and returns the bytes, or null after printing any
     * failure, such as a class that is not Serializable.
     */
    public static byte[] serialize(Object object) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream;
        byte[] bytes = null;
        try {
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(object);
            objectOutputStream.flush();
            bytes = byteArrayOutputStream.toByteArray();
            objectOutputStream.close();
            byteArrayOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Reverses serialize; any failure, including null input or an unknown class, is printed and
     * gives null.
     */
    public static Object deserialize(byte[] datas) {
        ByteArrayInputStream byteArrayInputStream;
        ObjectInputStream objectInputStream;
        Object object = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(datas);
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            object = objectInputStream.readObject();
            objectInputStream.close();
            byteArrayInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Copies an asset in 1 KB chunks into the folder and returns the new path, or an empty string
     * on IOException, which includes a folder that does not exist.
     */
    public static String copyAssetToDir(Context context, String assetFileName, String dstFolderPath) {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            // The asset name is appended as given, so a name with subfolders needs those folders
            // to exist under dstFolderPath.
            String destPath = dstFolderPath + "/" + assetFileName;
            is = context.getAssets().open(assetFileName);
            fos = new FileOutputStream(new File(destPath));
            byte[] buffer = new byte[1024];
            int byteCount=0;
            while((byteCount=is.read(buffer))!=-1) { //循环从输入流读取 buffer字节
                fos.write(buffer, 0, byteCount); //将读取的输入流写入到输出流
            }
            fos.flush(); //刷新缓冲区
            fos.close();
            is.close();
            return destPath;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            closeQuietly(is);
            closeQuietly(fos);
        }
    }

    /**
     * Broadcasts a request to send an IM message to the given user, using the logged-in user as
     * sender.
     */
    public static void sendImMessage(User user, int type, String targetId) {
        User loginUser = AppPreferences.getUser();
        if (loginUser == null) return;
        // Does nothing when no user is logged in or the target is the logged-in user.
        if (loginUser.getId() == user.getId()) {
            return;
        }
        try {
            table_msg_user localUser = new table_msg_user("" + loginUser.getId(), "" + loginUser.getId(), loginUser.getNickname(), loginUser.getAvatar());
            table_msg_user t2 = new table_msg_user("" + loginUser.getId(), "" + user.getId(), user.getNickname(), user.getAvatar());

            // The bundle travels under Bundle's class name and carries the sender record keyed by
            // table_msg_user's class name, the target's id, an empty value, the message type and
            // the target id.
            Intent intent = new Intent("action.im.msg.send");
            Bundle b = new Bundle();
            b.putSerializable(table_msg_user.class.getName(), localUser);
            b.putString("user-id", t2.getUserid());
            b.putString("value", "");
            b.putInt("type", type);
            b.putString("target-id", targetId);
            intent.putExtra(Bundle.class.getName(), b);
            App.getInstance().sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户头衔
     */
    public static String getUserTitle(User user) {
        // A null user gives an empty title, and so does a user with none of the roles checked
        // below.
        if (user == null) return "";

        String title = "";

        boolean isAdmin = hasUserRole(user, 2); //管理员
        boolean isHuizhang = hasUserRole(user, 3); //会长
        boolean isChengzhu = hasUserRole(user, 4); //城主
        boolean isChengshiliehun = hasUserRole(user, 5); //城市猎人
        boolean isScout = hasUserRole(user, 13); //星探
        boolean isDashi = hasUserRole(user, 7); //大使
        boolean isAidou = hasUserRole(user, 8); //爱豆
        boolean isTeam = hasUserRole(user, 18); //军团
        boolean isMaster = hasUserRole(user, 11); //导师
        boolean isDouye = hasUserRole(user, 9); //豆爷
        boolean isDouniang = hasUserRole(user, 0); //豆娘

        // The branches set the priority: the first matching role wins, so a user with codes 2 and
        // 8 shows the code-2 name.
        if (isAdmin) {
            title = CommonUtils.getUserRoleName(2);
        } else if (isHuizhang) {
            title = CommonUtils.getUserRoleName(3);
        } else if (isChengzhu) {
            title = CommonUtils.getUserRoleName(4);
        } else if (isChengshiliehun) {
            title = CommonUtils.getUserRoleName(5);
        } else if (isScout) {
            title = CommonUtils.getUserRoleName(13);
        } else if (isDashi) {
            title = CommonUtils.getUserRoleName(7);
        } else if (isAidou) {
            user.getUserAgent();
            title = CommonUtils.getUserRoleName(8);
        } else if (isTeam) {
            title = CommonUtils.getUserRoleName(18);
        } else if (isMaster) {
            title = CommonUtils.getUserRoleName(11);
        } else if (isDouye || isDouniang) {
            // Codes 9 and 0 share one fixed combined label instead of their own names from
            // getUserRoleName.
            title = "豆主";
        }

        return title;
    }


    /**
     * Maps rank modes 0, 1 and 2 to their labels; any other value gives an empty string.
     */
    public static String getRankTypeName(int rankType) {
        if (0 == rankType) {
            return "排名";
        } else if (1 == rankType) {
            return "随机";
        } else if (2 == rankType) {
            return "邀请码";
        }
        return "";
    }

    /**
     * Fixed label shown next to a user's id.
     */
    public static String getUserIdLabel() {
        return "豆角ID";
    }

    /**
     * Codes 1, 6, 12 and 23, and any code not listed such as 17 or 19, give an empty string; 18
     * and 21 give the same label.
     */
    public static String getUserRoleName(int role) {
        switch (role) {
            case 0:
                return "豆娘";
            case 1:
                return "";
            case 2:
                return "管理员";
            case 3:
                return "会长";
            case 4:
                return "城主";
            case 5:
                return "城市猎人";
            case 6:
                return "";
            case 7:
                return "大使";
            case 8:
                return "爱豆";
            case 9:
                return "豆爷";
            case 10:
                return "客服";
            case 11:
                return "导师";
            case 12:
                return "";
            case 13:
                return "星探";
            case 14:
                return "拍卖者";
            case 15:
                return "大V";
            case 16:
                return "兑换专员";
            case 18:
                return "军团";
            case 20:
                return "内容审核";
            case 21:
                return "军团";
            case 22:
                return "俱乐部管理员";
            case 23:
                return "";
            case 24:
                return "比赛队长";
            case 25:
                return "经纪人";
            case 26:
                return "导师管理员";
            case 27:
                return "军团管理员";
            case 28:
                return "星探管理员";
            case 29:
                return "爱豆管理员";
            case 30:
                return "大使管理员";
            case 31:
                return "平台管理员";
        }
        return "";
    }

    /**
     * True when any role in the user's collection has this code; a null user or empty roles give
     * false.
     */
    public static boolean hasUserRole(User user, int roleType) {
        if (user == null) return false;
        Collection<UserRole> roles = user.getRoles();
        if (roles != null && roles.size() > 0) {
            for (UserRole ur : roles) {
                if (ur.getRole() == roleType) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first social account of the given type, or null for a null user, empty socials
     * or no match.
     */
    public static UserSocial getUserSocial(User user, int socialType) {
        if (user == null) return null;
        Collection<UserSocial> socials = user.getUserSocials();
        if (socials != null && socials.size() > 0) {
            for (UserSocial social : socials) {
                if (social.getType() == socialType) {
                    return social;
                }
            }
        }
        return null;
    }

    /**
     * Reads the claims of a three-part dot-separated token into a LiveToken; only the second
     * segment is used, and input with fewer than three segments gives null.
     */
    public static LiveToken parseLiveToken(String jwt) {
        if (StringUtils.isEmpty(jwt)) return null;

        String[] split = jwt.split("\\.");
        if (split != null && split.length >= 3) {
            // The payload uses URL-safe base64 without padding, so those flags are required;
            // malformed base64 makes Base64.decode throw IllegalArgumentException, which is not
            // caught here.
            byte[] body = Base64.decode(split[1], Base64.URL_SAFE | Base64.NO_PADDING);
            String json = new String(body);
            LiveToken liveToken = JsonUtils.fromJson(json, LiveToken.class);
            return liveToken;
        }
        return null;
    }

    /**
     * Finds the running process with this pid and returns its name; no match, a null process list
     * or any exception gives null.
     */
    public static String getProcessName(Context cxt, int pid) {
        try {
            ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
            if (runningApps == null) {
                return null;
            }
            for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                if (procInfo.pid == pid) {
                    return procInfo.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Puts the text on the clipboard with an empty label; empty text returns false without
     * touching the clipboard.
     */
    public static boolean copyToClipboard(Context activity, String url) {
        if (StringUtils.isEmpty(url)) return false;
        try {
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm != null) {
                ClipData clipData = ClipData.newPlainText("", url);
                if (clipData != null) {
                    cm.setPrimaryClip(clipData);
                }
                // True is returned once the service exists, before it is known whether a clip was
                // set.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the status_bar_height dimension id by reflection on the platform's internal resource
     * class and converts it to pixels; any reflection failure leaves the result at 0.
     */
    public static int getStatusBarHeight(Context activity) {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            int x = (Integer) c.getField("status_bar_height").get(obj);
            result = activity.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Derives the MIME type from the text after the last dot, lowercased; a name with no dot uses
     * the whole name, and an unknown extension gives null rather than an empty string.
     */
    private static String getMimeType(File file) {
        // 取得扩展名
        try {
            // lastIndexOf returns -1 when there is no dot, so the substring starts at 0.
            String end = file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length()).toLowerCase();
            MimeTypeMap myMime = MimeTypeMap.getSingleton();
            String type = myMime.getMimeTypeFromExtension(end);
            return type;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Opens the file in another app by its type; from Android N onward a content URI from
     * FileProvider is used, since a file URI shared with another app throws there.
     */
    public static void openFile(File file, Context context) {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority is the package name plus ".provider", which must match the
                // provider declared in the manifest; a file outside its configured paths throws,
                // and the outer catch prints that.
                Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, context.getContentResolver().getType(uri));
            } else {
                String type = getMimeType(file);
                Uri uri = Uri.fromFile(file);
                intent.setDataAndType(uri, type);
            }

            // Only a failure to start an activity shows the no-handler toast; earlier failures are
            // printed without telling the user.
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "没有找到打开此类文件的程序", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the full installed-package list for an exact name match; an empty name or any
     * exception gives false.
     */
    public static boolean isAppInstalled(String packageName) {
        if (StringUtils.isEmpty(packageName)) return false;
        try {
            PackageManager pm = App.getInstance().getPackageManager();
            List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
            if (packageInfos != null) {
                for (PackageInfo pi : packageInfos) {
                    if (pi.packageName.equals(packageName)) {
                        return true;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Thin delegate to StringUtils.
     */
    public static boolean isEmpty(String str) {
        return StringUtils.isEmpty(str);
    }

    public static int toInt(Object value, int defaultValue) {
        return StringUtils.toInt(value, defaultValue);
    }

    public static long toLong(Object value, long defaultValue) {
        return StringUtils.toLong(value, defaultValue);
    }

    public static String formatTime(long seconds, String pattern) {
        return StringUtils.formatTime(seconds, pattern);
    }

    /**
     * The app's cache directory on external storage when it is mounted, else the internal one.
     */
    public static String getDiskCacheDir(Context context) {
        // getExternalCacheDir can return null even when storage reports mounted, so the internal
        // cache directory is the fallback in both cases.
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getPath();
    }

    /**
     * Fills a Point with the default display size as Display.getSize reports it, x being width and
     * y height in pixels.
     */
    public static Point getScreenSize(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }

}
