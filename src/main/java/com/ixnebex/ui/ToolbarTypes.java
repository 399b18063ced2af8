package com.ixnebex.ui;

/**
 * enum representing the 2 different types of allowed toolbars
 */
public enum ToolbarTypes
{
	/**
	 * Only two toolbar kinds exist.
	 */
	STANDARD,
	CLIPBOARD;

}
