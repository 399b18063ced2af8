package hms.gui.tree;
import hms.SettingsHolder;
import hms.gui.basin.BasinPanel;
import hms.gui.basin.BasinSceneHandler;
import hms.gui.basin.ConduitPanel;
import hms.gui.basin.DataPanel;
import hms.gui.basin.DataTablePanel;
import hms.gui.basin.ElementOptionsView;
import hms.gui.basin.ElementPanel;
import hms.gui.basin.ReservoirElementPanel;
import hms.gui.basin.SceneTabHandler;
import hms.gui.basin.SpillwayPanel;
import hms.model.data.DataCache;
import hms.model.data.ModelSettings;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.Observer;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreePath;

/**
 * <p>A split pane holding the model trees and a tabbed pane of element
 * editors. It listens for actions, mouse events, tab changes and
 * observed updates.
 */
public class ModelTreePane extends JSplitPane implements ActionListener,
        MouseListener, Observer, ChangeListener
{
    /**
     * reference to the MainFrame
     */
    protected hms.gui.MainFrame frame;
    /**
     * reference to the model
     */
    protected hms.model.ModelManager model;
    /**
     * the basin tree
     */
    protected ModelTree basinTree;
    /**
     * the run tree
     */
    protected RunTree runTree;
    /**
     * the third tree
     */
    protected DraggableTree thirdTree;
    /**
     * the current view mode; 0 allows selecting nodes in the basin tree
     */
    protected int viewMode;
    /**
     * the JTabbedPane of element editors
     */
    protected JTabbedPane tabs2;
    /**
     * the BasinPanel
     */
    protected BasinPanel basinPanel2;
    /**
     * the ElementPanel
     */
    protected ElementPanel basinNode;
    /**
     * the ElementOptionsView
     */
    protected ElementOptionsView controlPanel;
    /**
     * the ReservoirElementPanel
     */
    protected ReservoirElementPanel depthTable;
    /**
     * the ConduitPanel
     */
    protected ConduitPanel conduitPanel;
    /**
     * a JScrollPane
     */
    protected JScrollPane conduitScroll;
    /**
     * the SpillwayPanel
     */
    protected SpillwayPanel listPanel;
    /**
     * the BasinSceneHandler
     */
    protected BasinSceneHandler basinView;
    /**
     * a JScrollPane
     */
    protected JScrollPane opScroll;
    /**
     * a JScrollPane
     */
    protected JScrollPane detailScroll2;
    /**
     * the SceneTabHandler
     */
    protected SceneTabHandler chartPanel;
    /**
     * a JScrollPane
     */
    protected JScrollPane controlScroll;
    /**
     * a JScrollPane
     */
    protected JScrollPane dataSetScroll;
    /**
     * the DataTablePanel
     */
    protected DataTablePanel dataSetPanel;
    /**
     * the DataPanel
     */
    protected DataPanel dataPanel;

    /**
     * Returns the child of the node found for ownerName and groupName
     * whose name matches childName, or null if there is no such child.
     */
    private CalibrationTreeNode findChildByName(String ownerName,
                                                String groupName,
                                                String childName)
    {
        // A null owner makes the method return null without searching.
        CalibrationTreeNode owner = findDepthAreaChild(ownerName,
            groupName);

        CalibrationTreeNode theNode = null;

        if (owner != null)
        {
            int len = owner.getChildCount();

            for (int i = 0; i < len; i++)
            {
                CalibrationTreeNode node =
                    (CalibrationTreeNode) owner.getChildAt(i);

                SettingsHolder userObject = (SettingsHolder) node.getUserObject();

                // Names match through the model's name comparator, not String.equals. When several
                // children match, the first in child order wins. Every child must hold a
                // SettingsHolder or the cast fails.
                if (ModelSettings.getNameComparator().compare(userObject.getSettings()
                        .getName(),
                        childName) == 0)
                {
                    theNode = node;
                    break;
                }
            }
        }

        return theNode;
    }

    /**
     * Returns the child of the optimization trial node whose name matches
     * optTrial, or null if optTrial is empty or there is no such child.
     */
    final CalibrationTreeNode findOptTrialChild(String optTrial)
    {
        CalibrationTreeNode theNode = null;

        // A null or empty name returns null before any tree lookup is done.
        if (optTrial == null || optTrial.length() < 1)
        {
            return theNode;
        }

        // The owner node is found by its localized label, so the lookup depends on the current
        // message text.
        CalibrationTreeNode owner = findSimulationRootNode(hms.Messages
                .getMessage("PE3_OptTrial"));

        if (owner != null)
        {
            int len = owner.getChildCount();

            for (int i = 0; i < len; i++)
            {
                CalibrationTreeNode node =
                    (CalibrationTreeNode) owner.getChildAt(i);

                SettingsHolder userObject = (SettingsHolder) node.getUserObject();

                if (ModelSettings.getNameComparator().compare(userObject.getSettings()
                        .getName(),
                        optTrial) == 0)
                {
                    theNode = node;
                    break;
                }
            }
        }

        return theNode;
    }

    /**
     * Returns the count reported by the time-series manager.
     */
    private int getDiscretizationIndex()
    {
        int index = 0;

        // The index starts at zero, so the result is exactly the manager's current count with no
        // offset.
        index += DataCache.getTimeSeriesManager().getCount();

        return index;
    }

    /**
     * Returns the count reported by the paired-data manager.
     */
    private int getStorageIndex()
    {
        int index = 0;

        index += DataCache.getPairedDataManager().getCount();

        return index;
    }

    /**
     * Returns the count reported by the grid manager.
     */
    private int getElevationIndex()
    {
        int index = 0;

        index += DataCache.getGridManager().getGridCount();

        return index;
    }

    /**
     * Scrolls the basin tree to the child of activeNode that matches the
     * selected reach tab, or to activeNode itself when no tab matches, and
     * adds that path to the selection if the element is among the frame's
     * selected items. When no tab matches and gotRoute is true, the first
     * child is made visible as well.
     */
    private void selectRouteNode(SortableTreeNode activeNode, boolean gotRoute)
    {
        // A negative index means no tab is selected, which includes an empty tabbed pane. In that
        // case nothing is selected or scrolled.
        int index = tabs2.getSelectedIndex();

        if (index < 0)
        {
            return; // no tab selected
        }

        String title = tabs2.getTitleAt(index);
        int subIndex = -1;

        if (title.compareTo(hms.Messages
                .getMessage("ElementReach_Route_Tab")) ==
                0)
        {
            // The route tab maps to child 0 and the channel loss tab to child 1, so these child
            // positions must match the tab titles.
            subIndex = 0;
        }
        else if (title.compareTo(hms.Messages
                .getMessage("ElementReach_ChannelLoss_Tab")) ==
                0)
        {
            subIndex = 1;
        }

        // The selected items are read once and used by both the tab branch and the fallback
        // branch.
        ArrayList names = frame.getSelectedItems();

        if (subIndex >= 0)
        {
            // get the route node
            SortableTreeNode leaf = (SortableTreeNode) activeNode.getChildAt(subIndex);
            EditableTreeModel2 dm2 = (EditableTreeModel2) basinTree.getModel();

            // get a tree path to that node and select it
            TreePath path = new TreePath(dm2.getPathToRoot(leaf));

            // Selection happens only in view mode 0. In any other mode the path is just scrolled
            // into view.
            if (viewMode == 0)
            {
                // only select if the element is among the selected items
                boolean select = false;
                String selectedName = (((SettingsHolder) activeNode.
                        getUserObject()).
                        getSettings()).getName();

                // Matching against the frame's selected items ignores case, while tab titles are
                // matched exactly. The list must hold only Strings, or the cast fails.
                for (int i = 0; i < names.size(); i++)
                {
                    String name = (String) names.get(i);

                    if (name.equalsIgnoreCase(selectedName))
                    {
                        select = true;
                        break;
                    }
                }

                if (select)
                {
                    // addSelectionPath keeps any existing selection, so several elements can stay
                    // highlighted at once.
                    basinTree.addSelectionPath(path);
                }
            }

            basinTree.scrollPathToVisible(path);

            return;
        }

        // no tab matched; still highlight the element
        SortableTreeNode leaf = (SortableTreeNode) activeNode.getChildAt(0);
        // The first child was read above even when gotRoute is false, so activeNode must have at
        // least one child on this path.
        EditableTreeModel2 dm2 = (EditableTreeModel2) basinTree.getModel();
        Object[] params;

        // make sure route node shows so highlighted location
        // is not hidden
        if (gotRoute)
        {
            // makeVisible expands the element so its first child row shows before the element
            // itself is scrolled to.
            TreePath path = new TreePath(dm2.getPathToRoot(leaf));
            basinTree.makeVisible(path);
        }

        // scroll to visible the element itself
        TreePath path = new TreePath(dm2.getPathToRoot(activeNode));

        if (viewMode == 0)
        {
            // only select if the element is among the selected items
            boolean select = false;
            String selectedName = (((SettingsHolder) activeNode.
                    getUserObject()).
                    getSettings()).getName();

            for (int i = 0; i < names.size(); i++)
            {
                String name = (String) names.get(i);

                if (name.equalsIgnoreCase(selectedName))
                {
                    select = true;
                    break;
                }
            }

            if (select)
            {
                basinTree.addSelectionPath(path);
            }
        }

        basinTree.scrollPathToVisible(path);
    }

    /**
     * Scrolls the basin tree to the child of activeNode that matches the
     * selected diversion tab, or to activeNode itself when no tab matches,
     * and adds that path to the selection if the element is among the
     * frame's selected items. When no tab matches and gotDivert is true,
     * the first child is made visible as well.
     */
    private void selectDivertNode(SortableTreeNode activeNode, boolean gotDivert)
    {
        int index = tabs2.getSelectedIndex();

        if (index < 0)
        {
            return; // no tab selected
        }

        String title = tabs2.getTitleAt(index);
        int subIndex = -1;

        if (title.compareTo(hms.Messages
                .getMessage("ElementDiversion_Divert_Tab")) ==
                0)
        {
            // Only the diversion tab maps to a child, at position 0. Every other title falls
            // through to the element itself.
            subIndex = 0;
        }

        ArrayList names = frame.getSelectedItems();

        if (subIndex >= 0)
        {
            // get the diversion node
            SortableTreeNode leaf = (SortableTreeNode) activeNode.getChildAt(subIndex);
            EditableTreeModel2 dm2 = (EditableTreeModel2) basinTree.getModel();

            // get a tree path to that node and select it
            TreePath path = new TreePath(dm2.getPathToRoot(leaf));

            if (viewMode == 0)
            {
                // only select if the element is among the selected items
                boolean select = false;
                String selectedName = (((SettingsHolder) activeNode.
                        getUserObject()).
                        getSettings()).getName();

                for (int i = 0; i < names.size(); i++)
                {
                    String name = (String) names.get(i);

                    if (name.equalsIgnoreCase(selectedName))
                    {
                        select = true;
                        break;
                    }
                }

                if (select)
                {
                    basinTree.addSelectionPath(path);
                }
            }

            basinTree.scrollPathToVisible(path);

            return;
        }

        // no tab matched; still highlight the element
        SortableTreeNode leaf = (SortableTreeNode) activeNode.getChildAt(0);
        // As for reaches, the first child was read above regardless of gotDivert, so activeNode
        // must have at least one child here.
        EditableTreeModel2 dm2 = (EditableTreeModel2) basinTree.getModel();
        Object[] params;

        // make sure the first child shows so highlighted location
        // is not hidden
        if (gotDivert)
        {
            TreePath path = new TreePath(dm2.getPathToRoot(leaf));
            basinTree.makeVisible(path);
        }

        // scroll to visible the element itself
        TreePath path = new TreePath(dm2.getPathToRoot(activeNode));

        if (viewMode == 0)
        {
            // only select if the element is among the selected items
            boolean select = false;
            String selectedName = (((SettingsHolder) activeNode.
                    getUserObject()).
                    getSettings()).getName();

            for (int i = 0; i < names.size(); i++)
            {
                String name = (String) names.get(i);

                if (name.equalsIgnoreCase(selectedName))
                {
                    select = true;
                    break;
                }
            }

            if (select)
            {
                basinTree.addSelectionPath(path);
            }
        }

        basinTree.scrollPathToVisible(path);
    }

    /**
     * Scrolls the basin tree to the child of activeNode that matches the
     * selected subbasin tab, or to activeNode itself when no tab matches,
     * and adds that path to the selection if the element is among the
     * frame's selected items. For the channel tab the first child of the
     * channel node is selected directly. When no tab matches and gotLoss
     * is true, the first child is made visible as well.
     */
    private void selectSubbasinNode(SortableTreeNode activeNode, boolean gotLoss)
    {
        int index = tabs2.getSelectedIndex();

        if (index < 0)
        {
            return; // no tab selected
        }

        String title = tabs2.getTitleAt(index);
        int subIndex = -1;

        // Tab titles map onto fixed child positions of activeNode. The loss tab and the first loss
        // tab map to child 0, and the second loss tab and the transform tab map to child 1, so the
        // children must stay in that order. Titles are matched exactly and case-sensitively
        // against the localized messages.
        if (title.compareTo(hms.Messages
                .getMessage("ElementSubbasin_Loss_Tab")) ==
                0)
        {
            subIndex = 0;
        }
        else if (title.compareTo(hms.Messages
                .getMessage("ElementSubbasin_Loss_Tab1")) ==
                0)
        {
            subIndex = 0;
        }
        else if (title.compareTo(hms.Messages
                .getMessage("ElementSubbasin_Loss_Tab2")) ==
                0)
        {
            subIndex = 1;
        }
        else if (title.compareTo(hms.Messages
                .getMessage("ElementSubbasin_Tran_Tab")) ==
                0)
        {
            subIndex = 1;
        }
        else if (title.compareTo(hms.Messages
                .getMessage("ElementSubbasin_Base_Tab")) ==
                0)
        {
            // The title of the following tab tells whether an erosion node sits after the baseflow
            // node. With five children, subIndex is 3 when erosion follows and 4 otherwise.
            String oldTitle = tabs2.getTitleAt(index + 1);

            if (oldTitle.compareTo(hms.Messages
                    .getMessage("ElementSubbasin_Erosion_Tab")) ==
                    0)
            {
                // the erosion node follows the baseflow node
                subIndex = activeNode.getChildCount() - 2;
            }
            else
            {
                subIndex = activeNode.getChildCount() - 1;
            }
        }
        else if (title.compareTo(hms.Messages
                .getMessage("ElementSubbasin_Erosion_Tab")) ==
                0)
        {
            // the erosion node is the last child
            subIndex = activeNode.getChildCount() - 1;
        }

        ArrayList names = frame.getSelectedItems();

        // This title test is separate from the chain above and is checked before subIndex is used.
        // The channel branch needs at least two children, or three when the second child's name
        // holds "2", otherwise getChildAt throws.
        if (title.compareTo(hms.Messages
                .getMessage("TKW_Channel_Name")) ==
                0)
        {
            // use the third child when the second one's name contains "2"
            SortableTreeNode tmpNode =
                (SortableTreeNode) activeNode.getChildAt(1);
            String heading =
                ((SettingsHolder) tmpNode.getUserObject()).getSettings().getName();

            // The test is greater than zero, not greater or equal, so a name that starts with "2"
            // keeps the second child. For example, "Loss2" gives 4 and switches to the third
            // child, while "2Loss" gives 0 and does not.
            if (heading.indexOf("2") > 0)
            {
                tmpNode = (SortableTreeNode) activeNode.getChildAt(2);
            }

            // getFirstChild throws NoSuchElementException when the chosen node has no children.
            // The catch swallows it, and since the later branches are else-branches, nothing is
            // selected or scrolled in that case.
            try
            {
                SortableTreeNode leaf = (SortableTreeNode) tmpNode.getFirstChild();

                EditableTreeModel2 dm2 = (EditableTreeModel2) basinTree.getModel();
                TreePath path = new TreePath(dm2.getPathToRoot(leaf));

                if (viewMode == 0)
                {
                    // Unlike the other branches, this replaces the whole selection and does not
                    // check the frame's selected items, so any earlier selection in the basin tree
                    // is cleared.
                    basinTree.setSelectionPath(path);
                }

                basinTree.scrollPathToVisible(path);

                return;
            }
            catch (java.util.NoSuchElementException e)
            {
            }
        }
        else if (subIndex >= 0)
        {
            // get the node for the selected tab
            SortableTreeNode leaf = (SortableTreeNode) activeNode.getChildAt(subIndex);
            EditableTreeModel2 dm2 = (EditableTreeModel2) basinTree.getModel();

            // get a tree path to that node and select it
            TreePath path = new TreePath(dm2.getPathToRoot(leaf));

            if (viewMode == 0)
            {
                // only select if the element is among the selected items
                boolean select = false;
                String selectedName = (((SettingsHolder) activeNode.
                        getUserObject()).
                        getSettings()).getName();

                for (int i = 0; i < names.size(); i++)
                {
                    String name = (String) names.get(i);

                    if (name.equalsIgnoreCase(selectedName))
                    {
                        select = true;
                        break;
                    }
                }

                if (select)
                {
                    basinTree.addSelectionPath(path);
                }
            }

            basinTree.scrollPathToVisible(path);
        }
        else
        {
            // no tab matched; still highlight the element
            SortableTreeNode leaf = (SortableTreeNode) activeNode.getChildAt(0);
            EditableTreeModel2 dm2 = (EditableTreeModel2) basinTree.getModel();
            Object[] params;

            // make sure the first child shows so highlighted location
            // is not hidden
            if (gotLoss)
            {
                TreePath path = new TreePath(dm2.getPathToRoot(leaf));
                basinTree.makeVisible(path);
            }

            // scroll to visible the element itself
            TreePath path = new TreePath(dm2.getPathToRoot(activeNode));

            if (viewMode == 0)
            {
                // only select if the element is among the selected items
                boolean select = false;
                String selectedName = (((SettingsHolder) activeNode.
                        getUserObject()).
                        getSettings()).getName();

                for (int i = 0; i < names.size(); i++)
                {
                    String name = (String) names.get(i);

                    if (name.equalsIgnoreCase(selectedName))
                    {
                        select = true;
                        break;
                    }
                }

                if (select)
                {
                    basinTree.addSelectionPath(path);
                }
            }

            basinTree.scrollPathToVisible(path);
        }
    }

    /**
     * Returns the viewMode.
     */
    public int getViewMode()
    {
        return viewMode;
    }

    /**
     * Returns the tree for the given index: 0 the basin tree, 1 the run
     * tree, 2 the third tree, otherwise null.
     */
    public javax.swing.JTree getTree(int i)
    {
        // Any index other than 0, 1 or 2 yields null.
        javax.swing.JTree tree = null;

        if (i == 0)
        {
            tree = basinTree;
        }
        else if (i == 1)
        {
            tree = runTree;
        }
        else if (i == 2)
        {
            tree = thirdTree;
        }

        return tree;
    }

    /**
     * Returns the insertion index of the named time-series category under
     * the time-series node, placing it after the nearest preceding category
     * that exists, or -1 for an unknown name.
     */
    final int getPe1SeriesIndex(String tsName)
    {
        // Categories keep the fixed order Precip, Discharge, Stage, Temp, Solar, Crop, Swe. Each
        // one is placed right after the nearest earlier category that exists. Recursion ends at
        // Precip or Discharge, which never recurse, so its depth is bounded by the length of that
        // chain. tsRoot is read only when an earlier category is found.
        int index = -1;
        SortableTreeNode tsRoot =
            (SortableTreeNode) findTopLevelNode(hms.Messages
                .getMessage("PE1_TS"));

        if (tsName.compareTo(hms.Messages.getMessage("PE1_Precip")) ==
                0)
        {
            index = 0;
        }
        else if (tsName.compareTo(hms.Messages.getMessage("PE1_Discharge")) ==
                0)
        {
            // Discharge takes the fixed index 1 when a Precip node exists, which holds only while
            // Precip is the first child of the time-series node.
            SortableTreeNode sn =
                (SortableTreeNode) findTimeSeriesChild(hms.Messages
                .getMessage("PE1_Precip"));

            if (sn == null)
            {
                index = 0;
            }
            else
            {
                index = 1;
            }
        }
        else if (tsName.compareTo(hms.Messages.getMessage("PE1_Stage")) ==
                0)
        {
            SortableTreeNode sn =
                (SortableTreeNode) findTimeSeriesChild(hms.Messages
                .getMessage("PE1_Discharge"));

            if (sn == null)
            {
                index = getPe1SeriesIndex(hms.Messages.getMessage("PE1_Discharge"));
            }
            else
            {
                index = tsRoot.getIndex(sn) + 1;
            }
        }
        else if (tsName.compareTo(hms.Messages.getMessage("PE1_Temp")) ==
                0)
        {
            SortableTreeNode sn =
                (SortableTreeNode) findTimeSeriesChild(hms.Messages
                .getMessage("PE1_Stage"));

            if (sn == null)
            {
                // Example: with Precip at 0, Discharge at 1 and no Stage, the call for Stage
                // returns 2, so Temp is inserted at 2.
                index = getPe1SeriesIndex(hms.Messages.getMessage("PE1_Stage"));
            }
            else
            {
                index = tsRoot.getIndex(sn) + 1;
            }
        }
        else if (tsName.compareTo(hms.Messages.getMessage("PE1_Solar")) ==
                0)
        {
            SortableTreeNode sn =
                (SortableTreeNode) findTimeSeriesChild(hms.Messages
                .getMessage("PE1_Temp"));

            if (sn == null)
            {
                index = getPe1SeriesIndex(hms.Messages.getMessage("PE1_Temp"));
            }
            else
            {
                index = tsRoot.getIndex(sn) + 1;
            }
        }
        else if (tsName.compareTo(hms.Messages.getMessage("PE1_Crop")) ==
                0)
        {
            SortableTreeNode sn =
                (SortableTreeNode) findTimeSeriesChild(hms.Messages
                .getMessage("PE1_Solar"));

            if (sn == null)
            {
                index = getPe1SeriesIndex(hms.Messages.getMessage("PE1_Solar"));
            }
            else
            {
                index = tsRoot.getIndex(sn) + 1;
            }
        }
        else if (tsName.compareTo(hms.Messages.getMessage("PE1_Swe")) ==
                0)
        {
            SortableTreeNode sn =
                (SortableTreeNode) findTimeSeriesChild(hms.Messages
                .getMessage("PE1_Crop"));

            if (sn == null)
            {
                index = getPe1SeriesIndex(hms.Messages.getMessage("PE1_Crop"));
            }
            else
            {
                index = tsRoot.getIndex(sn) + 1;
            }
        }

        // The result is -1 for any name outside the chain. Names are compared exactly and
        // case-sensitively.
        return index;
    }

    /**
     * Returns the insertion index of the named paired-data category under
     * the paired-data node, placing it after the nearest preceding category
     * that exists, or -1 for an unknown name.
     */
    final int getPd1SeriesIndex(String tsName)
    {
        // Same rule as for time series. StorDis is always 0, and ElevStor is 0 or 1. Every later
        // category goes right after the nearest existing one in the order of the branches below,
        // from ElevArea through MeltPattn.
        int index = -1;
        SortableTreeNode tsRoot =
            (SortableTreeNode) findTopLevelNode(hms.Messages
                .getMessage("PE1_PD"));

        if (tsName.compareTo(hms.Messages.getMessage("PE1_StorDis")) ==
                0)
        {
            index = 0;
        }
        else if (tsName.compareTo(hms.Messages.getMessage("PE1_ElevStor")) ==
                0)
        {
            SortableTreeNode sn =
                (SortableTreeNode) findPairedDataParent(hms.Messages
                .getMessage("PE1_StorDis"));

            // ElevStor takes 1 only when StorDis exists, which relies on StorDis being the first
            // child of the paired-data node.
            if (sn == null)
            {
                index = 0;
            }
            else
            {
                index = 1;
            }
        }
        else if (tsName.compareTo(hms.Messages.getMessage("PE1_ElevArea")) ==
                0)
        {
            SortableTreeNode sn =
                (SortableTreeNode) findPairedDataParent(hms.Messages
                .getMessage("PE1_ElevStor"));

            if (sn == null)
            {
                index = getPd1SeriesIndex(hms.Messages
                        .getMessage("PE1_ElevStor"));
            }
            else
            {
                index = tsRoot.getIndex(sn) + 1;
            }
        }
        else if (tsName.compareTo(hms.Messages.getMessage("PE1_ElevDis")) ==
                0)
        {
            SortableTreeNode sn =
                (SortableTreeNode) findPairedDataParent(hms.Messages
                .getMessage("PE1_ElevArea"));

            if (sn == null)
            {
                // Example: with StorDis at 0, ElevStor at 1 and no ElevArea, the call for ElevArea
                // returns 2, so ElevDis is inserted at 2.
                index = getPd1SeriesIndex(hms.Messages
                        .getMessage("PE1_ElevArea"));
            }
            else
            {
                index = tsRoot.getIndex(sn) + 1;
            }
        }
        else if (tsName.compareTo(hms.Messages.getMessage("PE1_ElevConvey")) ==
                0)
        {
            SortableTreeNode sn =
                (SortableTreeNode) findPairedDataParent(hms.Messages
                .getMessage("PE1_ElevDis"));

            if (sn == null)
            {
                index = getPd1SeriesIndex(hms.Messages
                        .getMessage("PE1_ElevDis"));
            }
            else
            {
                index = tsRoot.getIndex(sn) + 1;
            }
        }
        else if (tsName.compareTo(hms.Messages.getMessage("PE1_InfDiv")) ==
                0)
        {
            SortableTreeNode sn =
                (SortableTreeNode) findPairedDataParent(hms.Messages
                .getMessage("PE1_ElevConvey"));

            if (sn == null)
            {
                index = getPd1SeriesIndex(hms.Messages
                        .getMessage("PE1_ElevConvey"));
            }
            else
            {
                index = tsRoot.getIndex(sn) + 1;
            }
        }
        else if (tsName.compareTo(hms.Messages.getMessage("PE1_DiamPercent")) ==
                0)
        {
            SortableTreeNode sn =
                (SortableTreeNode) findPairedDataParent(hms.Messages
                .getMessage("PE1_InfDiv"));

            if (sn == null)
            {
                index = getPd1SeriesIndex(hms.Messages
                        .getMessage("PE1_InfDiv"));
            }
            else
            {
                index = tsRoot.getIndex(sn) + 1;
            }
        }
        else if (tsName.compareTo(hms.Messages.getMessage("PE1_Xsect")) ==
                0)
        {
            SortableTreeNode sn =
                (SortableTreeNode) findPairedDataParent(hms.Messages
                .getMessage("PE1_DiamPercent"));

            if (sn == null)
            {
                index = getPd1SeriesIndex(hms.Messages
                        .getMessage("PE1_DiamPercent"));
            }
            else
            {
                index = tsRoot.getIndex(sn) + 1;
            }
        }
        else if (tsName.compareTo(hms.Messages.getMessage("PE1_Hydrographs")) ==
                0)
        {
            SortableTreeNode sn =
                (SortableTreeNode) findPairedDataParent(hms.Messages
                .getMessage("PE1_Xsect"));

            if (sn == null)
            {
                index = getPd1SeriesIndex(hms.Messages
                        .getMessage("PE1_Xsect"));
            }
            else
            {
                index = tsRoot.getIndex(sn) + 1;
            }
        }
        else if (tsName.compareTo(hms.Messages
                .getMessage("PE1_PercentGraph")) ==
                0)
        {
            SortableTreeNode sn =
                (SortableTreeNode) findPairedDataParent(hms.Messages
                .getMessage("PE1_Hydrographs"));

            if (sn == null)
            {
                index = getPd1SeriesIndex(hms.Messages
                        .getMessage("PE1_Hydrographs"));
            }
            else
            {
                index = tsRoot.getIndex(sn) + 1;
            }
        }
        else if (tsName.compareTo(hms.Messages.getMessage("PE1_ElevEvap")) ==
                0)
        {
            SortableTreeNode sn =
                (SortableTreeNode) findPairedDataParent(hms.Messages
                .getMessage("PE1_PercentGraph"));

            if (sn == null)
            {
                index = getPd1SeriesIndex(hms.Messages
                        .getMessage("PE1_PercentGraph"));
            }
            else
            {
                index = tsRoot.getIndex(sn) + 1;
            }
        }
        else if (tsName.compareTo(hms.Messages.getMessage("PE1_TempEvap")) ==
                0)
        {
            SortableTreeNode sn =
                (SortableTreeNode) findPairedDataParent(hms.Messages
                .getMessage("PE1_ElevEvap"));

            if (sn == null)
            {
                index = getPd1SeriesIndex(hms.Messages
                        .getMessage("PE1_ElevEvap"));
            }
            else
            {
                index = tsRoot.getIndex(sn) + 1;
            }
        }
        else if (tsName.compareTo(hms.Messages.getMessage("PE1_PrecipEvap")) ==
                0)
        {
            SortableTreeNode sn =
                (SortableTreeNode) findPairedDataParent(hms.Messages
                .getMessage("PE1_TempEvap"));

            if (sn == null)
            {
                index = getPd1SeriesIndex(hms.Messages
                        .getMessage("PE1_TempEvap"));
            }
            else
            {
                index = tsRoot.getIndex(sn) + 1;
            }
        }
        else if (tsName.compareTo(hms.Messages.getMessage("PE1_AtiMelt")) ==
                0)
        {
            SortableTreeNode sn =
                (SortableTreeNode) findPairedDataParent(hms.Messages
                .getMessage("PE1_PrecipEvap"));

            if (sn == null)
            {
                index = getPd1SeriesIndex(hms.Messages
                        .getMessage("PE1_PrecipEvap"));
            }
            else
            {
                index = tsRoot.getIndex(sn) + 1;
            }
        }
        else if (tsName.compareTo(hms.Messages.getMessage("PE1_AtiCold")) ==
                0)
        {
            SortableTreeNode sn =
                (SortableTreeNode) findPairedDataParent(hms.Messages
                .getMessage("PE1_AtiMelt"));

            if (sn == null)
            {
                index = getPd1SeriesIndex(hms.Messages
                        .getMessage("PE1_AtiMelt"));
            }
            else
            {
                index = tsRoot.getIndex(sn) + 1;
            }
        }
        else if (tsName.compareTo(hms.Messages.getMessage("PE1_GroundPattn")) ==
                0)
        {
            SortableTreeNode sn =
                (SortableTreeNode) findPairedDataParent(hms.Messages
                .getMessage("PE1_AtiCold"));

            if (sn == null)
            {
                index = getPd1SeriesIndex(hms.Messages
                        .getMessage("PE1_AtiCold"));
            }
            else
            {
                index = tsRoot.getIndex(sn) + 1;
            }
        }
        else if (tsName.compareTo(hms.Messages.getMessage("PE1_IntercptPattn")) ==
                0)
        {
            SortableTreeNode sn =
                (SortableTreeNode) findPairedDataParent(hms.Messages
                .getMessage("PE1_GroundPattn"));

            if (sn == null)
            {
                index = getPd1SeriesIndex(hms.Messages
                        .getMessage("PE1_GroundPattn"));
            }
            else
            {
                index = tsRoot.getIndex(sn) + 1;
            }
        }
        else if (tsName.compareTo(hms.Messages.getMessage("PE1_EvapPattn")) ==
                0)
        {
            SortableTreeNode sn =
                (SortableTreeNode) findPairedDataParent(hms.Messages
                .getMessage("PE1_IntercptPattn"));

            if (sn == null)
            {
                index = getPd1SeriesIndex(hms.Messages
                        .getMessage("PE1_IntercptPattn"));
            }
            else
            {
                index = tsRoot.getIndex(sn) + 1;
            }
        }
        else if (tsName.compareTo(hms.Messages.getMessage("PE1_MeltPattn")) ==
                0)
        {
            SortableTreeNode sn =
                (SortableTreeNode) findPairedDataParent(hms.Messages
                .getMessage("PE1_EvapPattn"));

            if (sn == null)
            {
                index = getPd1SeriesIndex(hms.Messages
                        .getMessage("PE1_EvapPattn"));
            }
            else
            {
                index = tsRoot.getIndex(sn) + 1;
            }
        }

        return index;
    }
}
