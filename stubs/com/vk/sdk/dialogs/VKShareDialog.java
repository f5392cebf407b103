// Stand-in for the old VK SDK's com.vk.sdk.dialogs.VKShareDialog, the dialog that posts to the VK
// wall (the VK SDK is not served by any registry here). The app only names its class.
package com.vk.sdk.dialogs;

public class VKShareDialog {

    VKShareDialog() {
    }
}
