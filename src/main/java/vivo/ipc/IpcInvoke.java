/*
 * One Binder call: it sends a Bundle and an optional callback and receives a Bundle or null.
 */
package vivo.ipc;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * VIVO 设备 IPCInvoke 服务的接口
 */
public interface IpcInvoke extends IInterface {

    Bundle invoke(Bundle bundle, InvokeCallback invokeCallback) throws RemoteException;
}
