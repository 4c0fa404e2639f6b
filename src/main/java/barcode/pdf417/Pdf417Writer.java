package barcode.pdf417;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.pdf417.encoder.Compaction;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * This class renders PDF417 barcodes.
 *
 */
public final class Pdf417Writer implements Writer {

    /**
     * Pads the input by quietZone on every side, so a 10-row by 40-column input with a zone of 30
     * gives a 100 by 70 output. Input must have at least one row. Rows are written bottom-up, so
     * the first input row ends up lowest.
     */
    private static m2.b_2 buildMatrix(byte[][] input, int quietZone) {
        int outputHeight = input.length + (quietZone * 2);
        int outputWidth = input[0].length + (quietZone * 2);
        m2.b_2 output = new m2.b_2(outputWidth, outputHeight);
        output.b();

        int y = output.h() - quietZone - 1;

        for (byte[] row : input) {
            for (int x = 0; x < input[0].length; x++) {
                if (row[x] == 1) {
                    output.m(x + quietZone, y);
                }
            }
            y--;
        }
        return output;
    }

    private static m2.b_2 generateBarcodeLogic(y2.d_2 barcode, String contents, int errorCorrectionLevel,
                                                        int width, int height, int quietZone) throws WriterException {
        barcode.e(contents, errorCorrectionLevel);

        // The scaled call below keeps the same 1:4 argument ratio.
        byte[][] originalScale = barcode.f().b(1, 4);
        boolean rotated = false;
        // rotate when the requested orientation differs from the barcode's
        if ((height > width) ^ (originalScale[0].length < originalScale.length)) {
            originalScale = rotate(originalScale);
            rotated = true;
        }

        // Integer division picks the largest whole scale that fits both axes. With width 400 and
        // 170 columns the scale is 2. A target smaller than the matrix gives 0, and the unscaled
        // matrix is used.
        int xScale = width / originalScale[0].length;
        int yScale = height / originalScale.length;

        int scale = Math.min(xScale, yScale);

        if (scale > 1) {
            // The matrix is regenerated at the new scale, so it comes back unrotated and must be
            // turned again.
            byte[][] scaledMatrix =
                    barcode.f().b(scale, scale * 4);
            if (rotated) {
                scaledMatrix = rotate(scaledMatrix);
            }
            return buildMatrix(scaledMatrix, quietZone);
        }

        return buildMatrix(originalScale, quietZone);
    }

    /**
     * Quarter turn clockwise: cell (y,x) moves to (x, rows-1-y), so a 2x3 array becomes 3x2.
     */
    private static byte[][] rotate(byte[][] array) {
        byte[][] newArray = new byte[array[0].length][array.length];
        for (int y = 0; y < array.length; y++) {
            for (int x = 0; x < array[0].length; x++) {
                newArray[x][array.length - y - 1] = array[y][x];
            }
        }
        return newArray;
    }

    @Override
    public m2.b_2 encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType,?> hints)
            throws WriterException {

        if (format != BarcodeFormat.PDF_417) {
            throw new IllegalArgumentException("Can only encode PDF_417, but got " + format);
        }

        y2.d_2 encoder = new y2.d_2();
        // Defaults used unless overridden by hints below.
        int errorCorrectionLevel = 2;
        int quietZone = 30;

        if (hints != null) {
            // Hint values are read through toString(), so both typed values and strings work. Bad
            // text throws NumberFormatException, or IllegalArgumentException from valueOf and
            // forName.
            if (hints.containsKey(EncodeHintType.PDF417_COMPACT)) {
                encoder.h(Boolean.valueOf(hints.get(EncodeHintType.PDF417_COMPACT).toString()));
            }
            if (hints.containsKey(EncodeHintType.PDF417_COMPACTION)) {
                encoder.i(Compaction.valueOf(hints.get(EncodeHintType.PDF417_COMPACTION).toString()));
            }
            if (hints.containsKey(EncodeHintType.PDF417_DIMENSIONS)) {
                // Any other value type throws ClassCastException.
                y2.c dimensions = (y2.c) hints.get(EncodeHintType.PDF417_DIMENSIONS);
                encoder.j(dimensions.a(),
                                dimensions.c(), dimensions.b(), dimensions.d());
            }
            if (hints.containsKey(EncodeHintType.MARGIN)) {
                quietZone = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
            }
            if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                errorCorrectionLevel = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
            }
            if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
                Charset encoding = Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString());
                encoder.k(encoding);
            }
        }

        return generateBarcodeLogic(encoder, contents, errorCorrectionLevel, width, height, quietZone);
    }

}
