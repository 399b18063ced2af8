/*
 * Lists the known projects and opens either the selected row or a file picked on disk.
 * OpenProjectDialogInit builds the dialog when open is called, and the table's selection changes
 * and double clicks call back into this class. Both ways lead to openProject, which closes the
 * dialog and asks DataCache for the project's missing external files. When nothing is missing it
 * queues OpenProjectTask with an empty map; otherwise it schedules ExportReportTask on the event
 * thread with the set of missing files.
 */
package hms.gui;

import hms.Messages;
import hms.gui.table.DataTable;
import hms.model.ProjectManager;
import hms.model.data.DataCache;
import hms.model.optimization.ModelEntry;
import hms.tasks.OpenProjectTask;
import hms.util.AppShutdown;
import hms.util.HmsUtil;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Lists the known projects; the chosen one, or a project file found on disk, is opened. When
 * files the project refers to are missing the user is asked where each one is now.
 */
public class OpenProjectDialog extends JDialog implements MouseListener, ListSelectionListener
{
	final ProjectManager projectManager;
	DataTable table;
	JButton browseButton;
	JButton openButton;
	JButton cancelButton;

	public OpenProjectDialog(Frame owner, ProjectManager projectManager)
	{
		super(owner);
		this.projectManager = projectManager;
	}

	public void open()
	{
		new OpenProjectDialogInit(this, this).run();
	}

	/** Opens the project of the selected row. */
	void openSelected()
	{
		int row = table.getSelectedRow();
		if (row < 0) return;
		// Column 2 holds the file name; the project is found by matching that name against the
		// project list, so a row whose file is no longer listed opens nothing.
		String fileName = (String) table.getValueAt(row, 2);
		for (Iterator i = projectManager.projectList().iterator(); i.hasNext();) {
			ModelEntry entry = (ModelEntry) i.next();
			if (entry.getFileName().equals(fileName)) {
				openProject(entry.getName(), entry.getDescription(), fileName);
				return;
			}
		}
	}

	/** Lets the user find a project file on disk and opens it. */
	void browse()
	{
		JFileChooser chooser = new JFileChooser(projectManager.programSettings().getProjectDirectory());
		chooser.setFileFilter(new FileNameExtensionFilter(Messages.getMessage("OpenPrj_Filename"), "hms"));
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return;
		File file = chooser.getSelectedFile();
		String name = file.getName();
		// Strips a ".hms" ending in any letter case, so "Basin.HMS" gives "Basin"; other file
		// names are kept whole.
		if (name.toLowerCase().endsWith(".hms")) name = name.substring(0, name.length() - 4);
		openProject(name, "", file.getPath());
	}

	private void openProject(String name, String description, String fileName)
	{
		// The dialog is closed before the missing-file check runs and before either task starts.
		dispose();
		String directory = HmsUtil.getParentPath(fileName);
		HashSet missing = DataCache.findMissingExternalFiles(name, directory);
		// A null set and an empty set both mean that nothing is missing.
		if (missing == null || missing.isEmpty())
			AppShutdown.execute(new OpenProjectTask(new File(fileName), new HashMap()));
		else
			SwingUtilities.invokeLater(new ExportReportTask(this, missing, (javax.swing.JFrame) getOwner(), name, description, directory));
	}

	public void valueChanged(ListSelectionEvent e)
	{
		// Open is enabled only while a row is selected.
		openButton.setEnabled(table.getSelectedRow() >= 0);
	}

	public void mouseClicked(MouseEvent e)
	{
		// A double click opens the clicked row, just as the Open button does.
		if (e.getClickCount() == 2) openSelected();
	}

	public void mousePressed(MouseEvent e)
	{
	}

	public void mouseReleased(MouseEvent e)
	{
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}
}
