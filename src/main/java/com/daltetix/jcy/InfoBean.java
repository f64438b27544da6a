package com.daltetix.jcy;

/**
 * One device fact for getDeviceInfo: a readable name, the key the page reads and the value.
 */
public class InfoBean {
    private String name;
    private String key;
    private String value;

    public InfoBean(String name, String key, String value) {
        this.name = name;
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }
}
