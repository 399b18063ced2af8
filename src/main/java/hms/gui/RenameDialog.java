/*
 * Renames a component through the project or data manager for its kind, then optionally sets a new
 * description. rename reads both fields and treats an unchanged name as success. For any other
 * name it calls renameComponent, which picks the manager by the component's runtime type. Success
 * disposes the dialog; failure shows an error and keeps the dialog open for another name.
 * keyReleased keeps the Rename button enabled only while the name is not blank.
 */
package hms.gui;

import hms.Messages;
import hms.model.ModelManager;
import hms.model.data.DataCache;
import hms.model.data.DataItem;
import hms.model.data.Gage;
import hms.model.data.PairedDataTable;
import hms.model.optimization.Analysis;
import hms.model.optimization.ControlModel;
import hms.model.optimization.ElementKind;
import hms.model.optimization.ModelContext;
import hms.model.optimization.Run;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * Renames a project component (basin, meteorologic or control model, simulation run,
 * optimization trial, analysis, time-series gage, paired data or grid) and, when one is entered,
 * gives it a new description. RenameDialogInitializer lays the dialog out and shows it modally.
 */
public class RenameDialog extends CopyDialog
{
	JButton renameButton;

	public RenameDialog(Frame owner, Object component)
	{
		super(owner, component);
	}

	/** Lays the dialog out and shows it; returns when it is closed. */
	public void showDialog()
	{
		new RenameDialogInitializer(this, this).run();
	}

	String getDialogTitle()
	{
		return MessageFormat.format(Messages.getMessage("RenameComp_Title"), new Object[] {componentName});
	}

	String getCurrentName()
	{
		return componentName;
	}

	/** Opens the larger editor for the description. */
	void editDescription()
	{
		DescriptionDialog dialog = new DescriptionDialog((Frame) getOwner(), descriptionField, componentName,
			Messages.getMessage("RenameComp_Desc"));
		dialog.initialize();
		dialog.display(true);
	}

	/** Renames; the dialog closes when done and stays open to try another name when not. */
	void rename()
	{
		String name = nameField.getText().trim();
		String description = descriptionField.getText().trim();
		// A blank name does nothing, matching the disabled button.
		if (name.length() == 0) return;
		// An unchanged name skips renameComponent but still applies a new description.
		if (name.equals(componentName) || renameComponent(name)) {
			// An empty description keeps the old one, so this dialog can change a description but
			// cannot clear it.
			if (description.length() > 0) setDescription(description);
			dispose();
		} else {
			JOptionPane.showMessageDialog(this, MessageFormat.format(Messages.getMessage("RenameComp_Failed"),
				new Object[] {componentName, name}), getDialogTitle(), JOptionPane.ERROR_MESSAGE);
		}
	}

	private boolean renameComponent(String name)
	{
		ModelManager project = DataCache.getModel();
		// Basin, meteorologic and control models are first opened by their old name so the
		// project's rename acts on them; a failed open returns false, and the rename counts only
		// when it returns 0.
		if (component instanceof hms.model.basin.BasinModel)
			return project.openBasin(componentName) != null && project.renameBasin(name) == 0;
		if (component instanceof hms.model.precip.BasinModel)
			return project.openMetModel(componentName) != null && project.renameMet(name) == 0;
		if (component instanceof ControlModel)
			return project.openControl(componentName) != null && project.rename(name) == 0;
		if (component instanceof Run)
			return project.getDataStore().renameRun(componentName, name) == 0;
		if (component instanceof ModelContext)
			return project.getDataFiles().rename(componentName, name) == 0;
		if (component instanceof Analysis) {
			// An analysis name is checked for a duplicate before it is set; for example, renaming
			// A to B when B already exists returns false, and the error is shown.
			if (project.getPairedDataStore().find(name, ElementKind.ANALYSIS, false) != null) return false;
			((Analysis) component).setName(name);
			return true;
		}
		// For gages, paired data and grids, success means the manager returned a non-null result.
		if (component instanceof Gage)
			return DataCache.getTimeSeriesManager().renameGage(componentName, name, ((Gage) component).getCategory()) != null;
		if (component instanceof PairedDataTable)
			return DataCache.getPairedDataManager().create(componentName, name, ((PairedDataTable) component).getType()) != null;
		if (component instanceof DataItem)
			return DataCache.getGridManager().create(componentName, name, ((DataItem) component).getParameterType()) != null;
		// A component of any other type reports failure.
		return false;
	}

	private void setDescription(String description)
	{
		// The chain sets at most one description; a component that matches none of these types
		// keeps its old description.
		if (component instanceof hms.model.BaseModel) ((hms.model.BaseModel) component).setDescription(description);
		else if (component instanceof ControlModel) ((ControlModel) component).setDescription(description);
		else if (component instanceof Run) ((Run) component).setDescription(description);
		else if (component instanceof ModelContext) ((ModelContext) component).setDescription(description);
		else if (component instanceof Gage) ((Gage) component).setDescription(description);
		else if (component instanceof PairedDataTable) ((PairedDataTable) component).setDescription(description);
		else if (component instanceof DataItem) ((DataItem) component).setDescription(description);
	}

	/** Rename is possible only with a name. */
	public void keyReleased(KeyEvent e)
	{
		// Runs on every key release, so the button state follows the name as it is typed.
		renameButton.setEnabled(nameField.getText().trim().length() > 0);
	}
}
