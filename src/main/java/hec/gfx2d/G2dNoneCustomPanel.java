/*
 * Two radio buttons share one ButtonGroup, so selecting one clears the other.
 */
package hec.gfx2d;

import java.awt.FlowLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A None / Custom choice; None is selected at first.
 */
public class G2dNoneCustomPanel extends JPanel {
	/**
	 * The buttons are public so callers can read and listen to them directly.
	 */
	public JRadioButton jNoneRadio = new JRadioButton("None", true);
	public JRadioButton jCustomRadio = new JRadioButton("Custom");

	public G2dNoneCustomPanel() {
		super(new FlowLayout(FlowLayout.LEFT));
		ButtonGroup group = new ButtonGroup();
		group.add(jNoneRadio);
		group.add(jCustomRadio);
		add(jNoneRadio);
		add(jCustomRadio);
	}
}
