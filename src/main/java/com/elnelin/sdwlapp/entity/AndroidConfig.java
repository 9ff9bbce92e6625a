/*
 * Plain holder for app config values, with public fields and getters returning them as stored;
 * version may be null.
 */
package com.elnelin.sdwlapp.entity;

public class AndroidConfig {
    public String appId, originalId, hostId, url;
    public Integer version;

    public String getAppId() { return appId; }
    public String getOriginalId() { return originalId; }
    public String getHostId() { return hostId; }
    public String getUrl() { return url; }
    public Integer getVersion() { return version; }
}
