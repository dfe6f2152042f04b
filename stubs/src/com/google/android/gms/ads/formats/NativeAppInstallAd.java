// Stand-in for the ads SDK's native ad type (no registry serves the SDK here): no instance is ever made.
package com.google.android.gms.ads.formats;

public abstract class NativeAppInstallAd {
}
