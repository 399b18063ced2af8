/*
 * Adds nothing to ManagerChangedListener and only gives that listener a workspace-specific type.
 */
package hec.csinterface;

import hec.event.ManagerChangedListener;

public interface WkspCallBack extends ManagerChangedListener{

}
