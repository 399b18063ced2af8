/*
 * Keeps the fill color in a field and shows it on the color button and in the pattern combo's
 * renderer, so each pattern item is drawn in that color. The combo holds the Integers 0 to 6, each
 * equal to its index, and the slider gives opacity in percent. Color, pattern and opacity can be
 * used only while the check box is ticked and the panel is enabled. Every control change repaints
 * the sample panel, if one was set.
 */
package hec.gfx2d;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Edits a background fill: whether it is drawn, its color, fill pattern and opacity. A sample
 * panel, when given, is redrawn on each change.
 */
public class G2dBackgroundPropertiesPanel extends JPanel implements ActionListener, ChangeListener {
	static final int FILL_PATTERNS = 7;
	JCheckBox customCheck = new JCheckBox("Fill background");
	JButton colorButton = new JButton(" ");
	JComboBox fillCombo = new JComboBox();
	JSlider alphaSlider = new JSlider(0, 100, 100);
	Color color = Color.white;
	SamplePanel samplePanel = null;

	public G2dBackgroundPropertiesPanel() {
		super(new GridBagLayout());
		for (int i = 0; i < FILL_PATTERNS; i++) fillCombo.addItem(new Integer(i));
		fillCombo.setRenderer(new G2dFillPatternRenderer());
		add(customCheck, cell(0, 0, 2));
		add(new JLabel("Color:"), cell(0, 1, 1));
		add(colorButton, cell(1, 1, 1));
		add(new JLabel("Pattern:"), cell(0, 2, 1));
		add(fillCombo, cell(1, 2, 1));
		add(new JLabel("Opacity:"), cell(0, 3, 1));
		add(alphaSlider, cell(1, 3, 1));
		customCheck.addActionListener(this);
		colorButton.addActionListener(this);
		fillCombo.addActionListener(this);
		alphaSlider.addChangeListener(this);
		setBackgroundColor(color);
		enableFields();
	}

	/**
	 * Only column 1 stretches horizontally; the check box spans both columns because it is placed
	 * with w = 2.
	 */
	static GridBagConstraints cell(int x, int y, int w) {
		return new GridBagConstraints(x, y, w, 1, x == 1 ? 1 : 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0);
	}

	void enableFields() {
		boolean on = customCheck.isSelected() && isEnabled();
		colorButton.setEnabled(on);
		fillCombo.setEnabled(on);
		alphaSlider.setEnabled(on);
	}

	/**
	 * The check box follows the panel's enabled state, and enableFields then keeps the other
	 * fields off when the panel is disabled or the box is unticked.
	 */
	public void setEnabled(boolean b) {
		super.setEnabled(b);
		customCheck.setEnabled(b);
		enableFields();
	}

	public void actionPerformed(ActionEvent e) {
		// A cancelled chooser returns null, which leaves the color unchanged.
		if (e.getSource() == colorButton) {
			Color c = JColorChooser.showDialog(this, "Background Color", color);
			if (c != null) setBackgroundColor(c);
		}
		enableFields();
		changed();
	}

	public void stateChanged(ChangeEvent e) {
		changed();
	}

	void changed() {
		if (samplePanel != null) samplePanel.repaint();
	}

	public void setSamplePanel(SamplePanel p) { samplePanel = p; }
	public boolean isCustomEnabled() { return customCheck.isSelected(); }
	public void setCustomEnabled(boolean b) {
		customCheck.setSelected(b);
		enableFields();
	}
	public Color getBackgroundColor() { return color; }
	public void setBackgroundColor(Color c) {
		color = c == null ? Color.white : c;
		colorButton.setBackground(color);
		((G2dFillPatternRenderer) fillCombo.getRenderer()).setColor(color);
		fillCombo.repaint();
		changed();
	}
	public int getBackgroundFill() { return ((Integer) fillCombo.getSelectedItem()).intValue(); }
	public void setBackgroundFill(int fill) {
		// Values outside 0 to 6 are ignored, and the current pattern stays.
		if (fill >= 0 && fill < FILL_PATTERNS) fillCombo.setSelectedIndex(fill);
	}
	/**
	 * Turns slider percent into a fraction, so 75 gives 0.75; setAlpha rounds the other way, so
	 * 0.333 becomes 33.
	 */
	public float getAlpha() { return alphaSlider.getValue() / 100f; }
	public void setAlpha(float a) { alphaSlider.setValue(Math.round(a * 100)); }
}
