package camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The scanner's camera: opens it into the preview surface, runs the preview and hands single
 * preview frames to the decoder. CaptureActivity closes it itself, locking on this object.
 */
public final class CameraManager {
    public final CameraConfigurationManager configManager;
    public final PreviewCallback previewCallback = new PreviewCallback();
    public Camera camera;
    public AutoFocusManager autoFocusManager;
    public boolean previewing;
    public Rect framingRect;

    public CameraManager(Context context) {
        configManager = new CameraConfigurationManager(context);
    }

    /** Opens the back camera, if not yet open, and shows its preview on the surface. */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
        }
        configManager.initFromCameraParameters();
        camera.setPreviewDisplay(holder);
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
            autoFocusManager = new AutoFocusManager(camera);
        }
    }

    /** The next preview frame goes to the handler as the message (frame width and height, bytes). */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewCallback.previewHandler = handler;
            previewCallback.previewMessage = message;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }
}
