/*
 * Declares no methods and, unlike RmiDataCallback, does not extend Remote.
 */
package hec.csinterface;

public interface DataCallBack {
}
