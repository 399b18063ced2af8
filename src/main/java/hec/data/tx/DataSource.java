package hec.data.tx;

import hec.data.DataEditorListener;
import hec.heclib.util.HecTime;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.TimeZone;

/**
 * Base for one source of data over a time window. It is an Observable so viewers can be notified,
 * and an Observer so it can be chained to other sources.
 */
public abstract class DataSource extends Observable implements Observer
{

	/**
	 * <i>startTime</i> and <i>endTime</i> represent the time window concerned
	 * with this DataSource, in milliseconds.
	 */
	protected long _startTime = Long.MIN_VALUE;
	/**
	 * Both ends stay at Long.MIN_VALUE until the constructor or setTimeWindow sets them.
	 */
	protected long _endTime = Long.MIN_VALUE;

	protected TimeZone _tz = null;

	protected String _name;

	protected String _transactionName = "";

	/**
	 * Set to true whenever the time window is changed.
	 */
	protected boolean _needToInit = true;

	protected Set _listeners; // Used to hold registrations

  /**
   * DataSource Constructor
   * 
   * @param name the name that identifies this DataSource
   * @param startTime The start time of the data window, as accepted by
   *          HecTime.set(int)
   * @param endTime The end time of the data window, as accepted by
   *          HecTime.set(int)
   */
  public DataSource(String name, int startTime, int endTime)
	{
		_name = name;

		// One HecTime converts both integer times to milliseconds in turn; the first result is
		// read before the second set overwrites it.
		HecTime hecTime = new HecTime();
		hecTime.set(startTime);
		long sTime = hecTime.getTimeInMillis();
		hecTime.set(endTime);
		long eTime = hecTime.getTimeInMillis();

		_startTime = sTime;
		_endTime = eTime;

	}

	/**
	 * setTransactionName
	 * 
	 * This is normally called by DataSourceList.initDataSources().
	 * 
	 * @param transactionName String
	 * 
	 */
	public void setTransactionName(String transactionName)
	{
		_transactionName = transactionName;
	}

	/**
	 * setTimeWindow
	 * 
	 * Sets the time window and marks this DataSource as needing
	 * initialization. Subclasses that cannot change the time window may
	 * override this to do nothing.
	 * 
	 * @param startTime long
	 * @param endTime long
	 * 
	 */
	public void setTimeWindow(long startTime, long endTime)
	{
		_startTime = startTime;
		_endTime = endTime;
		// Any call marks the source for reinitialization, even when the window is unchanged.
		_needToInit = true;
	}

	public long getStartTime()
	{
		return _startTime;
	}

	public long getEndTime()
	{
		return _endTime;
	}

	/**
	 * getName
	 * 
	 * 
	 * @return String
	 * 
	 */
	public String getName()
	{
		return _name;
	}

	/**
	 * Widens Observable.setChanged from protected to public, so outside code can flag a change
	 * before calling notifyObservers.
	 */
	public synchronized void setChanged()
	{
		super.setChanged();
	}

	/**
	 * retrieveValueData
	 * 
	 * @return Serializable the value data of this source
	 */
	public abstract Serializable retrieveValueData();

	/**
	 * retrieveRawData
	 * 
	 * @return Serializable the raw data of this source
	 */
	public abstract Serializable retrieveRawData();

	/**
	 * getRetrieveMetadata
	 * 
	 * @return Serializable
	 */
	public abstract Serializable getRetrieveMetadata();

	/**
	 * storeRevisedData
	 * 
	 * @param data Serializable A Serializable of revised data that is suitable
	 *          for storing by the source.
	 * @return boolean true if successful at storing the data at the source.
	 */
	public abstract boolean storeRevisedData(Serializable data);

	/**
	 * toString
	 * 
	 * @return String
	 */
	public abstract String toString();

	/**
	 * update
	 * 
	 * Required by "Observer" interface; does nothing here.
	 * 
	 * @param o Observable
	 * @param arg Object
	 */
	public void update(Observable o, Object arg)
	{

	}

	/**
	 * The set is created on first use. Because it is a HashSet, adding the same listener twice
	 * registers it once.
	 */
	public void addDataEditorListener(DataEditorListener l)
	{
		if (_listeners == null)
			_listeners = new HashSet();
		_listeners.add(l);
	}

	/**
	 * Does nothing when no listener was ever added. Listeners are called in HashSet order, which
	 * is unspecified, and an exception from one stops the rest.
	 */
	protected void fireSave(Object o)
	{
		if (_listeners == null)
			return;
		Iterator iter = _listeners.iterator();
		while (iter.hasNext())
		{
			DataEditorListener l = (DataEditorListener) iter.next();
			l.save(o);
		}
	}

}
