package hms.gui.basin;

import java.util.Observable;

/**
 * Tells the observers of a meteorologic model editor that one of its method selections changed.
 */
class ChangeObservable extends Observable {

	/**
	 * Marks the selection as changed so the next notifyObservers reaches the observers.
	 */
	public void markChanged() {
		setChanged();
	}
}
