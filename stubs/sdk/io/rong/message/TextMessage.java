/*
 * Stand-in for RongCloud IMLib (io.rong.imlib), written for this project: no registry serves the
 * SDK. The text content of a message ("RC:TxtMsg"); the app reads it as JSON { "content": ... }.
 */
package io.rong.message;

public class TextMessage {
    private final String content;

    public TextMessage(String content) {
        this.content = content;
    }
}
