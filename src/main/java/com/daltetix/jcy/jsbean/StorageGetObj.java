/*
 * Adds the storage key to the inherited callback; the set and remove calls build on it.
 */
package com.daltetix.jcy.jsbean;

/**
 * storageGet: {"key": ..., "callback": ...}
 */
public class StorageGetObj extends BaseObj {
    private String key;

    public String getKey() {
        return key;
    }
}
