/*
 * Each public method names a target app's package and its share screen and passes them to share.
 * share stops with a toast when that app is not installed. Otherwise it wraps every file in a
 * content URI from this app's FileProvider and sends them all, with the invite code as text, in
 * one multi-image intent addressed straight to that screen.
 */
package utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shares pictures with the invite code to WeChat friends, WeChat moments or QQ through their
 * share screens; when the app is not installed the user is told so.
 */
public class ShareUtils {

    private static final String WECHAT = "com.tencent.mm";
    private static final String QQ = "com.tencent.mobileqq";

    public static void shareToFriend(Activity activity, List<File> files, String code) {
        share(activity, files, code, WECHAT, "com.tencent.mm.ui.tools.ShareImgUI", "未安装微信");
    }

    public static void shareToMoments(Activity activity, List<File> files, String code) {
        share(activity, files, code, WECHAT, "com.tencent.mm.ui.tools.ShareToTimeLineUI", "未安装微信");
    }

    public static void shareToQq(Activity activity, List<File> files, String code) {
        share(activity, files, code, QQ, "com.tencent.mobileqq.activity.JumpActivity", "未安装QQ");
    }

    private static void share(Activity activity, List<File> files, String code, String pkg, String screen,
                              String missing) {
        if (!AppUtils.isAppInstalled(pkg)) {
            ToastUtils2.show(missing);
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            // The authority must match the provider's declared authority, the package name plus
            // ".fileprovider". getUriForFile throws IllegalArgumentException for a file outside
            // the provider's configured paths.
            uris.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // Naming the component skips the system chooser. startActivity throws
        // ActivityNotFoundException if the installed app has no such screen.
        intent.setComponent(new ComponentName(pkg, screen));
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.putExtra(Intent.EXTRA_TEXT, "我的邀请码：" + code);
        // Without this flag the receiving app could not read the content URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
