/*
 * Tree container node for stream alignments, labelled with the localized stream alignment text,
 * that reports StreamAlignmentContainer as the manager type it holds and loads its icon on demand.
 */
package com.ixnebex.ui;

import com.ixnebex.model.Project;
import com.ixnebex.model.StreamAlignmentContainer;
import com.ixnebex.util.I18n;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import rma.awt.RmaImage;

public class StreamAlignmentContainerNode
	extends AbstractContainerNode
	implements IconNode
{
	private Project project;
	private List nodes = new ArrayList();
	private Icon icon;


	public StreamAlignmentContainerNode(Project project)
	{
		super(I18n.getI18n("StreamAlignment.Information").getText());
		this.project = project;
	}

	/**
	 * The corresponding Observable manager class that this container holds onto
	 */
	 @Override
	 public String getManagerType()
	 {
		 return StreamAlignmentContainer.class.getName();
	 }

	 @Override
	 public Icon getIcon()
	 {
		 // The icon is loaded on first request and reused after that; if the loader returns null,
		 // the next call tries again.
		 if (icon==null)
			 icon = RmaImage.getImageIcon("Images/streamAlignments.gif");
		return icon;
	}

}
