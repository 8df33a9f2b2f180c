// Stand-in for the ad wrapper's AdmobApi (com.welvora.ads, not served), which fetches the lists
// of ad-unit ids from an ad-id server. There is no such server here: init reports ready at once
// and every list it returns is empty.
package com.welvora.ads.service;

import android.content.Context;

import com.welvora.ads.callback.ApiCallBack;

import java.util.ArrayList;
import java.util.List;

public class AdmobApi {
    private static AdmobApi instance;

    public static AdmobApi getInstance() {
        if (instance == null) {
            instance = new AdmobApi();
        }
        return instance;
    }

    /** Nothing is fetched from the url: the callback hears at once that the (empty) lists are ready. */
    public void init(Context context, String url, String appId, ApiCallBack callback) {
        callback.onReady();
    }

    public List<String> getListIDByName(String name) {
        return new ArrayList<>();
    }

    public List<String> getListIDNativeIntro() {
        return new ArrayList<>();
    }

    public List<String> getListIDNativePermission() {
        return new ArrayList<>();
    }

    public List<String> getListIDNativeLanguage() {
        return new ArrayList<>();
    }
}
