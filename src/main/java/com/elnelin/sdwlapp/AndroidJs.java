/*
 * Exposes a hello method to page script that prints the given string to standard output.
 */
package com.elnelin.sdwlapp;

import android.webkit.JavascriptInterface;

public class AndroidJs {

    @JavascriptInterface
    public void  hello(String s) {
        System.out.println(s);
    }
}
