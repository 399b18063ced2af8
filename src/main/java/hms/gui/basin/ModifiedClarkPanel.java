package hms.gui.basin;

import hms.model.basin.BasinModel;
import hms.model.basin.Subbasin2;

/**
 * Editor of a subbasin's ModClark transform: the time of concentration and the storage
 * coefficient of the gridded Clark method.
 */
public class ModifiedClarkPanel extends ClarkPanel {

	public ModifiedClarkPanel(Subbasin2 subbasin, BasinModel model) {
		super(subbasin, model, "TMO");
	}
}
