package hec.dssgui;

import hec.io.DataContainer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel of options on a math tab. It says whether its entries allow a compute and reports
 * what is missing on the tab's status line.
 */
public abstract class ComputablePanel extends JPanel
{
	final MathPanel tab;

	public ComputablePanel(MathPanel tab)
	{
		super(new GridBagLayout());
		this.tab = tab;
	}

	public abstract boolean isComputable();

	/** Lays out a labelled field in a row; returns the label. */
	protected JLabel addField(String text, char mnemonic, JComponent field, int row)
	{
		JLabel label = new JLabel(text);
		label.setDisplayedMnemonic(mnemonic);
		label.setLabelFor(field);
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = row;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(5, 5, 0, 5);
		add(label, c);
		c.gridx = 1;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(2, 5, 0, 5);
		add(field, c);
		return label;
	}

	/** Lays out a component over the width of the panel in a row; the last one takes the spare height. */
	protected void addRow(JComponent component, int row, boolean last)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = row;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;
		c.weighty = last ? 1.0 : 0.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = last ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(5, 5, 0, 5);
		add(component, c);
	}

	/** The data set selected in the math window changed; the panel is enabled when there is one. */
	public void setSelectedDataContainer(DataContainer dc)
	{
		setEnabled(dc != null);
	}

	/** The data sets of the math window changed. */
	public void setDataContainers(Vector dataContainers)
	{
	}

	public void setStatusLineText(String text)
	{
		tab.setStatusLineText(text);
	}

	/** Shows prefix, the text of the component (a label or button) and suffix. */
	public void setStatusLineText(String prefix, JComponent component, String suffix)
	{
		tab.setStatusLineText(prefix, component, suffix);
	}

	public void clearStatusLineText()
	{
		tab.clearStatusLineText();
	}
}
