/*
 * Lets observers subscribe to, or unsubscribe from, change notifications of updatable data.
 */
package hec.hecmath.computation;

public interface Updatable {
	void registerListener(UpdatableListener listener);
	void unregisterListener(UpdatableListener listener);
}
