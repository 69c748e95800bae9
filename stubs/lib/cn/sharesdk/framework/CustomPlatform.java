/*
 * Stand-in for ShareSDK's CustomPlatform (cn.sharesdk, a sign-in service, not served): a platform
 * added by an app rather than by the SDK.
 */
package cn.sharesdk.framework;

public abstract class CustomPlatform extends Platform {
}
