/*
 * Scans a barcode with the camera or from a picked image, hands the decoded text to a static
 * listener and then finishes. Callers go through start, which stores the listener and checks the
 * camera permission first. onCreate builds the views, the scan-line animation, the inactivity
 * timer and the beeper. Each onResume runs initConfig, which makes a fresh CameraManager,
 * registers the battery receiver and opens the camera at once or when the surface appears.
 * initCamera then creates the decode handler and the crop rect. onPause tears this down again: it
 * stops the decode thread, the preview, the receiver and the beeper, and releases the camera.
 * Camera fields are read and written while holding the cameraManager lock.
 */
package com.cyvera.zxing;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import camera.AutoFocusManager;
import camera.CameraManager;
import camera.PreviewCallback;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import decode.CaptureActivityHandler;
import decode.DecodeFormats;

import util.BeepManager;
import util.InactivityTimer;

import scan.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 扫描二维码
 *
 * @noinspection FieldCanBeLocal
 */
public final class CaptureActivity
    extends AppCompatActivity
    implements SurfaceHolder.Callback, View.OnClickListener {

    // region 字段定义

    /**
     * 当前是否有相机表面
     */
    private boolean hasSurface;

    /**
     * 相机管理器
     */
    private CameraManager cameraManager;

    /**
     * 解码使用的字符集
     */
    private String characterSet;

    /**
     * 解码落在具体的那种二维码格式
     */
    private Collection<BarcodeFormat> decodeFormats;

    /**
     * 用于监听电池状态信息的持有
     */
    private InactivityTimer inactivityTimer;

    /**
     * 处理二维码 / 条形码解码后的信息
     */
    private CaptureActivityHandler handler;

    /**
     * 具体的播放音效的执行者
     */
    private BeepManager beepManager;

    /**
     * 相机预览视图
     */
    private SurfaceView scanPreview = null;

    /**
     * 预览的裁剪的矩形
     */
    private Rect mCropRect = null;

    /**
     * 是否开启手电筒（闪光灯）
     */
    private boolean isOpenTorch;

    /**
     * 设置手电筒按钮
     */
    private TextView torchButton;

    /**
     * 扫描结果的回调
     */
    private static OnScanResultListener scanResultListener;

    // endregion

    // region 初始化

    /**
     * 初始化相机
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        // A null holder is a caller error and stops the call with an exception.
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // 相机已打开时不再重复打开
        boolean open;
        // The same lock guards the camera in onClick and onPause. If the camera is already open,
        // the call returns, so a second open is never tried.
        synchronized (cameraManager) {
            open = cameraManager.camera != null;
        }
        if (open) {
            return;
        }
        try {
            // If opening throws, the error is only logged, the handler and crop steps are skipped,
            // and the screen stays without a decoder until the next resume.
            cameraManager.openDriver(surfaceHolder);
            // 创建一个处理解码信息的对象
            if (handler == null) {
                // Made once per resume, because initConfig sets the handler back to null. Null
                // formats and charset are passed on as they are.
                handler = new CaptureActivityHandler(this, decodeFormats, characterSet, cameraManager);
            }
            // 初始化裁剪的矩形
            initCrop();
        }
        catch (IOException | RuntimeException e) {
            LogUtils.e(e);
        }
    }

    /**
     * 初始化配置信息
     */
    private void initConfig() {
        // A new manager on every resume, because onPause releases the camera held by the old one.
        cameraManager = new CameraManager(getApplication());
        handler = null;
        decodeFormats = null;
        characterSet = null;
        // 更新音效配置
        beepManager.updatePrefs();
        // 注册电池状态监听并开始计时
        InactivityTimer timer = inactivityTimer;
        // The registered flag stops the receiver from being registered twice and only logs a
        // warning in that case. onActivity then starts the timer again.
        synchronized (timer) {
            if (timer.registered) {
                Log.w("InactivityTimer", "PowerStatusReceiver was already registered?");
            } else {
                timer.activity.registerReceiver(timer.powerStatusReceiver,
                        new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                timer.registered = true;
            }
            timer.onActivity();
        }
        // 获取执行预览的 Holder 容器
        SurfaceHolder surfaceHolder = scanPreview.getHolder();
        // If the surface already exists, the camera opens now. Otherwise the callback waits for
        // surfaceCreated, which opens it then.
        if (hasSurface) {
            // 已经初始化后，直接加载相机
            initCamera(surfaceHolder);
        } else {
            // 还没有初始化前，需要等待
            surfaceHolder.addCallback(this);
        }
    }

    /**
     * 初始化扫描的裁剪区域
     */
    private void initCrop() {
        Point cameraResolution = cameraManager.configManager.screenResolution;
        int cameraWidth = cameraResolution.y;
        int cameraHeight = cameraResolution.x;
        // The axes are swapped: a resolution point of (1920, 1080) gives a crop of 1080 wide by
        // 1920 high, starting at the origin.
        mCropRect = new Rect(0, 0, cameraWidth, cameraHeight);
    }

    /**
     * 初始化布局
     */
    private void initView() {
        BarUtils.transparentStatusBar(this);
        // Status and navigation bars become transparent, and the status view gets a top margin the
        // height of the status bar so the toolbar sits below it.
        BarUtils.transparentNavBar(this);

        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.status));
        // 获取控件布局
        scanPreview = findViewById(R.id.capture_preview);
        ImageView scanLine = findViewById(R.id.capture_scan_line);
        torchButton = findViewById(R.id.toolbar_photo);

        // 初始化一些对象
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);

        // 执行扫描线的动画运行
        TranslateAnimation animation = new TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.9f
        );
        // The line moves from the top to 90% of the parent's height in 2000 ms, then starts again
        // from the top forever.
        animation.setDuration(2000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        scanLine.startAnimation(animation);

        // 设置按钮点击监听
        torchButton.setOnClickListener(this);
        findViewById(R.id.toolbar_cancel).setOnClickListener(this);
        findViewById(R.id.toolbar_gallery).setOnClickListener(this);
    }

    // endregion

    // region 外部控制

    /**
     * Activity 的静态启动入口
     *
     * @param activity Activity 引用
     * @param listener 当前监听
     */
    public static void start(Activity activity, OnScanResultListener listener) {
        // The listener is stored before the permission check, so the activity can use it whether
        // it starts now or after permission is granted. Being static, it outlives any single
        // activity instance.
        CaptureActivity.scanResultListener = listener;
        // With the permission already granted the scanner opens at once. Otherwise a dialog
        // explains why it is needed, and confirming starts the request.
        if (PermissionUtils.isGranted("android.permission.CAMERA")) {
            ActivityUtils.startActivity(CaptureActivity.class);
        } else {
            // 弹出提示框
            new AlertDialog.Builder(activity)
                .setMessage("我们需要获取您的相机权限，用于扫描识别二维码")
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("确定", (dialog, which) -> {
                    requestPermission(activity);
                    dialog.dismiss();
                })
                .show();
        }
    }

    /**
     * 获取当前的相机管理对象
     */
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /**
     * 获取预览的裁剪矩形
     */
    public Rect getCropRect() {
        return mCropRect;
    }

    /**
     * 获取当前的 CaptureActivityHandler
     */
    public Handler getHandler() {
        // Null before initCamera has run and again after onPause.
        return handler;
    }

    /**
     * 处理二维码解码结果
     *
     * @param result 解码后的二维码对象
     */
    public void handleDecode(Result result) {
        // Each decode counts as activity and resets the inactivity timer.
        inactivityTimer.onActivity();
        // 播放提示音
        BeepManager beeper = beepManager;
        // The beep plays only when beeping is enabled and a player exists, and the BeepManager is
        // locked while it is checked.
        synchronized (beeper) {
            if (beeper.playBeep) {
                MediaPlayer player = beeper.mediaPlayer;
                if (player != null) {
                    player.start();
                }
            }
        }
        inactivityTimer.onActivity();
        BeepManager beeperAgain = beepManager;
        synchronized (beeperAgain) {
            if (beeperAgain.playBeep) {
                MediaPlayer player = beeperAgain.mediaPlayer;
                if (player != null) {
                    player.start();
                }
            }
        }
        // 回调解码信息
        if (scanResultListener != null) {
            // The listener gets only the decoded text, not the format or other data from the
            // result.
            scanResultListener.onResult(result.getText());
        }
        // The activity closes after every decode, whether or not a listener was set.
        finish();
    }

    /**
     * 扫描结果监听
     */
    public interface OnScanResultListener {
        void onResult(String res);
    }

    // endregion

    // region 声明周期管理

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化布局
        setContentView(R.layout.activity_capture);
        initView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled. Request code 1 matches the gallery pick in
        // pickPictureFromAlbum.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // 识别图片中的二维码
                    Uri uri = data.getData();
                    Result result = scanImageQR(uri);
                    if (result == null) {
                        // If nothing is found in the image, a toast is shown and the scanner stays
                        // open.
                        ToastUtils.showShort(R.string.scan_image_failed);
                    } else {
                        handleDecode(result);
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_photo) {
            // 闪光灯按钮
            if (isOpenTorch) {
                isOpenTorch = false;
                torchButton.setText(getString(R.string.open_torch));
            } else {
                isOpenTorch = true;
                torchButton.setText(getString(R.string.close_torch));
            }
            // 切换手电筒状态
            synchronized (cameraManager) {
                Camera camera = cameraManager.camera;
                if (camera != null && isOpenTorch != cameraManager.configManager.getTorchState(camera)) {
                    cameraManager.configManager.setTorch(camera, isOpenTorch);
                }
            }
        }
        if (v.getId() == R.id.toolbar_cancel) {
            finish();
        }
        if (v.getId() == R.id.toolbar_gallery) {
            pickPictureFromAlbum();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the inactivity timer, which onPause also does, in case the activity ends without
        // that step.
        inactivityTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // A handler exists only if the camera opened after the last resume, so this stop sequence
        // is skipped otherwise.
        if (handler != null) {
            // 停止解码与预览
            handler.state = 3;
            CameraManager handlerCameraManager = handler.cameraManager;
            synchronized (handlerCameraManager) {
                // Autofocus and preview stop under the manager's lock. Clearing the preview
                // callback's handler and message keeps further frames from going to the old
                // handler.
                AutoFocusManager autoFocusManager = handlerCameraManager.autoFocusManager;
                if (autoFocusManager != null) {
                    autoFocusManager.stop();
                    handlerCameraManager.autoFocusManager = null;
                }
                Camera camera = handlerCameraManager.camera;
                if (camera != null && handlerCameraManager.previewing) {
                    camera.stopPreview();
                    PreviewCallback previewCallback = handlerCameraManager.previewCallback;
                    previewCallback.previewHandler = null;
                    previewCallback.previewMessage = 0;
                    handlerCameraManager.previewing = false;
                }
            }
            // Asks the decode thread to quit and waits at most 500 ms. An interruption during the
            // wait is ignored.
            Message.obtain(handler.decodeThread.getHandler(), R.id.quit).sendToTarget();
            try {
                handler.decodeThread.join(500L);
            } catch (InterruptedException e) {
                // 忽略中断，继续退出
            }
            // Drops queued decode results so none are handled after the handler is set to null.
            handler.removeMessages(R.id.decode_succeeded);
            handler.removeMessages(R.id.decode_failed);
            handler = null;
        }
        // 注销电池状态监听
        InactivityTimer timer = inactivityTimer;
        // Undoes the registration made in initConfig, and only logs a warning if there was none.
        synchronized (timer) {
            timer.cancel();
            if (timer.registered) {
                timer.activity.unregisterReceiver(timer.powerStatusReceiver);
                timer.registered = false;
            } else {
                Log.w("InactivityTimer", "PowerStatusReceiver was never registered?");
            }
        }
        beepManager.close();
        // 关闭相机
        synchronized (cameraManager) {
            // Releasing the camera and setting it to null lets the next initCamera pass its open
            // check.
            Camera camera = cameraManager.camera;
            if (camera != null) {
                if (cameraManager.previewing) {
                    camera.stopPreview();
                }
                cameraManager.camera.release();
                cameraManager.camera = null;
                cameraManager.framingRect = null;
                cameraManager.previewing = false;
            }
        }
        // The callback was only added when no surface existed. Removing it stops a late
        // surfaceCreated from opening the camera while the activity is paused.
        if (!hasSurface) {
            scanPreview.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume rebuilds the camera setup torn down in onPause, and the torch flag and
        // label start at off.
        initConfig();
        isOpenTorch = false;
        torchButton.setText(getString(R.string.open_torch));
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        // The flag makes sure a repeated create callback opens the camera only once.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        // After this, the next resume waits for surfaceCreated before opening the camera.
        hasSurface = false;
    }

    // endregion

    // region 外部操作

    /**
     * 选择相册中的图片
     */
    public void pickPictureFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The picked image comes back in onActivityResult under request code 1.
        startActivityForResult(intent, 1);
    }
    
    /**
     * 扫描二维码
     */
    private Result scanImageQR(Uri uri) {
        // 解码的参数
        Collection<BarcodeFormat> decodeFormats = EnumSet.noneOf(BarcodeFormat.class);
        // 添加扫描的类型
        decodeFormats.addAll(DecodeFormats.PRODUCT_FORMATS);
        decodeFormats.addAll(DecodeFormats.ONE_D_FORMATS);
        decodeFormats.addAll(DecodeFormats.QR_CODE_FORMATS);
        decodeFormats.addAll(DecodeFormats.DATA_MATRIX_FORMATS);
        decodeFormats.addAll(DecodeFormats.AZTEC_FORMATS);
        decodeFormats.addAll(DecodeFormats.PDF417_FORMATS);

        Map<DecodeHintType, Object> hints = new Hashtable<>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        // The decode hints give UTF-8 as the text charset and the combined set of formats above.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        try {
            Bitmap bitmap;
            // The stream is closed by try-with-resources once the bitmap is decoded.
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // One ARGB int per pixel, e.g. a 1000 by 800 image needs 800,000 ints.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
            QRCodeReader reader = new QRCodeReader();
            // The reader throws when it finds no code. That exception, like any other in this
            // block, is caught and the method returns null.
            return reader.decode(binaryBitmap, hints);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 请求相机权限
     *
     * @param activity 当前激活的页面
     */
    private static void requestPermission(Activity activity) {
        // If the user grants the permission the scanner opens. If the user denies it, a dialog
        // offers to open the app's settings page.
        PermissionUtils.permission("android.permission.CAMERA").callback(
             new PermissionUtils.FullCallback() {
                 @Override
                 public void onGranted(@NonNull List<String> permissionsGranted) {
                     ActivityUtils.startActivity(CaptureActivity.class);
                 }

                 @Override
                 public void onDenied(@NonNull List<String> permissionsDeniedForever, @NonNull List<String> permissionsDenied) {
                     new AlertDialog.Builder(activity)
                         .setMessage("请打开相机权限")
                         .setPositiveButton("去打开", (dialog, which) -> PermissionUtils.launchAppDetailsSettings())
                         .show();
                 }
             }).request();
    }

    // endregion
}
