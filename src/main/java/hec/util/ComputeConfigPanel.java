/*
 * Mirrors a SimTestConfigFile as a tree. The root holds a ComputeConfigTreeNode per
 * WatershedEntry, which holds a SimulationTreeNode per SimulationEntry, which holds an
 * AlternativeTreeNode per AlternativeEntry. fillForm rebuilds the tree from the configuration.
 * addNode puts a new entry into the configuration and a node into treeModel, then marks the editor
 * modified. A card panel holds one details card per kind of node plus a blank card. Save and Close
 * act through the editor.
 */
package hec.util;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

import rma.awt.RMAInsets;

/**
 * The tree of a compute configuration (watersheds, their simulations, their alternatives) with
 * the details of the node chosen. Add puts a watershed under the root, a simulation under a
 * watershed or an alternative under a simulation; Remove takes the node chosen out.
 */
class ComputeConfigPanel extends JPanel
{
	/** The details of a watershed: its workspace file and number of simulations. */
	final class WatershedPanel extends JPanel
	{
		final JLabel pathLabel = new JLabel();
		final JLabel countLabel = new JLabel();

		WatershedPanel()
		{
			super(new GridBagLayout());
			addRow(this, 0, "Workspace:", pathLabel);
			addRow(this, 1, "Simulations:", countLabel);
		}

		void fillPanel(ComputeConfigTreeNode node)
		{
			// The count comes from the entry's own list, not from the node's children.
			WatershedEntry we = (WatershedEntry) node.getUserObject();
			pathLabel.setText(we.getPath());
			countLabel.setText(String.valueOf(we.getSimulations().size()));
		}
	}

	/** The details of a simulation: its file and alternatives. */
	final class SimulationPanel extends JPanel
	{
		final JLabel pathLabel = new JLabel();
		final JLabel altLabel = new JLabel();

		SimulationPanel()
		{
			super(new GridBagLayout());
			addRow(this, 0, "Simulation:", pathLabel);
			addRow(this, 1, "Alternatives:", altLabel);
		}

		void fillPanel(SimulationTreeNode node)
		{
			pathLabel.setText(((SimulationEntry) node.getUserObject()).getPath());
			// The names of the node's alternative children, joined as "a, b".
			altLabel.setText(String.join(", ", node.getChildNames()));
		}
	}

	final ComputeConfigFileEditor editor;
	/**
	 * Its user object is only a label; addNode and removeNode recognise the root by identity.
	 */
	final DefaultMutableTreeNode root = new DefaultMutableTreeNode("Watersheds");
	final DefaultTreeModel treeModel = new DefaultTreeModel(root);
	final ComputeConfigTree tree = new ComputeConfigTree(this, root);
	final ToolTipIconButton addButton = new ToolTipIconButton(this, "Add...");
	final ToolTipIconButton removeButton = new ToolTipIconButton(this, "Remove");
	final JPanel cardPanel = new JPanel(new CardLayout());
	final WatershedPanel watershedPanel = new WatershedPanel();
	final SimulationPanel simulationPanel = new SimulationPanel();
	final AlternativePanel alternativePanel;
	SimTestConfigFile configFile;

	ComputeConfigPanel(ComputeConfigFileEditor editor)
	{
		super(new BorderLayout());
		this.editor = editor;
		// The tree is given treeModel, so inserts and reloads through that model reach the tree.
		tree.setModel(treeModel);
		// A non-null tip registers the tree with Swing's tooltip manager, so tips can be shown for
		// it.
		tree.setToolTipText("");
		alternativePanel = new AlternativePanel(editor);
		// A blank card under the key "", for when no details are shown.
		cardPanel.add(new JPanel(), "");
		cardPanel.add(watershedPanel, "Watershed");
		cardPanel.add(simulationPanel, "Simulation");
		cardPanel.add(alternativePanel, "Alternative");
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), cardPanel);
		split.setDividerLocation(250);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(addButton);
		buttons.add(removeButton);
		JButton save = new ToolTipButton(this, "Save");
		save.addActionListener(new OwnerActionListener(this));
		JButton help = new ToolTipButton(this, "Help");
		help.addActionListener(new ComputeConfigHelpActionListener(this));
		JButton close = new ToolTipButton(this, "Close");
		close.addActionListener(new OwnerCloseActionListener(this));
		buttons.add(save);
		buttons.add(help);
		buttons.add(close);
		add(split, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
		// Both start disabled, since no node is chosen yet.
		addButton.setEnabled(false);
		removeButton.setEnabled(false);
		addButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				addNode();
			}
		});
		removeButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				removeNode();
			}
		});
		tree.addTreeSelectionListener(new ComputeConfigSelectionListener(this));
	}

	private static void addRow(JPanel p, int row, String label, JLabel value)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		p.add(new JLabel(label), gbc);
		// The value column takes any extra width.
		gbc.gridx = 1;
		gbc.weightx = 1.0;
		p.add(value, gbc);
	}

	/** Shows the configuration's tree. */
	void fillForm(SimTestConfigFile file)
	{
		configFile = file;
		// The old nodes are discarded, so selection and expansion start afresh.
		root.removeAllChildren();
		List ws = file.getWatersheds();
		for (int i = 0; i < ws.size(); i++)
			root.add(watershedNode((WatershedEntry) ws.get(i)));
		// Needed because children were added to root directly, not through the model.
		treeModel.reload();
		// getRowCount grows as rows open, so one pass reaches every level: the root opens to show
		// watersheds, and their rows are expanded later in the same loop.
		for (int i = 0; i < tree.getRowCount(); i++)
			tree.expandRow(i);
	}

	private ComputeConfigTreeNode watershedNode(WatershedEntry we)
	{
		ComputeConfigTreeNode wn = new ComputeConfigTreeNode(editor, we);
		List sims = we.getSimulations();
		for (int j = 0; j < sims.size(); j++)
			wn.add(simulationNode((SimulationEntry) sims.get(j)));
		return wn;
	}

	private SimulationTreeNode simulationNode(SimulationEntry se)
	{
		SimulationTreeNode sn = new SimulationTreeNode(editor, se);
		List alts = se.getAlternatives();
		for (int k = 0; k < alts.size(); k++)
			sn.add(new AlternativeTreeNode(editor, (AlternativeEntry) alts.get(k)));
		return sn;
	}

	private String chooseFile(String what)
	{
		// Starts in the configuration's base folder, or the chooser's default when there is none.
		JFileChooser chooser = new JFileChooser(configFile == null ? null : configFile.getBaseDirectory());
		chooser.setDialogTitle("Choose the " + what);
		return chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION
				? chooser.getSelectedFile().getAbsolutePath() : null;
	}

	void addNode()
	{
		// The checks run root, then watershed, then simulation. With an alternative node or
		// nothing chosen, added stays null and nothing happens.
		Object node = tree.getLastSelectedPathComponent();
		MutableTreeNode added = null;
		if (node == root)
		{
			String path = chooseFile("workspace file");
			if (path == null)
				return;
			// A new watershed takes the configuration's base folder.
			WatershedEntry we = new WatershedEntry(configFile.getBaseDirectory());
			we.setPath(path);
			configFile.getWatersheds().add(we);
			added = watershedNode(we);
		}
		else if (node instanceof ComputeConfigTreeNode)
		{
			String path = chooseFile("simulation file");
			if (path == null)
				return;
			WatershedEntry we = (WatershedEntry) ((ComputeConfigTreeNode) node).getUserObject();
			SimulationEntry se = new SimulationEntry(we);
			se.setPath(path);
			we.addSimulation(se);
			added = simulationNode(se);
		}
		else if (node instanceof SimulationTreeNode)
		{
			String name = JOptionPane.showInputDialog(this, "Alternative name:");
			if (name == null || name.trim().length() == 0)
				return;
			SimulationEntry se = (SimulationEntry) ((SimulationTreeNode) node).getUserObject();
			AlternativeEntry ae = new AlternativeEntry(se);
			// The entry is filled through parse from a made-up element. The name is set that way,
			// and Enabled is missing, so it is enabled.
			org.jdom.Element e = new org.jdom.Element("Alternative");
			e.setAttribute("Name", name.trim());
			ae.parse(e);
			se.addAlternative(ae);
			added = new AlternativeTreeNode(editor, ae);
		}
		if (added == null)
			return;
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node;
		// Inserted through the model at the end so the tree is told, then selected so its details
		// show.
		treeModel.insertNodeInto(added, parent, parent.getChildCount());
		tree.setSelectionPath(new TreePath(treeModel.getPathToRoot(added)));
		editor.setModified(true);
	}

	/** Takes the node chosen out of the tree and the configuration. */
	void removeNode()
	{
		Object node = tree.getLastSelectedPathComponent();
		if (node == null || node == root)
			return;
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) node).getParent();
		// The count before removal tells below whether a node was really taken out.
		int count = parent.getChildCount();
		if (parent == root)
		{
			// Removing a watershed also takes its entry out of the configuration's list.
			configFile.getWatersheds().remove(((DefaultMutableTreeNode) node).getUserObject());
			root.remove((MutableTreeNode) node);
		}
		else
			parent.remove((MutableTreeNode) node);
		if (parent.getChildCount() != count)
		{
			// Reloaded because the removal did not go through the model.
			treeModel.reload(parent);
			editor.setModified(true);
		}
	}

	String getButtonToolTipText(JButton button)
	{
		if (button == addButton)
		{
			Object node = tree.getLastSelectedPathComponent();
			// Anything other than the root or a watershed node, including no selection, reads "Add
			// an alternative".
			return node == root ? "Add a watershed" : node instanceof ComputeConfigTreeNode ? "Add a simulation"
					: "Add an alternative";
		}
		if (button == removeButton)
			return "Remove the item chosen";
		return button.getText();
	}

	void performAction()
	{
		// A failed save keeps the editor's modified state as it was.
		editor.saveForm();
	}

	void close()
	{
		// The editor asks to save first and stays open if the user cancels.
		editor.exitAppAction();
	}

	void showHelp()
	{
		JOptionPane.showMessageDialog(this,
				"A compute configuration lists watersheds, the simulations of each\n"
						+ "and the alternatives of each simulation, and which alternatives are computed.\n"
						+ "Choose an item to see it; Add puts an item under the one chosen; Remove takes it out.",
				"Compute Configuration", JOptionPane.INFORMATION_MESSAGE);
	}
}
