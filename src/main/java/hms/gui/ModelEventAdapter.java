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

	public void dispose()
	{
		// Unlike the other adapters, target is cleared before super.dispose runs.
		target = null;
		super.dispose();
	}

	public void zoomChanged(double viewRatio, int zoomFactor)
	{
		// Zoom values are passed straight through, unchanged.
		target.setZoom(viewRatio, zoomFactor);
	}

	public void runChanged(Run run, boolean flag)
	{
		target.refresh();
	}

	final MapController owner;
	protected MapController target;
}
