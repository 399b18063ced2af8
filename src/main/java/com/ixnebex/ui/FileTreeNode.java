package com.ixnebex.ui;

/**
 * The analysis node of a file (an analysis item naming a file on disk rather than a manager).
 */
public class FileTreeNode extends DefaultAnalysisNode
{
	public FileTreeNode()
	{
		super();
	}
}
