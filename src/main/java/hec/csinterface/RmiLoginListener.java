/*
 * Empty remote type passed to RmiLogin.addRmiLoginListener.
 */
package hec.csinterface;

import java.rmi.Remote;

public interface RmiLoginListener extends Remote {
}
