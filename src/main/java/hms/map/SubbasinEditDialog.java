/*
 * The constructor fills in a free default name and lays out the fields. Create checks the name and
 * calls createElement, which builds the element with a CreateElementTask. The dialog closes after
 * a success or on cancel, and stays open after a failed create so the user can try again.
 */
package hms.map;

import hec.map.WorldPt;
import hms.Messages;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.optimization.ElementType;
import hms.tasks.CreateElementTask;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Asks for the name and description of a new element placed on the basin map and adds it to the
 * basin model. The location is where the element is drawn; for a reach the from location is its
 * upstream end.
 */
public class SubbasinEditDialog extends JDialog implements ActionListener {
	protected BasinModel basin;
	protected ElementType type;
	protected WorldPt location;
	protected WorldPt fromLocation;
	protected JTextField nameField = new JTextField(20);
	protected JTextField descriptionField = new JTextField(20);

	public SubbasinEditDialog(Frame owner, BasinModel basin, ElementType type, WorldPt location, WorldPt fromLocation) {
		// The true argument makes the dialog modal, so showDialog blocks until the dialog is
		// disposed.
		super(owner, MessageFormat.format(Messages.getMessage("Element_Create_Title"), type.toString()), true);
		this.basin = basin;
		this.type = type;
		this.location = location;
		this.fromLocation = fromLocation;
		// Create is the default button, so pressing Enter accepts this prefilled free name.
		nameField.setText(defaultName(basin, type));
		nameField.setToolTipText(Messages.getMessage("Element_Name_TT"));
		JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
		fields.add(new JLabel(Messages.getMessage("Element_Name_L")));
		fields.add(nameField);
		fields.add(new JLabel(Messages.getMessage("Element_Description_L")));
		fields.add(descriptionField);
		JButton create = new JButton(Messages.getMessage("Element_Create"));
		create.setActionCommand("create");
		create.addActionListener(this);
		JButton cancel = new JButton(Messages.getMessage("Element_Cancel"));
		cancel.setActionCommand("cancel");
		cancel.addActionListener(this);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		buttons.add(create);
		buttons.add(cancel);
		JPanel content = new JPanel(new BorderLayout(5, 10));
		content.setBorder(new EmptyBorder(10, 10, 10, 10));
		content.add(fields, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		getRootPane().setDefaultButton(create);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
	}

	/** The type's name followed by the first number no element of the basin uses. */
	public static String defaultName(BasinModel basin, ElementType type) {
		// Counts up from 1 and returns the first name not in the basin. If the type prints as T
		// and T-1 and T-2 are used, the loop checks 1, 2 and 3 and returns T-3. If only T-2 is
		// used, it returns T-1, so gaps are filled first.
		int i = 1;
		while (basin.getElement(type.toString() + "-" + i) != null)
			i++;
		return type.toString() + "-" + i;
	}

	public void showDialog() {
		setVisible(true);
	}

	/** Adds the element to the basin; null when the name is empty or already used. */
	public static BasinElement2 createElement(BasinModel basin, ElementType type, String name, String description,
			WorldPt location, WorldPt fromLocation) {
		// Because of the trim, a name of blanks counts as empty, and spaces at either end are
		// never stored.
		name = name.trim();
		if (name.length() == 0 || basin.getElement(name) != null)
			return null;
		// Both points are read here by their east and north values, so fromLocation must not be
		// null, even for a type that is not a reach.
		CreateElementTask task = new CreateElementTask(name, type, location.e, location.n, fromLocation.e, fromLocation.n);
		task.setBasin(basin);
		task.setTag(description);
		return task.call();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if ("create".equals(e.getActionCommand())) {
			String name = nameField.getText().trim();
			// A duplicate is reported here with a message naming it. An empty name passes this
			// check and is refused by createElement with only a beep.
			if (basin.getElement(name) != null) {
				JOptionPane.showMessageDialog(this, MessageFormat.format(Messages.getMessage("Element_NameExists"), name),
					getTitle(), JOptionPane.ERROR_MESSAGE);
				return;
			}
			// A null result means an empty name, or a task that made no element; the dialog stays
			// open.
			if (createElement(basin, type, name, descriptionField.getText(), location, fromLocation) == null) {
				Toolkit.getDefaultToolkit().beep();
				return;
			}
		}
		// Reached on cancel and after a successful create. Closing the window also disposes,
		// through DISPOSE_ON_CLOSE.
		dispose();
	}
}
