package com.tencent.rtmp.video;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the streaming SDK's capture controller (e in its obfuscated build): it records
 * the calls made to it.
 */
public class e {
    public static final List<String> calls = new ArrayList<>();

    public static void h() {
        calls.add("h");
    }

    public static void i() {
        calls.add("i");
    }
}
