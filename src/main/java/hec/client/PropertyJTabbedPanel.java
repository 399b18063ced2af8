package hec.client;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JTabbedPane;

import rma.awt.DefaultJPanel;
import rma.awt.RMAInsets;

/**
 * A tab of property settings, named by its tab title. A check box may enable one dependent
 * component of the panel; showPanel brings a named tab of the enclosing tabs to the front.
 */
public class PropertyJTabbedPanel extends DefaultJPanel
{
	Component dependentComponent;
	protected int _rows = 0;

	public PropertyJTabbedPanel(String name)
	{
		super(new GridBagLayout());
		setName(name);
	}

	/** Adds a row: a label (or null) and a component. */
	public void addRow(Component label, Component comp)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = _rows++;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		if (label != null)
			add(label, gbc);
		gbc.gridx = 1;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(comp, gbc);
	}

	/** The check box enables the dependent component while it is checked. */
	public void setEnablingCheckBox(JCheckBox box, Component dependent)
	{
		dependentComponent = dependent;
		box.addItemListener(new CheckboxEnabler(this));
		dependent.setEnabled(box.isSelected());
	}

	/** Brings the tab named name of the tabs holding this panel to the front. */
	public void showPanel(String name)
	{
		Container parent = getParent();
		if (!(parent instanceof JTabbedPane))
			return;
		JTabbedPane tabs = (JTabbedPane) parent;
		for (int i = 0; i < tabs.getTabCount(); i++)
		{
			if (name.equals(tabs.getComponentAt(i).getName()))
				tabs.setSelectedIndex(i);
		}
	}

	/** Fills the space left below the rows. */
	public void finishRows()
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = _rows++;
		gbc.weighty = 1.0;
		add(new javax.swing.JLabel(), gbc);
	}
}
