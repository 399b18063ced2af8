/*
 * Holds one gage's volume weight and temporal weight with scaled copies of them, and tells
 * StormObserver listeners when either weight changes. A setter returns 0 without notifying when
 * the new value matches the current one; otherwise it stores the value, sets the validate and
 * active flags, and sends every listener one copy of the new weight. Volume changes go to
 * onStormSizeChanged and temporal changes to onIndexPrecipitationChanged. The scaled values change
 * only through the updateScaled methods, so they lag a weight change until one of those is called.
 */
package hms.model.precip;

import hec.heclib.util.HecDouble;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.data.Gage2;
import hms.model.data.ModelSettings;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GageWeight implements Comparable
{
	private ParamValue volumeWeight;
	private ParamValue temporalWeight;
	/**
	 * Weight times the factor last given to updateScaledVolume; stays 0.0 until that call, on
	 * copies too.
	 */
	private double scaledVolume;
	private double scaledTemporal;
	private String label;
	private Gage2 gage;
	/**
	 * True while validateWeights still has to check the weights; weight changes set it and a check
	 * with no errors clears it.
	 */
	private boolean validate;
	/**
	 * Set by every weight change and cleared by writeSummary.
	 */
	private boolean active;
	private List listeners;

	public GageWeight(Gage2 station)
	{
		volumeWeight = new ParamValue(ParameterType2.WEIGHT, station.getUnitSystem());
		temporalWeight = new ParamValue(ParameterType2.WEIGHT, station.getUnitSystem());
		scaledVolume = 0.0;
		scaledTemporal = 0.0;
		gage = station;
		active = true;
		validate = true;
		listeners = new ArrayList();
	}

	/**
	 * Copies the weights, gage and flags but not the scaled values or listeners, so the copy
	 * starts with no observers and scaled values of 0.0.
	 */
	public GageWeight(GageWeight copy)
	{
		volumeWeight = new ParamValue(copy.volumeWeight);
		temporalWeight = new ParamValue(copy.temporalWeight);
		scaledVolume = 0.0;
		scaledTemporal = 0.0;
		gage = copy.gage;
		active = copy.active;
		validate = copy.validate;
		listeners = new ArrayList();
	}

	protected void dispose()
	{
		gage = null;

		if ((listeners != null) && (listeners.size() > 0))
		{
			synchronized (listeners)
			{
				// Walks a copy of the list, so the loop does not depend on whether a listener's
				// detach edits listeners.
				Iterator l = new ArrayList(listeners).iterator();

				while (l.hasNext())
					((StormObserver) l.next()).detach();

				listeners.clear();
			}
		}
	}

	@Override
	public int compareTo(Object o)
	{
		// A non-GageWeight argument throws ClassCastException; ordering uses the model collator on
		// gage names.
		GageWeight RHS = (GageWeight) o;

		String LHSName = getGage().getName();
		String RHSName = RHS.getGage().getName();

		return ModelSettings.getCollator().compare(LHSName, RHSName);
	}

	public synchronized int setVolumeWeight(HecDouble value)
	{
		// An equal value returns 0 without notifying, so listeners hear only real changes.
		if (volumeWeight.getHecValue().equals(value))
			return 0;

		int result = volumeWeight.setHecValue(value);
		fireVolumeChanged();
		return result;
	}

	public synchronized int setVolumeWeight(String newValue)
	{
		// The text is compared to the current text ignoring case, so "abc" against a current "ABC"
		// returns 0 without parsing or notifying.
		if (volumeWeight.toString().compareToIgnoreCase(newValue) == 0)
			return 0;

		int result = volumeWeight.parseValue(newValue);
		fireVolumeChanged();
		return result;
	}

	protected synchronized void updateScaledVolume(double factor)
	{
		// Example: a volume weight of 2.0 with factor 0.25 gives a scaled volume of 0.5.
		scaledVolume = volumeWeight.getHecValue().value() * factor;
	}

	public synchronized int setTemporalWeight(HecDouble value)
	{
		if (temporalWeight.getHecValue().equals(value))
			return 0;

		int result = temporalWeight.setHecValue(value);
		fireTemporalChanged();
		return result;
	}

	public synchronized int setTemporalWeight(String newValue)
	{
		if (temporalWeight.toString().compareToIgnoreCase(newValue) == 0)
			return 0;

		int result = temporalWeight.parseValue(newValue);
		fireTemporalChanged();
		return result;
	}

	protected synchronized void updateScaledTemporal(double factor)
	{
		scaledTemporal = temporalWeight.getHecValue().value() * factor;
	}

	public void setLabel(String str)
	{
		label = str;
	}

	public void setActive(boolean flag)
	{
		active = flag;
	}

	public void setValidate(boolean flag)
	{
		validate = flag;
	}

	public synchronized void setPrecision(int newPrecision)
	{
		volumeWeight.setPrecision(newPrecision);
		temporalWeight.setPrecision(newPrecision);
	}

	public synchronized double getScaledTemporal()
	{
		return scaledTemporal;
	}

	public synchronized double getScaledVolume()
	{
		return scaledVolume;
	}

	public synchronized ParamValue getVolumeWeight()
	{
		// Returns a copy, so callers can only change the stored weight through the setters, which
		// notify listeners.
		return new ParamValue(volumeWeight);
	}

	public synchronized ParamValue getTemporalWeight()
	{
		return new ParamValue(temporalWeight);
	}

	public boolean isActive()
	{
		return active;
	}

	public boolean isValidate()
	{
		return validate;
	}

	public Gage2 getGage()
	{
		return gage;
	}

	@Override
	public boolean equals(Object object)
	{
		if (object == null)
		{
			// Can't be equal to a null reference.
			return false;
		}

		try
		{
			GageWeight gw = (GageWeight) object;

			if (!ModelSettings.getCollator().equals(gage.getName(), gw.getGage().getName()))
				return false; // Same names are required.

			if (!temporalWeight.equals(gw.getTemporalWeight()))
				return false; // Same weight is required.

			if (!volumeWeight.equals(gw.getVolumeWeight()))
				return false; // Same weight is required.
		}
		catch (ClassCastException rte)
		{
			// Any argument that is not a GageWeight cannot be this object, so Object.equals
			// returns false here.
			return super.equals(object);
		}

		return true;
	}

	public void addListener(StormObserver listener)
	{
		synchronized (listeners)
		{
			listeners.add(listener);
		}
	}

	public void removeListener(StormObserver listener)
	{
		synchronized (listeners)
		{
			listeners.remove(listener);
		}
	}

	public int validateWeights()
	{
		// Weights that already passed a check are skipped until a setter sets validate again.
		if (!validate)
			return 0;

		int error = 0;
		// The gage name and label fill the two slots of each error message.
		Object[] args = new Object[2];
		args[0] = gage.getName();
		args[1] = label;

		// The volume weight is required and must be greater than zero; an unset weight is its own
		// error.
		if (volumeWeight.isSet())
		{
			// Required
			if (volumeWeight.getDoubleValue() <= 0.0)
			{
				ErrorProcessor.notifyError(
					21250,
					args,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);

				++ error;
			}
		}
		else
		{
			// Required
			ErrorProcessor.notifyError(
				21251,
				args,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);

			++error;
		}

		// The temporal weight is optional, so an unset one adds no error.
		if (temporalWeight.isSet())
		{
			// Optional, but checked when set.
			if (temporalWeight.getDoubleValue() <= 0.0)
			{
				ErrorProcessor.notifyError(
					21252,
					args,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST);

				++ error;
			}
		}

		// Only a pass with no errors clears the flag, so failures are reported again on the next
		// call.
		if (0 == error)
			validate = false;

		return error;
	}

	public synchronized int writeSummary(PrintWriter out)
	{
		out.println("     Gage: " + gage.getName());

		if (volumeWeight.isSet())
			out.println("     Volume Weight: " + volumeWeight.format(3));

		if (temporalWeight.isSet())
			out.println("     Temporal Distribution Weight: " + temporalWeight.format(3));

		// Writing the summary marks the weight inactive until a setter changes a weight.
		active = false;
		return 0;
	}

	private void fireTemporalChanged()
	{
		// Runs inside the synchronized setters, so listeners are called while this object's lock
		// is held.
		setValidate(true);
		setActive(true);
		List temp;
		
		synchronized (listeners)
		{
			// The list is copied under its lock and listeners are called outside it, so a callback
			// may add or remove listeners.
			temp = new ArrayList(listeners);
		}
			
		Iterator l = temp.iterator();
		ParamValue change = new ParamValue(temporalWeight);

		while (l.hasNext())
			((StormObserver) l.next()).onIndexPrecipitationChanged(change);
	}

	private void fireVolumeChanged()
	{
		setValidate(true);
		setActive(true);
		List temp;
		
		synchronized (listeners)
		{
			temp = new ArrayList(listeners);
		}
			
		Iterator l = temp.iterator();
		// All listeners receive the same copy of the weight, not the live field.
		ParamValue change = new ParamValue(volumeWeight);

		while (l.hasNext())
			((StormObserver) l.next()).onStormSizeChanged(change);
	}
}
