/*
 * Stand-in for the face/OCR SDK under com.veldavan.face (a renamed vendor ID-verification SDK),
 * written for this project. The host's hooks on the OCR pages' look.
 */
package com.veldavan.face.api;

public interface IDTUIListener {
    /** False puts the scan page's close button on the right. */
    boolean onIsPageScanCloseImageLeft();

    /** A drawable id for the close button, or 0 or less for the default. */
    int onPageScanCloseImage();
}
