/*
 * Shows a map panel's layers as rows of a tree and lets the user hide, reorder, rename and
 * configure them before writing the result back. loadLayers() reads the panel's glyph list in
 * reverse, so the last glyph becomes the first row, and keeps _nodesList and the root's children
 * in the same order. The mouse handler, buttons, menus and JLayerSelectionParent callbacks change
 * only the tree and the layer selections, and call setModified(). apply() then copies names and
 * shown states to the glyphs and rebuilds the panel's glyph lists in bottom-first order. Buttons
 * and menu items are wired through _listener with the name of a public method of this panel.
 */
package hec.map;

import hec.appInterface.AppDaddy;
import hec.appInterface.FileOpener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import rma.awt.event.ReflectMultiListener;
import rma.lang.Modifiable;

/**
 * The layer tree of a map panel: one node per layer, the top node drawn last. Layers are shown or
 * hidden with their check boxes, reordered, renamed and given options; apply() hands the result
 * to the map panel.
 */
public class JLayerSelectorTreePanel extends JPanel implements JLayerSelectionParent, PropertyChangeListener
{
	/** A tree node holding one layer selection. */
	public static class JLayerSelectionNode extends DefaultMutableTreeNode
	{
		public JLayerSelectionNode(JLayerSelection selection)
		{
			// Passing false for allowsChildren makes every layer node a leaf; only the root has
			// children.
			super(selection, false);
		}

		public JLayerSelection getLayerSelection()
		{
			return (JLayerSelection) getUserObject();
		}

		public String toString()
		{
			// The row text in the tree is the layer selection's current name, so renaming needs a
			// nodeChanged() call to show it.
			return getLayerSelection().getName();
		}
	}

	/**
	 * Its children must be exactly the nodes in _nodesList, in the same order; update() casts
	 * every child to JLayerSelectionNode.
	 */
	protected final DefaultMutableTreeNode ROOTNODE = new DefaultMutableTreeNode("Layers");
	protected DefaultTreeModel _treeModel = new DefaultTreeModel(ROOTNODE);
	protected JTree _tree = new JTree(_treeModel);
	/** the layer nodes, top layer first */
	protected List _nodesList = new Vector();
	/**
	 * May be null; loadLayers() then leaves the tree empty and apply() does nothing.
	 */
	protected MapPanel _mapPanel;
	protected Modifiable _modifiableParent;
	protected JFrame _parentForChildFrames;
	protected Window _parentForDialogs;
	protected boolean _autoCloseMode;
	protected FileOpener _fileOpener;
	protected ReflectMultiListener _listener = new ReflectMultiListener();
	protected JMenuBar menuBar = new JMenuBar();
	protected JMenu fileMenu;
	protected JMenu editMenu;
	protected JMenu mapsMenu;
	/**
	 * Stays null unless buildControls() is asked for it, so setModified() and apply() test it
	 * before use.
	 */
	protected JButton applyButton;

	public JLayerSelectorTreePanel(JFrame parentForChildFrames, Modifiable dataStore, Window parentForDialogs,
			boolean autoCloseMode, MapPanel mapPanel)
	{
		this(parentForChildFrames, dataStore, parentForDialogs, autoCloseMode, mapPanel, true);
	}

	/**
	 * @param addCloseButton whether the panel gets a Close button
	 */
	public JLayerSelectorTreePanel(JFrame parentForChildFrames, Modifiable dataStore, Window parentForDialogs,
			boolean autoCloseMode, MapPanel mapPanel, boolean addCloseButton)
	{
		super(new BorderLayout());
		_parentForChildFrames = parentForChildFrames;
		_modifiableParent = dataStore;
		_parentForDialogs = parentForDialogs;
		_autoCloseMode = autoCloseMode;
		_mapPanel = mapPanel;
		_fileOpener = AppDaddy.getWorkspace();
		// This constructor never adds an Apply button; Apply is reached through the File menu
		// instead.
		buildControls(addCloseButton, false);
		buildMenus(true, true);
		// Loading comes last, after the tree and menus exist, because it reloads the model and
		// expands the root.
		loadLayers();
	}

	/** Builds the tree and the buttons. */
	protected void buildControls(boolean addCloseButton, boolean addApplyButton)
	{
		_tree.setRootVisible(true);
		_tree.setShowsRootHandles(true);
		// A row height of 0 lets each row take its renderer's preferred height, so layer rows of
		// different sizes fit.
		_tree.setRowHeight(0);
		_tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		_tree.setCellRenderer(new DefaultTreeCellRenderer()
		{
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
					boolean expanded, boolean leaf, int row, boolean hasFocus)
			{
				// A layer row is drawn by its JLayerSelection component itself; it is made opaque
				// only when selected, so the selection color shows behind it.
				if (value instanceof JLayerSelectionNode)
				{
					JLayerSelection sel = ((JLayerSelectionNode) value).getLayerSelection();
					sel.setOpaque(selected);
					sel.setBackground(getBackgroundSelectionColor());
					return sel;
				}
				return super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
			}
		});
		_tree.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				// Both press and release are passed on because the popup trigger comes on press on
				// some platforms and on release on others.
				treeMouse(e);
			}

			public void mouseReleased(MouseEvent e)
			{
				treeMouse(e);
			}
		});
		add(new JScrollPane(_tree), BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		addButton(buttons, "Up", "moveCurrentLayerUp");
		addButton(buttons, "Down", "moveCurrentLayerDown");
		if (addApplyButton) applyButton = addButton(buttons, "Apply", "apply");
		if (addCloseButton) addButton(buttons, "Close", "closing");
		add(buttons, BorderLayout.SOUTH);
	}

	private JButton addButton(JPanel panel, String text, String method)
	{
		JButton b = new JButton(text);
		b.addActionListener(_listener.add(this, b, method));
		panel.add(b);
		return b;
	}

	private JMenuItem addItem(JMenu menu, String text, String method)
	{
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(_listener.add(this, item, method));
		menu.add(item);
		return item;
	}

	/** Builds the File, Edit and Maps menus. */
	protected void buildMenus(boolean buildFileMenu, boolean buildEditMenu)
	{
		if (buildFileMenu)
		{
			fileMenu = new JMenu("File");
			addItem(fileMenu, "Apply", "apply");
			addItem(fileMenu, "Close", "closing");
			menuBar.add(fileMenu);
		}
		if (buildEditMenu)
		{
			editMenu = new JMenu("Edit");
			addItem(editMenu, "Rename Layer...", "renameCurrentLayer");
			addItem(editMenu, "Move Layer Up", "moveCurrentLayerUp");
			addItem(editMenu, "Move Layer Down", "moveCurrentLayerDown");
			addItem(editMenu, "Move Layer to Top", "moveCurrentLayerTop");
			addItem(editMenu, "Move Layer to Bottom", "moveCurrentLayerBottom");
			menuBar.add(editMenu);
		}
		mapsMenu = new JMenu("Maps");
		Action importAction = createImportImageAction();
		// A plain tree has no import action, so the Maps menu then starts with Layer Options.
		if (importAction != null) mapsMenu.add(importAction);
		addItem(mapsMenu, "Layer Options...", "showCurrentLayerOptions");
		menuBar.add(mapsMenu);
		add(menuBar, BorderLayout.NORTH);
	}

	/** The action importing images as maps; none for a plain layer tree. */
	public Action createImportImageAction()
	{
		return null;
	}

	/** Fills the tree from the map panel's layers, the top layer first. */
	public void loadLayers()
	{
		// Both the root and _nodesList are cleared so they stay in step.
		ROOTNODE.removeAllChildren();
		_nodesList.clear();
		if (_mapPanel != null)
		{
			List glyphs = _mapPanel.allGlyphList();
			// Reverse order: glyphs [A, B, C] give rows C, B, A, with C at index 0.
			for (int i = glyphs.size() - 1; i >= 0; i--)
			{
				MapGlyph glyph = (MapGlyph) glyphs.get(i);
				JLayerSelection sel = LayerSelectionFactory.buildSelection(this, _parentForChildFrames, _mapPanel, glyph);
				// Lets propertyChange() react when this layer announces a new data record.
				sel.addPropertyChangeListener(this);
				JLayerSelectionNode node = new JLayerSelectionNode(sel);
				ROOTNODE.add(node);
				_nodesList.add(node);
			}
		}
		// The model is reloaded after the structural change, then the root is expanded so the
		// layers are visible.
		_treeModel.reload();
		expand();
	}

	public void setRootnodeText(String text)
	{
		ROOTNODE.setUserObject(text);
		_treeModel.nodeChanged(ROOTNODE);
	}

	void treeMouse(MouseEvent e)
	{
		TreePath path = _tree.getPathForLocation(e.getX(), e.getY());
		// Clicks off any row, or on the root row, are ignored.
		if (path == null || !(path.getLastPathComponent() instanceof JLayerSelectionNode)) return;
		JLayerSelectionNode node = (JLayerSelectionNode) path.getLastPathComponent();
		JLayerSelection sel = node.getLayerSelection();
		Rectangle r = _tree.getPathBounds(path);
		if (e.isPopupTrigger())
		{
			_tree.setSelectionPath(path);
			if (sel.getPopupMenu() != null) sel.getPopupMenu().show(_tree, e.getX(), e.getY());
		}
		else if (e.getID() == MouseEvent.MOUSE_PRESSED && SwingUtilities.isLeftMouseButton(e))
		{
			// A press counts as hitting the check box when it lands within the check's preferred
			// width plus 2 pixels of the row's left edge: with a check 20 wide, offsets 0 to 21
			// toggle. Only the selection changes here; the glyph follows on apply().
			if (e.getX() - r.x < sel._shownCheck.getPreferredSize().width + 2)
			{
				sel.setLayerShown(!sel.getLayerShown());
				setModifiedLayerSelection(sel);
				nodeChanged(sel);
			}
			else if (e.getClickCount() == 2 && sel.hasOptionDialog())
			{
				// Runs only on the second press of a double-click away from the check box, and
				// only for layers that have an option dialog.
				sel.showOptionDialog();
			}
		}
	}

	public JLayerSelectionNode getSelectedLayerSelectionNode()
	{
		// With several rows selected, this gives the first selected path, so single-layer commands
		// act on that one.
		TreePath path = _tree.getSelectionPath();
		if (path != null && path.getLastPathComponent() instanceof JLayerSelectionNode)
			return (JLayerSelectionNode) path.getLastPathComponent();
		return null;
	}

	private JLayerSelectionNode nodeOf(JLayerSelection sel)
	{
		for (int i = 0; i < _nodesList.size(); i++)
		{
			JLayerSelectionNode n = (JLayerSelectionNode) _nodesList.get(i);
			// Compares by identity, so only the selection instance held in a node matches.
			if (n.getLayerSelection() == sel) return n;
		}
		return null;
	}

	/**
	 * True while this panel may change the layers (order, names); a plain tree needs no lock.
	 */
	protected boolean isLocked()
	{
		return true;
	}

	public boolean isConfigurationLocked()
	{
		return isLocked();
	}

	/** True when the tree may be shown. */
	public boolean canOpen()
	{
		return true;
	}

	/** Moves the node to the index among the layers, top being 0. */
	private void moveNode(JLayerSelectionNode node, int index)
	{
		// Returns without change when there is no node or isLocked() is false; the index is
		// clamped, so with 4 layers -1 becomes 0 and 5 becomes 3.
		if (node == null || !isLocked()) return;
		index = Math.max(0, Math.min(_nodesList.size() - 1, index));
		// The node is removed before it is inserted, so the index counts positions among the other
		// layers; the list and the root get the same change.
		_nodesList.remove(node);
		_nodesList.add(index, node);
		ROOTNODE.remove(node);
		ROOTNODE.insert(node, index);
		_treeModel.nodeStructureChanged(ROOTNODE);
		// The moved node is selected again and scrolled into view after the structure change, so
		// repeated Up or Down presses keep acting on it.
		TreePath path = new TreePath(node.getPath());
		_tree.setSelectionPath(path);
		_tree.scrollPathToVisible(path);
		setModified();
	}

	private void moveCurrent(int step, boolean toEnd)
	{
		JLayerSelectionNode node = getSelectedLayerSelectionNode();
		if (node == null) return;
		int at = _nodesList.indexOf(node);
		// From index 2, Up asks for 1; Top asks for 0 and Bottom for the last index. At the top,
		// Up asks for -1, which moveNode clamps back to 0.
		moveNode(node, toEnd ? (step < 0 ? 0 : _nodesList.size() - 1) : at + step);
	}

	public void moveCurrentLayerUp()
	{
		moveCurrent(-1, false);
	}

	public void moveCurrentLayerDown()
	{
		moveCurrent(1, false);
	}

	public void moveCurrentLayerTop()
	{
		moveCurrent(-1, true);
	}

	public void moveCurrentLayerBottom()
	{
		moveCurrent(1, true);
	}

	/** Moves every selected layer one place up. */
	public void moveSelectionUp()
	{
		moveSelection(-1);
	}

	/** Moves every selected layer one place down. */
	public void moveSelectionDown()
	{
		moveSelection(1);
	}

	private void moveSelection(int step)
	{
		TreePath[] paths = _tree.getSelectionPaths();
		if (paths == null || !isLocked()) return;
		Vector nodes = new Vector();
		for (int i = 0; i < paths.length; i++)
			if (paths[i].getLastPathComponent() instanceof JLayerSelectionNode) nodes.add(paths[i].getLastPathComponent());
		// Only layer rows are moved; with none selected, nothing happens.
		if (nodes.isEmpty()) return;
		java.util.Collections.sort(nodes, new java.util.Comparator()
		{
			public int compare(Object a, Object b)
			{
				// Sorts by current row so the first and last elements are the topmost and
				// bottommost selected layers.
				return _nodesList.indexOf(a) - _nodesList.indexOf(b);
			}
		});
		int first = _nodesList.indexOf(nodes.firstElement()), last = _nodesList.indexOf(nodes.lastElement());
		// If any selected layer is already at the edge it moves toward, nothing moves, so the
		// selected layers keep their spacing.
		if ((step < 0 && first == 0) || (step > 0 && last == _nodesList.size() - 1)) return;
		// Moving down, the lowest layer goes first so that no selected layer is pushed back by
		// another: rows 1 and 2 of 4 go 2 to 3, then 1 to 2.
		if (step > 0) java.util.Collections.reverse(nodes);
		for (int i = 0; i < nodes.size(); i++)
		{
			JLayerSelectionNode n = (JLayerSelectionNode) nodes.get(i);
			// The target is taken before removal: moving up from 3, removing and inserting at 2
			// puts it one place higher; moving down from 1, inserting at 2 after removal puts it
			// after the node that shifted to 1.
			int at = _nodesList.indexOf(n) + step;
			_nodesList.remove(n);
			_nodesList.add(at, n);
			ROOTNODE.remove(n);
			ROOTNODE.insert(n, at);
		}
		// One structure notification covers every move, then all moved nodes are selected again.
		_treeModel.nodeStructureChanged(ROOTNODE);
		TreePath[] sel = new TreePath[nodes.size()];
		for (int i = 0; i < sel.length; i++)
			sel[i] = new TreePath(((JLayerSelectionNode) nodes.get(i)).getPath());
		_tree.setSelectionPaths(sel);
		setModified();
	}

	public void renameCurrentLayer()
	{
		JLayerSelectionNode node = getSelectedLayerSelectionNode();
		if (node == null || !isLocked()) return;
		JLayerSelection sel = node.getLayerSelection();
		String name = JOptionPane.showInputDialog(this, "Layer name:", sel.getName());
		// Cancel gives null; a null or blank entry leaves the name unchanged, and surrounding
		// spaces are trimmed.
		if (name == null || name.trim().length() == 0) return;
		sel.setName(name.trim());
		nodeChanged(sel);
		setModified();
	}

	public void showCurrentLayerOptions()
	{
		JLayerSelectionNode node = getSelectedLayerSelectionNode();
		if (node != null && node.getLayerSelection().hasOptionDialog())
			node.getLayerSelection().showOptionDialog();
	}

	protected void setModified()
	{
		// Marks the owning data store as changed and enables Apply when there is one; apply()
		// reverses both.
		if (_modifiableParent != null) _modifiableParent.setModified(true);
		if (applyButton != null) applyButton.setEnabled(true);
	}

	/**
	 * Hands the tree to the map panel: layer names and shown states go to the glyphs, and the
	 * tree order, bottom drawn first, becomes the layer order.
	 */
	public void apply()
	{
		// Row 0 is the top layer. Each glyph is prepended to its list, so every list ends up
		// bottom row first.
		if (_mapPanel == null) return;
		List glyphs = new Vector(), managers = new Vector(), backgrounds = new Vector();
		Vector order = new Vector();
		// The last row index; size - i turns a row into a position counted from the bottom: with 3
		// rows, row 0 becomes position 2.
		int size = _nodesList.size() - 1;
		for (int i = 0; i < _nodesList.size(); i++)
		{
			JLayerSelection sel = ((JLayerSelectionNode) _nodesList.get(i)).getLayerSelection();
			MapGlyph glyph = sel.getGlyph();
			// Layers without a glyph are skipped but still count in i, so positions match tree
			// rows.
			if (glyph == null) continue;
			MapIdentifier id = glyph.getMap() == null ? null : glyph.getMap().getMapIdentifier();
			if (id != null) id.setName(sel.getName());
			// Shown state is written only when it differs from the glyph's.
			if (glyph.isShown() != sel.getLayerShown()) glyph.setShown(sel.getLayerShown());
			if (id != null && id.isManager())
			{
				// Manager and background glyphs also get a MapPosition entry in order; other
				// glyphs go only to the plain list.
				managers.add(0, glyph);
				order.add(0, new MapPosition(size - i, glyph.getClass().getName()));
			}
			else if (id != null && id.isBackground())
			{
				backgrounds.add(0, glyph);
				order.add(0, new MapPosition(size - i, glyph.getClass().getName()));
			}
			else glyphs.add(0, glyph);
		}
		_mapPanel.setGlyphList(glyphs);
		_mapPanel.setManagerGlyphList(managers);
		_mapPanel.setBackgroundGlyphList(backgrounds);
		_mapPanel.setManagerOrder(order);
		_mapPanel.paintMap();
		// After the panel takes the lists and repaints, the store is marked unchanged and Apply is
		// disabled again.
		if (_modifiableParent != null) _modifiableParent.setModified(false);
		if (applyButton != null) applyButton.setEnabled(false);
	}

	/** Closes the layers' option dialogs. */
	protected void closeChildDialogs()
	{
		for (int i = 0; i < _nodesList.size(); i++)
			((JLayerSelectionNode) _nodesList.get(i)).getLayerSelection().closeOptionDialog();
	}

	/** Closes the option dialogs and hides the window the tree stands alone in. */
	public void closing()
	{
		closeChildDialogs();
		Window w = SwingUtilities.getWindowAncestor(this);
		// The window holding the panel is hidden unless it is the frame given for child frames,
		// the case where the panel sits inside that frame.
		if (w != null && w != _parentForChildFrames) w.setVisible(false);
	}

	/** A layer announced a new record: its glyph takes it. */
	public void propertyChange(PropertyChangeEvent event)
	{
		// The property name is compared ignoring case, and only events from a layer selection are
		// handled.
		if ("NewGlyphDataRecord".equalsIgnoreCase(event.getPropertyName())
				&& event.getSource() instanceof JLayerSelection)
		{
			((JLayerSelection) event.getSource()).updateGlyph();
			// The map is repainted so the glyph's new record shows.
			if (_mapPanel != null) _mapPanel.paintMap();
		}
	}

	public void setCurrentLayer(JLayerSelection layerSelection)
	{
		JLayerSelectionNode node = nodeOf(layerSelection);
		// A selection with no node in this tree is ignored.
		if (node != null) _tree.setSelectionPath(new TreePath(node.getPath()));
	}

	public void setModifiedLayerSelection(JLayerSelection layerSelection)
	{
		// Any change of a layer's settings only marks the panel modified; nothing reaches the map
		// until apply().
		setModified();
	}

	public void nodeChanged(JLayerSelection layerSelection)
	{
		JLayerSelectionNode node = nodeOf(layerSelection);
		if (node != null) _treeModel.nodeChanged(node);
	}

	/** Refreshes every layer. */
	public void update(Object o)
	{
		for (Enumeration e = ROOTNODE.children(); e.hasMoreElements();)
		{
			JLayerSelectionNode node = (JLayerSelectionNode) e.nextElement();
			// Each layer refreshes itself, then its row is redrawn, since its size or text may
			// have changed.
			node.getLayerSelection().refresh();
			_treeModel.nodeChanged(node);
		}
	}

	/** Shows or hides the legend part of the layer. */
	public void setLegendVisible(DefaultMutableTreeNode node, boolean visible)
	{
		if (!(node instanceof JLayerSelectionNode)) return;
		((JLayerSelectionNode) node).getLayerSelection()._extraPanel.setVisible(visible);
		_treeModel.nodeChanged(node);
	}

	public void expand()
	{
		// Only the root is expanded or collapsed; layer nodes are leaves.
		_tree.expandPath(new TreePath(ROOTNODE.getPath()));
	}

	public void collapse()
	{
		_tree.collapsePath(new TreePath(ROOTNODE.getPath()));
	}

	public boolean isExpanded(DefaultMutableTreeNode node)
	{
		return _tree.isExpanded(new TreePath(node.getPath()));
	}
}
