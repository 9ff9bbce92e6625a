/*
 * Declares a getConfig method that takes no arguments and has an empty body.
 */
package com.elnelin.sdwlapp;

public class RemoteConfig {

    public  void getConfig(){
    }
}
