package vivo.ipc;

import android.os.IInterface;

/**
 * VIVO 设备 IPCInvoke 服务的回调接口
 */
public interface InvokeCallback extends IInterface {

}
