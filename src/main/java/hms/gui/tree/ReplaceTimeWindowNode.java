package hms.gui.tree;

import hec.heclib.util.HecTime;
import hms.model.data.SeriesCategory;

/**
 * A time window of a series changed its times: the node of the old window is replaced by one for
 * the new window, in comparator order.
 */
final class ReplaceTimeWindowNode implements Runnable {
	private final ModelTreePane controller;
	private final String seriesName;
	private final SeriesCategory dataType;
	private final HecTime startTime, endTime, oldStart, oldEnd;

	ReplaceTimeWindowNode(ModelTreePane treePane, String label, SeriesCategory dataType, HecTime start, HecTime end,
			HecTime oldStart, HecTime oldEnd) {
		controller = treePane;
		seriesName = label;
		this.dataType = dataType;
		startTime = start;
		endTime = end;
		this.oldStart = oldStart;
		this.oldEnd = oldEnd;
	}

	@Override
	public void run() {
		new RemoveTimeWindowNode(controller, seriesName, dataType, oldStart, oldEnd).run();
		new InsertSeriesNodeTask(controller, seriesName, dataType, startTime, endTime).run();
	}
}
