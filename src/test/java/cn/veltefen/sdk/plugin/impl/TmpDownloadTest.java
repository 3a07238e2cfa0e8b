package cn.veltefen.sdk.plugin.impl;

import static org.junit.Assert.*;

import android.app.Activity;

import cn.veltefen.sdk.SdkTestSupport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TmpDownloadTest {
    @Test
    public void downloads() {
        SdkTestSupport.server();
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        String base = System.getProperty("veltefen.api.url").replace("/v2", "");
        List<String> got = new ArrayList<>();
        new VeltefenDownloadManager(a, base + "/download/star-blocks.apk", "游戏").setListener(new VeltefenDownloadManagerListener() {
            public void onPrepare() { got.add("prepare"); }
            public void onSuccess(String f) { got.add(f); }
            public void onFailed(Throwable t) { got.add("failed " + t); }
        }).download();
        SdkTestSupport.await(() -> got.size() == 2);
        System.out.println("GOT " + got + " " + new File(got.get(1)).length());
        new VeltefenDownloadManager(a, base + "/download/nothing.apk", "x").setListener(new VeltefenDownloadManagerListener() {
            public void onPrepare() { got.add("prepare"); }
            public void onSuccess(String f) { got.add(f); }
            public void onFailed(Throwable t) { got.add("failed " + t); }
        }).download();
        SdkTestSupport.await(() -> got.size() == 4);
        System.out.println("GOT " + got);
        System.out.println("GOT intent " + PangolinAd.getOpenApkIntent(a, got.get(1)));
    }
}
