/*
 * Builds a section heading: a bold label on the left and a horizontal line filling the rest of the
 * row.
 */
package rma.awt.table;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * Heading of a section of a setup panel: a bold title followed by a line.
 */
class SectionPanel extends JPanel
{
	/**
	 * The panel this heading was made for, as given by the caller.
	 */
	final JPanel owner;

	SectionPanel(JPanel owner, String title)
	{
		super(new GridBagLayout());
		this.owner = owner;
		JLabel label = new JLabel(title);
		label.setFont(label.getFont().deriveFont(Font.BOLD));
		// Weight 0 and no fill keep the label at its text width, with a 5 pixel gap before the
		// line.
		add(label, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(0, 0, 0, 5), 0, 0));
		// Weight 1 with horizontal fill lets the line take all remaining width.
		add(new JSeparator(), new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	}
}
