package hms.gui.basin;

import hms.ParamValue;
import hms.model.precip.ElevationBand;
import hms.model.precip.SnowModelObserver;

/**
 * Refreshes the owning panel when model values change
 *
 */
class ForwardingModelListener extends SnowModelObserver {
	private TempIndexPanel target;

	final TempIndexPanel owner;

	public ForwardingModelListener(TempIndexPanel callingObject, TempIndexPanel creator, ElevationBand model) {
		super(model);
		// owner keeps the calling object after detach. Only target is cleared.
		owner = callingObject;
		target = creator;
	}

	/**
	 * Runs the super class cleanup and releases the target
	 * 
	 */
	@Override
	public void detach() {
		// After this, target is null, so later callbacks become no-ops.
		super.detach();
		target = null;
	}

	/**
	 * Updates target to show latest changes to the model's lapse rate
	 * 
	 */
	@Override
	public void onLapseRateChanged(ParamValue lapseRate) {
		try {
			// Every change refreshes all values of the target. A NullPointerException, such as
			// from a null target after detach, is swallowed so late events do nothing.
			target.refreshValues();
		} catch (java.lang.NullPointerException npe) {
		}
	}

	/**
	 * Updates target to show latest changes to the model's temperature index
	 * precipitation
	 * 
	 */
	@Override
	public void onIndexPrecipitationChanged(ParamValue indexPrecipitation) {
		try {
			target.refreshValues();
		} catch (java.lang.NullPointerException npe) {
		}
	}

	/**
	 * Updates target to show latest changes to the model's temperature index
	 * 
	 */
	@Override
	public void onTemperatureChanged(ParamValue temeprature) {
		try {
			target.refreshValues();
		} catch (java.lang.NullPointerException npe) {
		}
	}

	/**
	 * Updates target to show latest changes to the model's snow cover
	 * 
	 */
	@Override
	public void onSnowCoverChanged(ParamValue snowCover) {
		try {
			target.refreshValues();
		} catch (java.lang.NullPointerException npe) {
		}
	}

	/**
	 * Updates target to show latest changes to the model's melt rate
	 * 
	 */
	@Override
	public void onMeltRateChanged(ParamValue meltRate) {
		try {
			target.refreshValues();
		} catch (java.lang.NullPointerException npe) {
		}
	}

	/**
	 * Updates target to show latest changes to the model's water content
	 * 
	 */
	@Override
	public void onWaterContentChanged(ParamValue waterContent) {
		try {
			target.refreshValues();
		} catch (java.lang.NullPointerException npe) {
		}
	}

	/**
	 * Updates target to show latest changes to the model's albedo
	 * 
	 */
	@Override
	public void onAlbedoChanged(ParamValue albedo) {
		try {
			target.refreshValues();
		} catch (java.lang.NullPointerException npe) {
		}
	}

}
