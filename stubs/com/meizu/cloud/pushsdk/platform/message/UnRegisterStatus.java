package com.meizu.cloud.pushsdk.platform.message;

/**
 * Stand-in for the Meizu push SDK's UnRegisterStatus (not served here); the receiver only logs it.
 */
public class UnRegisterStatus {
}
