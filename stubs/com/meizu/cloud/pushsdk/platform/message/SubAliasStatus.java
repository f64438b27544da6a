package com.meizu.cloud.pushsdk.platform.message;

/**
 * Stand-in for the Meizu push SDK's SubAliasStatus (not served here); the receiver only logs it.
 */
public class SubAliasStatus {
}
