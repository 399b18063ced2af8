/*
 * Callback that receives the Updatable whose data changed, passed as newData.
 */
package hec.hecmath.computation;

public interface UpdatableListener {
	void dataUpdated(Updatable newData);
}
