/*
 * Renders text as a barcode Bitmap with ZXing, either directly or on an AsyncTask that hands the
 * result to a callback. The format comes as a BarcodeFormat, or as a name that encodeBarcodeByName
 * maps to one. encodeBarcode picks the matching writer and encodes to a BitMatrix, and
 * renderMatrix paints that matrix black on white. Failures are logged and reported as a null
 * Bitmap rather than thrown, so callers and callbacks must handle null.
 */
package com.prinevel.uikit.helper;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.aztec.AztecWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.oned.EAN8Writer;
import com.google.zxing.oned.ITFWriter;
import com.google.zxing.oned.UPCAWriter;
import com.google.zxing.pdf417.PDF417Writer;
import com.google.zxing.qrcode.QRCodeWriter;

public class BarcodeGenerator {

    /**
     * Encodes on AsyncTask's background thread and calls the callback from onPostExecute, which
     * runs on the main thread. The callback receives null when encoding failed.
     */
    public static void generateBarcodeAsync(final String content, final BarcodeFormat format, final int width,
                                            final int height, final BarcodeCallback callback) {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return generateBitmap(params);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                deliverBitmap(bitmap);
            }

            protected Bitmap generateBitmap(Void... params) {
                return encodeBarcode(content, format, width, height);
            }

            protected void deliverBitmap(Bitmap bitmap) {
                callback.onBarcodeGenerated(bitmap);
            }
        }.execute();
    }

    //encoding
    public static Bitmap encodeBarcode(String content, BarcodeFormat format, int width, int height) {
        // Stays null unless encoding and rendering both succeed, and every failure path returns it
        // as it is.
        Bitmap resultBitmap = null;
        Writer writer;

        switch (format) {
            case UPC_A:
                writer = new UPCAWriter();
                break;
            // UPC_E has no statements and falls into the CODE_93 case, so both formats log an
            // error and return null without encoding.
            case UPC_E:

            case CODE_93:
                Log.e("StellarBarcodeGenerator", "ERROR: Writer() for " + format.toString() + " not yet implemented. " +
                        "Please choose another barcode format.");
                return resultBitmap;

            case EAN_8:
                writer = new EAN8Writer();
                break;

            case EAN_13:
                writer = new EAN13Writer();
                break;

            case CODE_39:
                writer = new Code39Writer();
                break;

            case CODE_128:
                writer = new Code128Writer();
                break;

            case ITF:
                writer = new ITFWriter();
                break;

            case PDF_417:
                writer = new PDF417Writer();
                break;

            case QR_CODE:
                writer = new QRCodeWriter();
                break;

            case AZTEC:
                writer = new AztecWriter();
                break;

            // Any other format gets a Code39Writer, while the original format value is still
            // passed to encode below.
            default:
                writer = new Code39Writer();
        }
        try {
            // The bitmap below is sized from the returned matrix, not directly from the width and
            // height arguments.
            BitMatrix bitMatrix = writer.encode(content, format, width, height);

            resultBitmap = renderMatrix(content, bitMatrix);
        } catch (Exception iae) {
            Log.e("StellarBarcodeGenerator", "Exception while writing to bitmap!");
            iae.printStackTrace();

        }
        return resultBitmap;
    }

    /**
     * Maps each matrix module to one ARGB pixel in row-major order: set modules become black and
     * the rest white. Example: a 3×2 matrix gives a 6-entry array, and module x 1, y 1 lands at
     * index 1·3+1 = 4.
     */
    private static Bitmap renderMatrix(String contents, BitMatrix matrix) throws WriterException {

        if (contents == null) {
            return null;
        }

        final int WHITE = 0xFFFFFFFF;
        final int BLACK = 0xFF000000;
        final int width = matrix.getWidth();
        final int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = matrix.get(x, y) ? BLACK : WHITE;
            }
        }

        Bitmap bmp = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        // The stride equals the width because the array has no padding between rows.
        bmp.setPixels(pixels, 0, width, 0, 0, width, height);
        return bmp;
    }

    //encoding
    public static Bitmap encodeBarcodeByName(String content, String format, int width, int height) {

        // Upper-casing makes the lookup case-insensitive; for example, "ean-8" becomes "EAN-8" and
        // selects EAN_8. A null format throws here.
        format = format.toUpperCase();

        // This default applies to any name without a case below, so such names encode as CODE_39.
        BarcodeFormat barcodeFormat = BarcodeFormat.CODE_39;
        switch (format) {
            case "UPC-E":
                barcodeFormat = BarcodeFormat.UPC_E;
                break;
            case "CODE39":
                barcodeFormat = BarcodeFormat.CODE_39;
                break;
            case "EAN-13":
                barcodeFormat = BarcodeFormat.EAN_13;
                break;
            case "EAN-8":
                barcodeFormat = BarcodeFormat.EAN_8;
                break;
            // CODE93 and UPC-E are mapped here, but encodeBarcode returns null for those formats.
            case "CODE93":
                barcodeFormat = BarcodeFormat.CODE_93;
                break;
            case "CODE128":
                barcodeFormat = BarcodeFormat.CODE_128;
                break;
            case "PDF417":
                barcodeFormat = BarcodeFormat.PDF_417;
                break;
            case "QRCODE":
                barcodeFormat = BarcodeFormat.QR_CODE;
                break;
            case "AZTEC":
                barcodeFormat = BarcodeFormat.AZTEC;
                break;
            case "ITF":
                barcodeFormat = BarcodeFormat.ITF;
                break;
        }
        return encodeBarcode(content, barcodeFormat, width, height);
    }

    /**
     * Same threading and null handling as generateBarcodeAsync, but the format name is resolved on
     * the background thread.
     */
    public static void generateBarcodeAsyncByName(final String content, final String format, final int width,
                                                  final int height, final BarcodeCallback callback) {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return generateBitmap(params);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                deliverBitmap(bitmap);
            }

            protected Bitmap generateBitmap(Void... params) {
                return encodeBarcodeByName(content, format, width, height);
            }

            protected void deliverBitmap(Bitmap bitmap) {
                callback.onBarcodeGenerated(bitmap);
            }
        }.execute();
    }

    /**
     * Receives the generated Bitmap, or null if encoding failed.
     */
    public interface BarcodeCallback {
        void onBarcodeGenerated(Bitmap barcode);
    }

}
