/*
 * Stand-in for the face/OCR SDK under com.veldavan.face (a renamed vendor ID-verification SDK),
 * written for this project. Holds the host's OCR listener; the app starts no OCR, so it stays null.
 */
package com.veldavan.face.ocr.verify;

import com.veldavan.face.verify.IOcrResultCallback;

public class DTFOcrFacade {
    public static IOcrResultCallback ocrListener;
}
