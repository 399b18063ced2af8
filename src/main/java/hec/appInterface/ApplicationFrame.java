package hec.appInterface;

import hec.map.MapPanel;

import java.awt.Frame;

/**
 * The application's main window.
 */
public interface ApplicationFrame
{
	public MapPanel getMapPanel();

	public ApplicationModule getCurrentModule();

	/** Asks for a map file and adds it to the workspace; true when one was added. */
	public boolean addMap(Frame frame);
}
