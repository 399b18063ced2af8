package com.ixnebex.client;

import com.ixnebex.factories.ProjectNodeFactory;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;
import com.ixnebex.model.StreamAlignmentContainer;
import com.ixnebex.ui.MapContainerNode;
import com.ixnebex.ui.StreamAlignmentContainerNode;
import com.ixnebex.ui.StreamAlignmentNode;

/**
 * Project to be used by the Browser for browsing projects. Contains exclusively methods for streamalignments.
 */
public class BrowserProject extends Project 
{
	/**
	 * Runs once when the class is initialized, so the mapping exists before any BrowserProject
	 * builds its nodes.
	 */
	static
	{
		System.out.println("BrowserProject:adding mapping for Streamalignment");
		ProjectNodeFactory.addObjectToNodeMapping(
				StreamAlignmentContainer.class, StreamAlignmentNode.class);
	}

	/**
	 * Initializes containers from file provided.
	 * 
	 * @param projectFile
	 *            project file
	 */
	public BrowserProject(RmaFile projectFile)
	{
		super(null, projectFile);
	}

	
	/**
	 * Adds mapcontainer and alignmentcontainer nodes to
	 * project
	 */	
	@Override
	protected void addContainerNodes()
	{
		// Installs the map container node first, then adds a stream alignment container node bound
		// to this project.
		MapContainerNode map;
		StreamAlignmentContainerNode stream;
		map = new MapContainerNode();
		setMapContainer(map);

		stream = new StreamAlignmentContainerNode(this);
		addContainer(stream);
	}
	
}
