package com.norvinor.zqty.utils;

import com.google.zxing.BarcodeFormat;

/**
 * Each constant maps one to one to the ZXing BarcodeFormat of the same name.
 */
public enum CodeBarFormat {

    AZTEC(BarcodeFormat.AZTEC),     //Aztec 2D barcode format.
    CODABAR(BarcodeFormat.CODABAR),   //CODABAR 1D format.
    CODE_39(BarcodeFormat.CODE_39),   //Code 39 1D format.
    CODE_93(BarcodeFormat.CODE_93),   //Code 93 1D format.
    CODE_128(BarcodeFormat.CODE_128),  //Code 128 1D format.
    DATA_MATRIX(BarcodeFormat.DATA_MATRIX),  //Data Matrix 2D barcode format.
    EAN_8(BarcodeFormat.EAN_8),     //EAN-8 1D format.
    EAN_13(BarcodeFormat.EAN_13),    //EAN-13 1D format.
    ITF(BarcodeFormat.ITF),       //Interleaved Two of Five 1D format.
    MAXICODE(BarcodeFormat.MAXICODE),   //MaxiCode 2D barcode format.
    PDF_417(BarcodeFormat.PDF_417),    //PDF417 format.
    QR_CODE(BarcodeFormat.QR_CODE),    //QR Code 2D barcode format.
    RSS_14(BarcodeFormat.RSS_14),     //RSS 14
    RSS_EXPANDED(BarcodeFormat.RSS_EXPANDED), //RSS EXPANDED
    UPC_A(BarcodeFormat.UPC_A),      //UPC_A 1D format.

    UPC_E(BarcodeFormat.UPC_E),      //UPC_E 1D format.
    UPC_EAN_EXTENSION(BarcodeFormat.UPC_EAN_EXTENSION);  //UPC/EAN extension

    private BarcodeFormat format;

    CodeBarFormat(BarcodeFormat barcodeFormat) {
        this.format = barcodeFormat;
    }

    /**
     * Package-private, so only classes in this package can read the ZXing format.
     */
    BarcodeFormat getFormat() {
        return format;
    }



}
