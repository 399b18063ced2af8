/*
 * Builds the results view through the superclass, then queues the loading of its contents with
 * SwingUtilities.invokeLater, so loading runs later on the event dispatch thread. The constructor
 * without a record queues a PanelLoadTask, and the one with a record queues a
 * PanelLoadExtendedTask.
 */
package hms.gui.results;

import javax.swing.SwingUtilities;

/**
 * 
 * 
 *         <p>
 *         Extension of ResultsFrame2 that schedules the loading of the panel
 *         contents on the event dispatch thread.
 *         </p>
 * 
 */
public class ScheduledResultsPanel extends ResultsFrame2 {
	public ScheduledResultsPanel(int produceTransports, String type,
			String object) {
		super(produceTransports, type, object);
		// The load is queued, not run here, so it starts only after construction has finished.
		scheduleLoad(produceTransports, type, object);
	}

	public ScheduledResultsPanel(int produceTransports, String type,
			String object, String record) {
		super(produceTransports, type, object, record);
		scheduleLoadExtended(produceTransports, type, object, record);
	}

	public void scheduleLoad(int produceTransports, String type, String object) {
		javax.swing.SwingUtilities.invokeLater(new PanelLoadTask(this, object, this,
				produceTransports, type));
	}

	public void scheduleLoadExtended(int produceTransports, String type,
			String object, String record) {
		// The record is passed to the task along with the other arguments.
		javax.swing.SwingUtilities.invokeLater(new PanelLoadExtendedTask(this,
				record, this, produceTransports, type, object));
	}
}
