package hms.gui.tree;
import hms.ElementType;
import hms.SettingsHolder;
import hms.gui.basin.BaseDataPanel;
import hms.gui.basin.BasinPanel;
import hms.gui.basin.DataPanel;
import hms.gui.basin.ElementPanel;
import hms.gui.basin.PlaneElementPanel;
import hms.gui.basin.PrecipMethodPanel;
import hms.gui.basin.ReleaseView;
import hms.model.data.ModelSettings;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SingleSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

public class ModelTreePane extends JSplitPane implements ActionListener, MouseListener, Observer, ChangeListener {
    protected hms.gui.MainFrame frame;
    protected hms.model.ModelManager model;
    protected JTabbedPane tabs;
    protected hms.gui.tree.ModelTree basinTree;
    protected hms.gui.tree.DraggableTree thirdTree;
    protected int viewMode;
    protected int lastTab = -1;
    boolean busy = false;

    protected BasinPanel basinPanel2;
    protected ElementPanel basinNode;
    protected JScrollPane subcollectScroll;
    protected PlaneElementPanel planePanel;
    protected BaseDataPanel componentPanel;
    protected JScrollPane chartScroll;
    protected JScrollPane damBreakScroll;
    protected ReleaseView bottomPanel;
    protected JScrollPane attributeScrollPane;
    protected PrecipMethodPanel activeEditor;
    protected JScrollPane bottomScroll;
    protected DataPanel dataPanel;

    /**
     * Called by observed objects when a method changes
     * or when the current selection changes.
     */
    public void update(Observable o, Object args) {
        if (args instanceof ActionEvent) {
            String action = ((ActionEvent) args).getActionCommand();
            if (action.compareTo("precip_method") == 0) {
                // Tab visibility is updated before the active editor or met source is refreshed.
                updateTabVisibility(false);
                if (activeEditor != null)
                    activeEditor.refresh();
                else if (model.getMetDataSource().hasData())
                    refreshMetSource(model.getMetDataSource());

                // Dependent tabs are removed before refreshTabs rebuilds them, and the basin
                // editor is disposed before it is created again, so it reflects the new
                // precipitation method.
                removeReservoirTabs();
                removeControlTabs();
                removeWeatherTabs();
                removePondTabs();
                refreshTabs();
                scheduleRefresh(model.getMetDataSource());
                disposeBasinEditor();
                ensureBasinEditor();
            } else if (action.compareTo("evapotrans_method") == 0) {
                removeReservoirTabs();
                removeControlTabs();
                removeWeatherTabs();
                removePondTabs();
                refreshTabs();
                scheduleRefresh(model.getMetDataSource());
            } else if (action.compareTo("snowmelt_method") == 0) {
                removeReservoirTabs();
                removeControlTabs();
                removeWeatherTabs();
                removePondTabs();
                refreshTabs();
                scheduleRefresh(model.getMetDataSource());
            }
        } else if (args instanceof ArrayList) {
            // busy stays true for the whole selection update and is lowered only at its end.
            busy = true;
            ArrayList selected = (ArrayList) args;
            // In any view mode but 0, a non-empty selection switches back to the first tab.
            if (viewMode != 0) {
                if (selected.size() > 0)
                    selectFirstTab();
            }

            int i;
            int l = selected.size();

            // select items
            if (l > 0) {
                SortableTreeNode sn;

                String item;
                int m2 = 0;
                // Only the current basin's direct children are searched; names are matched with
                // the model's name comparator, not by string equality.
                SortableTreeNode Subbasins = findBasinNode(model.getCurrentBasin().getName());
                hms.gui.tree.EditableTreeModel2 treeModel = (hms.gui.tree.EditableTreeModel2) basinTree.getModel();

                // load the basin's children if they are not loaded yet
                if ((m2 = Subbasins.getChildCount()) == 0) {
                    loadBasinChildren(Subbasins, model.getCurrentBasin());
                    m2 = Subbasins.getChildCount();
                }

                /*
                 * Locate which nodes to highlight
                 */
                SortableTreeNode theTree = null;
                // Names with no matching child leave their slot null, so the array can hold gaps.
                TreePath[] paths = new TreePath[l];
                DefaultTreeSelectionModel selectionModel = (DefaultTreeSelectionModel) basinTree.getSelectionModel();
                for (i = 0; i < l; i++) {
                    item = (String) selected.get(i);
                    /*
                     * Locate the corresponding node
                     */
                    for (int j = 0; j < m2; j++) {
                        sn = (SortableTreeNode) Subbasins.getChildAt(j);
                        SettingsHolder holder = (SettingsHolder) sn.getUserObject();
                        if (ModelSettings.getNameComparator().compare(holder.getSettings().getName(), item) == 0) {
                            theTree = sn;
                            break;
                        }
                    }

                    if (theTree != null) {
                        TreePath tpt = new TreePath(treeModel.getPathToRoot(theTree));
                        TreePath[] treePaths = selectionModel.getSelectionPaths();
                        // keep an already selected deeper path below this node
                        if (treePaths != null)
                            for (int k = 0; k < treePaths.length; k++) {
                                // A path of more than three components reaches below an element
                                // node (for example root, basin, element, method has four), so an
                                // existing deeper selection under this element is kept instead of
                                // being collapsed to the element itself.
                                if (treePaths[k].getPathCount() > 3) {
                                    if (tpt.isDescendant(treePaths[k])) {
                                        tpt = treePaths[k];
                                        break;
                                    }
                                }
                            }

                        paths[i] = tpt;
                    }
                }
                // The tree selection is replaced only in view mode 0; other modes still scroll to
                // the current lead path.
                if (viewMode == 0)
                    selectionModel.setSelectionPaths(paths);

                basinTree.scrollPathToVisible(selectionModel.getLeadSelectionPath());
            } else {
                DefaultTreeSelectionModel selectionModel = (DefaultTreeSelectionModel) basinTree.getSelectionModel();
                TreePath tp2 = selectionModel.getLeadSelectionPath();

                // On an empty selection the tree is cleared only when its lead node is one of
                // these element or method types; any other lead node stays selected.
                if (tp2 != null) {
                    ElementType type = ((SettingsHolder) ((SortableTreeNode) tp2.getLastPathComponent()).getUserObject()).getContext();
                    if (type.matches(ElementType.Subbasin) || type.matches(ElementType.Reach) ||
                            type.matches(ElementType.Reservoir) || type.matches(ElementType.Source) ||
                            type.matches(ElementType.Junction) || type.matches(ElementType.Diversion) ||
                            type.matches(ElementType.Sink) || type.matches(ElementType.LossMethod) ||
                            type.matches(ElementType.LossMethod2) || type.matches(ElementType.Transform) ||
                            type.matches(ElementType.Baseflow) || type.matches(ElementType.Route) ||
                            type.matches(ElementType.Reserved2) || type.matches(ElementType.ReservoirStructureDambreak) ||
                            type.matches(ElementType.ReservoirStructureDamSeepage) || type.matches(ElementType.ReservoirStructureAddRelease) ||
                            type.matches(ElementType.ReservoirStructureDamtop) || type.matches(ElementType.ReservoirStructureOutlet) ||
                            type.matches(ElementType.ReservoirStructureSpillway) || type.matches(ElementType.ReservoirStructurePump))
                        selectionModel.clearSelection();
                }
            }

            busy = false;

        }
    }

    //////////////////////////////
    // Implements MouseListener //
    /////////////////////////////////////////////////////////

    public void mousePressed(MouseEvent e) {
    }

    /**
     * A popup is shown only when the release is the popup trigger; presses are ignored here.
     */
    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger())
            showPopup(e);
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {

    }

    public void mouseExited(MouseEvent e) {

    }

    //////////////////////////////
    // Implement ChangeListener //
    /////////////////////////////////////////////////////////
    public void stateChanged(ChangeEvent ce) {
        if (ce.getSource() instanceof SingleSelectionModel)
            setViewMode(((SingleSelectionModel) ce.getSource()).getSelectedIndex());
        else if (ce.getSource() instanceof JTabbedPane) {
            JTabbedPane tp = ((JTabbedPane) ce.getSource());
            if (tp.getName().compareTo("component_editor") == 0) {
                if (!isLoading()) {
                    // Before lastTab moves to the new tab, the panels of the tab being left are
                    // applied and refreshed so their edits are stored. Nothing is applied while
                    // loading or before any tab has been recorded (lastTab starts at -1).
                    if (lastTab >= 0) {
                        // apply and refresh the editors of the tab being left
                        Object checkTo = tp.getComponentAt(lastTab);
                        // A tab may hold its panels inside a scroll pane's viewport or be a data
                        // panel itself; both shapes are handled.
                        if (checkTo instanceof JScrollPane) {
                            JScrollPane jsp = (JScrollPane) checkTo;
                            int cc;
                            if ((cc = jsp.getViewport().getComponentCount()) > 0) {
                                Component[] c;
                                c = jsp.getViewport().getComponents();
                                Component comp;
                                for (int i = 0; i < cc; i++) {
                                    comp = c[i];
                                    if (comp instanceof BaseDataPanel) {
                                        ((BaseDataPanel) comp).apply();
                                        ((BaseDataPanel) comp).refresh();
                                    }
                                }
                            }
                        } else if (checkTo instanceof BaseDataPanel) {
                            BaseDataPanel ndp = (BaseDataPanel) checkTo;
                            ndp.apply();
                            ndp.refresh();
                        }
                    }
                }
                // lastTab is updated even while loading, so the next switch applies the right tab.
                lastTab = tp.getSelectedIndex();
            } else if (tp.getName().compareTo("watershed_explorer") == 0) {
                // Tabs are validated and reset only outside loading and when a tab is selected,
                // but the view mode always follows the tab index, including -1.
                if (isLoading() == false && tp.getSelectedIndex() >= 0) {
                    validateTabs(true);
                    resetAll();
                }
                setViewMode(tp.getSelectedIndex());
            }
        }
    }
}
