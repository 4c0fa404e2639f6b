package barcode.pdf417;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.pdf417.decoder.PDF417ScanningDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads PDF417 barcodes.
 */
public final class Pdf417Reader implements Reader {
    /**
     * Decodes every symbol the detector reports and returns one Result per symbol. The multiple
     * flag is passed through to the detector, and the array is empty when the loop never runs.
     */
    private static Result[] decodeMultiple(
            BinaryBitmap image,
            Map<DecodeHintType,?> hints,
            boolean multiple)
            throws ChecksumException, FormatException, NotFoundException {
        List<Result> results = new ArrayList<>();
        x2.b_2 detectorResult = x2.a_2.c(image, hints, multiple);
        for (ResultPoint[] points : detectorResult.b()) {
            // Points 4 to 7 go to the decoder as corner points. The width bounds come from pairing
            // these with points 0 to 3.
            m2.d_2 decoderResult = PDF417ScanningDecoder.decode(detectorResult.a(),
                    points[4],
                    points[5],
                    points[6],
                    points[7],
                    getMinWidth(points),
                    getMaxWidth(points));
            Result result = new Result(decoderResult.h(), decoderResult.e(), points, BarcodeFormat.PDF_417);
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, decoderResult.b());
            // When d() is null, the extra metadata entry is left off the result.
            Pdf417ExtraMetadata pdf417ExtraMetadata = (Pdf417ExtraMetadata) decoderResult.d();
            if (pdf417ExtraMetadata != null) {
                result.putMetadata(ResultMetadataType.PDF417_EXTRA_METADATA, pdf417ExtraMetadata);
            }
            results.add(result);
        }
        return results.toArray(new Result[results.size()]);
    }

    /**
     * Largest c() distance over four point pairs. The pairs (6,2) and (7,3) are scaled by 17/18 in
     * integer math, so a distance of 36 counts as 34.
     */
    private static int getMaxWidth(ResultPoint[] points) {
        return Math.max(
                Math.max(pairWidth(points[0], points[4]), pairWidth(points[6], points[2]) * 17 / 18),
                Math.max(pairWidth(points[1], points[5]), pairWidth(points[7], points[3]) * 17 / 18));
    }

    /**
     * A missing point yields 0, so an incomplete pair never raises the maximum.
     */
    private static int pairWidth(ResultPoint first, ResultPoint second) {
        if (first == null || second == null) {
            return 0;
        }
        return (int) Math.abs(first.c() - second.c());
    }

    private static int getMinWidth(ResultPoint[] points) {
        return Math.min(
                Math.min(minPairWidth(points[0], points[4]), minPairWidth(points[6], points[2]) * 17 / 18),
                Math.min(minPairWidth(points[1], points[5]), minPairWidth(points[7], points[3]) * 17 / 18));
    }

    /**
     * A missing point yields Integer.MAX_VALUE instead of 0, so an unscaled incomplete pair never
     * becomes the minimum.
     */
    private static int minPairWidth(ResultPoint first, ResultPoint second) {
        if (first == null || second == null) {
            return Integer.MAX_VALUE;
        }
        return (int) Math.abs(first.c() - second.c());
    }

    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType,?> hints)
            throws NotFoundException, FormatException, ChecksumException {
        // Asks for a single symbol and throws NotFoundException when nothing was decoded.
        Result[] result = decodeMultiple(image, hints, false);
        if (result == null || result.length == 0 || result[0] == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        return result[0];
    }

    @Override
    public void reset() {
        // nothing needs to be reset
    }
}
