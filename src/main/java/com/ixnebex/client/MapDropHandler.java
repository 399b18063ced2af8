/*
 * Accepts drops on a map window, offering a copy action for text or file lists and rejecting drags
 * of any other kind. Each dropped file becomes an AddMapCommand on the browser's current project.
 * Text is parsed as a project-tree drag string naming a manager's class and name; the manager is
 * loaded, and if it is a map object and the window adds it, the map is repainted and the window
 * activated.
 */
package com.ixnebex.client;

import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.Project;
import com.ixnebex.ui.ProjectTree;

import hec.map.MapObjectInterface;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Takes what is dropped on a map window: a manager dragged from the project tree is shown in the
 * window, files are added to the project as maps.
 */
public class MapDropHandler implements DropTargetListener
{
	final MapWindow mapWindow;

	public MapDropHandler(MapWindow mapWindow)
	{
		this.mapWindow = mapWindow;
	}

	public void dragEnter(DropTargetDragEvent e)
	{
		if (e.isDataFlavorSupported(DataFlavor.stringFlavor) || e.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
			e.acceptDrag(DnDConstants.ACTION_COPY);
		else
			e.rejectDrag();
	}

	public void dragOver(DropTargetDragEvent e)
	{
	}

	public void dropActionChanged(DropTargetDragEvent e)
	{
	}

	public void dragExit(DropTargetEvent e)
	{
	}

	public void drop(DropTargetDropEvent e)
	{
		Transferable t = e.getTransferable();
		try
		{
			// File lists are checked first, so a transfer that offers both flavours is handled as
			// files.
			if (t.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
			{
				e.acceptDrop(DnDConstants.ACTION_COPY);
				List files = (List)t.getTransferData(DataFlavor.javaFileListFlavor);
				Project project = Browser.getBrowserFrame().getCurrentProject();
				for (int i = 0; i < files.size(); i++)
					new com.ixnebex.commands.AddMapCommand(project, (File)files.get(i), false);
				e.dropComplete(true);
				return;
			}
			if (t.isDataFlavorSupported(DataFlavor.stringFlavor))
			{
				e.acceptDrop(DnDConstants.ACTION_COPY);
				// The drop counts as complete only if dropManager returned true.
				e.dropComplete(dropManager((String)t.getTransferData(DataFlavor.stringFlavor)));
				return;
			}
		}
		catch (Exception x)
		{
			// Any failure is reported in a console line and a dialog, and control then falls
			// through to rejectDrop.
			System.out.println("drop:failed " + x);
			JOptionPane.showMessageDialog(null, "The drop could not be completed; some maps may not have been added.\n" + x,
					"Drop", JOptionPane.ERROR_MESSAGE);
		}
		e.rejectDrop();
	}

	/** Shows the manager named by the dragged text ("ManagerProxy|class|name"). */
	protected boolean dropManager(String text)
	{
		if (text == null || !text.startsWith(ProjectTree.DRAG_PREFIX))
			return false;
		// After the prefix the text is "class|name"; the limit of 2 keeps further bars in the
		// name, so "a.B|my|map" gives class "a.B" and name "my|map".
		String[] parts = text.substring(ProjectTree.DRAG_PREFIX.length()).split("\\|", 2);
		if (parts.length < 2)
			return false;
		// The lookup takes the name first and the class second.
		ManagerProxy proxy = Browser.getBrowserFrame().getCurrentProject().getManagerProxy(parts[1], parts[0]);
		Manager manager = proxy == null ? null : proxy.loadManager();
		// A missing proxy, a null load and a non-map manager all fail this test.
		if (!(manager instanceof MapObjectInterface))
			return false;
		// When the window refuses the map, nothing is repainted or activated.
		if (!mapWindow.addManagerMap((MapObjectInterface)manager))
			return false;
		mapWindow.paintMap();
		mapWindow.activate();
		return true;
	}
}
