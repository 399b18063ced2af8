package hms.gui;

import java.util.Observable;

/** A selection the main window announces to one observer; markChanged flags a new value. */
class ObservableSubject extends Observable
{
	void markChanged()
	{
		setChanged();
	}
}
