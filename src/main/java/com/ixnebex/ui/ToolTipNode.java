package com.ixnebex.ui;

import java.awt.event.MouseEvent;

/**
 * A node giving its own tool tip.
 */
public interface ToolTipNode
{
	public String getToolTipText(MouseEvent event);
}
