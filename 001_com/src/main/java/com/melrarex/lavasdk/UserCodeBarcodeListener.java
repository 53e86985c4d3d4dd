/*
 * Turns the HashCode returned by a user-code request into an ITF barcode bitmap and delivers it to
 * a CodeListener. The value must be non-empty and have an even length, because ITF encodes digits
 * in interleaved pairs. The encoded matrix is copied into an ARGB bitmap, with black for set bits
 * and transparent elsewhere. The widest black run in the top row becomes the width of a black
 * border added by GeneralUtil.addBorderToBitmap. Invalid input sends a message with a null bitmap,
 * and any Throwable sends "Failed".
 */
package com.melrarex.lavasdk;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.ITFWriter;
import com.melrarex.generalutil.CLog;
import com.melrarex.generalutil.GeneralUtil;
import com.melrarex.lavasdk.model.auth.login.HashCode;
import com.melrarex.lavasdk.network.observer.auth.CodeListener;
import com.melrarex.lavasdk.network.observer.auth.UserCodeListener;

final class UserCodeBarcodeListener implements UserCodeListener {

    final ITFWriter barcodeWriter;
    final int barcodeWidth;
    final int barcodeHeight;
    final CodeListener codeListener;

    /**
     * Constructor for creating UserCodeBarcodeListener
     * @param componentWriter writer used to encode the hash code
     * @param width barcode width
     * @param height barcode height
     * @param listener receives the barcode bitmap or an error message
     */
    UserCodeBarcodeListener(ITFWriter componentWriter, int width, int height,CodeListener listener){
        this.barcodeWriter = componentWriter;
        this.barcodeWidth = width;
        this.barcodeHeight = height;
        this.codeListener = listener;
    }

    @Override
    public void onUserCode(boolean isSuccess, String message, HashCode code) {
        String errMsg = "getCode failed - hashcode is empty or digit count is not even";

        try{
            if(code != null){
                String hashValue = code.getValue();
                // For example, "123456" (length 6) is encoded, while "12345" (length 5) takes the
                // error branch.
                if(!TextUtils.isEmpty(hashValue) && hashValue.length() % 2 == 0){
                    BitMatrix bitMatrix = barcodeWriter.encode(hashValue, BarcodeFormat.ITF, barcodeWidth, barcodeHeight);
                    Bitmap bmp = Bitmap.createBitmap(barcodeWidth,barcodeHeight, Bitmap.Config.ARGB_8888);
                    int borderWidth = 0;
                    int currBorderWidth = 0;
                    // The outer loop runs over columns (x) and the inner loop over rows (y), so
                    // the row j == 0 check sees each column's top pixel once, left to right.
                    for (int i = 0; i < barcodeWidth; i++) {
                        for (int j = 0; j < barcodeHeight; j++) {
                            boolean val = bitMatrix.get(i, j);
                            bmp.setPixel(i, j, val ? Color.BLACK : Color.TRANSPARENT);

                            // The widest black run in the first row sets the border width
                            if(j == 0){
                                // Worked example: a top row of black, black, white, black, white
                                // gives a run of 2 that is stored at the first white pixel, then a
                                // run of 1 that does not beat it, so borderWidth becomes 2.
                                if(val){
                                    currBorderWidth++;
                                }else{
                                    if(currBorderWidth > borderWidth){
                                        borderWidth = currBorderWidth;
                                    }
                                    currBorderWidth = 0;
                                }
                            }
                        }
                    }
                    if(null != this.codeListener){
                        Bitmap borderBmp = GeneralUtil.addBorderToBitmap(bmp, borderWidth, Color.BLACK);
                        // If bordering returns null, the plain barcode is still delivered, so the
                        // caller gets a bitmap either way.
                        if(null != borderBmp) this.codeListener.onCodeFetched("success", borderBmp);
                        else this.codeListener.onCodeFetched("success", bmp);
                    }
                }else{
                    CLog.e(errMsg);
                    if(null != this.codeListener){
                        this.codeListener.onCodeFetched(errMsg,null);
                    }
                }
            }else{
                errMsg = "getCode failed - hashcode is null";
                CLog.e(errMsg);
                if(null != this.codeListener){
                    this.codeListener.onCodeFetched(errMsg,null);
                }
            }
        }catch(Throwable e){
            e.printStackTrace();
            if(null != this.codeListener){
                // Any exception, whether from the encoder or from creating the bitmap, is turned
                // into a "Failed" callback with no bitmap.
                this.codeListener.onCodeFetched("Failed",null);
            }
        }
    }
}
