/*
 * A selection tool that forwards mouse events to the glyphs in the map panel's manager list. It
 * searches from the end of the list toward the start, so the frontmost shown glyph is offered each
 * event first. A right press or popup trigger offers a popup menu, a left release offers
 * selection, and a double click offers a double-click action. The glyph that accepts is kept in
 * selectedGlyph, which later events clear; moves and drags go to the base class unchanged.
 */
package hec.map;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.List;

import javax.swing.SwingUtilities;

public class PointerMouseAdapter extends MapMouseAdapter implements MouseListener,
    MouseMotionListener {
  /**
   * Holds the glyph that last accepted a popup, a selection or a double click, and is null when
   * none did.
   */
  MapGlyph selectedGlyph;
  Cursor pointerCursor;

  public PointerMouseAdapter () {
    super ();
  }
  public void init() {
  }
  /**
   * Clears the glyph's selection but keeps the reference in selectedGlyph.
   */
  public void abort() {
    if (selectedGlyph != null) selectedGlyph.clearSelection();
  }
  public void mousePressed(MouseEvent e) {
    // The first shown glyph whose objectPopupMenu returns true ends the search and becomes
    // selectedGlyph.
    if (e.isPopupTrigger() || pressedButton3 (e)) {
      LocalPt loc = new LocalPt (e.getX (), e.getY ());
      List<?> glyphList = _mapPanel.managerGlyphList ();

      // Go backwards through the list so we show the menu of
      // the glyph that is farthest forward.
      for (int i = glyphList.size () -1; i >= 0; --i) {
        MapGlyph glyph = (MapGlyph) glyphList.get (i);
        if (glyph.isShown()) {
          if (glyph.objectPopupMenu(loc, e.getModifiers())) {
            selectedGlyph = glyph;
            break;
          }
        }
      }
    }
  }
  public void mouseReleased(MouseEvent e) {
    // Only left-button releases can change the selection.
    if (pressedButton1(e)) {
      LocalPt loc = new LocalPt(e.getX(),e.getY());
      List<?> glyphList = _mapPanel.managerGlyphList();
      if (selectedGlyph != null) {
        // If not multiple selecting then clear any selections.
        if (!e.isShiftDown()) {
          selectedGlyph.clearSelection();
        }
        selectedGlyph = null;
      }
      if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton (e)) {
          return;
      }

    	for (int i = glyphList.size()-1; i >= 0; --i) {
    		MapGlyph glyph = (MapGlyph)glyphList.get(i);
    		if (glyph.isShown()) {
    			// objectSelect should return the object if we want to keep it
    			// selected.
    			if (glyph.objectSelect(loc,e.getModifiers()) != null) {
    				selectedGlyph = glyph;
    				break;
    			}
    		}
    	}
    }
  }
  public void mouseMoved(MouseEvent e) {
    super.mouseMoved(e);
  }
  public void mouseDragged(MouseEvent e) {
    super.mouseDragged(e);
  }
  public void mouseClicked(MouseEvent e) {
    // A double click with any button applies.
    if (e.getClickCount() == 2) {
      LocalPt loc = new LocalPt (e.getX (), e.getY ());
      List<?> glyphList = _mapPanel.managerGlyphList ();

      // If anything is selected then unselect it
      if (selectedGlyph != null) {
        selectedGlyph.clearSelection ();
        selectedGlyph = null;
      }

      // The backward search matches the one in mousePressed, so the frontmost shown glyph that
      // accepts the double click wins.
      for (int i = glyphList.size () -1; i >= 0; --i) {
        MapGlyph glyph = (MapGlyph) glyphList.get (i);
        if (glyph.isShown()) {
          if (glyph.objectDoubleClick(loc, e.getModifiers())) {
            selectedGlyph = glyph;
            break;
          }
        }
      }
    }
  }
  /**
   * pointerCursor is never assigned in this class, so the base class cursor is returned unless it
   * is set elsewhere in the package.
   */
  public Cursor getCursor() {
    if (pointerCursor == null){
      return super.getCursor();
    }
    return pointerCursor;
  }

  /**
   * Describes the default toolbar button: the same Point.gif image for every state, with this
   * class named as the adapter to create.
   */
  public static ButtonGifStrings buildDefaultButtonGifStrings () {
	  ButtonGifStrings defaultstrings = new ButtonGifStrings();

	  ButtonGifStrings gifStrings = new ButtonGifStrings();
	  gifStrings.up = "Images/Point.gif";
	  gifStrings.down = "Images/Point.gif";
	  gifStrings.over = "Images/Point.gif";
	  gifStrings.on = "Images/Point.gif";
	  gifStrings.borderPainted = true;
	  gifStrings.adapter = PointerMouseAdapter.class.getName();
	  gifStrings.toolTipText = "Pointer Tool";
	  return gifStrings;
  }

}
