// Stand-in for the old VK SDK's com.vk.sdk.dialogs.VKShareDialogBuilder (the VK SDK is not served by
// any registry here). Sharing needs a VK session, which never exists here (sign-in always ends
// cancelled), so show() opens nothing.
package com.vk.sdk.dialogs;

import android.support.v4.app.FragmentManager;

public class VKShareDialogBuilder {

    private String attachmentLinkTitle;
    private String attachmentLink;

    public VKShareDialogBuilder setAttachmentLink(String linkTitle, String linkUrl) {
        attachmentLinkTitle = linkTitle;
        attachmentLink = linkUrl;
        return this;
    }

    /**
     * The VK SDK shows its share dialog here.
     */
    public void show(FragmentManager manager, String tag) {
    }
}
