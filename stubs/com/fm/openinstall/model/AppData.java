/*
 * Stand-in for OpenInstall's link data: a() is the channel code, b() the link's parameters as JSON.
 */
package com.fm.openinstall.model;

public class AppData {
    private final String channel;
    private final String data;

    public AppData(String channel, String data) {
        this.channel = channel;
        this.data = data;
    }

    public String a() {
        return channel;
    }

    public String b() {
        return data;
    }

    @Override
    public String toString() {
        return "AppData{channel='" + channel + "', data='" + data + "'}";
    }
}
