package com.ixnebex.ui;

import com.ixnebex.util.I18n;

import hec.map.ButtonGifStrings;
import hec.map.streamAlignment.StreamAlignmentAdapter;

/**
 * class used for the map toolbar button for the stream editor map tool
 */
public class StreamMapTool extends ButtonGifStrings
{
	/**
	 * Creates the tool bar button
	 */
	public StreamMapTool()
	{
		super();
		// All four button states share one image.
		up = "Images/Icons/stream.gif";
		down = "Images/Icons/stream.gif";
		over = "Images/Icons/stream.gif";
		on = "Images/Icons/stream.gif";
		// This adapter class name picks the map adapter the tool activates.
		adapter = StreamAlignmentAdapter.class.getName();
		toolTipText = I18n.getI18n("StreamAlignment.Information").getToolTipText();
		borderPainted = true;
	}
}
