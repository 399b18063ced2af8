/*
 * Sits between an editor and a SimpleRating and forwards reads and edits to it. Each table edit
 * clears the cached PairedDataContainer, so the next getPairedDataContainer rebuilds it from the
 * rating's defined rows. Edits alone notify nobody: listeners added with addSimpleRatingListener
 * are called only from save or fireDataChanged.
 */
package hec.data.rating;

import hec.io.PairedDataContainer;

import java.util.EventListener;

import javax.swing.event.EventListenerList;

/**
 * Wraps a rating for the editor: reads and edits its table and tells its listeners of changes.
 * Two proxies are equal when their ratings are.
 */
public class SimpleRatingProxy
{
	protected SimpleRating _rating;
	/** The rating's table as paired data, built on first use and dropped when the table changes. */
	protected PairedDataContainer _pdc;
	protected EventListenerList listenerList = new EventListenerList();

	public SimpleRatingProxy(SimpleRating rating)
	{
		// Kept as given, not copied, so edits through the proxy change this very rating.
		_rating = rating;
	}

	public SimpleRating getRating()
	{
		return _rating;
	}

	public boolean isValid()
	{
		return _rating != null && _rating.isValid();
	}

	public PairedDataContainer getPairedDataContainer()
	{
		if (_pdc == null) {
			PairedDataContainer pdc = new PairedDataContainer();
			// Built from definedValues, so rows holding an UNDEFINED value are left out of the
			// container though they stay in the rating.
			RatingValues[] t = _rating.definedValues();
			pdc.numberOrdinates = t[0].size();
			// One curve: x holds the measured values and the single y row the rated values.
			pdc.numberCurves = 1;
			pdc.xOrdinates = t[0].getValues();
			pdc.yOrdinates = new double[][] {t[1].getValues()};
			pdc.location = _rating.getLocation();
			pdc.xparameter = _rating.getMeasured1ParameterName();
			pdc.yparameter = _rating.getRatedParameterName();
			pdc.xunits = _rating.getMeasured1UnitsName();
			pdc.yunits = _rating.getRatedUnitsName();
			pdc.labels = new String[] {_rating.getRatedParameterName()};
			pdc.labelsUsed = true;
			_pdc = pdc;
		}
		return _pdc;
	}

	public int getValueCount()
	{
		return _rating.getValueCount();
	}

	public double getMeasuredValue(int index)
	{
		return _rating.getMeasuredValue(index);
	}

	public double getRatedValue(int index)
	{
		return _rating.getRatedValue(index);
	}

	public void setMeasuredValue(int index, double value)
	{
		_rating.setMeasuredValue(index, value);
		// Drops the cache so the next read of the paired data sees the new value.
		_pdc = null;
	}

	public void setRatedValue(int index, double value)
	{
		_rating.setRatedValue(index, value);
		_pdc = null;
	}

	public void insertValues(int index, double measuredValue, double ratedValue)
	{
		_rating.insertValues(index, measuredValue, ratedValue);
		_pdc = null;
	}

	public void addValues(double measuredValue, double ratedValue)
	{
		_rating.addValues(measuredValue, ratedValue);
		_pdc = null;
	}

	public void removeValues(int index)
	{
		_rating.removeValues(index);
		_pdc = null;
	}

	public void clearValues()
	{
		_rating.clearValues();
		_pdc = null;
	}

	public String getMeasured1ParameterName()
	{
		return _rating.getMeasured1ParameterName();
	}

	public String getMeasured1UnitsName()
	{
		return _rating.getMeasured1UnitsName();
	}

	public String getRatedParameterName()
	{
		return _rating.getRatedParameterName();
	}

	public String getLocation()
	{
		return _rating.getLocation();
	}

	public int getSerialNumber()
	{
		return _rating.getSerialNumber();
	}

	public void setSerialNumber(int serialNumber)
	{
		_rating.setSerialNumber(serialNumber);
	}

	public long getEffectiveTime()
	{
		return _rating.getEffectiveTimeLong();
	}

	public void setEffectiveTime(long time)
	{
		// The paired data holds no times or serial number, so these setters leave the cache alone.
		_rating.setEffectiveTime(time);
	}

	/** Long.MIN_VALUE when not set. */
	public long getActivatedTime()
	{
		return _rating.getActivatedTimeLong();
	}

	public void setActivatedTime(long time)
	{
		_rating.setActivatedTime(time);
	}

	/** Keeps the table as edited, without the rows left undefined, and tells the listeners. */
	public void save()
	{
		// Unlike getPairedDataContainer, this removes the undefined rows from the rating itself.
		_rating.removeUndefinedValues();
		fireDataChanged();
	}

	public void fireDataChanged()
	{
		// Cleared before notifying, so a listener that reads the paired data gets it rebuilt.
		_pdc = null;
		EventListener[] listeners = listenerList.getListeners(SimpleRatingListener.class);
		for (int i = 0; i < listeners.length; i++) {
			((SimpleRatingListener)listeners[i]).dataChanged(this);
		}
	}

	public void addSimpleRatingListener(SimpleRatingListener listener)
	{
		listenerList.add(SimpleRatingListener.class, listener);
	}

	public void removeSimpleRatingListener(SimpleRatingListener listener)
	{
		listenerList.remove(SimpleRatingListener.class, listener);
	}

	public boolean equals(Object obj)
	{
		// Requires the same class, so a subclass proxy never equals a plain one, even when both
		// hold the same rating.
		return obj instanceof SimpleRatingProxy && obj.getClass() == getClass()
			&& _rating.equals(((SimpleRatingProxy)obj)._rating);
	}

	public int hashCode()
	{
		// Hashes the rating that equals compares, so equal proxies hash alike.
		return _rating.hashCode();
	}

	public String toString()
	{
		return _rating.toString();
	}
}
