/*
 * Shows the project's analysis groups in a combo box, the chosen group's items in a tree, and the
 * group's description. fillPanel rebuilds the combo from the project. analysisComboStateChange
 * then rebuilds the tree and sets the buttons' state, and rowSelectionChangedAction follows it to
 * enable moving. Moving and editing change the group first and then call analysisComboStateChange,
 * so the tree always shows the group's current item order. The listeners made in the constructor
 * are each given this tab.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.client.ObjectChooser;
import com.ixnebex.factories.AnalysisNodeFactory;
import com.ixnebex.factories.DeleteManagerFactory;
import com.ixnebex.factories.NewAnalysisGroupFactory;
import com.ixnebex.model.AnalysisGroup;
import com.ixnebex.model.AnalysisItem;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.Project;
import com.ixnebex.swing.tree.CheckNodeMouseListener;
import com.ixnebex.util.I18n;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

/**
 * The analysis tab: the project's analysis groups (new, edit, delete, make the active map's
 * group), the items of the group chosen (checked to take part, moved up and down) and its
 * description.
 */
public class DefaultAnalysisTab extends AnalysisTab
{
	/** New, edit, delete and activate. */
	JButton[] _analysisButtons;
	JSplitPane _splitter;
	private final AnalysisGroupListModel groupModel;
	private final JComboBox groupCombo;
	private final AnalysisTree analysisTree;
	private final DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("");
	private final JTextArea descriptionArea = new JTextArea(3, 20);
	private final JButton upButton, downButton;

	public DefaultAnalysisTab(ContentTree contentTree)
	{
		super();
		setLayout(new BorderLayout());
		groupModel = new AnalysisGroupListModel(this);
		groupCombo = new JComboBox((ComboBoxModel)groupModel);
		groupCombo.addItemListener(new AnalysisComboListener(this));

		// The order of the array is relied on: analysisComboStateChange enables indexes 1 to 3
		// (edit, delete, activate) by position.
		_analysisButtons = new JButton[] {I18n.getI18n("AnalysisTab.NewButton").createJButton(),
			I18n.getI18n("AnalysisTab.EditButton").createJButton(),
			I18n.getI18n("AnalysisTab.DeleteButton").createJButton(),
			I18n.getI18n("AnalysisTab.ActivateButton").createJButton()};
		_analysisButtons[0].addActionListener(new NewAnalysisGroupListener(this));
		_analysisButtons[1].addActionListener(new EditAnalysisGroupListener(this));
		_analysisButtons[2].addActionListener(new DeleteAnalysisGroupListener(this));
		_analysisButtons[3].addActionListener(new ActivateAnalysisGroupListener(this));
		JPanel buttons = new JPanel(new GridLayout(2, 2, 2, 2));
		for (int i = 0; i < _analysisButtons.length; i++)
		{
			// Every group button starts disabled, and analysisComboStateChange enables edit,
			// delete and activate once a group is chosen.
			_analysisButtons[i].setEnabled(false);
			buttons.add(_analysisButtons[i]);
		}
		JPanel top = new JPanel(new BorderLayout());
		top.add(groupCombo, BorderLayout.NORTH);
		top.add(buttons, BorderLayout.CENTER);
		add(top, BorderLayout.NORTH);

		analysisTree = new AnalysisTree(rootNode, contentTree);
		// The root shows the group's name as row 0, so the items start at row 1. move counts on
		// this.
		analysisTree.setRootVisible(true);
		analysisTree.addMouseListener(new CheckNodeMouseListener(analysisTree));
		analysisTree.addTreeSelectionListener(new AnalysisRowSelectionListener(this));
		upButton = I18n.getI18n("AnalysisTab.MoveUpButton").createJButton();
		upButton.addActionListener(new MoveUpListener(this));
		downButton = I18n.getI18n("AnalysisTab.MoveDownButton").createJButton();
		downButton.addActionListener(new MoveDownListener(this));
		upButton.setEnabled(false);
		downButton.setEnabled(false);
		JPanel treePanel = new JPanel(new BorderLayout());
		treePanel.add(new JScrollPane(analysisTree), BorderLayout.CENTER);
		JPanel moves = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		moves.add(upButton);
		moves.add(downButton);
		treePanel.add(moves, BorderLayout.SOUTH);
		descriptionArea.setEditable(false);
		descriptionArea.setLineWrap(true);
		_splitter = new JSplitPane(JSplitPane.VERTICAL_SPLIT, treePanel, new JScrollPane(descriptionArea));
		add(_splitter, BorderLayout.CENTER);

		Project.addStaticProjectListener(new AnalysisProjectListener(this));
		addComponentListener(new AnalysisTabShownListener(this));
	}

	public AnalysisTree getAnalysisTree()
	{
		return analysisTree;
	}

	/** The group chosen in the list; null when none. */
	public AnalysisGroup getSelectedAnalysisGroup()
	{
		Object o = groupModel.getSelectedItem();
		// Null when the combo holds no selection or its selection is not a ManagerProxy; otherwise
		// the proxy's manager is loaded and cast to a group.
		return o instanceof ManagerProxy ? (AnalysisGroup)((ManagerProxy)o).loadManager() : null;
	}

	/** Lists the project's groups again. */
	public void fillPanel(Project project)
	{
		// The selection is kept before the model is cleared, so the same group can be chosen again
		// if it is still listed.
		Object selected = groupModel.getSelectedItem();
		groupModel.removeAllElements();
		// The list stays empty when there is no project, the project is the no-project
		// placeholder, or the frame has no analysis group class.
		if (project != null && !project.isNoProject() && Browser.getBrowserFrame().getAnalysisGroupClass() != null)
		{
			List proxies = project.getManagerProxyListForType(Browser.getBrowserFrame().getAnalysisGroupClass());
			for (int i = 0; i < proxies.size(); i++)
				groupModel.addElement(proxies.get(i));
		}
		if (selected != null && groupModel.contains(selected))
			groupModel.setSelectedItem(selected);
		else
			groupModel.setSelectedItem(groupModel.getSize() > 0 ? groupModel.getElementAt(0) : null);
		// The tree is rebuilt even when the selection did not change, so it follows the reloaded
		// group.
		analysisComboStateChange();
	}

	/** Shows the items of the group chosen. */
	public void analysisComboStateChange()
	{
		AnalysisGroup group = getSelectedAnalysisGroup();
		// The tree is rebuilt from scratch, and its old nodes are dropped.
		rootNode.removeAllChildren();
		rootNode.setUserObject(group == null ? "" : group.getName());
		descriptionArea.setText(group == null ? "" : group.getDescription());
		if (group != null)
		{
			// A group that has no project of its own uses the current project to resolve its
			// items' names.
			Project project = group.getProject() == null ? Project.getCurrentProject() : group.getProject();
			List items = group.getAnalysisItems();
			for (int i = 0; i < items.size(); i++)
			{
				AnalysisItem item = (AnalysisItem)items.get(i);
				ManagerProxy proxy = project.getManagerProxy(item.getAnalysisObjectName(), (String)null);
				MutableTreeNode node;
				// An item naming a manager gets a node bound to its proxy. Otherwise the factory
				// is asked for a node of the file at the project's path, and if it gives none, a
				// plain node showing the name is used.
				if (proxy != null)
				{
					DefaultAnalysisNode an = new DefaultAnalysisNode();
					an.setManagerProxy(proxy);
					node = an;
				}
				else
				{
					node = AnalysisNodeFactory.getAnalysisNode(new File(project.getAbsolutePath(item
						.getAnalysisObjectName())), rootNode);
					if (node == null)
						node = new DefaultAnalysisNode(item.getAnalysisObjectName());
				}
				// Only DefaultAnalysisNodes, subclasses included, carry their item. Other nodes
				// from the factory cannot be moved, because move returns for them.
				if (node instanceof DefaultAnalysisNode)
				{
					if (proxy == null)
						((DefaultAnalysisNode)node).setUserObject(item.getAnalysisObjectName());
					((DefaultAnalysisNode)node).setAnalysisItem(item);
				}
				rootNode.add(node);
			}
		}
		((DefaultTreeModel)analysisTree.getModel()).nodeStructureChanged(rootNode);
		analysisTree.expandRow(0);
		// Edit and delete need a group and a project that can be locked. Activate needs only a
		// group.
		boolean canEdit = group != null && Browser.getBrowserFrame().canLockProject();
		_analysisButtons[1].setEnabled(canEdit);
		_analysisButtons[2].setEnabled(canEdit);
		_analysisButtons[3].setEnabled(group != null);
		// The old selection may refer to a node no longer in the tree, so the move buttons are
		// re-checked.
		rowSelectionChangedAction();
	}

	/** Enables moving the selected item when it can move. */
	public void rowSelectionChangedAction()
	{
		MutableTreeNode node = analysisTree.getSelectedNode();
		// The index is -1 when nothing, the root, or a deeper node is selected. With 3 items,
		// index 0 enables only down, index 2 only up, and index 1 both.
		int index = node == null || node.getParent() != rootNode ? -1 : rootNode.getIndex(node);
		boolean canEdit = Browser.getBrowserFrame().canLockProject();
		upButton.setEnabled(canEdit && index > 0);
		downButton.setEnabled(canEdit && index >= 0 && index < rootNode.getChildCount() - 1);
	}

	public void moveUp()
	{
		move(true);
	}

	public void moveDown()
	{
		move(false);
	}

	private void move(boolean up)
	{
		MutableTreeNode node = analysisTree.getSelectedNode();
		AnalysisGroup group = getSelectedAnalysisGroup();
		if (!(node instanceof DefaultAnalysisNode) || group == null)
			return;
		AnalysisItem item = ((DefaultAnalysisNode)node).getAnalysisItem();
		// The tree is only rebuilt when the group reports that the item actually moved.
		if (up ? group.moveItemUp(item) : group.moveItemDown(item))
		{
			// The target index is taken before the rebuild replaces the nodes. Moving the item at
			// index 2 up gives index 1, and so row 2 is selected, since the root is row 0.
			int index = rootNode.getIndex(node) + (up ? -1 : 1);
			analysisComboStateChange();
			analysisTree.setSelectionRow(index + 1);
		}
	}

	public void newAnalysisGroupAction()
	{
		Browser.getBrowserFrame().createNewManager(new NewAnalysisGroupFactory());
	}

	/** Chooses the managers of the project the group holds. */
	public void editAnalysisGroupAction()
	{
		AnalysisGroup group = getSelectedAnalysisGroup();
		if (group == null)
			return;
		BrowserFrame frame = Browser.getBrowserFrame();
		List proxies = new ArrayList();
		List all = frame.getCurrentProject().getManagerProxyList();
		for (int i = 0; i < all.size(); i++)
		{
			ManagerProxy proxy = (ManagerProxy)all.get(i);
			// Analysis groups of either class are left out, so a group cannot hold another group.
			if (!AnalysisGroup.class.getName().equals(proxy.getClassName())
				&& !frame.getAnalysisGroupClass().getName().equals(proxy.getClassName()))
				proxies.add(proxy);
		}
		ObjectChooser oc = new ObjectChooser(frame, true, proxies, ObjectChooser.SELECT_MODE);
		oc.setMultipleSelectionsAllowed(true);
		oc.setTitle(I18n.getI18n("AnalysisTab.EditTitle").format(group.getName()));
		List present = group.getAnalysisItems();
		List names = new ArrayList();
		for (int i = 0; i < present.size(); i++)
			names.add(((AnalysisItem)present.get(i)).getAnalysisObjectName());
		// The group's current items are preselected by name.
		oc.setSelectedNames(names);
		oc.setVisible(true);
		if (oc.isCanceled())
			return;
		Object[] selected = oc.getSelectedObjects();
		List items = new ArrayList();
		// The new item list follows the chooser's order. Existing items are reused and keep their
		// state, names not yet present get new items, and items left unchosen are dropped.
		for (int i = 0; i < selected.length; i++)
		{
			String name = ((ManagerProxy)selected[i]).getName();
			AnalysisItem item = null;
			for (int j = 0; j < present.size() && item == null; j++)
			{
				if (name.equals(((AnalysisItem)present.get(j)).getAnalysisObjectName()))
					item = (AnalysisItem)present.get(j);
			}
			if (item == null)
			{
				item = new AnalysisItem();
				item.setAnalysisObjectName(name);
			}
			items.add(item);
		}
		group.setAnalysisItems(items);
		analysisComboStateChange();
	}

	public void deleteAnalysisGroupAction()
	{
		AnalysisGroup group = getSelectedAnalysisGroup();
		if (group == null)
			return;
		Object[] args = {I18n.getI18n("AnalysisTab.AnalysisGroupInformation").getText(), group.getName(),
			Browser.getBrowser().getProjectLabel()};
		// The group is deleted only when the user answers Yes.
		if (JOptionPane.showConfirmDialog(this, I18n.getI18n("Manager.DeleteConfirm").format(args),
			Browser.getBrowserFrame().getTitle(), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
			DeleteManagerFactory.deleteManager(group);
	}

	/** Makes the group the one the active map analyses. */
	public void activateAnalysisGroupAction()
	{
		AnalysisGroup group = getSelectedAnalysisGroup();
		MapSchematic map = Browser.getBrowserFrame().getActiveMapWindow();
		// Nothing happens, and no message is shown, unless there is both a group and an active
		// map.
		if (group == null || map == null)
			return;
		map.setAnalysisGroup(group);
		Browser.getBrowserFrame().addMessage(I18n.getI18n("AnalysisTab.Activated").format(group.getName(),
			map.getTitle()));
	}
}
