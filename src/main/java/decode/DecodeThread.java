/*
 * Owns the decode looper and the hints the reader uses. The constructor fixes the formats and the
 * character set. run creates the looper and its DecodeHandler and then loops. getHandler waits on
 * a latch, so callers on other threads never see the handler before run has created it.
 */
package decode;

import android.os.Handler;
import android.os.Looper;

import com.cyvera.zxing.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/** The thread that decodes preview frames, off the main thread. */
public final class DecodeThread extends Thread {
    private final CaptureActivity activity;
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private final CountDownLatch ready = new CountDownLatch(1);
    private Handler handler;

    DecodeThread(CaptureActivity activity, Collection<BarcodeFormat> decodeFormats, String characterSet) {
        this.activity = activity;
        // With no formats given, every family is allowed: the 1D set (which already includes the
        // product codes), QR, Data Matrix, Aztec and PDF417.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = EnumSet.noneOf(BarcodeFormat.class);
            decodeFormats.addAll(DecodeFormats.ONE_D_FORMATS);
            decodeFormats.addAll(DecodeFormats.QR_CODE_FORMATS);
            decodeFormats.addAll(DecodeFormats.DATA_MATRIX_FORMATS);
            decodeFormats.addAll(DecodeFormats.AZTEC_FORMATS);
            decodeFormats.addAll(DecodeFormats.PDF417_FORMATS);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        // Without a character set the hint is left out of the map.
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
    }

    /** The thread's handler, once its looper runs. */
    public Handler getHandler() {
        try {
            // Blocks until run has counted the latch down. If interrupted, it keeps the interrupt
            // flag and may return null.
            ready.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(activity, hints);
        // Counted down only after the handler is assigned, so the latch also publishes that field
        // to the waiting thread.
        ready.countDown();
        Looper.loop();
    }
}
