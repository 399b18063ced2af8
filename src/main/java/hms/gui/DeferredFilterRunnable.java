/*
 * Runs the Edit menu's select-by-type action. With a basin model open, it offers the seven element
 * types, gathers the names of the basin's elements of the chosen type and passes them to the main
 * frame as the new selection.
 */
package hms.gui;

import hms.Messages;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.optimization.ElementType;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/** Edit menu: asks for an element type and selects every element of that type in the basin model. */
final class DeferredFilterRunnable implements Runnable
{
	private static final ElementType[] TYPES = {ElementType.SUBBASIN, ElementType.REACH, ElementType.RESERVOIR,
		ElementType.JUNCTION, ElementType.DIVERSION, ElementType.SOURCE, ElementType.SINK};
	private final DeferredFilterListener listener;

	DeferredFilterRunnable(DeferredFilterListener listener)
	{
		this.listener = listener;
	}

	public void run()
	{
		MainFrame owner = listener.owner;
		// Returns quietly when no project or no basin model is open, so the type dialog is never
		// shown with nothing to select.
		if (owner.getProject() == null || owner.getProject().getBasinModel() == null) return;
		ElementType type = (ElementType) JOptionPane.showInputDialog(owner, Messages.getMessage("SelectType_L"),
			Messages.getMessage("SelectType_Title"), JOptionPane.QUESTION_MESSAGE, null, TYPES, TYPES[0]);
		// A null type means the dialog was cancelled or closed.
		if (type == null) return;
		BasinModel basin = owner.getProject().getBasinModel();
		List elements = basin.getElements(type);
		ArrayList names = new ArrayList();
		for (int i = 0; i < elements.size(); i++)
			names.add(((BasinElement2) elements.get(i)).getName());
		owner.setSelectedItems(names, 0);
	}
}
