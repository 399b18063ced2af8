/*
 * Listens to a kinematic wave transform and resynchronizes one channel panel's controls. A method
 * switch, an upstream-routing change, a cross-section rename and a channel change each map to
 * their own set of sync calls. After dispose the target is null, and each callback's
 * NullPointerException is dropped.
 */
package hms.gui.basin;

import hms.model.basin.transform.KinematicWaveReach;
import hms.model.basin.transform.ObserverAdapter;

/**
 * Shows the changes of a subbasin's kinematic wave transform in the editor of one of its channels.
 */
class ChannelStateSnapshot extends ObserverAdapter {
	private ReachChannelPanel target;

	ChannelStateSnapshot(ReachChannelPanel owner, ReachChannelPanel target, KinematicWaveReach transform) {
		super(transform);
		this.target = target;
	}

	public void dispose() {
		detach();
		target = null;
	}

	@Override
	public void muskingumCungeChanged(boolean muskingumCunge) {
		try {
			// Switching method changes which cross section and controls apply, so all three are
			// resynchronized, the components being rebuilt last.
			target.syncMethod(false);
			target.syncCrossSection(false);
			target.rebuildComponents(false);
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void routeUpstreamChanged(boolean upstream) {
		try {
			target.syncUpstream(false);
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void crossSectionNameChanged(String name) {
		try {
			target.syncCrossSection(false);
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void channelChanged(int unitSystem) {
		try {
			// A channel change can alter shape, dimensions, length, slope and iterations, so every
			// one of these controls is refreshed.
			target.syncShape(false);
			target.syncDimensionLabels(false);
			target.syncDimensionValues(false);
			target.syncLengthText();
			target.syncSlopeText();
			target.syncIterations(false);
		} catch (NullPointerException e) {
		}
	}
}
