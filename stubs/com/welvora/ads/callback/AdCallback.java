// Stand-in for the ad wrapper's AdCallback (com.welvora.ads, not served): the splash ad's
// callback. Callers subclass it and call super, so the method is empty and overridable.
package com.welvora.ads.callback;

public class AdCallback {

    /** Called when the ad flow is over and the caller's screen may go on. */
    public void onNextAction() {
    }
}
