/*
 * Disables the four quality symbol editors of a G2dDataQualityPropertiesPanel2 whenever its None
 * radio button fires an action.
 */
package hec.gfx2d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class G2dDataQualityPropertiesPanel2$NoneRadioListener
	implements ActionListener {

	G2dDataQualityPropertiesPanel2$NoneRadioListener(G2dDataQualityPropertiesPanel2 ui) {
		panel = ui;
	}
	
	public void actionPerformed(ActionEvent e) {
		panel.setPanelsEnabled(false);
	}
	
	final G2dDataQualityPropertiesPanel2 panel;
}
