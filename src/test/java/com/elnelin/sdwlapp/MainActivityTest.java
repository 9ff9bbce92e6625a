/*
 * Tests MainActivity end to end: a mock HTTP server serves one config response, Launch runs the
 * chosen steps, and the tests assert on the captured console output, the posted form and static
 * fields.
 */
package com.elnelin.sdwlapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import java.io.*;
import okhttp3.mockwebserver.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final MockWebServer server = new MockWebServer();

    /**
     * A null version makes the server answer 404; any other value returns config JSON carrying
     * that version.
     */
    private String launch(Integer configVersion, String calls) throws Exception {
        server.enqueue(configVersion == null ? new MockResponse().setResponseCode(404)
                : new MockResponse().setBody("{appId:'wxA',originalId:'gh_B',hostId:'9',url:'a.example/',version:" + configVersion + "}"));
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Captures everything Launch prints, including the Robolectric log it streams to
        // System.out.
        System.setOut(new PrintStream(out, true));
        // Launch reads these properties, so they must be set before run is called.
        System.setProperty("config.url", server.url("/").toString());
        System.setProperty("calls", calls);
        new Launch().run();
        System.setOut(console);
        return out.toString();
    }

    @Test
    public void startOpensTheConfigsPageAndRegistersWithWeChat() throws Exception {
        String out = launch(100, "sdAndroid.checkVersion()");
        assertEquals("userId=&cId=1164513585624276993", server.takeRequest().getBody().readUtf8());
        assertEquals("wxA gh_B 9", MainActivity.APP_ID + " " + MainActivity.ORGINAL_ID + " " + MainActivity.HOST_ID);
        assertTrue(out.endsWith("loaded https://a.example/\nsdAndroid.checkVersion() -> YES\n"));
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(refresh));
    }

    @Test
    public void checkVersionSaysNoAboveCurrentVersion() throws Exception {
        // Version 101 is one above the 100 that the previous test expects YES for.
        assertTrue(launch(101, "sdAndroid.checkVersion()").endsWith(" -> NO\n"));
    }

    @Test
    public void backGoesBackInHistoryElseFinishes() throws Exception {
        // The first back returns from the opened page to the loaded one; the second, with no
        // history left, finishes the activity.
        assertTrue(launch(100, "open(https://b.example/);back;back").endsWith(
                "back -> url https://a.example/, finishing false\nback -> url https://a.example/, finishing true\n"));
        // With a 404 config no page loads, so back has nothing to return to and finishes at once.
        assertTrue(launch(null, "back").endsWith("no page loaded, toast 加载配置失败\nback -> url null, finishing true\n"));
    }

    @Test
    public void payHandsWeChatTheConfigsIds() throws Exception {
        String out = launch(100, "sdAndroid.pay({})");
        assertTrue(out.contains("D/wxPayService: {}\nD/wxPayService: wxA\nD/wxPayService: gh_B\n"));
        // The expected output shows the payment request failing its signature check and the bridge
        // method returning null.
        assertTrue(out.endsWith("sendReq failed for wechat app signature check failed\nsdAndroid.pay({}) -> null\n"));
    }

    @Test
    public void androidJsHelloPrintsItsArgument() throws Exception {
        assertTrue(launch(100, "AndroidJs.hello(hi)").endsWith("\nhi\nAndroidJs.hello(hi) -> null\n"));
    }
}
