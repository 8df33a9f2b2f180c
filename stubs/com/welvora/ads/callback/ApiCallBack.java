// Stand-in for the ad wrapper's ApiCallBack (com.welvora.ads, not served): told when
// AdmobApi is ready. Callers subclass it and call super, so the method is empty and overridable.
package com.welvora.ads.callback;

public class ApiCallBack {

    public void onReady() {
    }
}
