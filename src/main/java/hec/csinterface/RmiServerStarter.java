/*
 * Adds no methods and only gives a ControllableServer its own remote type.
 */
package hec.csinterface;

public interface RmiServerStarter extends ControllableServer {
   
}
