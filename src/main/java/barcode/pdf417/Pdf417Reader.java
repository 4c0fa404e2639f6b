/*
 * Turns a bitmap into PDF417 results by running ZXing's detector once, then sending each detected
 * symbol's points through ZXing's scanning decoder, with width bounds worked out from those
 * points. The ZXing decoder's own metadata object is copied field by field into a
 * Pdf417ExtraMetadata before it is attached to the result. Both decode methods ask for a single
 * symbol and return the first result, or throw NotFoundException when there is none. The reader
 * holds no state, so reset has nothing to clear.
 */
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
import com.google.zxing.common.DecoderResult;
import com.google.zxing.pdf417.PDF417ResultMetadata;
import com.google.zxing.pdf417.decoder.PDF417ScanningDecoder;
import com.google.zxing.pdf417.detector.Detector;
import com.google.zxing.pdf417.detector.PDF417DetectorResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads PDF417 barcodes.
 */
public final class Pdf417Reader implements Reader {
    /**
     * Runs one detection pass and then decodes each point set it finds, so the returned array
     * holds one Result for each detected symbol. A decode failure on any one symbol throws out of
     * the loop, and the results from earlier symbols are dropped.
     */
    private static Result[] decodeMultiple(
            BinaryBitmap image,
            Map<DecodeHintType,?> hints,
            boolean multiple)
            throws ChecksumException, FormatException, NotFoundException {
        List<Result> results = new ArrayList<>();
        // With multiple set to false, as decode passes it, the detector looks for a single symbol;
        // its bit matrix is then shared by every point set in the loop.
        PDF417DetectorResult detectorResult = Detector.detect(image, hints, multiple);
        for (ResultPoint[] points : detectorResult.getPoints()) {
            // Only points 4 to 7 mark the area handed to the scanning decoder; all eight points
            // feed the width bounds.
            DecoderResult decoderResult = PDF417ScanningDecoder.decode(detectorResult.getBits(),
                    points[4],
                    points[5],
                    points[6],
                    points[7],
                    getMinWidth(points),
                    getMaxWidth(points));
            // All eight detector points go onto the Result, not just the four that were decoded
            // from.
            Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), points, BarcodeFormat.PDF_417);
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, decoderResult.getECLevel());
            // ZXing's decoder leaves its own PDF417ResultMetadata in getOther(); its fields are
            // copied into a Pdf417ExtraMetadata. When it is null, the entry is left off the result.
            PDF417ResultMetadata metadata = (PDF417ResultMetadata) decoderResult.getOther();
            if (metadata != null) {
                result.putMetadata(ResultMetadataType.PDF417_EXTRA_METADATA, toExtraMetadata(metadata));
            }
            results.add(result);
        }
        return results.toArray(new Result[results.size()]);
    }

    /**
     * Copies every field the ZXing metadata exposes, including those still at their unset value,
     * so the extra metadata matches the decoder's view exactly.
     */
    private static Pdf417ExtraMetadata toExtraMetadata(PDF417ResultMetadata metadata) {
        Pdf417ExtraMetadata extra = new Pdf417ExtraMetadata();
        extra.setSegmentIndex(metadata.getSegmentIndex());
        extra.setFileId(metadata.getFileId());
        extra.setOptionalData(metadata.getOptionalData());
        extra.setLastSegment(metadata.isLastSegment());
        extra.setSegmentCount(metadata.getSegmentCount());
        extra.setSender(metadata.getSender());
        extra.setAddressee(metadata.getAddressee());
        extra.setFileName(metadata.getFileName());
        extra.setFileSize(metadata.getFileSize());
        extra.setChecksum(metadata.getChecksum());
        extra.setTimestamp(metadata.getTimestamp());
        return extra;
    }

    /**
     * Largest getX() distance over four point pairs. The pairs (6,2) and (7,3) are scaled by 17/18 in
     * integer math, so a distance of 36 counts as 34.
     */
    private static int getMaxWidth(ResultPoint[] points) {
        // For example, point 0 at x=10 and point 4 at x=110 give 100, and points 6 and 2 at x=200
        // and x=20 give 180*17/18 = 170, so the maximum is 170 if the other two pairs are smaller.
        return Math.max(
                Math.max(pairWidth(points[0], points[4]), pairWidth(points[6], points[2]) * 17 / 18),
                Math.max(pairWidth(points[1], points[5]), pairWidth(points[7], points[3]) * 17 / 18));
    }

    /**
     * A pair with a null point gives 0, so it cannot raise the maximum; the fractional part of the
     * x distance is cut off by the int cast.
     */
    private static int pairWidth(ResultPoint first, ResultPoint second) {
        if (first == null || second == null) {
            return 0;
        }
        return (int) Math.abs(first.getX() - second.getX());
    }

    /**
     * The minimum counterpart of getMaxWidth, over the same four pairs with the same 17/18 scaling
     * on pairs (6,2) and (7,3).
     */
    private static int getMinWidth(ResultPoint[] points) {
        return Math.min(
                Math.min(minPairWidth(points[0], points[4]), minPairWidth(points[6], points[2]) * 17 / 18),
                Math.min(minPairWidth(points[1], points[5]), minPairWidth(points[7], points[3]) * 17 / 18));
    }

    /**
     * A null point gives Integer.MAX_VALUE rather than 0, so that a missing pair cannot pull the
     * minimum down to zero.
     */
    private static int minPairWidth(ResultPoint first, ResultPoint second) {
        if (first == null || second == null) {
            return Integer.MAX_VALUE;
        }
        return (int) Math.abs(first.getX() - second.getX());
    }

    @Override
    public Result decode(BinaryBitmap image) throws NotFoundException, FormatException, ChecksumException {
        // A null hint map is passed on to the detector and decoder as it is.
        return decode(image, null);
    }

    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType,?> hints)
            throws NotFoundException, FormatException, ChecksumException {
        Result[] result = decodeMultiple(image, hints, false);
        // The null and null-element checks cover an empty detection too, so a caller gets
        // NotFoundException instead of an index error.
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
