/*
 * Lays out a label, a text field and a browse button in one row, and turns the field's text into a
 * file. configurePanel sets the filters and whether directories may be chosen before browseAction
 * opens a JFileChooser with them. An approved choice is written back into the field, and
 * getSelectedFile reads the field each time it is called.
 */
package com.ixnebex.ui;

import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.util.I18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

import rma.awt.RMAInsets;
import rma.awt.RmaJTextField;

/**
 * Names an existing file to open: typed in, or browsed for with the panel's file filters.
 */
public class GenericOpenObjectPanel extends JPanel
{
	private final RmaJTextField fileField = new RmaJTextField();
	private List filters = new ArrayList();
	private boolean directories;

	public GenericOpenObjectPanel()
	{
		super(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		// The label sits in column 0, the field in column 1 (which takes all extra width), and the
		// button in column 2.
		c.insets = RMAInsets.INSETS5505;
		c.anchor = GridBagConstraints.WEST;
		JLabel label = I18n.getI18n("FileSelectorPanel.FileLabel").createJLabel();
		add(label, c);
		c.gridx = 1;
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		fileField.setColumns(30);
		label.setLabelFor(fileField);
		add(fileField, c);
		c.gridx = 2;
		c.weightx = 0;
		c.fill = GridBagConstraints.NONE;
		JButton browse = I18n.getI18n("FileSelectorPanel.Elipses").createJButton();
		browse.addActionListener(new BrowseFileListener(this));
		add(browse, c);
	}

	/** The file filters the browser offers (FileFilters); directories too when asked. */
	public void configurePanel(List fileFilters, boolean allowDirectories)
	{
		// Null becomes an empty list. Otherwise the list given is kept itself, so later changes to
		// it show at the next browse.
		filters = fileFilters == null ? new ArrayList() : fileFilters;
		directories = allowDirectories;
	}

	public void browseAction()
	{
		String text = fileField.getText();
		// The chooser opens in the folder of the typed path. An empty field, or a bare name with
		// no parent, leaves the chooser's default folder.
		JFileChooser chooser = new JFileChooser(text.length() > 0 ? new File(text).getParentFile() : null);
		chooser.setFileSelectionMode(directories ? JFileChooser.FILES_AND_DIRECTORIES : JFileChooser.FILES_ONLY);
		for (int i = 0; i < filters.size(); i++)
		{
			// Entries that are not FileFilters are skipped.
			if (filters.get(i) instanceof FileFilter)
				chooser.addChoosableFileFilter((FileFilter)filters.get(i));
		}
		// The first entry becomes the active filter only if it is a FileFilter.
		if (filters.size() > 0 && filters.get(0) instanceof FileFilter)
			chooser.setFileFilter((FileFilter)filters.get(0));
		// The field changes only when a file was approved, and cancelling keeps the text.
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null)
			fileField.setText(chooser.getSelectedFile().getAbsolutePath());
	}

	/** The file named; null when none is. */
	public RmaFile getSelectedFile()
	{
		// Surrounding spaces are trimmed, so blank text also gives null.
		String text = fileField.getText().trim();
		return text.length() == 0 ? null : FileManagerImpl.getFileManager().getFile(text);
	}

	public void setSelectedFile(String path)
	{
		fileField.setText(path);
	}
}
