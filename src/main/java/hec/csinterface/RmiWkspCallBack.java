package hec.csinterface;

import java.rmi.Remote;

/**
 * This remote interface is designed to provide two way communication from the
 * RmiWorkspace class
 * 
 */

public interface RmiWkspCallBack extends Remote {

}
