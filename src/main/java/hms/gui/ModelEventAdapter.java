/*
 * Model-manager listener that drives a map controller. onProgress passes the view ratio and zoom
 * factor on to setZoom, and onComputed refreshes the controller after a run.
 */
package hms.gui;

import hms.model.ModelListener;
import hms.model.ModelManager;
import hms.model.optimization.Run;

class ModelEventAdapter extends ModelListener
{

	public ModelEventAdapter(MapController mapController, ModelManager modelManager, MapController mapLayer)
	{
		super(modelManager);
		owner = mapController;
		target = mapLayer;
	}

	/**
	 * Here target is cleared before the superclass detaches.
	 */
	public void detach()
	{
		target = null;
		super.detach();
	}

	public void onProgress(double viewRatio, int zoomFactor)
	{
		target.setZoom(viewRatio, zoomFactor);
	}

	public void onComputed(Run run)
	{
		target.refresh();
	}

	final MapController owner;
	protected MapController target;
}
