package hms.gui;

import hms.model.ModelListener;
import hms.model.ModelManager;
import hms.model.basin.BasinModel;

/** Shows the project's open basin model on the desktop and closes the results of a removed run. */
class DataListener extends ModelListener
{
	private final ResultsSplitPane pane;

	DataListener(ResultsSplitPane owner, ModelManager project, ResultsSplitPane pane)
	{
		super(project);
		this.pane = pane;
	}

	void stopListening()
	{
		detach();
	}

	public void basinSet(BasinModel basin)
	{
		pane.setBasin(basin);
	}

	/** A run selected whose basin model is already open: its map stays on the desktop. */
	public void basinCleared(BasinModel basin)
	{
		pane.setBasin(basin);
	}

	public void componentRemoved(String name)
	{
		pane.highlightResults(ModelManager.MODE_BASIN, name);
	}

	/** A basin model was deleted: its map closes when it was the open one. */
	public void onItemRefreshed(String name)
	{
		if (((ModelManager) model).getBasinModel() == null)
			pane.setBasin(null);
	}
}
