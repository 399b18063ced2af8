package hms.model.precip;

import hms.ParamValue;

/**
 * Listener of the Priestley-Taylor evapotranspiration of a subbasin: its gages and coefficient.
 */
public class ModelListener extends ElementListener {

	public ModelListener(EtModel model) {
		super(model);
	}

	/** The crop coefficient gage changed. */
	public void onValueSet(String gageName) {
	}

	/** The solar radiation gage changed. */
	public void onNameSet(String gageName) {
	}

	/** The temperature gage changed. */
	public void onUnitSet(String gageName) {
	}

	/** The Priestley-Taylor coefficient changed. */
	public void onModelChanged(ParamValue coefficient) {
	}
}
