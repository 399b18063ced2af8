/*
 * Binds four controls to the AxisTicsDrawProp given by setData. fillPanel copies its settings into
 * the controls, each control event marks the panel modified, and savePanel writes the controls
 * back. Tic labels can be changed only while Major tics is checked, and the color button opens a
 * chooser that starts at the current color. setData must come before fillPanel, because fillPanel
 * reads the data when it is called.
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
import javax.swing.JLabel;

import rma.awt.DefaultJPanel;

/**
 * Edits which tics of an axis are drawn (major tics, their labels and, as the option, minor tics)
 * and their color, in an AxisTicsDrawProp. With no data the fields are disabled.
 */
public class G2dAxisPropertiesPanel extends DefaultJPanel {
	AxisTicsDrawProp data = null;
	JCheckBox majorCheckBox = new JCheckBox("Major tics");
	JCheckBox labelsCheckBox = new JCheckBox("Tic labels");
	protected JCheckBox optionCheckBox = new JCheckBox("Minor tics");
	JButton colorButton = new JButton(" ");
	Color color = Color.black;

	public G2dAxisPropertiesPanel() {
		super(new GridBagLayout());
		setName("Tics");
		add(majorCheckBox, cell(0, 0));
		add(labelsCheckBox, cell(0, 1));
		add(optionCheckBox, cell(0, 2));
		add(new JLabel("Color:"), cell(0, 3));
		add(colorButton, cell(1, 3));
		majorCheckBox.addActionListener(this);
		labelsCheckBox.addActionListener(this);
		optionCheckBox.addActionListener(this);
		colorButton.addActionListener(this);
	}

	/**
	 * Only column 1 gets weightx 1 and only row 3 gets weighty 1, so the button column and the
	 * color row take the spare space and the rest stays packed at the top left; cell(1, 3) is the
	 * only cell with both weights.
	 */
	static GridBagConstraints cell(int x, int y) {
		return new GridBagConstraints(x, y, 1, 1, x, y == 3 ? 1 : 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(3, 5, 3, 5), 0, 0);
	}

	public void setData(AxisTicsDrawProp p) {
		data = p;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == colorButton) {
			Color c = JColorChooser.showDialog(this, "Tic Color", color);
			if (c != null) setColor(c);
		}
		// This is checked again on every event, so unchecking Major tics greys out Tic labels at
		// once.
		labelsCheckBox.setEnabled(data != null && majorCheckBox.isSelected());
		setModified(true);
	}

	void setColor(Color c) {
		color = c == null ? Color.black : c;
		colorButton.setBackground(color);
	}

	public void fillPanel() {
		boolean on = data != null;
		majorCheckBox.setEnabled(on);
		optionCheckBox.setEnabled(on);
		colorButton.setEnabled(on);
		if (on) {
			majorCheckBox.setSelected(data.showMajorTics());
			labelsCheckBox.setSelected(data.showTicLabels());
			optionCheckBox.setSelected(data.showMinorTics());
			setColor(data.getAxisTicColor());
		}
		labelsCheckBox.setEnabled(on && majorCheckBox.isSelected());
	}

	public boolean savePanel() {
		// With no data there is nothing to write, and the method still returns true, so an empty
		// panel does not block saving.
		if (data == null) return true;
		data.setShowMajorTics(majorCheckBox.isSelected());
		data.setShowTicLabels(labelsCheckBox.isSelected());
		data.setShowMinorTics(optionCheckBox.isSelected());
		data.setAxisTicColor(color);
		return true;
	}
}
