/*
 * Renders text as a PDF417 BitMatrix through ZXing's PDF417 encoder. encode checks the format,
 * sets error correction level 2 and a quiet zone of 30 modules, and then lets hints override these
 * and the encoder's compaction, dimensions and charset. generateBarcodeLogic encodes the text,
 * turns the matrix if the requested and natural orientations differ, and picks the largest whole
 * scale that fits. buildMatrix then copies the module grid into a BitMatrix with the quiet zone on
 * all four sides.
 */
package barcode.pdf417;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.Dimensions;
import com.google.zxing.pdf417.encoder.PDF417;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * This class renders PDF417 barcodes.
 *
 */
public final class Pdf417Writer implements Writer {

    /**
     * Needs at least one row, since the width is read from input[0]; each row must be at least as
     * long as the first.
     */
    private static BitMatrix buildMatrix(byte[][] input, int quietZone) {
        int outputHeight = input.length + (quietZone * 2);
        int outputWidth = input[0].length + (quietZone * 2);
        BitMatrix output = new BitMatrix(outputWidth, outputHeight);
        output.clear();

        // Rows are written from the bottom up: with 10 input rows and a quiet zone of 30 the
        // output is 70 high, input row 0 lands at y=39 and row 9 at y=30.
        int y = output.getHeight() - quietZone - 1;

        for (byte[] row : input) {
            for (int x = 0; x < input[0].length; x++) {
                if (row[x] == 1) {
                    output.set(x + quietZone, y);
                }
            }
            y--;
        }
        return output;
    }

    private static BitMatrix generateBarcodeLogic(PDF417 barcode, String contents, int errorCorrectionLevel,
                                                        int width, int height, int quietZone) throws WriterException {
        // The natural matrix is scaled 1 across and 4 down, giving each row a height of four
        // pixels before any fitting.
        barcode.generateBarcodeLogic(contents, errorCorrectionLevel);

        byte[][] originalScale = barcode.getBarcodeMatrix().getScaledMatrix(1, 4);
        boolean rotated = false;
        // rotate when the requested orientation differs from the barcode's
        if ((height > width) ^ (originalScale[0].length < originalScale.length)) {
            originalScale = rotate(originalScale);
            rotated = true;
        }

        // Integer division: a 400 by 300 request against a 150 by 120 matrix gives xScale 2 and
        // yScale 2, so scale 2 regenerates the matrix at 2 by 8.
        int xScale = width / originalScale[0].length;
        int yScale = height / originalScale.length;

        int scale = Math.min(xScale, yScale);

        // The scaled matrix is rebuilt from the encoder rather than enlarged from originalScale,
        // and it has to be turned again when the first one was.
        if (scale > 1) {
            byte[][] scaledMatrix =
                    barcode.getBarcodeMatrix().getScaledMatrix(scale, scale * 4);
            if (rotated) {
                scaledMatrix = rotate(scaledMatrix);
            }
            return buildMatrix(scaledMatrix, quietZone);
        }

        // When the request is smaller than the natural size, the scale comes out as 0 or 1 and the
        // unscaled matrix is used, so the output can be larger than asked for.
        return buildMatrix(originalScale, quietZone);
    }

    /**
     * Turns the grid a quarter turn clockwise: element [y][x] goes to [x][rows-y-1], so a 2 by 3
     * grid becomes 3 by 2 and its top-left element ends up top-right.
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
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height)
            throws WriterException {
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType,?> hints)
            throws WriterException {

        // Any format other than PDF_417, null included, is turned away with an unchecked
        // IllegalArgumentException instead of a WriterException.
        if (format != BarcodeFormat.PDF_417) {
            throw new IllegalArgumentException("Can only encode PDF_417, but got " + format);
        }

        PDF417 encoder = new PDF417();
        // Defaults when there are no hints: error correction level 2 and a quiet zone of 30
        // modules on each side.
        int errorCorrectionLevel = 2;
        int quietZone = 30;

        if (hints != null) {
            // Hint values are read through toString, so either boxed values or strings work; a bad
            // number gives NumberFormatException, an unknown compaction name gives
            // IllegalArgumentException from valueOf, and an unknown charset throws from
            // Charset.forName.
            if (hints.containsKey(EncodeHintType.PDF417_COMPACT)) {
                encoder.setCompact(Boolean.valueOf(hints.get(EncodeHintType.PDF417_COMPACT).toString()));
            }
            if (hints.containsKey(EncodeHintType.PDF417_COMPACTION)) {
                encoder.setCompaction(Compaction.valueOf(hints.get(EncodeHintType.PDF417_COMPACTION).toString()));
            }
            if (hints.containsKey(EncodeHintType.PDF417_DIMENSIONS)) {
                // This hint alone is cast directly, so it must be a Dimensions instance.
                Dimensions dimensions = (Dimensions) hints.get(EncodeHintType.PDF417_DIMENSIONS);
                encoder.setDimensions(dimensions.getMaxCols(),
                                dimensions.getMinCols(), dimensions.getMaxRows(), dimensions.getMinRows());
            }
            if (hints.containsKey(EncodeHintType.MARGIN)) {
                quietZone = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
            }
            if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                errorCorrectionLevel = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
            }
            if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
                Charset encoding = Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString());
                encoder.setEncoding(encoding);
            }
        }

        // Hints left out keep the encoder's own settings for compaction, dimensions and charset.
        return generateBarcodeLogic(encoder, contents, errorCorrectionLevel, width, height, quietZone);
    }

}
