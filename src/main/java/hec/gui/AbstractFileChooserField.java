package hec.gui;

import java.io.File;

import javax.swing.JFileChooser;

import rma.awt.RMADescriptionField;

/**
 * A text field holding a file or folder path; a double click opens a chooser for it.
 */
public abstract class AbstractFileChooserField extends RMADescriptionField
{
	protected int _selectionMode = JFileChooser.FILES_ONLY;

	/** The chooser picks folders. */
	public void setOpenDirectory()
	{
		_selectionMode = JFileChooser.DIRECTORIES_ONLY;
	}

	public String getPath()
	{
		return getText();
	}

	/** Chooses the path with a file chooser that starts at the current one. */
	@Override
	public void displayChooserDialog()
	{
		if (!isEditable() || !isEnabled())
			return;
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(_selectionMode);
		String text = getText();
		if (text != null && text.length() > 0)
		{
			File f = new File(text);
			if (f.isDirectory() && _selectionMode == JFileChooser.DIRECTORIES_ONLY)
				chooser.setCurrentDirectory(f);
			else
				chooser.setSelectedFile(f);
		}
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			setText(chooser.getSelectedFile().getAbsolutePath());
			setModified(true);
		}
	}
}
