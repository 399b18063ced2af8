/*
 * Forwards messages to a client-side CallBackInterface held only weakly, so this remote object
 * does not keep that callback alive. Once the callback is collected or removed, notify does
 * nothing and identity falls back to this object's own hash code.
 */
package hec.server;

import hec.csinterface.CallBackInterface;
import hec.csinterface.RmiFileCallBack;

import java.lang.ref.WeakReference;
import java.rmi.RemoteException;

/**
 * Remote callback that forwards notifications to a weakly referenced CallBackInterface.
 */
public class RmiFileCallBackImpl extends PortableRmiObject implements RmiFileCallBack {

    protected WeakReference _callMeBackRef;

    public RmiFileCallBackImpl(CallBackInterface callBack) throws RemoteException {
        _callMeBackRef = new WeakReference(callBack);
    }

    @Override
    public void notify(String msg) {
        // The callback may be gone, so it is fetched fresh on each call.
        CallBackInterface callBack = getCallBack();
        if (callBack != null)
            callBack.notify(msg);
    }


    /**
     * Drops the reference to the callback.
     */
    @Override
    public void removeCallbackInterface() {
        _callMeBackRef = null;
    }

    @Override
    public int getCBHashCode() {
        // Example: after removeCallbackInterface this returns this object's own hashCode instead
        // of the callback's.
        CallBackInterface callBack = getCallBack();
        if (callBack != null)
            return callBack.hashCode();
        else
            return hashCode();
    }

    @Override
    public boolean equals(RmiFileCallBack thatcb) {
        // After removal or collection this returns false even when compared with itself.
        if (getCallBack() == null)
            return false;
        if (thatcb == null)
            return false;
        try {
            // thatcb may be remote, so this call can throw; any exception yields false.
            int hc1 = thatcb.getCBHashCode();
            int hc2 = this.getCBHashCode();
            // Two callbacks count as equal whenever their hash codes match.
            if (hc1 != hc2)
                return false;
            else
                return true;
        } catch (Exception e) {
            System.out.println("RmiFileCallBackImpl.equals: Exception " + e);
            return false;
        }
    }

    public CallBackInterface getCallBack() {
        if (_callMeBackRef == null)
            return null;
        else
            return (CallBackInterface) _callMeBackRef.get();
    }


}
