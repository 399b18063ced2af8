/*
 * Action listener that opens the legend panel's property editor for any action it receives.
 */
package hec.gfx2d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EditPropertiesListener implements ActionListener
{
	final LegendPanel lp;
	
	EditPropertiesListener(LegendPanel owner)
	{
		lp = owner;
	}

	public void	actionPerformed(ActionEvent e)
	{
		lp.editProperties();
	}
}
