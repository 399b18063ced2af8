/*
 * Works on either a live G2dPanel or a G2dPanelProp, never both, because each setData clears the
 * other. fillPanel and savePanel branch on which one is set. Every control event marks the panel
 * modified. A color picked with the button is held in color until savePanel stores it.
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

import rma.awt.DefaultJPanel;

/**
 * Edits the plot-wide settings: whether there are a toolbar, a title and a legend, where the
 * legend goes, and the background color. For a built plot (setData(G2dPanel)) the legend side
 * and background change at once; for default properties (setData(G2dPanelProp)) all are stored.
 */
public class G2dMiscPropertiesPanel extends DefaultJPanel {
	/**
	 * The selected index is passed on directly as the legend position, so this order has to follow
	 * the position numbers.
	 */
	static final String[] SIDES = { "Top", "Bottom", "Left", "Right" };
	G2dPanel panel = null;
	G2dPanelProp props = null;
	JCheckBox toolbarCheckBox = new JCheckBox("Toolbar");
	JCheckBox titleCheckBox = new JCheckBox("Title");
	JCheckBox legendCheckBox = new JCheckBox("Legend");
	JComboBox legendCombo = new JComboBox(SIDES);
	JButton colorButton = new JButton(" ");
	Color color = Color.white;

	public G2dMiscPropertiesPanel() {
		super(new GridBagLayout());
		setName("Misc");
		add(toolbarCheckBox, cell(0, 0));
		add(titleCheckBox, cell(0, 1));
		add(legendCheckBox, cell(0, 2));
		add(legendCombo, cell(1, 2));
		add(new JLabel("Background:"), cell(0, 3));
		add(colorButton, cell(1, 3));
		toolbarCheckBox.addActionListener(this);
		titleCheckBox.addActionListener(this);
		legendCheckBox.addActionListener(this);
		legendCombo.addActionListener(this);
		colorButton.addActionListener(this);
	}

	static GridBagConstraints cell(int x, int y) {
		// weightx equals the column, so column 1 takes all spare width; only row 3 takes spare
		// height, keeping the rows packed at the top.
		return new GridBagConstraints(x, y, 1, 1, x, y == 3 ? 1 : 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, new Insets(3, 5, 3, 5), 0, 0);
	}

	public void setData(G2dPanel p) {
		panel = p;
		props = null;
	}

	public void setData(G2dPanelProp p) {
		props = p;
		panel = null;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == colorButton) {
			Color c = JColorChooser.showDialog(this, "Background Color", color);
			// A cancelled chooser returns null and the previous color is kept.
			if (c != null) setColor(c);
		}
		setModified(true);
	}

	void setColor(Color c) {
		// A null color, such as a panel with no background set, shows and saves as white.
		color = c == null ? Color.white : c;
		colorButton.setBackground(color);
	}

	public void fillPanel() {
		boolean live = panel != null;
		// For a live plot these three checkboxes are disabled, because savePanel applies only the
		// legend side and the background to it; the legend box still shows whether a legend
		// exists.
		toolbarCheckBox.setEnabled(!live);
		titleCheckBox.setEnabled(!live);
		legendCheckBox.setEnabled(!live);
		if (live) {
			legendCheckBox.setSelected(panel.getLegendPanel() != null);
			legendCombo.setSelectedIndex(panel.getLegendLocation());
			setColor(panel.getBackground());
		}
		else if (props != null) {
			toolbarCheckBox.setSelected(props.hasToolbar);
			titleCheckBox.setSelected(props.hasTitle);
			legendCheckBox.setSelected(props.hasLegend);
			legendCombo.setSelectedIndex(props.legendPosition);
			setColor(props.backgroundColor);
		}
	}

	public boolean savePanel() {
		if (panel != null) {
			// moveLegendToPosition returns at once when there is no legend or the side is
			// unchanged, so here only the color always takes effect.
			panel.moveLegendToPosition(legendCombo.getSelectedIndex());
			panel.setBackground(color);
			panel.repaint();
		}
		else if (props != null) {
			props.hasToolbar = toolbarCheckBox.isSelected();
			props.hasTitle = titleCheckBox.isSelected();
			props.hasLegend = legendCheckBox.isSelected();
			props.legendPosition = legendCombo.getSelectedIndex();
			props.backgroundColor = color;
		}
		// Saving cannot fail; with neither target set nothing is written.
		return true;
	}
}
