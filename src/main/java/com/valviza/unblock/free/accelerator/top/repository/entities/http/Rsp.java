/*
 * Base response for HTTP results: a return code, a return message and a message for display, each
 * set and read through plain accessors.
 */
package com.valviza.unblock.free.accelerator.top.repository.entities.http;

import com.valviza.unblock.free.accelerator.top.R;

import app.ttl.UrlUtils;
import app.ttl.SystemUtil;

public class Rsp {
    protected int retCode;
    protected String retMsg;
    protected String toatMsg;

    public int getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public String getToatMsg() {
        // An empty display message falls back to the localized unknown-error string, so callers
        // always get text to show.
        return UrlUtils.isEmpty(toatMsg) ? SystemUtil.getStringRes(R.string.view_unknow_error) : toatMsg;
    }

    public boolean isSuccess() {
        // Both 1000 and 0 count as success; any other code, such as 500, makes this false.
        return retCode == 1000 || retCode == 0;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public void setToatMsg(String toatMsg) {
        this.toatMsg = toatMsg;
    }
}
