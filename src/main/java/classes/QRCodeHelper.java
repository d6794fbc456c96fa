/*
 * Builds a QR bitmap in a chain. newInstance fixes the side length, and the setters store content,
 * error correction and margin, each returning the helper. getQRCode then encodes with zxing and
 * paints each module black or white.
 */
package classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws a QR code of its content, half the screen's width wide.
 */
public class QRCodeHelper {

    /**
     * Half the display width in pixels, taken once; a 1080-pixel-wide screen gives a 540 by 540
     * code.
     */
    private final int size;
    private String content;
    /**
     * L, the lowest correction level, unless setErrorCorrectionLevel changes it.
     */
    private ErrorCorrectionLevel level = ErrorCorrectionLevel.L;
    /**
     * Stays 0 unless set, so the code is drawn with no quiet zone around it.
     */
    private int margin;

    private QRCodeHelper(Context context) {
        size = context.getResources().getDisplayMetrics().widthPixels / 2;
    }

    public static QRCodeHelper newInstance(Context context) {
        return new QRCodeHelper(context);
    }

    public QRCodeHelper setContent(String content) {
        this.content = content;
        return this;
    }

    public QRCodeHelper setErrorCorrectionLevel(ErrorCorrectionLevel level) {
        this.level = level;
        return this;
    }

    public QRCodeHelper setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    /**
     * Null when the content can't be encoded.
     */
    public Bitmap getQRCode() {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.ERROR_CORRECTION, level);
        hints.put(EncodeHintType.MARGIN, margin);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        try {
            // Content must be set first, and zxing rejects empty content with
            // IllegalArgumentException. The matrix can come out wider than size when the code
            // needs more modules, so the loop below reads its own dimensions.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major layout: with width 540, pixel (3, 2) lands at 2 * 540 + 3 = 1083.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
