// Stand-in for the ad library's listener, which no package registry here serves. Since no ad ever
// loads, the stand-ins never call these.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** The ad was closed. */
    public void f() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void i() {
    }

    public void j() {
    }

    public void k() {
    }

    public void l() {
    }
}
