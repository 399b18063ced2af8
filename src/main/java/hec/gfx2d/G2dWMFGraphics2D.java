/*
 * Graphics for writing a G2dPanel to a WMF drawing, scaling dashed strokes to the panel's device
 * resolution.
 */
package hec.gfx2d;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Stroke;

import rma.util.wmf.WMF;
import rma.util.wmf.WMFGraphics2D;

public class G2dWMFGraphics2D extends WMFGraphics2D {
	private G2dPanel panel;

	public G2dWMFGraphics2D(G2dPanel panel, WMF wmf, int width, int height, Color bg,
			Color fg) {
		super(wmf,width,height,bg,fg);
		this.panel = panel;
	}
	protected G2dWMFGraphics2D(G2dWMFGraphics2D other){
		super(other);
		this.panel = other.panel;
	}
	
/**
 * A plain BasicStroke has each dash length multiplied by device resolution divided by
 * PRINTER_SCALE and is wrapped as a G2dBasicStroke; strokes already of that type, or not
 * BasicStrokes at all, pass through unchanged so nothing is scaled twice.
 */
public void setStroke( Stroke s ){
	if(s instanceof BasicStroke){
		if(s instanceof G2dBasicStroke)
			super.setStroke(s);
		else{
			BasicStroke bs = (BasicStroke)s;
			float dashArray[] = bs.getDashArray();
			for(int i=0;dashArray!=null && i < dashArray.length;i++)
				dashArray[i] *= (float)(panel.getDeviceResoultion()/G2dResolutionConst.PRINTER_SCALE);
			super.setStroke(new G2dBasicStroke(panel,bs,dashArray));  
		}
	}else
		super.setStroke(s);
}
/**
 * Copies keep the same panel, so graphics derived from this one scale strokes the same way.
 */
public Graphics create(){
	return new G2dWMFGraphics2D(this);
}
}
