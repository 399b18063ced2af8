package hec.appInterface;

import hec.io.Identifier;

/**
 * implement this interface to add toolbar button to the map frame toolbar
 *
 */
public interface IToolBarButtonItem
{
	String getName();
	String getAttributeName();
	/**
	 * Separate icon names are given for the unselected and selected states of the button.
	 */
	String getUnselectedIconName();
	String getSelectedIconName();
	Identifier getChildGlyphId();
	Identifier getGlyphId();
	String getToolTipText();

	
}
