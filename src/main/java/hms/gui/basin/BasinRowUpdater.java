package hms.gui.basin;

import hms.model.basin.ListenerAdapter;
import hms.model.basin.SedimentReach;

/**
 *  Forwards changes of the underlying model to a ReachChannelView.
 */
public class BasinRowUpdater extends ListenerAdapter
{
	/**  The ReachChannelView that receives the changes.   */
	protected ReachChannelView source;
	/**  A reference to the owning ReachChannelView.   */
	final ReachChannelView target;

	/**
	 *  Creates a basin editor listener.
	 *  @param st The owning ReachChannelView
	 *  @param s The ReachChannelView that receives the changes.
	 *  @param sed A SedimentReach
	 */
	public BasinRowUpdater(ReachChannelView st, ReachChannelView s, SedimentReach sed)
	{
		// target is final and kept. Only source is released by visitReset.
		super(sed);
		target = st;
		source = s;
	}

	/**
	 *  Unhooks all references and assists in garbage collection.
	 */
	@Override
	public void visitReset()
	{
		super.visitReset();
		// After reset, onValueChanged reaches a null source and the exception is dropped.
		source = null;
	}

	/**
	 *  Recognizes changes to the underlying model, and fires the change through to the UI.
	 *  @param begin Not used
	 *  @param end The value passed to the view
	 */
	@Override
	public void onValueChanged(String begin, String end)
	{
		try
		{
			// Only the new value is forwarded. begin is ignored.
			source.setValue(end);
		}
		catch(NullPointerException e){}
	}
}
