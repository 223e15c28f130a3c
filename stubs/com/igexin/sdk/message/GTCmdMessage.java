// Stand-in for Getui push (not served): the result of a push command (the stand-in sends none).
package com.igexin.sdk.message;

public class GTCmdMessage {
    public int getAction() {
        return 0;
    }
}
