/*
 * Stand-in for RongCloud IMLib (io.rong.imlib), written for this project: no registry serves the
 * SDK. Init options: the app sets none.
 */
package io.rong.imlib.model;

public class InitOption {

    public static class Builder {
        public InitOption build() {
            return new InitOption();
        }
    }
}
