package hec.dssgui;

import java.util.Observable;

/**
 * An Observable that tells its observers of every event it is given: each notification marks it
 * changed first.
 */
public class ObservableClass extends Observable
{
	@Override
	public void notifyObservers(Object arg)
	{
		setChanged();
		super.notifyObservers(arg);
	}

	@Override
	public void notifyObservers()
	{
		notifyObservers(null);
	}
}
