/*
 * Implements the map tool that places a source element: a left-button release opens
 * SubbasinEditDialog at the clicked world point with a zero offset. The dialog receives the
 * element type from getElementType() and the current model's basin, and afterwards the panel is
 * repainted and refocused. Any other button beeps when the project enables it. Mouse moves put the
 * truncated easting and northing into the viewport tooltip, abort clears it, and the cursor is a
 * lazily made crosshair.
 */
package hms.map;

import hec.map.ButtonGifStrings;
import hec.map.MapCanvas;
import hec.map.MapMouseAdapter;
import hec.map.MapPanel;
import hec.map.WorldPt;

import hms.Messages;
import hms.model.basin.BasinModel;
import hms.model.data.DataCache;
import hms.model.optimization.ElementType;

import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

public class SourceMouseAdapter extends MapMouseAdapter {
   
	protected Cursor cursor;
	
	public SourceMouseAdapter(MapPanel map_panel, MapCanvas map_canvas) {
		super(map_panel, map_canvas);
	}

    public static ButtonGifStrings buildDefaultButtonGifStrings() {
        ButtonGifStrings bgs = new ButtonGifStrings();
        // Empty image names leave the button without an icon; it is told apart by its tooltip
        // text.
        bgs.up = "";
        bgs.down = "";
        bgs.over = "";
        bgs.on = "";
        bgs.borderPainted = true;
        bgs.adapter = SourceMouseAdapter.class.getName();
        bgs.toolTipText = Messages.getMessage("Subbasin_Name");
        return bgs;
    }	
	
	/**
	 * Left empty so that only a release creates an element; presses, drags and clicks are ignored.
	 */
	public void mousePressed(MouseEvent e) {
    } // end mousePressed()
	
	public void mouseReleased(MouseEvent e) {
			    	
    	if (pressedButton1(e)) {
    		WorldPt worldPt = getWorldPt(e.getPoint());
    		WorldPt offsetPt = new WorldPt(0.0, 0.0);
    		BasinModel metModel = DataCache.getModel().getBasinModel();

        	
        	// Calling getElementType() instead of a constant lets a subclass reuse this placement
        	// flow for another element type.
        	SubbasinEditDialog sed = new SubbasinEditDialog(null, metModel, getElementType(), worldPt, offsetPt);
    		sed.setLocationRelativeTo(_mapPanel);
    		sed.showDialog();
    		_mapPanel.repaint();
    		_mapPanel.grabFocus();
    	} else {
    		if (DataCache.getProject().isBeepEnabled()) {
    			Toolkit.getDefaultToolkit().beep();
    		}
    	}
    	
		
	} // end mouseReleased()
	
	
	public void mouseMoved(MouseEvent e) {
		// The shared _strbuf is cleared first so that each move shows only the current position,
		// for example "1234, 5678" after truncation to int.
		_strbuf.setLength( 0 );
		_strbuf.append( (int) _mapPanel.scale().x2e( e.getX()) );
		_strbuf.append( ", " );
		_strbuf.append( (int) _mapPanel.scale().y2n( e.getY()) );
		_mapPanel.viewport().setToolTipText( _strbuf.toString() );
	} // end mouseMoved()
	
	
	public void mouseExited(MouseEvent e) {
    } // end mouseExited()
	
	
	public void mouseEntered(MouseEvent e) {
    } // end mouseEntered()
	
	
	public void mouseDragged(MouseEvent e) { 
	} // end mouseDragged()
	
	
	public void mouseClicked(MouseEvent e) {
    } // end mouseClicked()
	
	
	/** The type of the elements this tool creates. */
	protected ElementType getElementType() {
		return ElementType.SOURCE;
	}

	public void init() {
		cursor = new Cursor(Cursor.CROSSHAIR_CURSOR);
	}
	
	
	public void abort() {
		// Clearing the tooltip stops the last coordinates from staying on screen once the tool is
		// deactivated.
		_mapPanel.viewport().setToolTipText( "" );
	}
	

	public Cursor getCursor() {
		// Built on first use when init() has not run, so a cursor is always returned.
		if (cursor == null) {
			cursor = new Cursor(Cursor.CROSSHAIR_CURSOR);
		}
		return cursor;
	}
	
	
}  // end of class
