package hms.gui;

import hms.model.ModelManager;
import hms.model.ProgramSettings;
import hms.model.ProjectObserver;

/** Clears the main window when its project is deleted and follows changes to the program settings. */
class ToolbarHandler extends ProjectObserver
{
	private final MainFrame frame;

	ToolbarHandler(MainFrame frame)
	{
		super(frame.getProjectManager());
		this.frame = frame;
	}

	public void projectDeleting(ModelManager project)
	{
		frame.initializeAll();
	}

	public void programSettingsChanged(ProgramSettings settings)
	{
		frame.updateSaveMenus();
	}
}
