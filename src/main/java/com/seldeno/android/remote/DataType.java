/*
 * Enumerates four payload kinds: JSON, plain text, bitmap or raw binary.
 */
package com.seldeno.android.remote;

public enum DataType {
    JSON, TEXT, BITMAP, BINARY
}
