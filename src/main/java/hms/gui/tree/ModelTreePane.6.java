package hms.gui.tree;

import hms.SettingsHolder;
import hms.gui.MainFrame;
import hms.gui.panels.BaseBoPanel;
import hms.gui.panels.BaseCmPanel;
import hms.gui.basin.BaseDataPanel;
import hms.gui.panels.BaseLrPanel;
import hms.gui.basin.BasinElementEditor;
import hms.gui.basin.BasinPanel;
import hms.gui.basin.BasinUnitTarget;
import hms.gui.panels.ClarkPanel;
import hms.gui.basin.CollectPanel;
import hms.gui.basin.DataPanel;
import hms.gui.basin.DiversionElementView;
import hms.gui.basin.DiversionNodeView;
import hms.gui.basin.ElementOptionsView;
import hms.gui.basin.ElementPanel;
import hms.gui.basin.ElementSedimentPanel;
import hms.gui.panels.GridPanel;
import hms.gui.panels.ModifiedClarkPanel;
import hms.gui.basin.PanelOwner;
import hms.gui.basin.PlaneElementPanel;
import hms.gui.basin.ProjectPanel;
import hms.gui.basin.ReachChannelPanel;
import hms.gui.panels.ReservoirEditor;
import hms.gui.basin.ReservoirNodeView;
import hms.gui.basin.SedimentErosionPanel;
import hms.gui.basin.SingleGagePanel;
import hms.gui.basin.SinkPanel;
import hms.gui.basin.TimeSeriesPlotPanel;
import hms.gui.panels.UnitHydrographPanel;
import hms.gui.basin.ViewPanel;
import hms.model.ModelManager;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.Observer;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;

/**
 * Each editor tab in tabs2 is tracked by a pair of fields: a panel and the JScrollPane that wraps
 * it (extraView is added bare). The add methods set both fields together. The remove methods
 * remove the tab, call cleanup on the panel, then null both fields. A later indexOfComponent on a
 * nulled scroll field returns -1, so cleanup is never repeated for the same panel.
 */
public class ModelTreePane extends JSplitPane
        implements ActionListener, MouseListener, Observer, ChangeListener {
    protected MainFrame frame;
    protected ModelManager model;
    protected JTabbedPane tabs;
    protected ModelTree basinTree;
    protected RunTree runTree;
    /**
     * -1 means no tab is recorded. resetAll restores this value.
     */
    protected int lastTab = -1;
    GraphEventHandler basinHandler;
    protected ProjectPanel outputTab;
    protected JScrollPane basinScroll3;
    protected JTabbedPane tabs2;
    boolean busy = false;
    protected BasinPanel basinPanel2;
    protected JScrollPane basinScroll4;
    protected ReservoirNodeView basinView3;
    protected JScrollPane basinScroll5;
    protected ElementPanel basinNode;
    protected JScrollPane metScroll2;
    protected ElementOptionsView controlPanel;
    protected JScrollPane climateScroll;
    protected SinkPanel climateEditor;
    protected JScrollPane dataScroll2;
    protected ElementOptionsView dataModel;
    protected ReservoirEditor reservoirEditor;
    protected JScrollPane metScroll;
    protected ElementOptionsView depthPanel;
    protected JScrollPane depthScroll;
    protected BaseDataPanel channelView;
    protected JScrollPane channelScroll;
    protected BaseDataPanel analysisPanel;
    protected JScrollPane channelTableScroll;
    protected BaseDataPanel transformPanel;
    protected JScrollPane firstPanelScroll;
    protected BaseDataPanel baseView;
    protected JScrollPane baseScroll;
    protected ReachChannelPanel channelPanel;
    protected JScrollPane channelPanelScroll;
    protected CollectPanel collectPanel;
    protected JScrollPane collectScroll;
    protected CollectPanel fourthPanel;
    protected JScrollPane subcollectScroll;
    protected PlaneElementPanel fifthPanel;
    protected JScrollPane fifthPanelScroll;
    protected PlaneElementPanel detailView;
    protected JScrollPane mapScroll;
    protected BaseDataPanel componentPanel;
    protected JScrollPane chartScroll;
    protected DiversionNodeView bgView;
    protected JScrollPane basinScroll;
    protected JScrollPane aquiferScroll;
    protected DiversionElementView aquiferPanel;
    protected JScrollPane gridScroll;
    protected JScrollPane controlsScroll;
    protected DataPanel dataPanel;
    protected TimeSeriesPlotPanel extraView;

    /**
     * Builds the transform tabs for the subbasin's transform method. An index above 0 inserts at
     * that position. An index of 0 or below appends at the end, so inserting at the very front is
     * not possible. A method matching none of the branches adds no tab and leaves the transform
     * fields as they were.
     */
    protected void addSubbasinTab(hms.model.basin.Subbasin2 elem,
            hms.model.basin.BasinModel root, int index) {
        hms.model.basin.transform.TransformMethod type = elem.getTransformType();
        if (type.equals(hms.model.basin.transform.TransformMethod.clark)) {
            this.transformPanel = new ClarkPanel(
                    elem, root);
            this.firstPanelScroll = new JScrollPane(this.transformPanel);
            this.firstPanelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            if (index > 0)
                this.tabs2.insertTab(hms.Messages.getMessage("ElementSubbasin_Tran_Tab"), null,
                        this.firstPanelScroll, hms.Messages.getMessage("TCL_Name"), index);
            else {
                this.tabs2.addTab(hms.Messages.getMessage("ElementSubbasin_Tran_Tab"), null,
                        this.firstPanelScroll, hms.Messages.getMessage("TCL_Name"));
            }
        } else if (type.equals(hms.model.basin.transform.TransformMethod.kinematicWave)) {
            // Kinematic wave produces five tabs instead of one: channel, collect, subcollect,
            // plane 1 and plane 2. When inserting they take index through index + 4, so any change
            // to this list must keep the offsets consecutive.
            this.channelPanel = new ReachChannelPanel(
                    elem, 3, root);
            this.channelPanelScroll = new JScrollPane(this.channelPanel);
            this.channelPanelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            if (index > 0)
                this.tabs2.insertTab(hms.Messages.getMessage("TKW_Channel_Name"), null,
                        this.channelPanelScroll, null, index);
            else {
                this.tabs2.addTab(hms.Messages.getMessage("TKW_Channel_Name"), null,
                        this.channelPanelScroll, null);
            }
            this.collectPanel = new CollectPanel(
                    elem, 2, root);
            this.collectScroll = new JScrollPane(this.collectPanel);
            this.collectScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            if (index > 0)
                this.tabs2.insertTab(hms.Messages.getMessage("TKW_Collect_Name"), null,
                        this.collectScroll, null, index + 1);
            else {
                this.tabs2.addTab(hms.Messages.getMessage("TKW_Collect_Name"), null,
                        this.collectScroll, null);
            }
            this.fourthPanel = new CollectPanel(
                    elem, 1, root);
            this.subcollectScroll = new JScrollPane(this.fourthPanel);
            this.subcollectScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            if (index > 0)
                this.tabs2.insertTab(hms.Messages.getMessage("TKW_Subcollect_Name"), null,
                        this.subcollectScroll, null, index + 2);
            else {
                this.tabs2.addTab(hms.Messages.getMessage("TKW_Subcollect_Name"), null,
                        this.subcollectScroll, null);
            }
            this.fifthPanel = new PlaneElementPanel(
                    elem, 1, root);
            this.fifthPanelScroll = new JScrollPane(this.fifthPanel);
            this.fifthPanelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            // Tab title is the message text, a space and the plane number. For example, a message
            // "Plane" gives "Plane 1" here and "Plane 2" below.
            String planeName = new String(hms.Messages.getMessage("TKW_Plane_Name")
                    + " " + 1);
            if (index > 0)
                this.tabs2.insertTab(planeName, null, this.fifthPanelScroll, null, index + 3);
            else {
                this.tabs2.addTab(planeName, null, this.fifthPanelScroll, null);
            }
            this.detailView = new PlaneElementPanel(
                    elem, 2, root);
            this.mapScroll = new JScrollPane(this.detailView);
            this.mapScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            planeName = new String(hms.Messages.getMessage("TKW_Plane_Name")
                    + " " + 2);
            if (index > 0)
                this.tabs2.insertTab(planeName, null, this.mapScroll, null, index + 4);
            else
                this.tabs2.addTab(planeName, null, this.mapScroll, null);
        } else {
            if (type.equals(hms.model.basin.transform.TransformMethod.modifiedClark)) {
                this.transformPanel = new ModifiedClarkPanel(
                        elem, root);
                this.firstPanelScroll = new JScrollPane(this.transformPanel);
                this.firstPanelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                if (index > 0)
                    this.tabs2.insertTab(hms.Messages.getMessage("ElementSubbasin_Tran_Tab"), null,
                            this.firstPanelScroll, hms.Messages.getMessage("TMO_Name"), index);
                else
                    this.tabs2.addTab(hms.Messages.getMessage("ElementSubbasin_Tran_Tab"), null,
                            this.firstPanelScroll, hms.Messages.getMessage("TMO_Name"));
            } else if (type.equals(hms.model.basin.transform.TransformMethod.scs)) {
                this.transformPanel = new BasinUnitTarget(
                        elem, root);
                this.firstPanelScroll = new JScrollPane(this.transformPanel);
                this.firstPanelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                if (index > 0)
                    this.tabs2.insertTab(hms.Messages.getMessage("ElementSubbasin_Tran_Tab"), null,
                            this.firstPanelScroll, hms.Messages.getMessage("TSC_Name"), index);
                else
                    this.tabs2.addTab(hms.Messages.getMessage("ElementSubbasin_Tran_Tab"), null,
                            this.firstPanelScroll, hms.Messages.getMessage("TSC_Name"));
            } else if (type.equals(hms.model.basin.transform.TransformMethod.snyder)) {
                this.transformPanel = new SingleGagePanel(
                        elem, root);
                this.firstPanelScroll = new JScrollPane(this.transformPanel);
                this.firstPanelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                if (index > 0)
                    this.tabs2.insertTab(hms.Messages.getMessage("ElementSubbasin_Tran_Tab"), null,
                            this.firstPanelScroll, hms.Messages.getMessage("TSN_Name"), index);
                else
                    this.tabs2.addTab(hms.Messages.getMessage("ElementSubbasin_Tran_Tab"), null,
                            this.firstPanelScroll, hms.Messages.getMessage("TSN_Name"));
            } else if (type.equals(hms.model.basin.transform.TransformMethod.userSGraph)) {
                this.transformPanel = new GridPanel(
                        elem, root);
                this.firstPanelScroll = new JScrollPane(this.transformPanel);
                this.firstPanelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                if (index > 0)
                    this.tabs2.insertTab(hms.Messages.getMessage("ElementSubbasin_Tran_Tab"), null,
                            this.firstPanelScroll, hms.Messages.getMessage("TSG_Name"), index);
                else
                    this.tabs2.addTab(hms.Messages.getMessage("ElementSubbasin_Tran_Tab"), null,
                            this.firstPanelScroll, hms.Messages.getMessage("TSG_Name"));
            } else if (type.equals(hms.model.basin.transform.TransformMethod.userUnitHydrograph)) {
                this.transformPanel = new UnitHydrographPanel(
                        elem, root);
                this.firstPanelScroll = new JScrollPane(this.transformPanel);
                this.firstPanelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                if (index > 0)
                    this.tabs2.insertTab(hms.Messages.getMessage("ElementSubbasin_Tran_Tab"), null,
                            this.firstPanelScroll, hms.Messages.getMessage("TUH_Name"), index);
                else
                    this.tabs2.addTab(hms.Messages.getMessage("ElementSubbasin_Tran_Tab"), null,
                            this.firstPanelScroll, hms.Messages.getMessage("TUH_Name"));
            }
        }
    }

    /**
     * Shows the parent node's editor and then brings the baseflow tab to the front. The tab is
     * selected only when the parent editor was shown and baseScroll is actually in tabs2.
     */
    protected boolean selectBasinTab(SortableTreeNode elem) {
        boolean isBasinTabSelected = showNodeEditor(
                (SortableTreeNode) elem.getParent());
        if ((isBasinTabSelected) && (this.tabs2.indexOfComponent(this.baseScroll) > -1)) {
            this.tabs2.setSelectedComponent(this.baseScroll);
        }
        return isBasinTabSelected;
    }

    /**
     * Adds one baseflow tab chosen by the subbasin's baseflow method, with the same index rule as
     * addSubbasinTab. An unmatched method adds nothing and keeps the previous baseView and
     * baseScroll.
     */
    protected void addBaseTab(hms.model.basin.Subbasin2 elem, hms.model.basin.BasinModel root, int index) {
        hms.model.basin.baseflow.BaseflowMethod subType = elem.getBaseflowType();
        if (subType.equals(hms.model.basin.baseflow.BaseflowMethod.bbo)) {
            this.baseView = new BaseBoPanel(
                    elem, root);
            this.baseScroll = new JScrollPane(this.baseView);
            this.baseScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            if (index > 0)
                this.tabs2.insertTab(hms.Messages.getMessage("ElementSubbasin_Base_Tab"), null,
                        this.baseScroll, hms.Messages.getMessage("BBO_Name"), index);
            else
                this.tabs2.addTab(hms.Messages.getMessage("ElementSubbasin_Base_Tab"), null,
                        this.baseScroll, hms.Messages.getMessage("BBO_Name"));
        } else if (subType.equals(hms.model.basin.baseflow.BaseflowMethod.bcm)) {
            this.baseView = new BaseCmPanel(
                    elem, root);
            this.baseScroll = new JScrollPane(this.baseView);
            this.baseScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            if (index > 0)
                this.tabs2.insertTab(hms.Messages.getMessage("ElementSubbasin_Base_Tab"), null,
                        this.baseScroll, hms.Messages.getMessage("BCM_Name"), index);
            else
                this.tabs2.addTab(hms.Messages.getMessage("ElementSubbasin_Base_Tab"), null,
                        this.baseScroll, hms.Messages.getMessage("BCM_Name"));
        } else if (subType.equals(hms.model.basin.baseflow.BaseflowMethod.blb)) {
            this.baseView = new BasinElementEditor(
                    elem, root);
            this.baseScroll = new JScrollPane(this.baseView);
            this.baseScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            if (index > 0)
                this.tabs2.insertTab(hms.Messages.getMessage("ElementSubbasin_Base_Tab"), null,
                        this.baseScroll, hms.Messages.getMessage("BLB_Name"), index);
            else
                this.tabs2.addTab(hms.Messages.getMessage("ElementSubbasin_Base_Tab"), null,
                        this.baseScroll, hms.Messages.getMessage("BLB_Name"));
        } else if (subType.equals(hms.model.basin.baseflow.BaseflowMethod.bre)) {
            this.baseView = new PanelOwner(
                    elem, root);
            this.baseScroll = new JScrollPane(this.baseView);
            this.baseScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            if (index > 0)
                this.tabs2.insertTab(hms.Messages.getMessage("ElementSubbasin_Base_Tab"), null,
                        this.baseScroll, hms.Messages.getMessage("BRE_Name"), index);
            else
                this.tabs2.addTab(hms.Messages.getMessage("ElementSubbasin_Base_Tab"), null,
                        this.baseScroll, hms.Messages.getMessage("BRE_Name"));
        } else if (subType.equals(hms.model.basin.baseflow.BaseflowMethod.blr)) {
            this.baseView = new BaseLrPanel(elem, root);

            this.baseScroll = new JScrollPane(this.baseView);
            this.baseScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            if (index > 0)
                this.tabs2.insertTab(hms.Messages.getMessage("ElementSubbasin_Base_Tab"), null,
                        this.baseScroll, hms.Messages.getMessage("BLR_Name"), index);
            else
                this.tabs2.addTab(hms.Messages.getMessage("ElementSubbasin_Base_Tab"), null,
                        this.baseScroll, hms.Messages.getMessage("BLR_Name"));
        }
    }

    /**
     * The parent editor is shown first in every case. The result is false whenever chartScroll is
     * null, that is, when no erosion tab has been built yet, even if showNodeEditor succeeded.
     */
    protected boolean selectErosionTab(SortableTreeNode elem) {
        boolean isErosionTabSelected = showNodeEditor(
                (SortableTreeNode) elem.getParent());
        if (this.chartScroll == null) return false;
        if ((isErosionTabSelected) && (this.tabs2.indexOfComponent(this.chartScroll) > -1)) {
            this.tabs2.setSelectedComponent(this.chartScroll);
        }

        return isErosionTabSelected;
    }

    /**
     * No erosion tab is added unless the basin model uses default methods. In that case
     * chartScroll keeps its earlier value, possibly null.
     */
    protected void addErosionTab(hms.model.basin.Subbasin2 elem, hms.model.basin.BasinModel root, int index) {
        if (!root.getUseDefaultMethods())
            return;
        hms.model.basin.sediment.SedimentMethod2 subType = elem.getErosionType();
        if (subType.equals(hms.model.basin.sediment.SedimentMethod2.BUILD_UP_WASH_OFF)) {
            this.componentPanel = new ElementSedimentPanel(
                    elem, root);
            this.chartScroll = new JScrollPane(this.componentPanel);
            this.chartScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            if (index > 0)
                this.tabs2.insertTab(hms.Messages.getMessage("ElementSubbasin_Erosion_Tab"), null,
                        this.chartScroll, hms.Messages.getMessage("EBW_Name"), index);
            else
                this.tabs2.addTab(hms.Messages.getMessage("ElementSubbasin_Erosion_Tab"), null,
                        this.chartScroll, hms.Messages.getMessage("EBW_Name"));
        } else if (subType.equals(hms.model.basin.sediment.SedimentMethod2.MUSLE)) {
            this.componentPanel = new SedimentErosionPanel(
                    elem, root);
            this.chartScroll = new JScrollPane(this.componentPanel);
            this.chartScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            if (index > 0)
                this.tabs2.insertTab(hms.Messages.getMessage("ElementSubbasin_Erosion_Tab"), null,
                        this.chartScroll, hms.Messages.getMessage("EMU_Name"), index);
            else
                this.tabs2.addTab(hms.Messages.getMessage("ElementSubbasin_Erosion_Tab"), null,
                        this.chartScroll, hms.Messages.getMessage("EMU_Name"));
        }
    }

    /**
     * mode 1 checks the units cache and mode 2 the calendar cache, both keyed by scheme and run
     * names. On a cache miss the matching tree node is deactivated and reloaded. Only modes 1 and
     * 2 build a display info.
     */
    protected void showTimeSeriesResult(SettingsHolder results,
            SettingsHolder run, SettingsHolder scheme,
            int mode) {
        // The position is taken before the cache checks. -1 means no result tab exists yet, so a
        // new plot panel is created.
        int index = this.tabs2.indexOfComponent(this.extraView);
        if (mode == 1) {
            Object unitLabel = 
                    hms.model.data.DataCache.getUnitsCache().find(scheme
                    .getSettings().getName(), run.getSettings().getName(), 
                    true);
            if (unitLabel == null) {
                unitLabel = null;
                CalibrationTreeNode node = findUnitsNode(
                        scheme.getSettings().getName(), run.getSettings().getName());
                if (node != null) {
                    node.setActive(false);
                    reloadUnitsNode(scheme.getSettings().getName(), run
                            .getSettings().getName());
                }
            }
        } else if (mode == 2) {
            Object unitLabel = 
                    hms.model.data.DataCache.getCalendarCache().find(scheme
                    .getSettings().getName(), run.getSettings().getName(), 
                    true);
            if (unitLabel == null) {
                unitLabel = null;
                CalibrationTreeNode node = findCalendarNode(
                        scheme.getSettings().getName(), run.getSettings().getName());
                if (node != null) {
                    node.setActive(false);
                    reloadCalendarNode(scheme.getSettings().getName(), run
                            .getSettings().getName());
                }
            }
        }
        if (index == -1) {
            this.extraView = new TimeSeriesPlotPanel(
                    this.model);
            hms.gui.results.DataDisplayInfo info = null;
            if (mode == 1)
                info = new hms.gui.results.DataDisplayInfo(
                        1, scheme.getSettings().getName(), run
                        .getSettings().getName(), results
                        .getSettings().getName());
            else if (mode == 2) {
                info = new hms.gui.results.DataDisplayInfo(
                        2, scheme.getSettings().getName(), run
                        .getSettings().getName(), results
                        .getSettings().getName());
            }
            this.extraView.addDisplayInfo(info);
            this.tabs2.add(hms.Messages.getMessage("RunResult_Tab"), this.extraView);
        } else {
            hms.gui.results.DataDisplayInfo info = null;
            if (mode == 1)
                info = new hms.gui.results.DataDisplayInfo(
                        1, scheme.getSettings().getName(), run
                        .getSettings().getName(), results
                        .getSettings().getName());
            else if (mode == 2) {
                info = new hms.gui.results.DataDisplayInfo(
                        2, scheme.getSettings().getName(), run
                        .getSettings().getName(), results
                        .getSettings().getName());
            }
            this.extraView.addDisplayInfo(info);
        }

        // Runs for both new and reused panels, so the plot always includes the info just added and
        // ends up as the selected tab.
        this.extraView.buildPlot();
        this.tabs2.setSelectedComponent(this.extraView);
    }

    /**
     * Mode 3 looks up the summary cache by results, met and global names. The location name is
     * used only in the display info. Any other mode passes a null info to the plot.
     */
    protected void showDetailedResult(SettingsHolder location,
            SettingsHolder globalElem, SettingsHolder metElem,
            SettingsHolder results, int mode) {
        int index = this.tabs2.indexOfComponent(this.extraView);

        if (mode == 3) {
            Object unitLabel = 
                    hms.model.data.DataCache.getSummaryCache().find(results.getSettings()

                    .getName(), metElem
                    .getSettings().getName(), globalElem
                    .getSettings().getName());
            if (unitLabel == null) {
                unitLabel = null;
                CalibrationTreeNode node = findSummaryNode(
                        results.getSettings().getName(), metElem.getSettings().getName(), 
                        globalElem.getSettings().getName());
                if (node != null) {
                    node.setActive(false);

                    reloadSummaryNode(results.getSettings().getName(), metElem
                            .getSettings().getName(), globalElem
                            .getSettings().getName());
                }
            }
        }

        // As in showTimeSeriesResult, a missing result tab creates a new plot panel and an
        // existing one accumulates the new info.
        if (index == -1) {
            this.extraView = new TimeSeriesPlotPanel(
                    this.model);
            hms.gui.results.DataDisplayInfo info = null;
            if (mode == 3)
                info = new hms.gui.results.DataDisplayInfo(3, results.getSettings().getName(),
                        metElem.getSettings().getName(), globalElem
                                .getSettings().getName(), location
                        .getSettings().getName());
            this.extraView.addDisplayInfo(info);

            this.tabs2.add(hms.Messages.getMessage("RunResult_Tab"), this.extraView);
        } else {
            hms.gui.results.DataDisplayInfo info = null;
            if (mode == 3)
                info = new hms.gui.results.DataDisplayInfo(3, results.getSettings().getName(),
                        metElem.getSettings().getName(), globalElem
                                .getSettings().getName(), location
                        .getSettings().getName());
            this.extraView.addDisplayInfo(info);
        }

        this.extraView.buildPlot();
        this.tabs2.setSelectedComponent(this.extraView);
    }

    public void refreshTabs2() {
        int tabCount = this.tabs2.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            BaseDataPanel callback = null;
            Component c = this.tabs2.getComponentAt(i);
            // Tabs whose component is neither kind leave callback null. The NullPointerException
            // caught below then skips them, along with any NPE thrown inside refresh itself.
            if ((c instanceof JScrollPane))
                callback = (BaseDataPanel) ((JScrollPane) this.tabs2
                        .getComponentAt(i)).getViewport().getComponent(0);
            else if ((c instanceof BaseDataPanel)) {
                callback = (BaseDataPanel) c;
            }
            try {
                callback.refresh();
            } catch (NullPointerException ex) {
            }
        }
    }

    public boolean validateAllTabs() {
        return validateTabs(false);
    }

    /**
     * When a load is already in progress this returns true without checking anything, which keeps
     * validation from re-entering itself. With showError false, the only case validateAllTabs
     * uses, the loop visits every tab, and isValid ends up holding whatever the last checked tab
     * returned. With showError true the loop stops at the first tab that fails.
     */
    private boolean validateTabs(boolean showError) {
        if (isLoading())
            return true;
        setLoading(true);
        // Both trees stop editing before any panel is validated.
        this.basinTree.stopEditing();
        this.runTree.stopEditing();
        int tabCount = this.tabs2.getTabCount();
        boolean isValid = true;
        for (int i = 0; i < tabCount; i++) {
            Component c = this.tabs2.getComponentAt(i);
            BaseDataPanel callback = null;
            // A tab's component is either a JScrollPane, whose viewport's first child must be a
            // BaseDataPanel or the cast throws ClassCastException, or a BaseDataPanel itself. Any
            // other component leaves callback null.
            if ((c instanceof JScrollPane))
                callback = (BaseDataPanel) ((JScrollPane) this.tabs2
                        .getComponentAt(i)).getViewport().getComponent(0);
            else if ((c instanceof BaseDataPanel)) {
                callback = (BaseDataPanel) c;
            }
            // A null callback throws NullPointerException here, and the catch skips that tab. An
            // NPE raised inside validateInput is swallowed the same way, and isValid keeps its
            // earlier value.
            try {
                isValid = callback.validateInput();
                if ((showError) && (!isValid)) {
                    break;
                }
            } catch (NullPointerException ex) {
            }
        }
        setLoading(false);
        this.frame.refreshAllViews();
        return isValid;
    }

    /**
     * Returns at once while loading is set. Otherwise it clears all editor tabs and the result tab
     * with loading held, and resets lastTab to -1. It also clears the frame's selection, so no
     * stale selection points at a removed editor.
     */
    public void resetAll() {
        if (isLoading()) {
            return;
        }

        setLoading(true);
        clearBasinTabs();

        removeSubcatchmentTabs();

        removeExtraTab();
        this.lastTab = -1;
        this.frame.clearCurrentSelection();
        setLoading(false);
    }

    /**
     * Edit tabs are cleared before the remaining tab groups. The output tab is cleaned up only
     * after its tab has been taken out of tabs2.
     */
    protected void clearBasinTabs() {
        clearEditTabs();

        removeAllTabs();

        removeSceneTab();

        removeFlowTabs();

        removeStageTabs();

        removeLevelTab();
        int index = this.tabs2.indexOfComponent(this.basinScroll3);
        if (index != -1) {
            this.tabs2.removeTabAt(index);
            // outputTab is only dereferenced while its tab is present, because both fields are
            // nulled right after.
            this.outputTab.cleanup();
            this.outputTab = null;
            this.basinScroll3 = null;
        }
    }

    /**
     * Clears the per-element editor groups and the misc tab, then basinPanel2's tab if it is
     * shown.
     */
    protected void clearEditTabs() {
        removeHydrologyTabs();

        closeEditTabs();

        closeListTabs();

        closeSummaryTabs();

        closeDetailTabs();

        closePageTabs();

        closeReportTabs();

        removeMiscTab();

        int index = this.tabs2.indexOfComponent(this.basinScroll4);
        if (index != -1) {
            this.tabs2.removeTabAt(index);
            this.basinPanel2.cleanup();
            this.basinPanel2 = null;
            this.basinScroll4 = null;
        }
    }

    /**
     * Removes only the tabs whose panel belongs to elementName, using ModelSettings for the name
     * comparison. Unlike resetAll, this does not return early when loading is already set, and it
     * always clears the loading flag when it finishes.
     */
    protected void removeElementTabs(java.lang.String elementName) {
        if (SwingUtilities.isEventDispatchThread()) {
            setLoading(true);

            removeHydrologyTabsFor(elementName);

            closeEditTabsNamed(elementName);

            closeListTabsNamed(elementName);

            closeSummaryTabsNamed(elementName);

            closeDetailTabsNamed(elementName);

            closePageTabsNamed(elementName);

            closeReportTabsNamed(elementName);

            removeMiscTabFor(elementName);
            int index = this.tabs2.indexOfComponent(this.basinScroll4);
            // basinPanel2 is only dereferenced when its tab is present, so the null left by an
            // earlier removal is never read.
            if ((index != -1)
                    && (hms.model.data.ModelSettings.getInstance().equals(this.basinPanel2.getElementName(), elementName))) {
                this.tabs2.removeTabAt(index);
                this.basinPanel2.cleanup();
                this.basinPanel2 = null;
                this.basinScroll4 = null;
            }
            setLoading(false);
        } else {
            // Tabs may only be changed on the event dispatch thread
            SwingUtilities.invokeLater(new ClearAllTabsTask(this, elementName));
        }
    }

    /**
     * Returns the position the misc tab had before removal, or -1 when it was not shown.
     */
    protected int removeMiscTab() {
        int index = this.tabs2.indexOfComponent(this.basinScroll5);
        if (index != -1) {
            this.tabs2.removeTabAt(index);
            this.basinView3.cleanup();
            this.basinView3 = null;
            this.basinScroll5 = null;
        }
        return index;
    }

    /**
     * The misc tab is removed only when its panel belongs to elementName. The returned position is
     * reported even when the name did not match.
     */
    protected int removeMiscTabFor(java.lang.String elementName) {
        int index = this.tabs2.indexOfComponent(this.basinScroll5);
        if ((index != -1)
                && (hms.model.data.ModelSettings.getInstance().equals(this.basinView3.getElementName(), elementName))) {
            this.tabs2.removeTabAt(index);
            this.basinView3.cleanup();
            this.basinView3 = null;
            this.basinScroll5 = null;
        }
        return index;
    }

    /**
     * Returns the position the depth tab had when it was removed, or -1. It is not the reservoir
     * tab's position. The depth index is looked up after the reservoir tab is gone, so it reflects
     * the shifted positions.
     */
    protected int removeHydrologyTabs() {
        int index = this.tabs2.indexOfComponent(this.metScroll);
        if (index != -1) {
            this.tabs2.removeTabAt(index);
            this.reservoirEditor.cleanup();
            this.reservoirEditor = null;
            this.metScroll = null;
        }
        index = this.tabs2.indexOfComponent(this.depthScroll);
        if (index != -1) {
            this.tabs2.removeTabAt(index);
            this.depthPanel.cleanup();
            this.depthPanel = null;
            this.depthScroll = null;
        }
        removeReachTabs();

        removeHydrologyTabsNamedHelper();

        removeRdiiTabsHelper();

        removeQualityTabsHelper();
        return index;
    }

    /**
     * Same removals as removeHydrologyTabs, limited to panels of elementName. The reservoir editor
     * is matched by getReservoirName and the depth panel by getElementName. The return value is
     * the depth tab's position, or -1.
     */
    protected int removeHydrologyTabsFor(java.lang.String elementName) {
        int index = this.tabs2.indexOfComponent(this.metScroll);
        if ((index != -1)
                && (hms.model.data.ModelSettings.getInstance().equals(this.reservoirEditor.getReservoirName(), elementName))) {
            this.tabs2.removeTabAt(index);
            this.reservoirEditor.cleanup();
            this.reservoirEditor = null;
            this.metScroll = null;
        }
        index = this.tabs2.indexOfComponent(this.depthScroll);
        if ((index != -1)
                && (hms.model.data.ModelSettings.getInstance().equals(this.depthPanel.getElementName(), elementName))) {
            this.tabs2.removeTabAt(index);
            this.depthPanel.cleanup();
            this.depthPanel = null;
            this.depthScroll = null;
        }
        removeReachTabsFor(elementName);

        closeSecondTabNamed(elementName);

        closeThirdTabNamed(elementName);

        closeFourthTabNamedHelper(elementName);
        return index;
    }

    /**
     * channelView and analysisPanel are declared as BaseDataPanel but must be ViewPanel instances
     * here, or the casts throw ClassCastException. index2 is looked up after the first tab is
     * removed, so it is a post-removal position. The result is index2 when the table tab existed,
     * otherwise index, which may be -1.
     */
    protected int removeReachTabs() {
        int index = this.tabs2.indexOfComponent(this.channelScroll);
        if (index != -1) {
            this.tabs2.removeTabAt(index);
            ((ViewPanel) this.channelView).cleanup();
            this.channelView = null;
            this.channelScroll = null;
        }
        int index2 = this.tabs2.indexOfComponent(this.channelTableScroll);
        if (index2 != -1) {
            this.tabs2.removeTabAt(index2);
            ((ViewPanel) this.analysisPanel).cleanup();
            this.analysisPanel = null;
            this.channelTableScroll = null;
        }

        if (index2 < 0)
            return index;

        return index2;
    }

    /**
     * Same as removeReachTabs, limited to panels whose getDataName matches elementName under
     * ModelSettings. It returns index2 when the table tab was found, even if that tab was not
     * removed.
     */
    protected int removeReachTabsFor(java.lang.String elementName) {
        int index = this.tabs2.indexOfComponent(this.channelScroll);
        if ((index != -1)
                && (hms.model.data.ModelSettings.getInstance().equals(((ViewPanel) this.channelView).getDataName(), elementName))) {
            this.tabs2.removeTabAt(index);
            ((ViewPanel) this.channelView).cleanup();
            this.channelView = null;
            this.channelScroll = null;
        }
        int index2 = this.tabs2.indexOfComponent(this.channelTableScroll);
        if ((index2 != -1)
                && (hms.model.data.ModelSettings.getInstance().equals(((ViewPanel) this.analysisPanel).getDataName(), elementName))) {
            this.tabs2.removeTabAt(index2);
            ((ViewPanel) this.analysisPanel).cleanup();
            this.analysisPanel = null;
            this.channelTableScroll = null;
        }

        if (index2 < 0)
            return index;
        return index2;
    }
}
