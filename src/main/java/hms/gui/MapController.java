package hms.gui;

import hms.Messages;
import hms.model.data.DataCache;

import java.text.MessageFormat;

import javax.swing.SwingUtilities;

/** Follows the compute of a simulation run step by step. */
public class MapController extends SimulationRunner
{
	private ModelEventAdapter events;

	public MapController(MainFrame owner, String runName, String basinName, String metName, String controlName, MainFrame frame)
	{
		super(owner, MessageFormat.format(Messages.getMessage("Compute_Title_Run"), runName),
			new String[] {"Compute_Basin", basinName, "Compute_Met", metName, "Compute_Control", controlName}, DataCache.getModel());
		events = new ModelEventAdapter(this, DataCache.getModel(), this);
	}

	/** A step of the compute is done. */
	void setZoom(double percent, int step)
	{
		setProgress(percent);
	}

	/** The compute has ended: stop following it once the model has sent its last progress. */
	void refresh()
	{
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				if (events != null) {
					events.detach();
					events = null;
				}
			}
		});
	}
}
