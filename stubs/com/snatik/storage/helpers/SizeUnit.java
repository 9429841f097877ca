/*
 * Stand-in for the Storage library's SizeUnit: a small working replacement of the members this
 * app calls.
 */
package com.snatik.storage.helpers;

public enum SizeUnit {
    MB(1024L * 1024L);

    private final long inBytes;

    SizeUnit(long inBytes) {
        this.inBytes = inBytes;
    }

    public long inBytes() {
        return inBytes;
    }
}
