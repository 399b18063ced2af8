/*
 * Handles key releases in the seven text fields, when the field already holds the new text, by
 * sending each event to the owner's parser for that field, then requests a repaint.
 */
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
	public void keyReleased(KeyEvent event)
	{
		Object source = event.getSource();
		if(source == owner.minField)
			owner.minValueTyped(event);
		else if(source == owner.maxField)
			owner.maxValueTyped(event);
		else if(source == owner.brightnessField)
			owner.brightnessTyped(event);
		else if(source == owner.saturationField)
			owner.saturationTyped(event);
		else if(source == owner.angleField)
			owner.angleTyped(event);
		else if(source == owner.minClipField)
			owner.minClipTyped(event);
		else if(source == owner.maxClipField)
			owner.maxClipTyped(event);
		owner.repaint(10);
	}
}
