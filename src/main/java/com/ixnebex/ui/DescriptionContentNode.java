package com.ixnebex.ui;

/**
 * A content node holding one line of a description.
 */
public class DescriptionContentNode extends DefaultContentNode
{
	public DescriptionContentNode(String line)
	{
		super(line);
		setAllowsChildren(false);
	}
}
