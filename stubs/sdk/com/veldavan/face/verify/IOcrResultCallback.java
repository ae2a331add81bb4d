/*
 * Stand-in for the face/OCR SDK under com.veldavan.face (a renamed vendor ID-verification SDK),
 * written for this project. The host's OCR listener, as far as the OCR views read it.
 */
package com.veldavan.face.verify;

import com.veldavan.face.api.IDTUIListener;

public interface IOcrResultCallback {
    IDTUIListener getUiCustomListener();
}
