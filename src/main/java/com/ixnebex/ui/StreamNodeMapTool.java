package com.ixnebex.ui;

import com.ixnebex.util.I18n;

import hec.map.ButtonGifStrings;

/**
 * tool bar class for the stream node map tool
 */
public class StreamNodeMapTool extends ButtonGifStrings
{
	/**
	 * Creates the tool bar button
	 */
	public StreamNodeMapTool()
	{
		super();
		up = "Images/Icons/streamNode.gif";
		down = "Images/Icons/streamNode.gif";
		over = "Images/Icons/streamNode.gif";
		on = "Images/Icons/streamNode.gif";
		toolTipText = I18n.getI18n("StreamAlignment.NodeTool").getToolTipText();
		// Given as a string literal, so a rename of the adapter class is not caught at compile
		// time.
		adapter = "hec.map.streamAlignment.StreamNodeAdapter";
		borderPainted = true;
	}
}
