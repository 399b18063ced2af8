package hms.model.meteorology;

import hms.model.ModelComponent;
import hms.model.precip.BasinModel;
import hms.model.precip.ElementKind;
import hms.model.precip.SnowmeltMethod;
import hms.model.precip.StormType;
import hms.model.precip.Subbasin;

/**
 * Listener of a meteorologic model: its methods, its subbasins and their components.
 */
public class BasinModelListener extends ModelComponent {

	public BasinModelListener(BasinModel model) {
		super(model);
	}

	public void onStormTypeChanged(StormType type) {
		onRecordChanged(type);
	}

	public void onSnowmeltMethodChanged(SnowmeltMethod type) {
	}

	public void onElementKindChanged(ElementKind type) {
	}

	public void unitSystemChanged(int unitSystem) {
	}

	public void allowEtWithPrecipChanged(boolean allow) {
	}

	/** A subbasin was added. */
	public void onSubbasinChanged(Subbasin sub) {
		onAdd(sub);
	}

	public void onSubbasinRemoved(Subbasin sub) {
		onRemove(sub);
	}

	/** A subbasin was renamed. */
	public void onDataChanged(String oldName, String newName) {
		onChange(oldName, newName);
	}

	/** An element of a subbasin was replaced. */
	public void onSubbasinOperationChanged(Subbasin sub, String type) {
	}

	/** An internal object of an element of a subbasin was replaced. */
	public void onSubbasinControlChanged(Subbasin sub, String type) {
	}

	public void reservoirEvaporationAdded(String reservoirName) {
	}

	public void updated(String elementName, boolean isElement) {
	}

	// Other listeners' names for the same events: the precipitation method changed (onRecordChanged,
	// called by onStormTypeChanged), a subbasin added, removed or renamed (onAdd, onRemove, onChange).
	public void onRecordChanged(StormType type) {
	}

	public void onAdd(Subbasin sub) {
	}

	public void onRemove(Subbasin sub) {
	}

	public void onChange(String oldName, String newName) {
	}
}
