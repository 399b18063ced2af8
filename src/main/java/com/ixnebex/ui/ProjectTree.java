/*
 * Shows the current project as a JTree and keeps its DefaultTreeModel in step with node changes
 * reported by other code. Each change method first checks that the node hangs under the current
 * root, then fires the matching model event. Removals are handled later on the event queue, and
 * what was expanded is restored afterwards. Selecting a manager node feeds the content tree, and
 * double-clicking opens it. Map-window activation fills the two active lists that the cell
 * renderer receives this tree for.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.client.MapWindow;
import com.ixnebex.editors.DataEditor;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.Project;

import hec.map.MapGlyph;

import java.awt.EventQueue;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.TransferHandler;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The tree of the open project: its maps, its containers of managers and their managers. What
 * the active map window shows is drawn bold. A manager can be dragged onto a map schematic (as
 * the text "ManagerProxy|class|name").
 */
public class ProjectTree extends AbstractBrowserTree implements InternalFrameListener
{
	public static final String DRAG_PREFIX = "ManagerProxy|";

	/**
	 * Replaced, not cleared, on each map-window activation, so a list returned earlier keeps its
	 * old contents.
	 */
	private List activeManagers = new ArrayList();
	private List activeMaps = new ArrayList();

	public ProjectTree(ContentTree contentTree)
	{
		super(contentTree, null);
		setShowsRootHandles(true);
	}

	protected TreeNode createRootNode()
	{
		return new ProjectTreeNode(Project.getCurrentProject(), null);
	}

	protected TreeModel createModel(TreeNode rootNode)
	{
		return new ProjectTreeModel((ProjectTreeNode)rootNode);
	}

	protected TreeCellRenderer createCellRenderer()
	{
		return new ProjectTreeCellRenderer(this);
	}

	protected TransferHandler createTransferHandler(AbstractBrowserTree tree)
	{
		return new TransferHandler()
		{
			public int getSourceActions(JComponent c)
			{
				// COPY only: dragging a manager never removes it from the tree.
				return COPY;
			}

			protected Transferable createTransferable(JComponent c)
			{
				MutableTreeNode node = getSelectedNode();
				// Returning null cancels the drag when the selection is not a manager node or has
				// no proxy. Otherwise the text is, for example, "ManagerProxy|a.B|Lake" for class
				// a.B and name Lake.
				if (!(node instanceof ManagerNode) || ((ManagerNode)node).getManagerProxy() == null)
					return null;
				ManagerProxy proxy = ((ManagerNode)node).getManagerProxy();
				return new StringSelection(DRAG_PREFIX + proxy.getClassName() + "|" + proxy.getName());
			}
		};
	}

	protected void updateContentTree(HasContentNode node)
	{
		// Without a content tree, selection changes update nothing else.
		if (_contentTree == null)
			return;
		_contentTree.setContentNodes(node.getContentNodes(), node.shouldExpandContentTree());
		_contentTree.setTitleText(node.toString());
	}

	/** Opens the manager (on a map or in its editor) of the node double clicked. */
	protected void doubleClickAction(MouseEvent me)
	{
		TreePath path = getPathForLocation(me.getX(), me.getY());
		// A double-click below the last row or beside the rows finds no path and is ignored.
		if (path == null)
			return;
		Object node = path.getLastPathComponent();
		if (node instanceof ManagerNode)
			((ManagerNode)node).openManager();
	}

	// ---- changes of the nodes ----

	private DefaultTreeModel model()
	{
		return (DefaultTreeModel)getModel();
	}

	public TreePath getPath(TreeNode node)
	{
		List nodes = new ArrayList();
		// Walks up from the node and inserts each ancestor at the front, so the path runs from the
		// topmost ancestor down to the node.
		for (TreeNode n = node; n != null; n = n.getParent())
			nodes.add(0, n);
		return new TreePath(nodes.toArray());
	}

	private boolean inTree(TreeNode node)
	{
		TreeNode n = node;
		// True only when following parents reaches the current root. Detached nodes, and nodes
		// from a replaced root, make the change methods do nothing instead of firing events for
		// nodes the model doesn't show.
		while (n != null && n != getModel().getRoot())
			n = n.getParent();
		return n != null;
	}

	/** The nodes were added under the parent. */
	public void nodesWereInserted(TreeNode parent, TreeNode[] nodes)
	{
		if (!inTree(parent))
			return;
		List indices = new ArrayList();
		for (int i = 0; i < nodes.length; i++)
		{
			int index = parent.getIndex(nodes[i]);
			// Nodes not found under the parent (index -1) are skipped rather than reported.
			if (index >= 0)
				indices.add(Integer.valueOf(index));
		}
		int[] idx = new int[indices.size()];
		for (int i = 0; i < idx.length; i++)
			idx[i] = ((Integer)indices.get(i)).intValue();
		// The model event expects ascending indices. For example, nodes now at 3 and 1 are
		// reported as [1, 3].
		java.util.Arrays.sort(idx);
		model().nodesWereInserted(parent, idx);
	}

	/**
	 * The nodes are being taken from the parent: once that is done the parent's branch is shown
	 * again, keeping what was expanded.
	 */
	public void nodesWereRemoved(final TreeNode parent, TreeNode[] nodes)
	{
		if (!inTree(parent))
			return;
		// Deferred so the caller can finish detaching the nodes first. The parent is checked again
		// because it may itself have left the tree meanwhile.
		EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				if (!inTree(parent))
					return;
				TreePath path = getPath(parent);
				// Expanded descendants are captured before nodeStructureChanged, which collapses
				// the branch; they are re-expanded afterwards, and then the parent itself.
				Enumeration expanded = getExpandedDescendants(path);
				model().nodeStructureChanged(parent);
				while (expanded != null && expanded.hasMoreElements())
					expandPath((TreePath)expanded.nextElement());
				expandPath(path);
			}
		});
	}

	public void nodeChanged(TreeNode node)
	{
		if (inTree(node))
			model().nodeChanged(node);
	}

	public void expandNode(TreeNode node)
	{
		if (inTree(node))
			expandPath(getPath(node));
	}

	public void setSelectedNode(MutableTreeNode node)
	{
		if (node == null || !inTree(node))
			return;
		TreePath path = getPath(node);
		setSelectionPath(path);
		scrollPathToVisible(path);
	}

	/** Adds to the selection the node reached by the labels, from the project down. */
	public void addSelection(String[] labels)
	{
		TreeNode node = (TreeNode)getModel().getRoot();
		// Each label is matched against the children's toString(), taking the first match. One
		// missing label ends the walk with null and nothing is selected. An empty array stays at
		// the root, which is never added.
		for (int i = 0; i < labels.length && node != null; i++)
		{
			TreeNode next = null;
			for (int j = 0; j < node.getChildCount() && next == null; j++)
			{
				if (labels[i].equals(node.getChildAt(j).toString()))
					next = node.getChildAt(j);
			}
			node = next;
		}
		if (node != null && node != getModel().getRoot())
			addSelectionPath(getPath(node));
	}

	/** The node of the manager (or of its proxy); null when the tree has none. */
	public MutableTreeNode getNodeForManager(Object manager)
	{
		return findManagerNode((TreeNode)getModel().getRoot(), manager);
	}

	private MutableTreeNode findManagerNode(TreeNode parent, Object manager)
	{
		// Searches depth-first, children in order, and looks inside manager nodes too; the first
		// match found is returned.
		for (int i = 0; i < parent.getChildCount(); i++)
		{
			TreeNode child = parent.getChildAt(i);
			if (child instanceof ManagerNode)
			{
				ManagerProxy proxy = ((ManagerNode)child).getManagerProxy();
				// Matches either the proxy itself or the manager the proxy holds, compared by
				// identity.
				if (proxy != null && (proxy == manager || (proxy.getManager() != null && proxy.getManager() == manager)))
					return (MutableTreeNode)child;
			}
			MutableTreeNode found = findManagerNode(child, manager);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Opens the node's editor on the desktop (bringing it forward when it is open already). */
	public void openEditor(EditorNode node)
	{
		DataEditor editor = node.getEditor();
		BrowserFrame frame = Browser.getBrowserFrame();
		if (editor == null)
		{
			JOptionPane.showMessageDialog(frame, "No editor for " + node, frame.getTitle(),
				JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// A manager node's manager is given to an editor that has none yet; an editor that already
		// has a manager keeps it.
		if (node instanceof ManagerNode && editor.getManager() == null)
			editor.setManager(((ManagerNode)node).getManager());
		JInternalFrame[] frames = frame.getDesktop().getAllFrames();
		// An editor already on the desktop is only brought forward, so it is never added twice.
		for (int i = 0; i < frames.length; i++)
		{
			if (frames[i] == editor)
			{
				editor.toFront();
				return;
			}
		}
		// A width of 0 means the editor was never sized, so it gets a default 500x400 at 40,40;
		// sized editors keep their bounds.
		if (editor.getWidth() == 0)
			editor.setBounds(40, 40, 500, 400);
		frame.addInternalFrame(editor);
	}

	// ---- the active map window ----

	public List getActiveManagers()
	{
		return activeManagers;
	}

	public List getActiveMaps()
	{
		return activeMaps;
	}

	public void mapWindowActivated(MapWindow mapWindow)
	{
		List managers = new ArrayList();
		List maps = new ArrayList();
		// A null window leaves both lists empty, which clears the bold marking.
		if (mapWindow != null)
		{
			// Only manager-glyph maps that are Managers count as active managers, while every
			// glyph's map counts as an active map.
			List glyphs = mapWindow.getMapPanel().managerGlyphList();
			for (int i = 0; i < glyphs.size(); i++)
			{
				Object map = ((MapGlyph)glyphs.get(i)).getMap();
				if (map instanceof Manager)
					managers.add(map);
			}
			glyphs = mapWindow.getMapPanel().glyphList();
			for (int i = 0; i < glyphs.size(); i++)
				maps.add(((MapGlyph)glyphs.get(i)).getMap());
		}
		activeManagers = managers;
		activeMaps = maps;
		// getRowCount() counts only the visible rows, so nodeChanged is fired just for nodes that
		// are shown, making the renderer recheck each one.
		for (int i = 0; i < getRowCount(); i++)
			model().nodeChanged((TreeNode)getPathForRow(i).getLastPathComponent());
		repaint();
	}

	public void internalFrameActivated(InternalFrameEvent e)
	{
		if (e.getInternalFrame() instanceof MapSchematic)
			Browser.getBrowserFrame().updateActiveNodes((MapSchematic)e.getInternalFrame());
	}

	public void internalFrameClosed(InternalFrameEvent e)
	{
		if (e.getInternalFrame() instanceof MapSchematic)
			Browser.getBrowserFrame().updateActiveNodes(Browser.getBrowserFrame().getActiveMapWindow());
	}

	public void internalFrameOpened(InternalFrameEvent e)
	{
	}

	public void internalFrameClosing(InternalFrameEvent e)
	{
	}

	public void internalFrameIconified(InternalFrameEvent e)
	{
	}

	public void internalFrameDeiconified(InternalFrameEvent e)
	{
	}

	public void internalFrameDeactivated(InternalFrameEvent e)
	{
	}
}
