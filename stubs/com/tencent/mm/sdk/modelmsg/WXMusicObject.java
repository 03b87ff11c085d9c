/* Stand-in for the WeChat open SDK (share service): music content. */
package com.tencent.mm.sdk.modelmsg;

public class WXMusicObject implements WXMediaMessage.IMediaObject {
    public String musicUrl;

    @Override
    public boolean checkArgs() {
        return musicUrl != null && musicUrl.length() > 0;
    }
}
