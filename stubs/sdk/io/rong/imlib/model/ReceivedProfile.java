/*
 * Stand-in for RongCloud IMLib (io.rong.imlib), written for this project: no registry serves the
 * SDK. Handed to receive listeners beside each message; the app reads nothing from it.
 */
package io.rong.imlib.model;

public class ReceivedProfile {
}
