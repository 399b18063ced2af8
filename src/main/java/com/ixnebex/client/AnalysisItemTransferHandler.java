/*
 * Accepts drops of text dragged from the project tree onto the analysis tree and adds the named
 * object as a new item of the analysis group selected in the enclosing analysis tab. It never
 * starts a drag of its own, since getSourceActions reports NONE and createTransferable gives null.
 * canImport and importData both find the tab on each call by walking up from the tree, so a tree
 * outside a DefaultAnalysisTab accepts nothing.
 */
package com.ixnebex.client;

import com.ixnebex.model.AnalysisGroup;
import com.ixnebex.model.AnalysisItem;
import com.ixnebex.ui.AnalysisTree;
import com.ixnebex.ui.DefaultAnalysisTab;
import com.ixnebex.ui.ProjectTree;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

/**
 * Adds the managers dragged from the project tree to the analysis group shown in the analysis
 * tree.
 */
public class AnalysisItemTransferHandler extends TransferHandler
{
	final AnalysisTree tree;

	public AnalysisItemTransferHandler(AnalysisTree tree)
	{
		this.tree = tree;
	}

	public int getSourceActions(JComponent c)
	{
		return NONE;
	}

	public boolean canImport(TransferSupport support)
	{
		return support.isDataFlavorSupported(DataFlavor.stringFlavor) && getTab() != null
			&& getTab().getSelectedAnalysisGroup() != null;
	}

	public boolean importData(TransferSupport support)
	{
		if (!canImport(support))
			return false;
		try
		{
			String text = (String)support.getTransferable().getTransferData(DataFlavor.stringFlavor);
			if (!text.startsWith(ProjectTree.DRAG_PREFIX))
				return false;
			// The name is the text after the last '|'; text with no '|' gives index -1 + 1 = 0, so
			// the whole string is used as the name.
			String name = text.substring(text.lastIndexOf('|') + 1);
			AnalysisGroup group = getTab().getSelectedAnalysisGroup();
			// The group's list is copied, extended and handed back whole through setAnalysisItems
			// before the tab is refreshed; a name already present, as judged by AnalysisItem's
			// equals, is refused with false and the group is left untouched.
			List items = new ArrayList(group.getAnalysisItems());
			AnalysisItem item = new AnalysisItem();
			item.setAnalysisObjectName(name);
			if (items.contains(item))
				return false;
			items.add(item);
			group.setAnalysisItems(items);
			getTab().analysisComboStateChange();
			return true;
		}
		catch (Exception e)
		{
			System.out.println("importData:failed " + e);
			return false;
		}
	}

	private DefaultAnalysisTab getTab()
	{
		return (DefaultAnalysisTab)SwingUtilities.getAncestorOfClass(DefaultAnalysisTab.class, tree);
	}

	protected Transferable createTransferable(JComponent c)
	{
		return null;
	}
}
