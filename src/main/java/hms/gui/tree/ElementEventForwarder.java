/*
 * Relays change events from one basin model to the tree pane, mapping each to a refresh or update
 * call named by subbasin, parameter or control. Storm-type, element-kind and snowmelt-method
 * changes all go to handleModelEvent with the whole model. After detach the controller is null. A
 * NullPointerException is then swallowed, while the same exception is rethrown as long as the
 * forwarder is still attached.
 */
package hms.gui.tree;

import hms.model.precip.BasinModel;
import hms.model.meteorology.BasinModelListener;
import hms.model.precip.ElementKind;
import hms.model.precip.SnowmeltMethod;
import hms.model.precip.StormType;
import hms.model.precip.Subbasin;

public class ElementEventForwarder extends BasinModelListener {
	/**
	 * Set to null by detach; the catch blocks use that null to tell late events from real errors.
	 */
	private ModelTreePane controller;

	public ElementEventForwarder(BasinModel e, ModelTreePane c) {
		super(e);
		controller = c;
	}
	
	@Override
	public void detach() {
		// The superclass detaches first, then the controller is cleared, so any event in flight
		// between the two still reaches the pane.
		super.detach();
		controller = null;
	}



	@Override
	public void onSubbasinChanged(Subbasin sub) {
		try {
			controller.refreshOperationSet(sub.getName());
		} catch (NullPointerException ex) {
			if (controller != null)
				throw ex;
		}
	}
	
	@Override
	public void onDataChanged(String sub, String name) {
		try {
			controller.updateParameterSet(sub, name);
		} catch (NullPointerException ex) {
			if (controller != null)
				throw ex;
		}
	}
	
	@Override
	public void onSubbasinRemoved(Subbasin sub) {
		try {
			// model is the superclass's basin model; its name and the removed subbasin's name go
			// to the series table update.
			controller.updateSeriesTable(model.getName(), sub.getName()); 
		} catch (NullPointerException ex) {
			if (controller != null)
				throw ex;
		}
	}
	
	@Override
	public void onSubbasinOperationChanged(Subbasin sub, String type) {
		try {
			controller.updateOperationSet(sub.getName(), type);
		} catch (NullPointerException ex) {
			if (controller != null)
				throw ex;
		}
	}
	
	@Override
	public void onSubbasinControlChanged(Subbasin sub, String type) {
		try {
			controller.updateControl(sub.getName(), type);
		} catch (NullPointerException ex) {
			if (controller != null)
				throw ex;
		}
	}

	@Override
	public void onStormTypeChanged(StormType type) {
		try {
			// The cast assumes the listened model is a BasinModel, which the constructor's
			// parameter type ensures.
			controller.handleModelEvent((BasinModel) model);
		} catch (NullPointerException ex) {
			if (controller != null)
				throw ex;
		}
	}
	
	@Override
	public void onElementKindChanged(ElementKind type) {
		try {
			controller.handleModelEvent((BasinModel) model);
		} catch (NullPointerException ex) {
			if (controller != null)
				throw ex;
		}
	}
	
	@Override
	public void onSnowmeltMethodChanged(SnowmeltMethod type) {
		try {
			controller.handleModelEvent((BasinModel) model);
		} catch (NullPointerException ex) {
			if (controller != null)
				throw ex;
		}
	}	

	
	/**
	 * Returns null when no model is attached, otherwise the model's name.
	 */
	protected String getLabel() {
		String label = null;
		if (model != null)
			label = model.getName();
		return label;
	}

}
