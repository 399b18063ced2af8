package hec.appInterface;

import hec.lang.NamedType;
import hec.map.LocalPt;
import hec.map.MapGlyph;

import java.awt.event.ActionListener;

/**
 * interface to manage ApplicationModule behaviors.
 *
 */
public interface ApplicationModule extends ActionListener
{
	/**
	 * verifies the write lock for the glyph
	 * 
	 * @param glyph the glyph to check for a write lock
	 * @return true if user has a write lock, else false.
	 */
	public boolean hasWriteLock (MapGlyph glyph);
	
	/**
	 * gets the toolbarbutton manager.
	 * 
	 * @return ToolBarButtonManager object or null
	 */
	public ToolBarButtonManager getToolBarButtonManager();
	
	/**
	 * this is needed to create the popup menu from an ApplicationModule
	 * 
	 * @param obj the NamedType object that the menu is being displayed for
	 * @param pt the position that the request was posted from
	 * @return true is a menu was created
	 */
	public boolean objectPopupMenu(NamedType obj, LocalPt pt);
	
	/**
	 * this is needed if execution of double click execution is desired
	 * 
	 * @param obj the NamedType object that was doubleclicked
	 * @param pt the position of the double click
	 * @return true is a control was started
	 */
	public boolean objectDoubleClick(NamedType obj, LocalPt pt);
}
