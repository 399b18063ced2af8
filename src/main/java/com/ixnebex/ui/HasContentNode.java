package com.ixnebex.ui;

import java.util.List;

/**
 * A tree node whose contents (ContentTreeNodes) the content tree shows when it is selected.
 */
public interface HasContentNode
{
	public List getContentNodes();

	public boolean shouldExpandContentTree();
}
