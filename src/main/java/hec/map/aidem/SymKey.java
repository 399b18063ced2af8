package hec.map.aidem;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SymKey extends KeyAdapter
{
	final AiDemGlyphOptionJDlg owner;
	
	SymKey(AiDemGlyphOptionJDlg adaptee)
	{
		owner = adaptee;
	}
	/**
	 * Listens for key release rather than press, so the field text already contains the typed
	 * character when the handler reads it.
	 */
	public void keyReleased(KeyEvent event)
	{
		Object object = event.getSource();
		if(object == owner.minField)
			owner.minValueTyped(event);
		else if(object == owner.maxField)
			owner.maxValueTyped(event);
		else if(object == owner.brightnessField)
			owner.brightnessTyped(event);
		else if(object == owner.saturationField)
			owner.saturationTyped(event);
		else if(object == owner.angleField)
			owner.angleTyped(event);
		else if(object == owner.minClipField)
			owner.minClipTyped(event);
		else if(object == owner.maxClipField)
			owner.maxClipTyped(event);
		owner.repaint(10);
	}
}
