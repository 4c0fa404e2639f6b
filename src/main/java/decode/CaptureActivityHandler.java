/*
 * Drives the scan loop on the main thread. The constructor starts the decode thread and the camera
 * preview, then sends the first preview frame to that thread. The decode thread answers with
 * decode_succeeded or decode_failed, and each failure asks for the next frame. Frames are
 * therefore decoded one at a time until one succeeds, and that result goes to the activity's
 * handleDecode.
 */
package decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import camera.CameraManager;

import com.cyvera.zxing.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Collection;

import scan.R;

/**
 * The scanner screen's side of decoding: starts the preview and the decode thread, asks for one
 * preview frame after another until a frame decodes, then hands the result to the screen.
 */
public final class CaptureActivityHandler extends Handler {
    static final int PREVIEW = 1;
    static final int SUCCESS = 2;
    static final int DONE = 3;

    private final CaptureActivity activity;
    public final CameraManager cameraManager;
    public final DecodeThread decodeThread;
    public int state;

    public CaptureActivityHandler(CaptureActivity activity, Collection<BarcodeFormat> decodeFormats,
                                  String characterSet, CameraManager cameraManager) {
        // Bound to the main looper, so results reach the activity on the UI thread whatever thread
        // constructs this.
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        decodeThread = new DecodeThread(activity, decodeFormats, characterSet);
        decodeThread.start();
        cameraManager.startPreview();
        state = PREVIEW;
        // getHandler blocks until the decode thread has created its handler, so the frame has a
        // target.
        cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
    }

    @Override
    public void handleMessage(Message message) {
        // In state DONE, late results from the decode thread are dropped.
        if (state == DONE) {
            return;
        }
        if (message.what == R.id.decode_succeeded) {
            // After a success no new frame is requested, so the loop stops here.
            state = SUCCESS;
            activity.handleDecode((Result) message.obj);
        } else if (message.what == R.id.decode_failed) {
            state = PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }
    }
}
