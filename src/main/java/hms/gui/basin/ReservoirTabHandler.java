package hms.gui.basin;

import hms.model.ModelManager;
import hms.model.optimization.Run;

/**
 * The ratio tab of a simulation run: no ratio, a ratio of the precipitation, or a ratio of the
 * discharge of the subbasins, which may also be applied to the sources. The run tab's ratio rows
 * and tasks do the work.
 */
public class ReservoirTabHandler extends PipeTabHandler {

	public ReservoirTabHandler(Run run, ModelManager model) {
		super(run, model, true);
	}
}
