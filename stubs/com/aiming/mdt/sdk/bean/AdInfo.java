/* Stand-in for the AdTiming SDK's native ad info: what a loaded native ad shows. */
package com.aiming.mdt.sdk.bean;

public class AdInfo {
    private String title;
    private String desc;
    private String callToActionText;
    private int type;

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
        this.callToActionText = callToActionText;
    }

    public void setType(int type) {
        this.type = type;
    }
}
