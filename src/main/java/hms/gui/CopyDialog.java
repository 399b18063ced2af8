/*
 * Dialog that copies one project component under a name and description the user types. The
 * constructor records the component and its name, and showDialog hands layout to CopyDialogSetup,
 * which fills the field and button fields the other methods use. On Copy, copy trims the inputs
 * and copyComponent dispatches on the component's runtime class to the matching project or manager
 * call, then sets the description on the result. The dialog closes on success, or shows an error
 * and stays open on failure. keyReleased keeps the Copy button enabled only while the name is
 * non-blank.
 */
package hms.gui;

import hms.Messages;
import hms.gui.editor.ModifiableTextField;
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
import java.awt.event.KeyListener;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Copies a project component chosen in the project tree (basin, meteorologic or control model,
 * simulation run, optimization trial, analysis, time-series gage, paired data or grid) under a
 * new name and description. CopyDialogSetup lays the dialog out and shows it modally.
 */
public class CopyDialog extends JDialog implements KeyListener
{
	/**
	 * These fields are set by CopyDialogSetup, not the constructor, so copy and keyReleased need
	 * setup to have run first.
	 */
	ModifiableTextField nameField;
	ModifiableTextField descriptionField;
	JButton viewerButton;
	JButton copyButton;
	JButton cancelButton;
	/**
	 * The component chosen in the tree; its runtime class selects the branch taken in
	 * copyComponent.
	 */
	final Object component;
	/**
	 * Computed once at construction by nameOf, so it keeps the name the component had when the
	 * dialog was made.
	 */
	final String componentName;

	public CopyDialog(Frame owner, Object component)
	{
		super(owner);
		this.component = component;
		this.componentName = nameOf(component);
	}

	/** Lays the dialog out and shows it; returns when it is closed. */
	public void showDialog()
	{
		new CopyDialogSetup(this, this).run();
	}

	String getDialogTitle()
	{
		// componentName fills argument 0 of the localized pattern; getInitialName formats its own
		// pattern the same way.
		return MessageFormat.format(Messages.getMessage("CopyComp_Title"), new Object[] {componentName});
	}

	String getInitialName()
	{
		return MessageFormat.format(Messages.getMessage("CopyComp_Initial"), new Object[] {componentName});
	}

	/** Opens the larger editor for the description. */
	void editDescription()
	{
		// The cast to Frame holds because the constructor only accepts a Frame owner; the
		// description field is passed so the larger editor works on it directly.
		DescriptionDialog dialog = new DescriptionDialog((Frame) getOwner(), descriptionField, componentName,
			Messages.getMessage("CopyComp_Desc"));
		dialog.initialize();
		dialog.display(true);
	}

	/** Makes the copy; the dialog closes when it is made and stays open to try another name when not. */
	void copy()
	{
		// Both inputs are trimmed, so leading and trailing spaces never reach the copied name or
		// description.
		String name = nameField.getText().trim();
		String description = descriptionField.getText().trim();
		// A blank name returns silently and leaves the dialog open; keyReleased also disables Copy
		// once the name goes blank.
		if (name.length() == 0) return;
		if (copyComponent(name, description)) {
			dispose();
		} else {
			// The error names both the source and the requested name, and the dialog stays open so
			// another name can be tried.
			JOptionPane.showMessageDialog(this, MessageFormat.format(Messages.getMessage("CopyComp_Failed"),
				new Object[] {componentName, name}), getDialogTitle(), JOptionPane.ERROR_MESSAGE);
		}
	}

	private boolean copyComponent(String name, String description)
	{
		// The gage, paired data and grid branches go through DataCache managers instead of this
		// project object.
		ModelManager project = DataCache.getModel();
		// Two BasinModel classes are told apart by package: this one is copied with
		// duplicateBasin, the precip one with copyMet. The first instanceof match wins, so branch
		// order decides which call an object satisfying several tests gets.
		if (component instanceof hms.model.basin.BasinModel) {
			// duplicateBasin receives no source name, so the source is opened just before it; if
			// opening returns null, nothing is copied.
			if (project.openBasin(componentName) == null) return false;
			hms.model.basin.BasinModel copy = project.duplicateBasin(name, false);
			if (copy != null) copy.setDescription(description);
			return copy != null;
		} else if (component instanceof hms.model.precip.BasinModel) {
			if (project.openMetModel(componentName) == null) return false;
			hms.model.precip.BasinModel copy = project.copyMet(name);
			if (copy != null) copy.setDescription(description);
			return copy != null;
		} else if (component instanceof ControlModel) {
			if (project.openControl(componentName) == null) return false;
			ControlModel copy = project.copyControl(name);
			if (copy != null) copy.setDescription(description);
			return copy != null;
		} else if (component instanceof Run) {
			// copyRun reports success as 0, and any other code means no copy and returns false. On
			// success the run is looked up by its new name to set the description.
			if (project.getDataStore().copyRun(componentName, name) != 0) return false;
			project.getDataStore().getRun(name).setDescription(description);
			return true;
		} else if (component instanceof ModelContext) {
			// This branch and the ones below pass both names to a single call and treat a null
			// result as failure.
			ModelContext copy = project.getDataFiles().copyTrial(componentName, name);
			if (copy != null) copy.setDescription(description);
			return copy != null;
		} else if (component instanceof Analysis) {
			Analysis copy = project.getPairedDataStore().copyAnalysis(componentName, name, ElementKind.ANALYSIS);
			if (copy != null) copy.setDescription(description);
			return copy != null;
		} else if (component instanceof Gage) {
			Gage copy = DataCache.getTimeSeriesManager().deriveGage(componentName, name, ((Gage) component).getCategory());
			if (copy != null) copy.setDescription(description);
			return copy != null;
		} else if (component instanceof PairedDataTable) {
			PairedDataTable copy = DataCache.getPairedDataManager().editPairedData(componentName, name,
				((PairedDataTable) component).getType());
			if (copy != null) copy.setDescription(description);
			return copy != null;
		} else if (component instanceof DataItem) {
			DataItem copy = DataCache.getGridManager().editGrid(componentName, name, ((DataItem) component).getParameterType());
			if (copy != null) copy.setDescription(description);
			return copy != null;
		}
		// Any other component type is reported as a failed copy.
		return false;
	}

	static String nameOf(Object component)
	{
		// BaseModel is tested first, so it covers any component type that extends it; a type
		// matching no test yields an empty name.
		if (component instanceof hms.model.BaseModel) return ((hms.model.BaseModel) component).getName();
		if (component instanceof ControlModel) return ((ControlModel) component).getName();
		if (component instanceof Run) return ((Run) component).getName();
		if (component instanceof ModelContext) return ((ModelContext) component).getName();
		if (component instanceof Analysis) return ((Analysis) component).getName();
		if (component instanceof Gage) return ((Gage) component).getName();
		if (component instanceof PairedDataTable) return ((PairedDataTable) component).getName();
		if (component instanceof DataItem) return ((DataItem) component).getName();
		return "";
	}

	/** Copy is possible only with a name. */
	public void keyReleased(KeyEvent e)
	{
		// The name is trimmed as in copy, so a name of only spaces keeps Copy disabled.
		copyButton.setEnabled(nameField.getText().trim().length() > 0);
	}

	public void keyPressed(KeyEvent e)
	{
	}

	public void keyTyped(KeyEvent e)
	{
	}
}
