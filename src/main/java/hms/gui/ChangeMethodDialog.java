/*
 * Base for dialogs that set one method on a group of basin elements of a single kind. The
 * constructor fixes the element list and lays out a method combo box with OK and Cancel, and open
 * packs and shows it. On OK each element gets the selected method through the subclass's apply,
 * and either button disposes the dialog.
 */
package hms.gui;

import hms.Messages;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.optimization.ElementType;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Parameters menu, Change Method: sets one method on the selected elements of a kind, or on all
 * elements of that kind when none is selected.
 */
abstract class ChangeMethodDialog extends JDialog implements ActionListener
{
	protected final List elements;
	private final JComboBox methodBox;
	private final JButton okButton = new JButton(Messages.getMessage("ChangeMethod_OK"));

	ChangeMethodDialog(Frame owner, BasinModel basin, List selected, ElementType type, String titleKey, Object[] methods)
	{
		super(owner, Messages.getMessage(titleKey), true);
		// A non-empty selection is narrowed to elements of the given type; a null or empty
		// selection takes the basin's elements of that type instead.
		elements = selected != null && !selected.isEmpty() ? BasinModel.filterElements(basin.getNamedElements(selected), type) : basin.getElements(type);
		methodBox = new JComboBox(methods);
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEADING));
		row.add(new JLabel(Messages.getMessage("ChangeMethod_Method")));
		row.add(methodBox);
		JButton cancel = new JButton(Messages.getMessage("ChangeMethod_Cancel"));
		okButton.addActionListener(this);
		cancel.addActionListener(this);
		setContentPane(DialogLayout.content(row, DialogLayout.buttonRow(okButton, cancel)));
	}

	void open()
	{
		pack();
		setLocationRelativeTo(getOwner());
		// The dialog was created modal, with true passed to super, so this call blocks until OK or
		// Cancel disposes it.
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == okButton) {
			// The selected item is passed on unconverted, and subclasses cast it to their own
			// method type.
			Object method = methodBox.getSelectedItem();
			// An empty element list applies nothing, but the dialog still closes.
			for (int i = 0; i < elements.size(); i++)
				apply((BasinElement2) elements.get(i), method);
		}
		dispose();
	}

	/** Sets the chosen method on one element. */
	protected abstract void apply(BasinElement2 element, Object method);
}
