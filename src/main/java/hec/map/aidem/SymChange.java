/*
 * Sends change events from the five sliders to the owner's handler for that slider by comparing
 * sources, then asks for a repaint within 10 ms; any other source only causes the repaint.
 */
package hec.map.aidem;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SymChange implements ChangeListener
{
	final AiDemGlyphOptionJDlg owner;
	
	SymChange(AiDemGlyphOptionJDlg adaptee)
	{
		owner = adaptee;
	}
	public void stateChanged(ChangeEvent event)
	{
		Object source = event.getSource();
		if(source == owner.brightnessSlider)
			owner.brightnessChanged(event);
	    else if(source == owner.saturationSlider)
	        owner.saturationChanged(event);
	    else if(source == owner.minClipSlider)
	        owner.minClipChanged(event);
	    else if(source == owner.maxClipSlider)
	        owner.maxClipChanged(event);
	    else if(source == owner.angleSlider)
			owner.angleChanged(event);
		owner.repaint(10);
	}
}
