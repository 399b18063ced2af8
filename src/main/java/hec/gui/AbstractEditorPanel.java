package hec.gui;

import hec.lang.NamedType;

import java.awt.GridBagLayout;

import javax.swing.JPanel;

/**
 * One tab of a SelectorPanelEditor: shows and stores part of the object being edited.
 */
public abstract class AbstractEditorPanel extends JPanel
{
	public AbstractEditorPanel()
	{
		super(new GridBagLayout());
	}

	/** Shows the object. */
	public abstract void fillPanel(NamedType type);

	/** Stores the panel's values into the object; false when they can't be stored. */
	public abstract boolean savePanel(NamedType type);

	/** The title of the panel's tab. */
	public abstract String getTabname();
}
