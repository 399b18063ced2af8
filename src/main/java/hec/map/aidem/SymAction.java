/*
 * Sends each action event from the dialog's buttons, scheme radio buttons and check boxes to the
 * owner's matching handler. It finds the handler by comparing the event source with the owner's
 * widget fields, and a source that matches none of them runs no handler.
 */
package hec.map.aidem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SymAction implements ActionListener
{
	final AiDemGlyphOptionJDlg owner;
	
	SymAction(AiDemGlyphOptionJDlg adaptee)
	{
		owner = adaptee;
	}
	public void actionPerformed(ActionEvent event)
	{
		Object source = event.getSource();
		if(source == owner.okButton)
			owner.onOkPressed(event);
		else if(source == owner.applyButton)
			owner.applyChanges(event);
		else if(source == owner.cancelButton)
			owner.cancelChanges(event);
		else if(source == owner.minClipColorButton)
			owner.chooseMinClipColor(event);
		else if(source == owner.maxClipColorButton)
			owner.chooseMaxClipColor(event);
		else if(source == owner.aspectColorButton)
			owner.chooseAspectColor(event);
		else if(source == owner.maxClipCheckBox)
			owner.setMaxClippingEnabled(event);
		else if(source == owner.rgbButton)
			owner.selectRgbContour(event);
		else if(source == owner.terrainButton)
			owner.selectTerrainContour(event);
		else if(source == owner.grayscaleButton)
			owner.selectGrayscaleContour(event);
		else if(source == owner.aspectButton)
			owner.selectAspectContour(event);
		else if(source == owner.autoCheckBox)
			owner.setAutoContourEnabled(event);
		else if(source == owner.aspectCheckBox)
			owner.setAspectShadingEnabled(event);
		else if(source == owner.minClipCheckBox)
			owner.setMinClippingEnabled(event);
		// Runs after every event, including one that matched no widget, asking the dialog to
		// repaint within 10 ms.
		owner.repaint(10);
	}
}
