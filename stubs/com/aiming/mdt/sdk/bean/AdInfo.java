/*
 * Stand-in for the AdTiming SDK's native ad info: the title and description a loaded native ad
 * shows. Its call to action and type are accepted and not kept, as no view reads them.
 */
package com.aiming.mdt.sdk.bean;

public class AdInfo {
    private String title;
    private String desc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setCallToActionText(String callToActionText) {
    }

    public void setType(int type) {
    }
}
