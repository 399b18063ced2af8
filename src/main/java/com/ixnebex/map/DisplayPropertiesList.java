package com.ixnebex.map;

import com.ixnebex.util.I18n;

import hec.lang.NamedType;

import java.util.ArrayList;
import java.util.List;

/**
 * A collection of display properties.
 */

public class DisplayPropertiesList extends NamedType {
	/** The list of display properties. */
	protected List _displayList;
	/** The title used by the chooser dialog. */
	protected transient String _chooserTitle;

	/** Returns a copy of the display list. */
	public List getDisplayList() {
		// Changes to the returned list do not affect this collection.
		ArrayList objects = new ArrayList(_displayList.size());
		objects.addAll(_displayList);
		return objects;
	}

	public String getChooserTitle() {
		// The title is looked up lazily and cached; being transient, it is looked up again after
		// deserialization.
		if (_chooserTitle == null)
			_chooserTitle = I18n.getI18n("DisplayPropertiesList.Chooser.Title").getText();
		return _chooserTitle;
	}

}
