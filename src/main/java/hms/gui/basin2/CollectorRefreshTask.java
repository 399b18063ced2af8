package hms.gui.basin2;

import hms.Messages;

/**
 * Reloads the subcollector and collector rows of one subbasin in the kinematic wave transform
 * editor's collector table from its transform.
 */
final class CollectorRefreshTask implements Runnable {
	final KWaveTransformEditor owner;
	private final String basinName;

	CollectorRefreshTask(KWaveTransformEditor owner, String basinName) {
		this.owner = owner;
		this.basinName = basinName;
	}

	@Override
	public void run() {
		if (owner.closed) return;
		HydraulicState.reloadRows(owner.collectorTable, owner.buildCollectorRows(), basinName,
			new String[] {Messages.getMessage("Global_KWaveTransform_SubCollector"), Messages.getMessage("Global_KWaveTransform_Collector")});
	}
}
