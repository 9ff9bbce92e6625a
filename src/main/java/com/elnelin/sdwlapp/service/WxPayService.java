/*
 * Gives the web page a payment call and a version check, and both read the static state that
 * MainActivity fills from the remote config. The pay method opens the release build of the
 * configured mini program and passes the page's payment data in its start path.
 */
package com.elnelin.sdwlapp.service;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.elnelin.sdwlapp.MainActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxPayService {
    private String TAG = "wxPayService";

    @JavascriptInterface
    public void pay(String cfg){
        Log.d(TAG,cfg);
        Log.d(TAG,MainActivity.APP_ID);
        Log.d(TAG,MainActivity.ORGINAL_ID);
        IWXAPI api = WXAPIFactory.createWXAPI(MainActivity.getContext(), MainActivity.APP_ID);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName =MainActivity.ORGINAL_ID;
        // cfg is inserted as given, e.g. cfg "abc" yields "?payInfo=abc&oemId=" followed by
        // OEM_ID, then "&hostId=" followed by HOST_ID.
        req.path = "?payInfo="+cfg+"&oemId="+MainActivity.OEM_ID+"&hostId="+MainActivity.HOST_ID;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;  // 打开小程序版本类型
        api.sendReq(req);
    }

    @JavascriptInterface
    public String checkVersion(){
        // A server version equal to or below currentVersion returns "YES".
        if(MainActivity.serverVersion > MainActivity.currentVersion){
            return "NO";
        }
        return  "YES";
    }
}
