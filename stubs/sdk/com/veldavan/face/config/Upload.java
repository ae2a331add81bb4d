/*
 * Stand-in for the face/OCR SDK under com.veldavan.face (a renamed vendor ID-verification SDK),
 * written for this project. The upload settings of the algorithm config (read as a JSON bean).
 */
package com.veldavan.face.config;

public class Upload {
    public String captureConfig;
}
