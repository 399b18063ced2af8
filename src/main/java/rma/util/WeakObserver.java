package rma.util;

import java.lang.ref.WeakReference;
import java.util.Observable;
import java.util.Observer;

/**
 * Passes updates on to an observer it holds only weakly, so being registered with an Observable
 * does not keep the observer alive; once the observer is gone it unregisters itself.
 */
public class WeakObserver implements Observer
{
	private final WeakReference target;

	public WeakObserver(Observer observer)
	{
		target = new WeakReference(observer);
	}

	@Override
	public void update(Observable o, Object arg)
	{
		Observer observer = (Observer)target.get();
		if(observer != null)
			observer.update(o, arg);
		else if(o != null)
			o.deleteObserver(this);
	}
}
