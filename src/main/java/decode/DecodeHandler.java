/*
 * Runs on the decode thread and turns one preview frame into a barcode result or a miss. Each
 * decode message carries the frame bytes along with its width and height. The frame is cropped to
 * the screen's rectangle and read with a multi-format reader set up from the thread's hints, and
 * the outcome is posted back to the screen's handler. A quit message stops the thread's looper.
 */
package decode;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cyvera.zxing.CaptureActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;

import scan.R;

/** Decodes the preview frames sent to the decode thread, within the screen's crop rectangle. */
final class DecodeHandler extends Handler {
    private final CaptureActivity activity;
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Cleared on quit, so frames still queued behind the quit message are ignored.
     */
    private boolean running = true;

    DecodeHandler(CaptureActivity activity, Map<DecodeHintType, Object> hints) {
        this.activity = activity;
        reader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == R.id.decode) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == R.id.quit) {
            running = false;
            // Ends Looper.loop in the decode thread's run, which ends the thread.
            Looper.myLooper().quit();
        }
    }

    /** Decodes the luminance (Y) plane of a YUV preview frame of the given size. */
    private void decode(byte[] data, int width, int height) {
        Rect crop = new Rect(0, 0, width, height);
        Rect wanted = activity.getCropRect();
        // intersect clips crop to the wanted rectangle and returns false when the two do not
        // overlap; in that case the whole frame is used. Example: a 640x480 frame and wanted
        // (100,100,700,400) give crop (100,100,640,400).
        if (wanted != null && !crop.intersect(wanted)) {
            crop.set(0, 0, width, height);
        }
        Result result = null;
        try {
            // The luminance source reads only the Y plane inside the crop. The final false means
            // the image is not mirrored.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                    crop.left, crop.top, crop.width(), crop.height(), false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            // reset clears the state that decodeWithState keeps, after a hit and after a miss
            // alike.
            reader.reset();
        }
        Handler screen = activity.getHandler();
        // With no screen handler there is no one to tell, and the frame's outcome is dropped.
        if (screen != null) {
            if (result != null) {
                Message.obtain(screen, R.id.decode_succeeded, result).sendToTarget();
            } else {
                Message.obtain(screen, R.id.decode_failed).sendToTarget();
            }
        }
    }
}
