/*
 * Base for named display properties with an optional icon; toString returns the name and the
 * display name starts empty.
 */
package com.ixnebex.map;

import hec.lang.NamedType;

import javax.swing.Icon;

public abstract class AbstractDisplayProperties extends NamedType {
	protected Icon _icon = null;
	private String displayName = "";

	public String toString() {
		return getName();
	}

	public String getDisplayName() {
		return displayName;
	}
}
