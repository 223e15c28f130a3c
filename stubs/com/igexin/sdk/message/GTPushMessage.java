// Stand-in for Getui push (not served): what every pushed message carries.
package com.igexin.sdk.message;

public class GTPushMessage {
    private final String pkgName;
    private final String clientId;
    private final String taskId;
    private final String messageId;

    GTPushMessage(String pkgName, String clientId, String taskId, String messageId) {
        this.pkgName = pkgName;
        this.clientId = clientId;
        this.taskId = taskId;
        this.messageId = messageId;
    }

    /**
     * Gives the package name here, whereas Getui's getAppid gives the app id registered with
     * Getui.
     */
    public String getAppid() {
        return pkgName;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getClientId() {
        return clientId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }
}
