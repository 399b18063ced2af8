package hms.tasks;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelManager;
import hms.model.optimization.DataSetListener;
import hms.model.optimization.ElementKind;
import hms.model.optimization.Run;

import java.util.concurrent.Callable;

/**
 * This class deletes the stored records of a run, model context or
 * analysis and returns their count, as a separately executable task.
 * 
 */
public class GetCountTask implements Callable {
	private ModelManager model;
	private String name;
	/**
	 * Only 0, 1 and 2 are handled. Any other value returns -2, kept apart from the -1 used for
	 * failures.
	 */
	private int kind;

	/**
	 * This constructor creates a new task for the specified type and name.
	 * 
	 * @param model
	 * @param name
	 * @param kind - 0 for a run, 1 for a model context, 2 for an analysis
	 */
	public GetCountTask(ModelManager model, String name, int kind) {
		this.model = model;
		this.name = name;
		this.kind = kind;
	}

	/**
	 * Run the operation; returns the count, -2 for an unknown kind or -1
	 * on failure.
	 * 
	 */
	@Override
	public Integer call() {
		try {
			if (kind == 0) {
				// A missing run gives null here and the next call throws, which ends in -1.
				Run run = model.getDataStore().getRun(name);
				// Records are deleted before execution times are cleared, so if deletion throws,
				// the times are kept.
				int count = run.deleteRunDssRecords();
				run.clearExecutionTimes();
				return new Integer(count);
			} else if (kind == 1) {
				hms.model.optimization.ModelContext modelConfig = model.getDataFiles().getModelContext(name);
				int count = modelConfig.deleteDssRecords();
				modelConfig.clearExecutionTimes();
				return new Integer(count);
			} else if (kind == 2) {
				// The lookup always uses ElementKind.REACH and false. A result that is not a
				// DataSetListener throws ClassCastException and ends in -1.
				DataSetListener runs = (DataSetListener)model.getPairedDataStore().getAnalysis(name, ElementKind.REACH, false);
				int count = runs.deleteDssRecords();
				runs.clearExecutionTimes();
				return new Integer(count);
			}
			return new Integer(-2);
		} catch (Exception ex) {
			ErrorProcessor.notifyError(10000, null,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			ex.printStackTrace();
		} catch (Error err) {
			ErrorProcessor.notifyError(10000, null,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			err.printStackTrace();
		}
		return new Integer(-1);
	}
}
