/*
 * Copies one G2dLineProperties into a check box, a text field, two combo boxes and a color button
 * in fillPanel, and writes them back in savePanel. Both do nothing until setData has supplied an
 * object. The check box and the color button report to actionPerformed, which opens a color
 * chooser for the button, re-runs the field enabling and marks the panel modified. The text,
 * position, alignment and color controls are enabled only while the panel is enabled and the check
 * box is selected.
 */
package hec.gfx2d;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import rma.awt.DefaultJPanel;

/**
 * Edits the label drawn along a line: whether it is shown, its text (the line's name when
 * empty), its position and alignment, and its color.
 */
public class G2dLineLabelPropertiesPanel extends DefaultJPanel {
	G2dLineProperties data = null;
	JCheckBox showCheckBox = new JCheckBox("Label the line");
	JTextField textField = new JTextField(18);
	/**
	 * The selected index is stored as the position code itself, so the order of LABEL_POS_NAMES
	 * must match the codes; the same holds for alignment below.
	 */
	JComboBox positionCombo = new JComboBox(G2dLineProperties.LABEL_POS_NAMES);
	JComboBox alignCombo = new JComboBox(G2dLineProperties.LABEL_ALIGN_NAMES);
	JButton colorButton = new JButton(" ");
	/**
	 * Holds the chosen color between the chooser and savePanel; the button background only
	 * displays it.
	 */
	Color color = Color.black;

	public G2dLineLabelPropertiesPanel() {
		super(new GridBagLayout());
		setName("Label");
		add(showCheckBox, cell(0, 0, 2));
		add(new JLabel("Text:"), cell(0, 1, 1));
		add(textField, cell(1, 1, 1));
		add(new JLabel("Position:"), cell(0, 2, 1));
		add(positionCombo, cell(1, 2, 1));
		add(new JLabel("Alignment:"), cell(0, 3, 1));
		add(alignCombo, cell(1, 3, 1));
		add(new JLabel("Color:"), cell(0, 4, 1));
		add(colorButton, cell(1, 4, 1));
		showCheckBox.addActionListener(this);
		colorButton.addActionListener(this);
	}

	/**
	 * Column x is also weightx, so column 1 takes all extra width and column 0 none. Only row 4
	 * has weighty 1, so it absorbs extra height and the rows stay packed at the top; for example,
	 * cell(1, 2, 1) gives gridx 1, gridy 2, weightx 1, weighty 0.
	 */
	static GridBagConstraints cell(int x, int y, int w) {
		return new GridBagConstraints(x, y, w, 1, x, y == 4 ? 1 : 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(3, 5, 3, 5), 0, 0);
	}

	public void setData(G2dLineProperties p) { data = p; }

	/**
	 * Re-runs enableFields so the fields follow both this flag and the check box.
	 */
	public void setEnabled(boolean b) {
		super.setEnabled(b);
		showCheckBox.setEnabled(b);
		enableFields();
	}

	void enableFields() {
		boolean on = isEnabled() && showCheckBox.isSelected();
		textField.setEnabled(on);
		positionCombo.setEnabled(on);
		alignCombo.setEnabled(on);
		colorButton.setEnabled(on);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == colorButton) {
			// showDialog returns null on cancel, which keeps the previous color.
			Color c = JColorChooser.showDialog(this, "Label Color", color);
			if (c != null) {
				color = c;
				colorButton.setBackground(c);
			}
		}
		// Runs for both sources, so toggling the check box re-enables the fields; modified is set
		// even when the chooser was cancelled.
		enableFields();
		setModified(true);
	}

	public void fillPanel() {
		if (data == null) return;
		showCheckBox.setSelected(data.hasLabel());
		textField.setText(data.getLabel());
		// A stored code outside 0..2 makes setSelectedIndex throw IllegalArgumentException.
		positionCombo.setSelectedIndex(data.getLabelPosition());
		alignCombo.setSelectedIndex(data.getLabelAlignment());
		color = data.getLabelColor();
		colorButton.setBackground(color);
		enableFields();
	}

	public boolean savePanel() {
		if (data == null) return true;
		data.setHasLabel(showCheckBox.isSelected());
		// Empty text is stored as null, which getLabel reads back as "" and writeProperties leaves
		// out.
		data.setLabel(textField.getText().length() > 0 ? textField.getText() : null);
		data.setLabelPosition(positionCombo.getSelectedIndex());
		data.setLabelAlignment(alignCombo.getSelectedIndex());
		data.setLabelColor(color);
		return true;
	}
}
