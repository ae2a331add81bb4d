/*
 * Empty final class that declares no fields, methods or constructors.
 */
package com.solvotor.cocreate;

public final class Placeholder {
}
