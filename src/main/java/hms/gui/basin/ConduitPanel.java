/*
 * Edits one orifice outlet of a reservoir's outlet structures as a three-row form, reading each
 * row through value and writing it back through store.
 */
package hms.gui.basin;

import hms.ParamValue;
import hms.model.basin.BasinModel;
import hms.model.basin.RoutingElement;
import hms.model.basin.RoutingReach;
import hms.model.basin.hydraulics.HydraulicType;
import hms.model.basin.hydraulics.OrificeOutlet;

/**
 * The tab of one orifice outlet of a reservoir with outlet structures: its center elevation, area
 * and discharge coefficient.
 */
public class ConduitPanel extends FormPanel {
	protected OrificeOutlet outlet;

	public ConduitPanel(BasinModel model, RoutingReach reach, int index) {
		super(reach, model);
		// The index picks which orifice outlet of the reservoir this tab edits; the reach's
		// component must be a RoutingElement or the cast throws.
		outlet = (OrificeOutlet) ((RoutingElement) reach.getComponent())
				.getHydraulicElement(HydraulicType.ORIFICE_OUTLET, index);
		buildForm(new String[] { "ROO_Elevation", "ROO_Area", "ROO_Coefficient" });
	}

	/**
	 * Rows follow the key order given to buildForm: 0 is the elevation, 1 the area, and the
	 * default branch the coefficient.
	 */
	protected ParamValue value(int row) {
		switch (row) {
		case 0:
			return outlet.getCenterElevation();
		case 1:
			return outlet.getArea();
		default:
			return outlet.getCoefficient();
		}
	}

	protected int store(int row, String text) {
		switch (row) {
		case 0:
			return outlet.setCenterElevation(text);
		case 1:
			return outlet.setArea(text);
		default:
			return outlet.setCoefficient(text);
		}
	}
}
