/*
 * Re-enables the four quality symbol editors of a G2dDataQualityPropertiesPanel2 whenever its
 * Custom radio button fires an action.
 */
package hec.gfx2d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class G2dDataQualityPropertiesPanel2$CustomRadioListener
	implements ActionListener {

	G2dDataQualityPropertiesPanel2$CustomRadioListener(G2dDataQualityPropertiesPanel2 ui) {
		panel = ui;
	}
	
	public void actionPerformed(ActionEvent e) {
		panel.setPanelsEnabled(true);
	}
	
	final G2dDataQualityPropertiesPanel2 panel;
}
