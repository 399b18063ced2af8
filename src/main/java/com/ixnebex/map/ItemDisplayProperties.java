package com.ixnebex.map;

import com.ixnebex.event.ModifiableListener;
import com.ixnebex.model.NameColorPair;
import com.ixnebex.model.NamedTypeListManager;

import hec.lang.NamedType;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rma.awt.RmaColor;
import rma.lang.Modifiable;

public class ItemDisplayProperties extends AbstractDisplayProperties implements ModifiableListener {
	/**
	 * Map containing a NameColorPair for each element in the NamedTypeListManager. Keyed on
	 * name.
	 */
	protected Map _colorMap = new HashMap();

	/**
	 * Values are NameColorPair objects in map iteration order, not manager order.
	 */
	public List getColorList() {
		// return unmodifiable list of colors
		Set entries = _colorMap.entrySet();
		java.util.List colors = new ArrayList();
		Iterator iter = entries.iterator();
		while (iter.hasNext()) {
			Map.Entry me = (Map.Entry) iter.next();
			colors.add(me.getValue());
		}
		return Collections.unmodifiableList(colors);
	}

	/**
	 * Syncs the color map to the manager: drops names no longer listed, then adds new ones.
	 */
	protected synchronized void fillList(NamedTypeListManager manager) {
		List manageChannels = manager.getObjectList();

		// first remove any that aren't in manager list
		Iterator iter = _colorMap.entrySet().iterator();
		int size = manageChannels.size();
		while (iter.hasNext()) {
			Map.Entry me = (Map.Entry) iter.next();
			NameColorPair pair = (NameColorPair) me.getValue();
			String name = pair.getName();
			boolean found = false;
			for (int i = 0; i < size; i++) {
				NamedType nt = (NamedType) manageChannels.get(i);
				if (name.equals(nt.getName()))
					found = true;
			}
			if (!found)
				iter.remove();
		}

		for (int i = 0; i < manageChannels.size(); ++i) {
			NamedType channel = (NamedType) manageChannels.get(i);
			String channelName = channel.getName();
			// Existing names keep their color; a new name gets the color for its list position.
			if (_colorMap.get(channelName) == null) {
				addNameColorPair(new NameColorPair(channelName, getColor(i)));
			}
		}

	}

	/**
	 * Determines what color a channel should take based on its order. This calculates which color index to grab
	 * from RmaColor
	 *
	 * @param channelNumber
	 * @return
	 */
	protected Color getColor(int channelNumber) {
		List<Color> colors = RmaColor.getColorList();
		int colorNumber = channelNumber;
		// Indices past the palette wrap around, e.g. 13 with 10 colors gives 3.
		if (colorNumber >= colors.size())
			colorNumber = colorNumber % colors.size();

		return colors.get(colorNumber);
	}

	/**
	 * Refills the color map when a NamedTypeListManager becomes modified.
	 */
	@Override
	public void modifiedStateChanged(Modifiable modifiedClass, boolean isModified) {
		// Only a manager becoming modified triggers a refill; clearing the flag is ignored.
		if (isModified && modifiedClass instanceof NamedTypeListManager) {
			fillList((NamedTypeListManager) modifiedClass);
		}
	}

	public String toString() {
		return getName();
	}

	protected void addNameColorPair(NameColorPair pair) {
		// Null pairs are ignored; a pair with an existing name replaces the old one.
		if (pair == null)
			return;

		_colorMap.put(pair.getName(), pair);
	}
}
