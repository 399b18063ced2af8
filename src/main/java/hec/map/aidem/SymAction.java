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
	/**
	 * Routes each action to exactly one dialog handler by comparing the source's identity. An
	 * unlisted source runs no handler.
	 */
	public void actionPerformed(ActionEvent event)
	{
		Object object = event.getSource();
		if(object == owner.okButton)
			owner.onOkPressed(event);
		else if(object == owner.applyButton)
			owner.applyChanges(event);
		else if(object == owner.cancelButton)
			owner.cancelChanges(event);
		else if(object == owner.minClipColorButton)
			owner.chooseMinClipColor(event);
		else if(object == owner.maxClipColorButton)
			owner.chooseMaxClipColor(event);
		else if(object == owner.aspectColorButton)
			owner.chooseAspectColor(event);
		else if(object == owner.maxClipCheckBox)
			owner.setMaxClippingEnabled(event);
		else if(object == owner.rgbButton)
			owner.selectRgbContour(event);
		else if(object == owner.terrainButton)
			owner.selectTerrainContour(event);
		else if(object == owner.grayscaleButton)
			owner.selectGrayscaleContour(event);
		else if(object == owner.aspectButton)
			owner.selectAspectContour(event);
		else if(object == owner.autoCheckBox)
			owner.setAutoContourEnabled(event);
		else if(object == owner.aspectCheckBox)
			owner.setAspectShadingEnabled(event);
		else if(object == owner.minClipCheckBox)
			owner.setMinClippingEnabled(event);
		// Runs for every action, matched or not, and asks for a repaint within 10 ms.
		owner.repaint(10);
	}
}
