package hec.client;

import java.awt.Component;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

/**
 * The controls of the cache options; enabling or disabling it does the same to all of them.
 */
final class CachePanelLayout extends JPanel
{
	final OptionsCachePanel owner;

	CachePanelLayout(OptionsCachePanel owner)
	{
		super(new GridBagLayout());
		this.owner = owner;
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		Component[] comps = getComponents();
		for (int i = 0; i < comps.length; i++)
			comps[i].setEnabled(enabled);
	}
}
