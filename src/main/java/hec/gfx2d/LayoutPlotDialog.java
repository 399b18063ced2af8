package hec.gfx2d;

import hec.data.Parameter;
import hec.data.Units;
import hec.geometry.Axis;
import hec.geometry.AxisFactory;
import hec.geometry.Scale;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RmaImage;
import rma.awt.RmaJTable;
import rma.awt.event.ReflectMultiListener;
import rma.awt.tree.PopupNodeListener;
import rma.awt.tree.PopupTreeNode;
import rma.util.DoubleVector;
import rma.util.IntVector;
import rma.util.RMAIO;

/**
 * Edit the viewports of a 2d plot
 */
public class LayoutPlotDialog extends RMAJDialog
	{ //I[
	//------------------------------------------------------------------- Statics & Constants
	static String[] axisNames = {"Left Y Axis","Right Y Axis"};

	//  -------------------------------------------------------------------------- Members
	JTree tree;
	JButton spinUpButton, spinDownButton;
	JMenuItem addAxisItem;
	private JMenuItem saveItem;
	private ButtonCmdPanel buttonPanel;
	ReflectMultiListener listener;
	private G2dDialog parentDialog;
	/**
	 * This one-element array is reused for every nodesWereRemoved call, since only one node is
	 * removed at a time.
	 */
	int[] removedIndices = new int[1];
	/**
	 * This is true after Close and false after Save and Close, so callers can tell how the dialog
	 * ended.
	 */
	boolean cancelled = false;


	//------------------------------------------------------------------------- Constructors
	/** Creates a new LayoutPlotDialog. */
	public LayoutPlotDialog (G2dDialog owner, boolean bModal) 
    	{
        super(owner, bModal);
        parentDialog = owner;
        buildControls();
    	}


	//-------------------------------------------------------------------------------buildControls
	protected void buildControls()
    	{
		listener = new ReflectMultiListener();
		setTitle("Configure Plot");
		getContentPane().setLayout(new GridBagLayout());
		removeViewportAction = new AbstractAction("Remove Viewport")
			{
			public void actionPerformed(ActionEvent e)
				{ //I[
				removeViewport();
				} //]I
			};
		removeAxisAction = new AbstractAction("Remove Axis")
			{
			public void actionPerformed(ActionEvent e)
				{ //I[
				removeAxis();
				} //]I
			};

        // 1) Data Set Label
		JLabel	label = new JLabel("Selected Data Sets",JLabel.CENTER);
    	GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.weightx = 1;
        gbc.anchor = gbc.NORTHWEST;
        gbc.fill = gbc.HORIZONTAL;
        gbc.insets = RMAInsets.insets(5,5,0,5);
		getContentPane().add(label,gbc);

        // 2) Tree
		tree = new JTree()
			{
			// The tree scrolls at a fixed 400 by 200 preferred size, whatever its content.
			public Dimension getPreferredScrollableViewportSize()
				{
				Dimension d = super.getPreferredScrollableViewportSize();
				d.width = 400;
				d.height = 200;
				return d;
				}
			};
		tree.addMouseListener(new PopupNodeListener(tree));
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		PlotTreeCellRenderer ptcr = new PlotTreeCellRenderer(this);
		tree.setCellRenderer(ptcr);
		tree.setRootVisible(false);
    	gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = gbc.NORTHWEST;
        gbc.fill = gbc.BOTH;
        gbc.insets = RMAInsets.insets(5,5,0,5);
		getContentPane().add(new JScrollPane(tree),gbc);

        // 3) Spin Button Panel
		JPanel panel = new JPanel(new GridBagLayout());
    	gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.anchor = gbc.CENTER;
        gbc.fill = gbc.NONE;
        gbc.insets = RMAInsets.insets(5,5,0,5);
		getContentPane().add(panel,gbc);
		spinUpButton = new JButton(RmaImage.getImageIcon("Images/spinUp.gif"));
		spinUpButton.addActionListener(listener.add(this, spinUpButton, "spinUp"));
		spinUpButton.setMargin(RMAInsets.insets(0,0,0,0));
		spinUpButton.setToolTipText("Move Up");
		spinUpButton.setEnabled(false);
    	gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.anchor = gbc.NORTHWEST;
        gbc.fill = gbc.NONE;
        gbc.insets = RMAInsets.insets(5,5,0,5);
		panel.add(spinUpButton,gbc);
		spinDownButton = new JButton(RmaImage.getImageIcon("Images/spinDown.gif"));
		spinDownButton.addActionListener(listener.add(this, spinDownButton, "spinDown"));
		spinDownButton.setMargin(RMAInsets.insets(0,0,0,0));
		spinDownButton.setToolTipText("Move Down");
		spinDownButton.setEnabled(false);
    	gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.anchor = gbc.NORTHWEST;
        gbc.fill = gbc.NONE;
        gbc.insets = RMAInsets.insets(5,5,0,5);
		panel.add(spinDownButton,gbc);

		// 4) Command Buttons
		buttonPanel = new ButtonCmdPanel(14);
    	gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 2;
        gbc.weightx = 1;
        gbc.anchor = gbc.SOUTHWEST;
        gbc.fill = gbc.HORIZONTAL;
        gbc.insets = RMAInsets.insets(5,5,0,5);
		getContentPane().add(buttonPanel,gbc);
		buttonPanel.addCmdPanelListener(new ButtonCmdPanelListener()
            {
            public void buttonCmdActionPerformed(ActionEvent e)
                {
                switch (e.getID())
                    {
                    case 4: // close
						cancelled = true;
                        setVisible(false);
                        break;
                    case 2: saveForm(); break; // save
                    case 8: // save and close
						saveForm();
						cancelled = false;
                        setVisible(false);
                    	break;
                    }
                }
            });


		// 5) menu
		buildMenus();
		
	
		// 6) Fill forms
		fillForm(parentDialog);

		pack();
		setLocation();

		// The listener is registered after fillForm, so loading the tree does not run the
		// button-state logic.
		tree.addTreeSelectionListener(
			new TreeSelectionListener()
				{
				public void valueChanged(TreeSelectionEvent e)
					{ //I[
					TreePath p = tree.getSelectionPath();
					// With nothing selected, no move, add or remove command applies.
					if (p == null)
						{ //I[
						spinUpButton.setEnabled(false);
						spinDownButton.setEnabled(false);
						removeViewportAction.setEnabled(false);
						addAxisItem.setEnabled(false);
						removeAxisAction.setEnabled(false);
						return;
						} //]I
					Object o = p.getLastPathComponent();
					nodeSelected(o);
					} //]I
				});
    	}


	//-------------------------------------------------------------------------------buildMenus
	Action removeViewportAction, removeAxisAction;
	JPopupMenu viewportPopup, axisPopup;
	protected void buildMenus()
    	{
		JMenuBar menuBar = new JMenuBar();

		JMenu menu = new JMenu("Plot");
		menu.setMnemonic('P');
		JMenuItem item = saveItem = new JMenuItem("Save",KeyEvent.VK_S);
		item.setEnabled(false);
		item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,KeyEvent.CTRL_MASK));
		item.addActionListener(listener.add(this,item,"saveForm"));	
		menu.add(item);
		menu.addSeparator();
		item = new JMenuItem("Close",KeyEvent.VK_C);
		item.addActionListener(listener.add(this,item,"closeForm"));
		menu.add(item);
		menuBar.add(menu);

		menu = new JMenu("Edit");
		menu.setMnemonic('E');
		item = new JMenuItem("Add Viewport",KeyEvent.VK_V);
		item.addActionListener(listener.add(this,item,"addViewport"));
		menu.add(item);
		menu.add(removeViewportAction).setMnemonic('R');
		removeViewportAction.setEnabled(false);
		menu.addSeparator();
		item = addAxisItem = new JMenuItem("Add Axis",KeyEvent.VK_A);
		addAxisItem.setEnabled(false);
		addAxisItem.addActionListener(listener.add(this,addAxisItem,"addAxis"));
		menu.add(item);
		menu.add(removeAxisAction).setMnemonic('x');
		menu.addSeparator();
		item = new JMenuItem("Set Viewport Weights...",KeyEvent.VK_S);
		item.addActionListener(listener.add(this,item,"setViewportWeights"));
		menu.add(item);
		menuBar.add(menu);

		setJMenuBar(menuBar);
    	}


	//-------------------------------------------------------------------------------fillForm
	/** Load the plot into the tree */
	public void fillForm(G2dDialog owner)
		{ //I[
		DefaultTreeModel treeModel = (DefaultTreeModel)tree.getModel();
		
		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode();

		if (owner == null)
			{ //I[
			treeModel.setRoot(rootNode);
			treeModel.reload();
			return;
			} //]I

		Viewport[] viewports = owner._gfxPanel.getViewports();

		GridBagLayout gbl = (GridBagLayout)owner._gfxPanel.getLayout();

		// Percents are each viewport's weighty over the sum of all weighty values. For example,
		// weights 1, 1 and 2 give 25, 25 and 50.
		double totalWeight = 0.;
		double weights[] = new double[viewports.length];
		double percents[] = new double[viewports.length];
		for (int i=0; i < viewports.length; ++i)
			{
			GridBagConstraints gbc = gbl.getConstraints(viewports[i]);
			weights[i] = gbc.weighty;
			totalWeight += weights[i];
			}

		for (int i=0; i < weights.length; ++i)
			{
			percents[i] = weights[i]/totalWeight;
			percents[i] *= 100.;
			}

		for (int j=0; j < viewports.length; ++j)
			{ // for Viewport
			Viewport vp = viewports[j];

			// Create and add the ViewportNode
			ViewportNode vpNode = new ViewportNode(this, vp);
			vpNode.setWeight(weights[j]);
			vpNode.setPercent(percents[j]);
			rootNode.add(vpNode);

			// Create and add the AxisNodes & G2dObjectNodes
			Vector vector = vp.getGlyphVector();
			for (int i=0; i < vector.size(); ++i)
				{ //I  for each G2dGlyph in the viewport
				G2dGlyph glyph = (G2dGlyph)vector.get(i);
				// Index 1 is the y axis of the glyph's Scale; index 0 is x.
				Axis axis = glyph.getScale().getAxis(1); // y axis
				G2dObject g2dObj = glyph.getG2dObject();
				G2dLineProperties props = glyph.getLine().getProperties();

				// Glyphs with no y axis or no G2dObject are left out of the tree.
				if (axis == null)
					continue;

				if (g2dObj == null)
					continue;

				// Curves are matched to AxisNodes by Axis identity, not equality. A glyph whose y
				// axis is not one of this viewport's scale axes gets no node in the tree.
				for (int k=0; k < vpNode.getChildCount(); ++k)
					{ // look over axes within the viewport
					AxisNode axisNode = (AxisNode)vpNode.getChildAt(k);
					if (axisNode.getAxis() == axis)
						{ //I[
						axisNode.add(new G2dObjectNode(this,g2dObj,props));
						break;
						} //]I
					} // look over axes within the viewport
				} //]I for each G2dGlyph in the viewport
			} // for Viewport

		treeModel.setRoot(rootNode);
		treeModel.reload();
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setRootVisible(false);
		expandAllTreeNodes(tree);
		} //]I


	//-------------------------------------------------------------------------------expandAllTreeNodes
	/** Expand all the nodes in the tree */
	public void expandAllTreeNodes(JTree tree)
		{ //I[
		// getRowCount grows as rows are expanded, so this top-down pass also reaches and expands
		// nested rows.
		for (int i=0;i<tree.getRowCount();i++) 
			{
			tree.expandRow(i);
			}
		} //]I



	//-------------------------------------------------------------------------------nodeSelected
	/** When a node is selected, adjust the state of the buttons,
		menu items, etc.
	  */
	protected void nodeSelected(Object o)
		{ //I[
		if (o instanceof ViewportNode)
			{ //I[
			viewportNodeSelected((ViewportNode)o);
			} //]I
		else if (o instanceof AxisNode)
			{ //I[
			axisNodeSelected((AxisNode)o);
			} //]I
		else if (o instanceof G2dObjectNode)
			{ //I[
			g2dObjectNodeSelected((G2dObjectNode)o);
			} //]I
		} //]I


	//-------------------------------------------------------------------------------g2dObjectNodeSelected
	protected void g2dObjectNodeSelected(G2dObjectNode node)
		{ //I[
		spinUpButton.setEnabled(false);
		spinDownButton.setEnabled(false);

		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)tree.getModel().getRoot();

		removeAxisAction.setEnabled(false);
		addAxisItem.setEnabled(false);
		removeViewportAction.setEnabled(false);

		AxisNode an = (AxisNode)node.getParent();
		String units = an.getUnitsLabel();
		ViewportNode vp = (ViewportNode)an.getParent();

		// The curve can move down or up only if findNextAxisNode or findPreviousAxisNode finds a
		// compatible axis in that direction.
		AxisNode an2 = findNextAxisNode(node);
		
		if (an2 != null)
			spinDownButton.setEnabled(true);

		an2 = findPreviousAxisNode(node);
		if (an2 != null)
			spinUpButton.setEnabled(true);

		}


	//-------------------------------------------------------------------------------axisNodeSelected
	protected void axisNodeSelected(AxisNode node)
		{ //I[
		spinDownButton.setEnabled(false);
		spinUpButton.setEnabled(false);
		addAxisItem.setEnabled(false);
		// Only an axis with no curves can be removed, which matches the check in removeAxis.
		removeAxisAction.setEnabled(node.getChildCount() == 0);

		ViewportNode vp = (ViewportNode)node.getParent();
		int index = vp.getIndex(node);
		// Within a viewport, axis 0 can move down only if a second axis exists, and axis 1 can
		// always move up.
		if (index == 0 && vp.getChildCount() == 2)
			spinDownButton.setEnabled(true);
		else if (index == 1)
			spinUpButton.setEnabled(true);
		// The axis can also move into any other viewport that has fewer than two axes; that lifts
		// the in-viewport limits above.
		DefaultMutableTreeNode n = vp.getPreviousSibling();
		while (n != null)
			{ //I[
			if (n.getChildCount() < 2)
				{ //I[
				spinUpButton.setEnabled(true);
				break;
				} //]I
			n = n.getPreviousSibling();
			} //]I
		n = vp.getNextSibling();
		while (n != null)
			{ //I[
			if (n.getChildCount() < 2)
				{ //I[
				spinDownButton.setEnabled(true);
				break;
				} //]I
			n = n.getNextSibling();
			} //]I
		} //]I


	//-------------------------------------------------------------------------------viewportNodeSelected
	protected void viewportNodeSelected(ViewportNode node)
		{ //I[
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)tree.getModel().getRoot();

		removeAxisAction.setEnabled(false);
		addAxisItem.setEnabled(true);

		// A viewport with no axes, or whose axes hold no curves, can be removed.
		if (node.getChildCount() == 0)
			removeViewportAction.setEnabled(true);
		else
			{ //I[
			boolean enabled = isViewportNodeRemovable(node);
			removeViewportAction.setEnabled(enabled);
			} //]I

		//----- handle the spinners
		if (rootNode.getChildCount() > 1)
			{ //I - enable or disable spinUp and spinDown
			// Viewports move by position among the root's children. The first viewport cannot move
			// up and the last cannot move down.
			if (rootNode.getIndex(node) > 0)
				spinUpButton.setEnabled(true);
			else
				spinUpButton.setEnabled(false);
			if (rootNode.getIndex(node) != rootNode.getChildCount()-1)
				spinDownButton.setEnabled(true);
			else
				spinDownButton.setEnabled(false);
			} //I - enable or disable spinUp and spinDown
		else
			{
			spinUpButton.setEnabled(false);
			spinDownButton.setEnabled(false);
			}

		} //]I


	//-------------------------------------------------------------------------------findPreviousAxisNode
	private AxisNode findPreviousAxisNode(G2dObjectNode node)
		{ //I[
		AxisNode an = (AxisNode)node.getParent();
		String units = an.getUnitsLabel();
		ViewportNode vp = (ViewportNode)an.getParent();

		// check if any sibling axes match
		if (vp.getChildCount() == 2)
			{ //I[
			// With exactly two axes, this walks both children in order. count is 0 before this
			// node is reached and 1 after it, so count == 0 means the sibling comes before this
			// axis.
			int count = 0;
			Enumeration e = vp.children();
			
			while (count < 2) 
				{ //I[
				AxisNode an2 = (AxisNode)e.nextElement();
				if (an2 == an)
					{
					count++;
					continue;
					}

				String siblingUnits = an2.getUnitsLabel();
				// A null units label counts as a match, so a sibling axis with no known units can
				// take curves of any units. A sibling with different units ends the search inside
				// this viewport.
				if (siblingUnits == null || siblingUnits.equals(units))
					{
					if (count == 0)
						return an2;
					}
				else
					break;

				count++;
				} //]I
			} //]I

		// find previous axisNode
		if (vp.getSiblingCount() > 0)
			{ //I[
			// Viewports are scanned from the nearest one upward, and each viewport's axes in child
			// order. The first axis with null or equal units is returned.
			DefaultMutableTreeNode pv = vp.getPreviousSibling();
			while (pv != null)
				{ //I[
				if (pv.getChildCount() > 0)
					{ //I - check children of pv
					Enumeration e = pv.children();
					while (e.hasMoreElements())
						{ //I - for each axisNode
						AxisNode an2 = (AxisNode)e.nextElement();
						String siblingUnits = an2.getUnitsLabel();
	
						if (siblingUnits == null)
							return an2;
						
						if (siblingUnits.equals(units))
							return an2;
						} //]I - for each axisNode
					} //]I - check children of pv

				pv = pv.getPreviousSibling();
				} //]I
			return null;
			} //]I
		else
			return null;

		} //]I


	//-------------------------------------------------------------------------------findNextAxisNode
	private AxisNode findNextAxisNode(G2dObjectNode node)
		{ //I[
		AxisNode an = (AxisNode)node.getParent();
		String units = an.getUnitsLabel();
		ViewportNode vp = (ViewportNode)an.getParent();

		// check if any sibling axes match
		if (vp.getChildCount() == 2)
			{ //I[
			int count = 0;
			Enumeration e = vp.children();
			
			while (count < 2) 
				{ //I[
				AxisNode an2 = (AxisNode)e.nextElement();
				if (an2 == an)
					{
					count++;
					continue;
					}

				String siblingUnits = an2.getUnitsLabel();
				if (siblingUnits == null || siblingUnits.equals(units))
					{
					// count == 1 means the sibling comes after this axis.
					if (count == 1)
						return an2;
					}
				else
					break;

				count++;
				} //]I
			} //]I

		// find the next axisNode
		if (vp.getSiblingCount() > 0)
			{ //I[
			// Matches not found.
			DefaultMutableTreeNode pv = vp.getNextSibling();
			// Viewports are scanned from the nearest one downward, with the same null-or-equal
			// units rule as findPreviousAxisNode.
			while (pv != null)
				{ //I[
				if (pv.getChildCount() > 0)
					{ //I - check children of pv
					Enumeration e = pv.children();
					while (e.hasMoreElements())
						{ //I - for each axisNode
						AxisNode an2 = (AxisNode)e.nextElement();
						String siblingUnits = an2.getUnitsLabel();

						if (siblingUnits == null)
							return an2;

						if (siblingUnits.equals(units))
							return an2;
						} //]I - for each axisNode
					} //]I - check children of pv

				pv = pv.getNextSibling();
				} //]I
			return null;
			} //]I
		else
			return null;
		} //]I


	//-------------------------------------------------------------------------------removeViewport
	protected void removeViewport()
		{ //I[
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)tree.getModel().getRoot();

		TreePath p = tree.getSelectionPath();
		if (p == null)
			{ //I[
			System.out.println("removeViewport: no path selected");
			return;
			} //]I

		TreeNode tn = (TreeNode)p.getLastPathComponent();
		if (tn == null)
			{ //I[
			System.out.println("removeViewport: no last Path component found");
			return;
			} //]I 
		if (!(tn instanceof ViewportNode))
			{ //I[
			System.out.println("removeViewport: selected node is not a Viewport");
			return;
			} //]I

		DefaultTreeModel treeModel = (DefaultTreeModel)tree.getModel();
		ViewportNode vpNode = (ViewportNode)tn;
		if (!isViewportNodeRemovable(vpNode))
			{ //I[
			System.out.println("removeViewport: viewport not removable");
			return;
			} //]I
		// The index is taken before removal, because nodesWereRemoved needs the old position and
		// getIndex returns -1 once the node is gone.
		int index = rootNode.getIndex(vpNode);
		rootNode.remove(vpNode);

		if (index != -1)
			{
			removedIndices[0] = index;
			treeModel.nodesWereRemoved(rootNode,removedIndices,
				new Object[] {vpNode});
			}

		// This recomputes the remaining viewports' percents so they again total 100.
		normalizeWeights();
		setModified(true);
		} //]I


	//-------------------------------------------------------------------------------normalizeWeights
	private void normalizeWeights()
		{ //I[
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)tree.getModel().getRoot();
		DefaultTreeModel treeModel = (DefaultTreeModel)tree.getModel();

		double total = 0.;
		double weights[] = new double[rootNode.getChildCount()];
		double percents[] = new double[weights.length];
		Enumeration e = rootNode.children();
		int count = 0;
		while (e.hasMoreElements())
			{
			ViewportNode vpNode = (ViewportNode)e.nextElement();
			weights[count] = vpNode.getWeight();
			total += weights[count];
			count++;
			}

		e = rootNode.children();
		count = 0;
		while (e.hasMoreElements())
			{ //I[
			ViewportNode vpNode = (ViewportNode)e.nextElement();
			// For example, remaining weights 1 and 2 give 33.3 and 66.7 percent.
			percents[count] = weights[count]/total;		
			percents[count] *= 100.;
			vpNode.setPercent(percents[count++]);
			// nodeChanged repaints the row, since ViewportNode.toString shows the percent.
			treeModel.nodeChanged(vpNode);
			} //]I
		} //]I


	//-------------------------------------------------------------------------------removeAxis
	protected void removeAxis()
		{ //I[
		TreePath p = tree.getSelectionPath();
		if (p == null)
			{ //I[
			System.out.println("removeAxis: no path selected");
			return;
			} //]I

		TreeNode tn = (TreeNode)p.getLastPathComponent();
		if (tn == null)
			{ //I[
			System.out.println("removeAxis: no last Path component found");
			return;
			} //]I 
		if (!(tn instanceof AxisNode))
			{ //I[
			System.out.println("removeAxis: selected node is not an Axis");
			return;
			} //]I 

		AxisNode axisNode = (AxisNode)tn;
		if (axisNode.getChildCount() > 0)
			{ //I[
			JOptionPane.showMessageDialog(this,
				"Cannot remove an Axis that still has Curves",
				"Remove Axis Error",
				JOptionPane.ERROR_MESSAGE);
			return;
			} //]I
			
		MutableTreeNode parentNode = (MutableTreeNode)axisNode.getParent();
		// The index must be read before the node is detached, for the same reason as in
		// removeViewport.
		int index = parentNode.getIndex((AxisNode)tn);
		removedIndices[0] = index;

		parentNode.remove((AxisNode)tn);
		DefaultTreeModel treeModel = (DefaultTreeModel)tree.getModel();
		treeModel.nodesWereRemoved(parentNode,removedIndices,new Object[] {tn});
		setModified(true);
		} //]I


	//-------------------------------------------------------------------------------addViewport
	/** Add an empty viewport, with one axis, below the others */
	protected void addViewport()
		{ //I[
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)tree.getModel().getRoot();
		ViewportNode vpNode = new ViewportNode(this, new Viewport());
		// Its axis runs upward, as the plot's y axes do (reversed, see iconFor).
		((AxisNode)vpNode.getFirstChild()).reversed = true;
		rootNode.add(vpNode);
		// The tree is reloaded, since an empty root shows no inserted rows. The new viewport
		// starts with weight 1; the percents of all are recomputed.
		((DefaultTreeModel)tree.getModel()).reload();
		normalizeWeights();
		expandAllTreeNodes(tree);
		setModified(true);
		} //]I


	//-------------------------------------------------------------------------------addAxis
	/** Add an empty axis to the selected viewport, which holds at most two */
	protected void addAxis()
		{ //I[
		TreePath p = tree.getSelectionPath();
		if (p == null || !(p.getLastPathComponent() instanceof ViewportNode))
			return;

		ViewportNode vpNode = (ViewportNode)p.getLastPathComponent();
		if (vpNode.getChildCount() >= axisNames.length)
			{ //I[
			JOptionPane.showMessageDialog(this,
				"A Viewport cannot have more than " + axisNames.length + " Axes",
				"Add Axis Error",
				JOptionPane.ERROR_MESSAGE);
			return;
			} //]I
		AxisNode axisNode = new AxisNode(this,AxisFactory.createAxis(0,""));
		// The new axis runs upward, as the plot's y axes do (reversed, see iconFor).
		axisNode.reversed = true;
		vpNode.add(axisNode);
		((DefaultTreeModel)tree.getModel()).nodesWereInserted(vpNode,
			new int[] {vpNode.getChildCount()-1});
		tree.expandPath(p);
		setModified(true);
		} //]I


	//-------------------------------------------------------------------------------reverseAxis
	/** Reverse the direction of the selected axis */
	protected void reverseAxis()
		{ //I[
		TreePath p = tree.getSelectionPath();
		if (p == null || !(p.getLastPathComponent() instanceof AxisNode))
			return;

		AxisNode axisNode = (AxisNode)p.getLastPathComponent();
		// The plot's axis is reversed on save, so Cancel leaves it as it was.
		axisNode.reversed = !axisNode.reversed;
		// nodeChanged repaints the row, whose icon shows the reversed state.
		((DefaultTreeModel)tree.getModel()).nodeChanged(axisNode);
		setModified(true);
		} //]I


	//-------------------------------------------------------------------------------spinUp
	/** Move the selected viewport, axis or curve up in the layout */
	protected void spinUp()
		{ //I[
		spin(true);
		} //]I


	//-------------------------------------------------------------------------------spinDown
	/** Move the selected viewport, axis or curve down in the layout */
	protected void spinDown()
		{ //I[
		spin(false);
		} //]I


	//-------------------------------------------------------------------------------spin
	/** Move the selected node one place up or down, as the spin buttons' states allow */
	private void spin(boolean up)
		{ //I[
		TreePath p = tree.getSelectionPath();
		if (p == null)
			return;

		DefaultMutableTreeNode node = (DefaultMutableTreeNode)p.getLastPathComponent();
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
		DefaultMutableTreeNode newParent = null;
		int index = 0;
		if (node instanceof ViewportNode)
			{ //I[
			// A viewport swaps places with the one above or below it.
			index = parent.getIndex(node) + (up ? -1 : 1);
			if (index >= 0 && index < parent.getChildCount())
				newParent = parent;
			} //]I
		else if (node instanceof AxisNode)
			{ //I[
			// An axis changes sides within its viewport, as axisNodeSelected allows; otherwise it
			// moves to the nearest viewport in that direction with fewer than two axes, at its
			// near end.
			int i = parent.getIndex(node);
			if (up ? i == 1 : (i == 0 && parent.getChildCount() == 2))
				{ //I[
				newParent = parent;
				index = 1 - i;
				} //]I
			else
				{ //I[
				newParent = up ? parent.getPreviousSibling() : parent.getNextSibling();
				while (newParent != null && newParent.getChildCount() >= 2)
					newParent = up ? newParent.getPreviousSibling() : newParent.getNextSibling();
				if (newParent != null)
					index = up ? newParent.getChildCount() : 0;
				} //]I
			} //]I
		else if (node instanceof G2dObjectNode)
			{ //I[
			// A curve moves to the axis findPreviousAxisNode or findNextAxisNode finds, at its near
			// end.
			newParent = up ? findPreviousAxisNode((G2dObjectNode)node)
				: findNextAxisNode((G2dObjectNode)node);
			if (newParent != null)
				index = up ? newParent.getChildCount() : 0;
			} //]I
		if (newParent == null)
			return;

		node.removeFromParent();
		newParent.insert(node,index);
		// The axis labels follow their positions, so the whole tree is reloaded, then the moved
		// node is selected again, which sets the buttons for its new place.
		((DefaultTreeModel)tree.getModel()).reload();
		expandAllTreeNodes(tree);
		tree.setSelectionPath(new TreePath(node.getPath()));
		setModified(true);
		} //]I


	//-------------------------------------------------------------------------------setViewportWeights
	/** Edit the viewports' heights as percents of the plot */
	protected void setViewportWeights()
		{ //I[
		ViewportWeightsDialog dialog = new ViewportWeightsDialog(this);
		dialog.loadNodes((DefaultMutableTreeNode)tree.getModel().getRoot());
		dialog.setVisible(true);
		// The dialog is modal. The tree rows show the percents it applied.
		normalizeWeights();
		} //]I


	//-------------------------------------------------------------------------------isViewportNodeRemovable
	protected boolean isViewportNodeRemovable(ViewportNode vpNode)
		{ //I[
		// check the Axis of this Viewport
		for (int i=0;i<vpNode.getChildCount();++i)
			{ //I[
			// check the G2dObject(s) of this Axis
			AxisNode axis = (AxisNode)vpNode.getChildAt(i);
			// An axis with any curve child blocks removal of its viewport. A viewport with no axes
			// is removable.
			if (axis.children().hasMoreElements())
				return false;
			} //]I

		return true;
		} //]I


	//-------------------------------------------------------------------------------saveForm
	/** Rebuild the PlotPanel with the contents of the form
		@return true if successful, false otherwise.
	  */
	protected boolean saveForm()
		{ //I[
		if (parentDialog == null)
			{ //I[
			System.out.println("saveForm() WARNING: Calling dialog not a G2dDialog");
			return false;
			} //]I

		// If nothing was edited, saveForm returns true without rebuilding. The flag is cleared
		// before the rebuild, so a later save without new edits does nothing.
		if (!isModified())
			return true;
		setModified(false);

		boolean done = rebuildPlot(parentDialog,(DefaultMutableTreeNode)tree.getModel().getRoot());
		// rebuildPlot drops the viewports that hold no curves from the tree, so the rows and the
		// percents of the others are brought up to date.
		normalizeWeights();
		((DefaultTreeModel)tree.getModel()).reload();
		expandAllTreeNodes(tree);
		return done;
		} //]I 


	//-------------------------------------------------------------------------------closeForm
	/** Close without saving, as the Cancel button does */
	protected void closeForm()
		{ //I[
		cancelled = true;
		setVisible(false);
		} //]I


	//-------------------------------------------------------------------------------rebuildPlot
	/** Rebuild the plot from the tree contents
		@param rootNode the root node of the tree as a DefaultMutableTreeNode
		@return true once the plot has been rebuilt
	  */
	boolean rebuildPlot(G2dDialog owner, DefaultMutableTreeNode rootNode)
		{ //I[
		// clean out the empty viewports
		for (int i=0;i<rootNode.getChildCount();++i)
			{ //I - prune the unused Viewports
			// Viewports whose axes hold no curves are removed from the tree before the rebuild.
			// The --i re-examines the child that shifted into slot i after a removal.
			ViewportNode vpNode = (ViewportNode)rootNode.getChildAt(i);
			boolean foundOne = false;
			for (int j=0;j<vpNode.getChildCount();++j)
				{
				AxisNode n = (AxisNode)vpNode.getChildAt(j);
				if (n.getChildCount() > 0)
					foundOne = true;
				}
			if (!foundOne)
				{ //I[
				rootNode.remove(vpNode);
				--i;
				} //]I
			} //]I - prune the unused Viewports


		int numViewports = rootNode.getChildCount();

		G2dPanel panel = owner._gfxPanel;

		Vector goodObjV = new Vector(); // Vector of objects processed successfully
		Vector goodLineV = new Vector(); // Vector of LineProperties processed successfully

		int legendLocation;

		// The legend location is read before clearPanel so the new legend can be put back at the
		// same place.
		legendLocation = panel.getLegendLocation();

		//--------------------------------------- Clear the plotPanel of its contents
		panel.clearPanel();

		boolean[] sharedViewports = new boolean[2];
		boolean[]  needsMaster  = new boolean[2];
		boolean[] sharedX = new boolean[2];

		//This changes the panel's layout to a GridBagLayout
	
		GridBagLayout gridbag = new GridBagLayout();        

		panel.setLayout(gridbag);
		
		ViewportToolbar toolbar = new ViewportToolbar(panel);

		panel.createDefaultMapTools(toolbar);
		toolbar.addToolbarListener(panel);

		// create a legend box; only a bottom legend gets orientation 1
		if (legendLocation == G2dPanelProp.BOTTOM)
			panel.legend = new LegendPanel(panel, 1);
		else
			panel.legend = new LegendPanel(panel, 0);

		panel.legend.setBorder(BorderFactory.createLoweredBevelBorder());

		//------------------------------------- Fill the arrays
		Vector  yAxesJsVec  = new Vector();

		String  valueStr    = null;
		double percentPerNode = (100. / (double) numViewports);
		int gpVpCount = 0;

		Axis[] masterAxes = new Axis[2];
		// One x axis in minutes is shared by every Scale of every viewport, so all viewports share
		// the same x axis object.
		masterAxes[0] = AxisFactory.createAxis(1,"minutes");

        for (int j=0;j<numViewports;++j)
            { // I[ for Viewport
            int myCount = 0;
			
			//----------------------------------- Get Viewport information from the tree
			ViewportNode vpNode = (ViewportNode)rootNode.getChildAt(j);
			// After the pruning above, every remaining viewport has at least one curve, so neither
			// skip fires and j runs over contiguous indices.
			if  (vpNode.getChildCount()==0)
				continue;

			// This is set only on the last iteration, and the flags are never reset. So only the
			// bottom viewport is built with them true.
			if (j == (numViewports-1))
				{
				sharedViewports[0] = true; // this viewport is at the bottom
				needsMaster[0] = true;
				}



			// Get the number of G2dObjects on this viewport
			for (int i=0;i<vpNode.getChildCount();++i)
				{
				AxisNode axisNode = (AxisNode)vpNode.getChildAt(i);
	            myCount += axisNode.getChildCount();
				}
			// If child, count = 0, then don't need to process it
	        if (myCount == 0)
				continue;

			Hashtable masterAxisTable = new Hashtable();
	
			Viewport gpViewport = vpNode.getViewport();

			// clear out the scales
			gpViewport.scales.clear();

			// count the number of axes in the viewport
			int numAxes = vpNode.getChildCount();
						
			//-----------------------------------------------------
			// Create the Sets of Axes to pass to buildPlotComponents
			//-----------------------------------------------------
			// build arrays for axes and upToSixtyLineSet data
			Axis[] jsAxArr = new Axis[numAxes];
			Scale[] scaleArr = new Scale[numAxes];
			boolean[]	uptoSixty = new boolean[numAxes];	
			boolean[] connect = new boolean[numAxes];	
			
			// initialize the storage vectors
			goodObjV.clear();
			goodLineV.clear();

			// populate the scaleArr with Scales
			Hashtable objTbl = new Hashtable();
			Hashtable linesTbl = new Hashtable();

			// Process the G2dObjects
            for (int i=0;i<numAxes;++i)
                { // I[ for AxisNode

				Vector objV = new Vector();

				AxisNode 	axisNode = (AxisNode)vpNode.getChildAt(i);
				int yParamId = axisNode.getParameterId2();

				//----------------------------------- Create the List of G2dObjects (y only)
				Vector oVector = new Vector();
				Vector lVector = new Vector();

				if (axisNode.getChildCount() != 0)
					{ //I - for each G2dObjectNode

					// populate the vector with null objects to preserve ordering
					for (int j2=0;j2<axisNode.getChildCount();++j2)
						{
						// Both vectors are pre-sized with nulls because the loop below fills them
						// by index from the last child up. Setting by index keeps entry k matching
						// tree child k, so curves come back in tree order.
						oVector.addElement(null);
						lVector.addElement(null);
						}

					// fill the vectors from the last child up
					for (int j2=axisNode.getChildCount()-1;j2>=0;--j2)
						{// I 
						G2dObjectNode g2dNode = (G2dObjectNode)axisNode.getChildAt(j2);

						// Add the G2dObject to the O vector
						G2dObject gObj = g2dNode.getG2dObject();
						G2dLineProperties gProp = g2dNode.getLineProperties();

						// goodObjV gets the curves in reverse tree order. It is only used for its
						// size here and for the count added to gpVpCount.
						goodObjV.add(gObj);
						oVector.setElementAt(gObj,j2);
						lVector.setElementAt(gProp,j2);
						goodLineV.add(gProp);
						// The loop runs backwards, so the value left here is the axis name of
						// child 0, the topmost curve under this axis.
						valueStr = panel.getAxisName(gObj,DataTypeFactory.getFactory().getDataType(gObj));

						} // I
					} //]I - for each G2dObjectNode
				else
					{
					valueStr = "";
					}

				uptoSixty[i] = true;
				connect[i] = true;

				//---------------------------- Set the Axis
				Axis axis = axisNode.getAxis();

				// Only the first axis of each viewport goes into the master table, under key 1.
				if (i==0)
					masterAxisTable.put(new Integer(1),axis);

				Parameter.getParamString(axisNode.getParameterId2());
				axis.setName(valueStr);
				axis.setParameterId(yParamId);
				axis.setReversed(axisNode.isReversed());

				// no objects have been collected for this viewport yet
				if (goodObjV.size() == 0)
					{
					// goodObjV accumulates across all axes of this viewport. So only axes that
					// come before the first axis with curves get false. An empty axis after a
					// filled one keeps true.
					uptoSixty[i] = false;
					connect[i] = false;
					}

				jsAxArr[i] = axis;

				// create a Scale with the X-Null Axis
				Scale tmpScale = new Scale(valueStr + " vs minutes");
				scaleArr[i] = tmpScale;
				objTbl.put(scaleArr[i],oVector);
				linesTbl.put(scaleArr[i],lVector);

				// place the jAxes in the scale (0 = x, 1 = y)
				scaleArr[i].setAxis(masterAxes[0],0);
				scaleArr[i].setAxis(jsAxArr[i],1);

				} // I[ for AxisNode

        //-----------------------------------------------------
		// Populate the viewport
		//-----------------------------------------------------

		Viewport newVp = panel.buildPlotComponents(0, j, 1.,
			vpNode.getWeight(), masterAxes, jsAxArr, scaleArr,
			sharedViewports, sharedX, needsMaster[0],
			uptoSixty, connect, true);

		// Set Viewport properties to what they were
		newVp.setProperties(gpViewport.getProperties());

		// set up the master axis table
		// only the y axes will be here
		newVp.setMasterAxisTable(masterAxisTable);

		// now add all the lines and points again
		for (int k=0;k<scaleArr.length;++k)
			{ // for each scale
			Vector v = (Vector)objTbl.get(scaleArr[k]);
			Vector v2 = (Vector)linesTbl.get(scaleArr[k]);
			for (int k2=0; (v!= null && k2<v.size());++k2)
				{ //I
				newVp.addG2dObject( (G2dObject)v.get(k2),
					(G2dLineProperties)v2.get(k2),scaleArr[k]);
				} //]I
			} // for each scale

		// gpVpCount is the running total of curves placed over all rebuilt viewports.
		gpVpCount += goodObjV.size();

		toolbar.addViewport(newVp);
		toolbar.addToolbarListener(newVp);
		panel.legend.addViewport(newVp);

		//---- Add the ObjectSelectionEvent form which the GFE plot was built
		newVp.addObjectSelectionListener(panel);

		panel.viewports.add(newVp);
		
        } // I[ for Viewport



		//==================================== Set layout constraints on the toolbar 

		Insets insets = new Insets(3,3,3,3);
		// The toolbar takes column 0 and spans every row; the header below takes row 0 from column
		// 1 onward.
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridheight = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.VERTICAL;
		c.weightx = 0.0;
		c.weighty = 1.0;
		c.insets = insets;			
		gridbag.setConstraints(toolbar,c);			
		panel.add(toolbar);

		//The Viewport scales are filled and the Viewports can initialize themselves
		//Tell the rest of the plot to add the necessary components
		panel.addLegendContainers();

		panel.addLegendToPosition(panel.legend,legendLocation);

		//================================== Register the axis tics with the toolbar

		Component[] cList = panel.getComponents();

		// The panel is scanned after all its components are added, so every AxisTics child gets
		// registered with the toolbar.
		for (int i=0; (cList!= null && i<cList.length);++i)
			{ //I
			if (cList[i] instanceof AxisTics)
				{ //I[
				toolbar.addToolbarListener((G2dComponent)cList[i]);
				} //]I
			} //]I

		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.insets = new Insets(0,0,0,0);
		panel.add(panel.headerComponent,c);

		owner.updateUnitSystem(panel);
		panel.revalidate();

		panel.paintGfx();

		return true;
		} //]I

	//-------------------------------------------------------------------------------setModified
	public void setModified(boolean b)
		{ //I[
		// The Save menu item is enabled exactly when the form is modified.
		super.setModified(b);
		saveItem.setEnabled(b);
		} //]I

	public static void main(String[] args)
		{
		// The dialog is built around a bare G2dDialog, so fillForm reads that dialog's panel.
		LayoutPlotDialog dialog = new LayoutPlotDialog(new G2dDialog(), false);
		dialog.setVisible(true);
		}


/**
 * This is a tree leaf for one curve. The user object is the G2dObject, and its line properties are
 * kept alongside for the rebuild.
 */
class G2dObjectNode extends DefaultMutableTreeNode
	{ // I[ for G2dObject
	private G2dLineProperties lineProperties;
	final LayoutPlotDialog dialog;

	G2dObjectNode(LayoutPlotDialog d,G2dObject g2dObj,G2dLineProperties lineProps)
		{ //I[
		super(g2dObj);
		dialog = d;
		lineProperties = lineProps;
		} //]I

	public G2dLineProperties getLineProperties()
		{
		return lineProperties;
		}

	public G2dObject getG2dObject()
		{
		return (G2dObject)getUserObject();
		}

    } // I]

//PlotTreeCellRenderer
public static class PlotTreeCellRenderer extends DefaultTreeCellRenderer
{
    /**
     * Icons are looked up by exact class (getClass), so a subclass of a node type falls back to
     * the default icons. Images that fail to load are not stored, which also leaves the defaults
     * in place.
     */
    private HashMap iconsByType = new HashMap();
	final LayoutPlotDialog dialog;
    private Icon viewportIcon = RmaImage.getImageIcon("Images/Viewport.gif");
	private Icon axisIcon;
	private Icon yAxisNormalIcon;
    private Icon yAxisReversedIcon;

    private Icon lineIcon;

    public PlotTreeCellRenderer(LayoutPlotDialog d)
    {
		super();
		dialog = d;
	    if(viewportIcon != null )
		    iconsByType.put(ViewportNode.class, viewportIcon);

		axisIcon = RmaImage.getImageIcon("Images/YAxis.gif");
	    if(axisIcon != null )
		    iconsByType.put(AxisNode.class, axisIcon);
		yAxisReversedIcon = RmaImage.getImageIcon("Images/YAxisReversed.gif");
		yAxisNormalIcon = RmaImage.getImageIcon("Images/YAxisNormal.gif");

		lineIcon = RmaImage.getImageIcon("Images/Line.gif");
	    if(lineIcon != null )
		    iconsByType.put(G2dObjectNode.class, lineIcon);
    }

    public Component getTreeCellRendererComponent(
                        JTree tree,
                        Object value,
                        boolean sel,
                        boolean expanded,
                        boolean leaf,
                        int row,
                        boolean hasFocus)
        {
        // calls the convertValueToText function
        String         stringValue = tree.convertValueToText(value, sel,
                expanded, leaf, row, hasFocus);

        // hasFocus and selected are fields read when the renderer paints, so they must be set on
        // every call.
        this.hasFocus = hasFocus;
        setText(stringValue);   //returns the String representation of this object

		// Set the text color
		if (sel)
			setForeground(getTextSelectionColor());
		else
			setForeground(getTextNonSelectionColor());

        // set the leaf, open and closed icons of the tree
		if (!tree.isEnabled())
			{
			setEnabled(false);
			if (leaf)
				setDisabledIcon(getLeafIconFor(value, row));
			else if (expanded)
				setDisabledIcon(getOpenIconFor(value, row));
			else
				setDisabledIcon(getClosedIconFor(value, row));
			}
		else
			{
			setEnabled(true);
			if (leaf)
				setIcon(getLeafIconFor(value, row));
			else if (expanded)
				setIcon(getOpenIconFor(value, row));
			else
				setIcon(getClosedIconFor(value, row));
			}

        setComponentOrientation(tree.getComponentOrientation());

        selected = sel;

        return this;
	}

	Icon getLeafIconFor(Object value, int row)
		{ 
		if (value == null)
			return super.getLeafIcon();

		Icon i = iconFor(value, row);
		if (i == null)
			{
			return super.getLeafIcon(); // go with the super
			}

		return i;
		}

	Icon getOpenIconFor(Object value, int row) 
		{
		if (value == null)
			return super.getOpenIcon();

		Icon i = iconFor(value, row);
		if (i == null)
			{
			return super.getOpenIcon(); // go with the super
			}

		return i;
		}

	Icon getClosedIconFor(Object value, int row) 
		{
		if (value == null)
			return super.getClosedIcon();

		Icon i = iconFor(value, row);
		if (i == null)
			{
			return super.getClosedIcon(); // go with the super
			}

		return i;
		}

	Icon iconFor(Object value, int row) 
		{
		Class c = value.getClass();
		Object o = null;
		if (value instanceof AxisNode)
			{
			AxisNode an = (AxisNode)value;
			// An axis that holds curves gets an icon chosen by its reversed state; an empty axis
			// uses the generic axis icon. A y Axis runs upward when reversed (ViewportLayout), so
			// one that is not reversed is shown reversed.
			if (an.getChildCount() != 0)
				{
				if (!an.isReversed())
					return yAxisReversedIcon;
				else
					return yAxisNormalIcon;
				}
			}
		o = iconsByType.get(c);
		return (Icon)o;
		}

}


	//ViewportNode
	static class ViewportNode extends DefaultMutableTreeNode implements PopupTreeNode
		{ //I[
		final LayoutPlotDialog dialog;
		/**
		 * A new node starts with weight 1 and percent 0 until fillForm or normalizeWeights sets
		 * the percent.
		 */
		private double weight = 1.;
		private double percent = 0.;

		ViewportNode(LayoutPlotDialog d, Viewport viewport)
			{ //I[ 
			// allowsChildren is true so AxisNodes can be added even when the Viewport is null.
			super(viewport,true);
			dialog = d;

			if (viewport != null)
				{
				// A viewport always shows at least one AxisNode. A placeholder axis stands in when
				// there are no scales or no viewport.
				if (viewport.scales.size() == 0)
					{ //I
					add(new AxisNode(d,AxisFactory.createAxis(0,"")));
					} //]I
				else
					{ 
					for (int i=0;i<viewport.scales.size();++i)
						{
						AxisNode an;
						Scale scale = (Scale)viewport.scales.get(i);
						Axis axis = scale.getAxis(1); // y axis
						if (axis != null)
							{
							int p = axis.getParameterId();
							an = new AxisNode(d,axis);
							// setParameterId2 ignores -1, so the axis keeps its own id in that
							// case.
							an.setParameterId2(p);
							}
						else
							an = new AxisNode(d,AxisFactory.createAxis(0,""));

						add(an); // add the AxisNode to the Viewport's subtree
						}
					}
				}
			else // the Viewport is null.  Create an AxisNode
				add(new AxisNode(d,AxisFactory.createAxis(0,"")));
			} //]I

		public void setWeight(double w)
			{
			weight = w;
			}

		public double getWeight()
			{
			return weight;
			}

		public void setPercent(double p)
			{
			percent = p;
			}

		public double getPercent()
			{
			return percent;
			}

		public String toString()
			{ //I[
			Viewport vp = getViewport();
			String s = vp.toString();
			// The percent is truncated for display; for example, 66.7 shows as "(66%)".
			s += " (" + ((int)getPercent()) + "%)";
			return s;
			} //]I

		public Viewport getViewport()
			{
			return (Viewport)getUserObject();
			}

		public JPopupMenu getPopupMenu()
			{ //I[
			// One popup is built per dialog and cached. Later calls only refresh the title label,
			// which must stay component 0.
			if (dialog.viewportPopup == null)
				{ //I[
				dialog.viewportPopup = new JPopupMenu();
				JLabel label = new JLabel("      " + toString());
				dialog.viewportPopup.add(label);
				dialog.viewportPopup.addSeparator();
				JMenuItem item = new JMenuItem("Add Axis");
				item.addActionListener(dialog.listener.add(dialog,item,"addAxis"));
				dialog.viewportPopup.add(item);
				dialog.viewportPopup.addSeparator();
				item = new JMenuItem("Move Up");
				item.addActionListener(dialog.listener.add(dialog,item,"spinUp"));
				dialog.viewportPopup.add(item);
				item = new JMenuItem("Move Down");
				item.addActionListener(dialog.listener.add(dialog,item,"spinDown"));
				dialog.viewportPopup.add(item);
				dialog.viewportPopup.addSeparator();
				dialog.viewportPopup.add(dialog.removeViewportAction).setLabel("Remove");
				} //]I
			else
				{
				JLabel l = (JLabel)dialog.viewportPopup.getComponent(0);
				l.setText("      " + toString());
				}
			return dialog.viewportPopup;
			} //]I 

		}

	//AxisNode
	static class AxisNode extends DefaultMutableTreeNode implements PopupTreeNode
		{ //I[
		private String label;
		private String baseLabel = "";
		/** The direction the plot gets on save; Reverse changes only this until then. */
		boolean reversed;
		final LayoutPlotDialog dialog;

		AxisNode(LayoutPlotDialog d,Axis axis)
			{ //I[
			super(axis);
			dialog = d;
			reversed = axis.getReversed();
			} //]I


		public Axis getAxis()
			{
			return (Axis)getUserObject();
			}

		/** @return a units string for this Axis */
		public String getUnitsLabel()
			{ //I[
			int unitSystem = getUnitSystem();
			String units = getAxis().getDisplayUnitsString(unitSystem);
			// When the axis has no display units, the first curve's y units are used if it is a
			// G2dData. null means the units are unknown, and the move search treats null as
			// matching anything.
			if (units.length() == 0)
				{ //I[
				if (getChildCount() > 0)
					{ //I[
					G2dObjectNode gn = (G2dObjectNode)getChildAt(0);
					G2dObject go = gn.getG2dObject();
					if (go instanceof G2dData)
						return ((G2dData)go).yunits;
					return null;
					} //]I
				else
					return null;
				} //]I
			else
				{
				return units;
				}
			} //]I

		void updateLabel(int p)
			{ //I[
			int unitSystem = getUnitSystem();
			if (!Units.isValidUnitsSystem(unitSystem))
				return;

			String units = Parameter.getUnitsStringForSystem(p,unitSystem);
			if (units != null)
				{ //I[
				// axisNames has two entries, so this expects the axis to be child 0 or 1 of its
				// viewport.
				int index = getParent().getIndex(this);
				label = axisNames[index] + "(" + units + ")";
				} //]I
			} //]I


		public int getParameterId2()
			{
			int p = getAxis().getParameterId();

			return p;
			}

		public void setParameterId2(int p)
			{
			if (p != -1)
				{
				getAxis().setParameterId(p);
				}
			label = null;
			}

	
		public String toString()
			{ //I[
			int index = getParent().getIndex(this);

			if (getChildCount() > 0)
				{ //I[
				int p = getParameterId2();
				// When there is no parameter or no label yet, they are derived from the first
				// curve. setParameterId2 clears label first, so it is rebuilt here.
				if (p == -1 || label == null)
					{ //I[
					G2dObject obj = ((G2dObjectNode)getChildAt(0)).getG2dObject();

					getUnitSystem();
		
					p = obj.getYParameterId();
					setParameterId2(p);
					String units = getUnitsLabel();
	
					// BUG HERE IF A Y-AXIS HAD NO DESCRIPTION.
					if (units != null)
						label = axisNames[index] + " (" + units + ")";
					else
					if (obj instanceof G2dData)
						{ //I[
						G2dData gd = (G2dData)obj;
						label = axisNames[index] + " (" + gd.yunits + ")";
						} //]I
					return label;
					} //]I
				else if (p != -1)
					{
					updateLabel(p);
					}
				} //]I
			
			// if no label, then key off the index
			if (label != null)
				return label;
			else
				return axisNames[index];
			} //]I


		public void remove(MutableTreeNode node)
			{ //I[
			super.remove(node);
			// Once the last curve is removed, the axis forgets its parameter and label, so the
			// next toString derives them from whatever curve is added next.
			if (getChildCount() == 0)
				{ //I[
				getAxis().setParameterId(-1);
				label = null;
				} //]I
			} //]I


		public void remove(int index)
			{ //I[
			super.remove(index);
			if (getChildCount() == 0)
				{ //I[
				getAxis().setParameterId(-1);
				label = null;
				} //]I
			} //]I


		public void removeAllChildren()
			{ //I[
			super.removeAllChildren();
			// removeAllChildren always resets, because no children remain.
			getAxis().setParameterId(-1);
			label = null;
			} //]I

		
		public boolean isReversed()
			{
			return reversed;
			}

	
		public JPopupMenu getPopupMenu()
			{ //I[
			// The axis popup is cached the same way; its label at component 0 is refreshed on
			// reuse.
			if (dialog.axisPopup == null)
				{ //I[
				dialog.axisPopup = new JPopupMenu();
				JLabel label = new JLabel("      " + toString());
				dialog.axisPopup.add(label);		
				dialog.axisPopup.addSeparator();	
				JMenuItem item = new JMenuItem("Reverse");
				item.addActionListener(dialog.listener.add(dialog,item,"reverseAxis"));
				dialog.axisPopup.add(item);
				item = new JMenuItem("Move Up");
				item.addActionListener(dialog.listener.add(dialog,item,"spinUp"));
				dialog.axisPopup.add(item);
				item = new JMenuItem("Move Down");
				item.addActionListener(dialog.listener.add(dialog,item,"spinDown"));
				dialog.axisPopup.add(item);
				dialog.axisPopup.addSeparator();
				dialog.axisPopup.add(dialog.removeAxisAction).setLabel("Remove");
				} //]I
			else
				{ //I[
				JLabel l = (JLabel)dialog.axisPopup.getComponent(0);
				l.setText("      " + toString());
				} //]I
			return dialog.axisPopup;
			} //]I 
		} //]I


	//******************************************************* class ViewportWeightsDialog
	/** Simple table dialog for setting weights on viewports */
	static class ViewportWeightsDialog extends RMAJDialog
		{ //I[
		private RmaJTable table;
		private DefaultMutableTreeNode viewportRoot;
		LayoutPlotDialog owner;

		ViewportWeightsDialog(LayoutPlotDialog d)
			{ //I[
			super(d, "Set Viewport Weights", true);
			owner = d;
			getContentPane().setLayout(new BorderLayout());
			table = new WeightTable();
			table.setColumnLabels(new String[] {"Plot Region", "Percent"});
			table.setColumnEnabled(false, 0);
			// An edit turns Apply on.
			table.getModel().addTableModelListener(new TableModelListener()
				{
				public void tableChanged(TableModelEvent e)
					{
					setModified(true);
					}
				});
			getContentPane().add(table.getScrollPane(), BorderLayout.CENTER);
			ButtonCmdPanel buttons = new ButtonCmdPanel(14);
			ButtonListener bl = new ButtonListener();
			bl.owner = this;
			buttons.addCmdPanelListener(bl);
			getContentPane().add(buttons, BorderLayout.SOUTH);
			pack();
			setLocation();
			} //]I

		/** @param node the tree's viewport root node to weight */
		public void loadNodes(DefaultMutableTreeNode node)
			{ //I[
			viewportRoot = node;
			table.deleteCells();

			if (node == null)
				return;

			for (int i=0;i<node.getChildCount();++i)
				{ //I[
				TreeNode tn = (TreeNode)node.getChildAt(i);
				if (tn instanceof ViewportNode)
					{ //I[
					ViewportNode vpNodeIn = (ViewportNode)tn;
					Vector row = new Vector(1);
					row.add(tn);
					// Viewports with a weight of 0 or less get an empty percent cell, which the
					// code below fills.
					if (vpNodeIn.getWeight() > 0.)
						row.add(new Double(vpNodeIn.getPercent()));
					table.appendRow(row);
					} //]I
				} //]I

			// normalize what we have so it can be dropped back into the table
			int numRows = table.getRowCount();
			double total = 100;
			IntVector emptyRows = new IntVector(numRows);
			for (int i=0;i<numRows;++i)
				{
				Object value = table.getCell(i,1);
				if (value == null || value.toString().length() == 0)
					{
					emptyRows.add(i);
					continue;
					}

				total -= RMAIO.parseDouble(value.toString(),0.);
				}

			int num = emptyRows.size();
			if (num > 0)
				{ //I
				if (total > 100.)
					total = 100 - num;

				int percentLeft = (int)total;
				// Each empty row gets the same whole-number share; for example, 40 over 3 empty
				// rows gives 13 each.
				percentLeft = percentLeft/num;

				// set the percent
				for (int i=0;i<num;++i)
					table.setCell(new Double(percentLeft),
						emptyRows.get(i),1);
				} //]I


			setModified(false);
			} //]I


		public boolean applyWeights()
			{ //I[
			table.commitEdit(true);
			table.commitEdit(true);
			int numRows = table.getRowCount();
			DoubleVector percents = new DoubleVector(numRows);
			for (int i=0;i<numRows;++i)
				{ //I[
				ViewportNode vpNode = (ViewportNode)table.getCell(i,0);
				Object value = table.getCell(i,1);
				if (value == null || value.toString().length() == 0)
					{
					JOptionPane.showMessageDialog(this,
						"Please enter a weight for the Plot Region " + vpNode);
					return false;
					}
				else
					percents.add(RMAIO.parseDouble(value.toString()));
				} //]I

			// The sum is truncated to an int before the check, so it passes only when the entered
			// percents add up to at least 100 and less than 101. For example, 33.3 + 33.3 + 33.3 =
			// 99.9 truncates to 99 and is rejected, while 100.5 truncates to 100 and passes.
			int total = (int)percents.elementTotal();
			if (total > 100 || total < 99.9)
				{
				JOptionPane.showMessageDialog(this,"Viewport Weights must add up to 100");
				return false;
				}


			// Weights are scaled so the largest viewport gets weight 1. For example, percents 25,
			// 25 and 50 become weights 0.5, 0.5 and 1.0. Only the ratios matter, because fillForm
			// and normalizeWeights turn weights back into percents of their sum.
			double max = percents.getMax();
			for (int i=0;i<numRows;++i)
				{ //I[
				ViewportNode vpNode = (ViewportNode)table.getCell(i,0);
				vpNode.setPercent(percents.get(i));
				vpNode.setWeight(percents.get(i)/max);
				} //]I

			// The table is reloaded so it shows the percents just stored on the nodes.
			loadNodes(viewportRoot);

			return true;
			} //]I

		//******************************************************* table and button listener of the dialog
		static final class WeightTable extends RmaJTable
			{
			public Dimension getPreferredScrollableViewportSize()
				{
				Dimension d = super.getPreferredScrollableViewportSize();
				d.height = 100;
				d.width = 200;
				return d;
				}
			}

		static final class ButtonListener implements ButtonCmdPanelListener
			{
			ViewportWeightsDialog owner;
            public void buttonCmdActionPerformed(ActionEvent e)
				{
                switch (e.getID())
                    {
                    // Applying marks the owner dialog modified, so the new weights are used on its
                    // next save.
                    case 2: // apply
						if (owner.applyWeights())
							{
							owner.setModified(false); // turn off dialog's modified flag
							owner.owner.setModified(true); // but turn on the owner's modified flag
							}
                        break;
                    case 4: // close
						owner.setVisible(false);
                        break;
                    case 8: // apply and close
						if (owner.applyWeights())
							{
							owner.setModified(false); // turn off dialog's modified flag
							owner.owner.setModified(true); // but turn on the owner's modified flag
							owner.setVisible(false); // close the dialog
							}
						} // switch
				} // buttonActionEvent
			} // ButtonListener


		} //]I

    } // I]
