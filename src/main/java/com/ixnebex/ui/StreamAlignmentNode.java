/*
 * Tree node for a stream alignment manager, offering its stream elements as child content nodes
 * and a popup command that reverses every stream. getContentNodes wraps each element of the
 * manager's element list in a StreamElementContentNode. The popup menu from the superclass gets
 * one extra item whose command comes back through actionPerformed to reverseAllStreamsAction,
 * which asks for confirmation, reverses each element, marks the manager modified and repaints each
 * map that contains it. Other actions go to the superclass handler.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.editors.DataEditor;
import com.ixnebex.event.ModifiableListener;
import com.ixnebex.model.StreamAlignmentContainer;
import com.ixnebex.util.I18n;

import hec.model.StreamElement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import rma.awt.RmaImage;

public class StreamAlignmentNode
	extends ManagerNode
	implements ModifiableListener, EditorNode, HasContentNode, IconNode,
						 PopupMenuTreeNode, ActionListener
{
	private Icon icon;

	public StreamAlignmentNode()
	{
		super(I18n.getI18n("StreamAlignment.Information").getText());
	}

	@Override
	public DataEditor getEditor()
	{
		System.out.println("getEditor: TODO Implement me");
		return null;
	}

	@Override
	public List getContentNodes()
	{
		StreamAlignmentContainer streamAlignment = (StreamAlignmentContainer)getManager();
		// A missing manager yields an empty list rather than null, so callers can iterate without
		// a check.
		if (streamAlignment == null)
			return new ArrayList();
		List elements = streamAlignment.getElementVector();
		List list = new ArrayList();
		// New wrapper nodes are made on every call, in the order of the element list.
		for (int i=0; i<elements.size(); i++)
			list.add(new StreamElementContentNode((StreamElement)elements.get(i)));
		return list;
	}

	@Override
	protected JPopupMenu buildPopupMenu()
	{
		JPopupMenu popupMenu = super.buildPopupMenu();
		JMenuItem item = I18n.getI18n("StreamAlignment.ReverseAllStreams").createMenuItem();
		item.setActionCommand("reverseAllStreams");
		item.addActionListener(this);
		// The item is appended after the superclass entries, and this node is its listener.
		popupMenu.add(item);
		return popupMenu;
	}

	@Override
	public void actionPerformed(ActionEvent evt)
	{
		Object source = evt.getSource();
		// Only a menu item carrying the reverseAllStreams command is handled here; anything else,
		// including that command from another kind of source, goes to the superclass.
		if (source instanceof JMenuItem)
		{
			String command = ((JMenuItem)source).getActionCommand();
			if ("reverseAllStreams".equals(command))
			{
				reverseAllStreamsAction();
				// Returning stops the superclass from also handling the reverse command.
				return;
			}
		}
		super.actionPerformed(evt);
	}

	public void reverseAllStreamsAction()
	{
		StreamAlignmentContainer alignment = (StreamAlignmentContainer)getManager();
		// With no manager there is nothing to reverse, so no confirmation is shown.
		if (alignment == null)
			return;
		// ask user if they want to reverse all streams
		String msgText = I18n.getI18n("StreamAlignment.ReverseAllStreams.Msg").getText();
		String msgHeader = I18n.getI18n("StreamAlignment.ReverseAllStreams.Msg.Title").getText();
		int option = JOptionPane.showConfirmDialog(Browser.getBrowserFrame(), msgText, msgHeader, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		// YES_OPTION and OK_OPTION are both 0, so choosing Yes proceeds, while No or closing the
		// dialog returns without changes.
		if (option != JOptionPane.OK_OPTION)
			return;
		// get list of elements
		List elements = alignment.getElementVector();
		// The element count is read once, after confirmation; each element is reversed exactly
		// once.
		int len = elements.size();
		// reverse all streams
		for (int i=0; i<len; i++)
		{
			StreamElement node = (StreamElement)elements.get(i);
			node.reverseDirection();
		}
		// The modified flag is set once, after every element has been reversed.
		alignment.setModified(true);
		// repaint any map
		List mapList = Browser.getBrowserFrame().getMapSchematicsContainingManager(alignment);
		for (int i=0; i<mapList.size(); i++)
			((MapSchematic)mapList.get(i)).getMapPanel().paintMap();
	}


	 @Override
	 public Icon getIcon()
	 {
		 // The icon is loaded on first request and reused; a null result is retried on the next
		 // call.
		 if (icon==null)
			 icon = RmaImage.getImageIcon("Images/streamAlignment.gif");
		return icon;
	}


	@Override
	public boolean canDisplayReport()
	{
		// This node never offers a report.
		return false;
	}
}
