package com.elnelin.sdwlapp.entity;

public class AndroidConfig {
    private String appId, originalId, hostId, url;
    private Integer version;

    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getOriginalId() { return originalId; }
    public void setOriginalId(String originalId) { this.originalId = originalId; }
    public String getHostId() { return hostId; }
    public void setHostId(String hostId) { this.hostId = hostId; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public Integer getVersion() { return version; }
    public void setVersion(Integer version) { this.version = version; }
}
