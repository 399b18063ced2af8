/*
 * Remote type with no methods, used as the listener type of RmiDataList.addListener and
 * removeListener.
 */
package hec.csinterface;

import java.rmi.Remote;

public interface RmiDataCallback extends Remote {
}
