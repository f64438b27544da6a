/*
 * Adds the value to store, as a string, to the inherited key.
 */
package com.daltetix.jcy.jsbean;

/**
 * storageSet: {"key": ..., "data": ..., "callback": ...}
 */
public class StorageSetObj extends StorageGetObj {
    private String data;

    public String getData() {
        return data;
    }
}
