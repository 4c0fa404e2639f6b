/*
 * Checks the server for a newer release of this app and, when the server version is higher, offers
 * an update dialog. Accepting it opens the first listed market that is both available and marked
 * for display. Otherwise it downloads the APK into the external cache behind a progress dialog. A
 * second dialog then offers installation, which goes ahead only when the file's package name and
 * signatures match the running app. The activity stored by requestUpdate is used by every later
 * dialog, so requestUpdate must come first.
 */
package com.zenraria.comtool.utils.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.ProgressBar;

import com.blankj.utilcode.util.AppUtils;
import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;

import java.io.File;
import java.util.Arrays;

import app.AppContext;

import app.dialog.ButtonInfo;
import app.dialog.DialogBuilder;

import strings.UpdateStrings;

import resource.ResourceHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import http.DownloadManager;
import http.HttpRequest;

import utils.JsonUtils;
import tools.MarketUtils;
import utils.ToastUtils2;
import utils.UserInfoUtils;

import api.ApiPaths;

public class UpdateUtils {

    /**
     * Set on each requestUpdate call. The dialogs built later, including those from the download
     * callbacks, are attached to it.
     */
    private Activity activity;

    /**
     * The positive slot holds the cancel label and only dismisses. The neutral slot holds the
     * update label and does the work.
     */
    private void showUpdateDialog(final ProductBean bean) {
        DialogBuilder builder = new DialogBuilder(activity);
        builder.setTitle(ResourceHelper.getString(UpdateStrings.TITLE_NEW_VERSION) + "(v" + bean.getVersion() + ")")
                .setMessage(bean.getUpdate_content())
                .setPositiveButton(new ButtonInfo(ResourceHelper.getString(UpdateStrings.BUTTON_CANCEL), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                    }
                }))
                .setNeutralButton(new ButtonInfo(ResourceHelper.getString(UpdateStrings.BUTTON_UPDATE), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        // Prefer an installed app market that is enabled for display, else download directly
                        JSONArray array = JsonUtils.getJsonArray(bean.getMarket());
                        // When getJsonArray yields null, size is 0, so the loop is skipped and the
                        // direct download follows.
                        for (int i = 0, size = array == null ? 0 : array.length(); i < size; i++) {
                            JSONObject object = JsonUtils.getJsonObject(array, i);
                            String packageName = JsonUtils.getString(object, "packageName", "");
                            boolean isShow = JsonUtils.getBoolean(object, "isShow", false);
                            if (MarketUtils.isMarketAvailable(packageName) && isShow) {
                                MarketUtils.openMarket(activity, activity.getPackageName(), packageName);
                                dialog.dismiss();
                                return;
                            }
                        }
                        downloadApk(bean.getUpdate_url());
                        dialog.dismiss();
                    }
                }))
                .show()
                .show();
    }

    /**
     * Silent form of requestUpdate: no toast appears when the app is already current.
     */
    public void checkUpdate(final Activity activity) {
        requestUpdate(activity, false);
    }

    /**
     * Failures and unsuccessful results end quietly whatever showToast is. The flag only adds a
     * toast when the check succeeds and finds nothing newer.
     */
    public void requestUpdate(final Activity activity, final boolean showToast) {
        this.activity = activity;
        HttpRequest.request(ApiPaths.PRODUCT_PATH)
                .addParam("name", UserInfoUtils.getAppName())
                .enqueue(new HttpCallBack() {
                    @Override
                    public void onFailure(int errorCode) {
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                        if (!result.isSuccess()) {
                            return;
                        }

                        ProductBean bean = JsonUtils.fromJson(result.getData(), ProductBean.class);
                        // The versions are compared part by part as numbers, so 1.10 is newer
                        // than 1.9. The dialog appears only when the local version is older.
                        if (compareVersions(UserInfoUtils.getVersion(), bean.getVersion()) < 0) {
                            showUpdateDialog(bean);
                        } else {
                            if (showToast) {
                                ToastUtils2.showToast("暂无更新");
                            }
                        }
                    }
                });
    }

    /**
     * Compares dotted versions part by part as numbers; a missing part counts as 0, and the text
     * after a part's leading digits is not compared.
     */
    private static int compareVersions(String local, String server) {
        String[] localParts = local.split("\\."), serverParts = server.split("\\.");
        // The loop runs to the longer array's length so trailing parts are still compared. For
        // example, 1.2 against 1.2.1 compares 0 with 1 at the third part and returns -1.
        for (int i = 0; i < Math.max(localParts.length, serverParts.length); i++) {
            int order = Long.compare(versionPart(localParts, i), versionPart(serverParts, i));
            if (order != 0) {
                return order;
            }
        }
        return 0;
    }

    private static long versionPart(String[] parts, int i) {
        // The regex keeps the leading run of digits in the part, so 3rc1 gives 3, and rc gives an
        // empty string, which becomes 0.
        String digits = i < parts.length ? parts[i].replaceAll("^(\\d*).*", "$1") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    public void downloadApk(String downloadUrl) {
        // A null or empty URL returns without any dialog or toast.
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }

        // Any failure during setup lands in the catch and shows the failure toast. This includes
        // getExternalCacheDir returning null when external storage is unavailable, which is read
        // before the progress dialog is shown so that nothing is left on screen.
        try {
            String cacheDir = AppContext.context.getExternalCacheDir().getPath();
            final Dialog dialog = new DialogBuilder(activity)
                    .setTitle("正在下载中")
                    .setCustomView(new ProgressBar(activity))
                    .show();
            // The dialog is not cancelable, so the user cannot close it; only the download
            // callbacks dismiss it.
            dialog.setCancelable(false);
            dialog.show();

            // The target file name is fixed, so every download writes to the same path in the
            // external cache.
            final File apkFile = new File(cacheDir, "app_update.apk");
            DownloadManager.getInstance().download(HttpRequest.request(downloadUrl).setFile(apkFile), new HttpCallBack() {
                @Override
                public void onFailure(int errorCode) {
                    ToastUtils2.showToast("更新失败");
                    dialog.dismiss();
                }

                @Override
                public void onSuccess(HttpResult result) {
                    dialog.dismiss();
                    new DialogBuilder(activity)
                            .setMessage("下载完成")
                            .setNeutralButton(new ButtonInfo("立即安装", (installDialog, which) -> installApk(apkFile, installDialog, which)))
                            .show()
                            .show();
                }
            });
        } catch (Exception e) {
            ToastUtils2.showToast("更新失败");
        }
    }

    private static void installApk(File file, Dialog dialog, int which) {
        // The dialog is dismissed first, so it closes whether or not the check below passes.
        dialog.dismiss();
        if (!isSignedAsCurrentApp(file)) {
            ToastUtils2.showToast("更新失败");
            return;
        }
        AppUtils.installApp(file);
    }

    private static boolean isSignedAsCurrentApp(File file) {
        try {
            PackageManager pm = AppContext.context.getPackageManager();
            String packageName = AppContext.context.getPackageName();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
            // Each of these counts as a mismatch: an unreadable archive, a different package name,
            // or no signatures to compare.
            if (archive == null || !packageName.equals(archive.packageName)
                    || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Arrays.equals needs the same number of signatures in the same order, each equal to
            // its counterpart.
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            // Any exception, such as a failed package lookup, is treated as a mismatch, so
            // installation is refused.
            return false;
        }
    }
}
