/*
 * Delivers one preview frame per request. CameraManager.requestPreviewFrame sets the handler and
 * message code and registers this as a one-shot callback; onPreviewFrame posts the frame and then
 * clears the handler.
 */
package camera;

import android.hardware.Camera;
import android.os.Handler;

/** Hands one preview frame to the handler that asked for it. */
public final class PreviewCallback implements Camera.PreviewCallback {
    public Handler previewHandler;
    public int previewMessage;

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Handler handler = previewHandler;
        if (handler != null) {
            Camera.Size size = camera.getParameters().getPreviewSize();
            handler.obtainMessage(previewMessage, size.width, size.height, data).sendToTarget();
            // Clearing it means a frame that arrives without a new request is dropped.
            previewHandler = null;
        }
    }
}
