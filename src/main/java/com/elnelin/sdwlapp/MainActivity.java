/*
 * Fetches a remote configuration at startup, then hosts a web page that can call into native code.
 * onCreate posts the OEM id to the config endpoint on a background thread. A successful JSON reply
 * is parsed into AndroidConfig, and its ids are copied into the public static fields that
 * WxPayService reads later. WeChat API registration and WebView setup are then posted to the main
 * thread through handler, because views must only be touched there. Until that reply arrives
 * webView stays null, and onKeyDown allows for this.
 */
package com.elnelin.sdwlapp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.elnelin.sdwlapp.entity.AndroidConfig;
import com.elnelin.sdwlapp.service.WxPayService;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MainActivity extends Activity {
    String TAG = "SDWLMAIN";

    /**
     * Filled from the remote config in onResponse; WxPayService reads these, so a call made before
     * the config arrives sees the initial values.
     */
    public static String APP_ID="";
    public static String ORGINAL_ID="";
    public static String OEM_ID="1164513585624276993";
    public static String HOST_ID="";
    public static String CONFIG_URL="https://config.example/api/app-system/appConfig/getAndroidConfig";
    /**
     * createWebView overwrites serverVersion with the config's version; checkVersion answers "NO"
     * when that exceeds currentVersion, e.g. 101 against 100.
     */
    public static int currentVersion = 100;
    public static int serverVersion = 100;

    private IWXAPI api;
    private WebView webView;

    /**
     * Application context, saved in onCreate so WxPayService, which holds no activity reference,
     * can create its API instance.
     */
    private static Context context;

    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * main thread.
     */
    public Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("app 开始启动!");
        setContentView(R.layout.activity_main);
        MainActivity.context = getApplicationContext();

        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder()
                .add("userId", "")
                .add("cId", OEM_ID)
                .build();
        Request request = new Request.Builder()
                .url(CONFIG_URL)
                .post(requestBody)
                .build();
        // enqueue runs the request off the main thread, and both callbacks arrive off it too,
        // hence the handler.post calls below.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.this, "加载配置失败", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept in a variable for both the log and
                // the parse.
                String body = response.body().string();
                Log.d(TAG, "onResponse: " + body);
                // HTTP errors and non-JSON replies, such as an HTML page starting with "<", reuse
                // onFailure so the user sees the same toast.
                if (!response.isSuccessful() || !body.startsWith("{")) {
                    onFailure(call, new IOException(body));
                    return;
                }
                AndroidConfig config = JSONObject.parseObject(body,AndroidConfig.class);
                // Set on the network thread before the post below, so regToWx already sees the new
                // APP_ID.
                APP_ID = config.getAppId();
                ORGINAL_ID = config.getOriginalId();
                HOST_ID = config.getHostId();
                Log.d(TAG,config.getUrl());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        regToWx();
                        createWebView(config.getUrl(),config.getVersion());
                    }
                });
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // the web view only exists once the remote config has arrived
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void regToWx() {
        // Registers once now, and again each time a broadcast with the WeChat refresh action
        // arrives.
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                api.registerApp(APP_ID);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    /**
     * Returns null until onCreate has run.
     */
    public  static  Context getContext(){
        return MainActivity.context;
    }


    private void createWebView(String domain,Integer version){
        // Stored statically so that checkVersion, called from page script, compares against the
        // server's version.
        serverVersion = version;
        webView = findViewById(R.id.webview);
        System.out.println(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setTextZoom(100);
        webView.setWebViewClient(new WebViewClient());
        // Page script reaches these objects as sdAndroid and AndroidJs, and it can call only their
        // @JavascriptInterface methods.
        webView.addJavascriptInterface(new WxPayService(), "sdAndroid");
        webView.addJavascriptInterface(new AndroidJs(), "AndroidJs");
        webView.loadUrl("https://"+domain);
    }


}
