/*
 * Data holder with a single private appId field and no accessors.
 */
package com.elnelin.sdwlapp.entity;

public class WxappConfig {
    private String appId;

}
