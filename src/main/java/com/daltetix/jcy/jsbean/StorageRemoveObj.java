package com.daltetix.jcy.jsbean;

/**
 * storageRemove: {"key": ..., "callback": ...}
 */
public class StorageRemoveObj extends StorageGetObj {
}
