/*
 * Builds the right-click menu for one basin element. Every item reports to the glyph as its
 * ActionListener, and the glyph tells the items apart by action command strings such as "edit",
 * "view_graph" or "delete_elements". The results submenu is enabled only when a result series for
 * the element can be opened in the current model mode. Each series opened for that check is
 * released at once. Connection items are enabled from the element's existing downstream, diversion
 * and auxiliary links. Cut, copy, paste and delete switch to plural labels when the glyph's
 * selection holds more than one entry.
 */
package hms.map;

import hms.Hms;
import hms.Messages;
import hms.model.ModelManager;
import hms.model.optimization.DataAccessGroup;
import hms.model.optimization.DataSetListener;
import hms.model.optimization.ElementType;
import hms.model.optimization.ModelContext;
import hms.model.basin.BasinElement2;
import hms.model.basin.DiversionElement2;
import hms.model.basin.RouteType;
import hms.model.basin.RoutingReach;
import hms.model.data.DataCache;
import hms.model.data.ModelSettings;
import hms.series.DataSource;

import java.awt.Font;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

// Builds the right-click popup menu for a basin element glyph.
public class BasinElementPopup {
    
    /**
     * Receives the action of every menu item and supplies the selection vector whose size picks
     * the single or plural labels.
     */
    protected BasinMapGlyph glyph;
    protected BasinElement2 element;
    
    public BasinElementPopup(BasinMapGlyph glyph, BasinElement2 element) {
        this.glyph = glyph;
        this.element = element;
    }
    public BasinElement2 getElement() {
        return element;
    }
    
    /**
     * Builds a fresh menu on each call, so enable states reflect the model at that moment. When
     * checkParent is true, both connect-downstream and delete-connection are disabled whatever
     * link exists.
     */
    public JPopupMenu createPopupMenu(boolean checkParent) {
        JPopupMenu popup = new JPopupMenu();
        // edit element
        JMenuItem mi_edit = new JMenuItem(Messages.getMessage("BasinMap_PopupElement_Edit"));
        Font f = popup.getFont();
        // Reuses the popup's default font name and size in bold, so Edit stands out as the main
        // entry.
        mi_edit.setFont(new Font(f.getName(), f.BOLD, f.getSize()));
        mi_edit.setActionCommand("edit");
        mi_edit.addActionListener(this.glyph);
        popup.add(mi_edit);
        // view results
        JMenu mi_viewResults = new JMenu(Messages.getMessage("BasinMap_PopupElement_ViewResults"));
        // enable results if the element has results for the current mode,
        // and set the menu item's text appropriately.
        int mode;
        // The mode picks which cache is probed for results. MODE_SINK and MODE_NONE always disable
        // the submenu. A mode value matching no branch leaves it enabled, and addResultItems then
        // adds no entries.
        mode = DataCache.getModel().getMode();
        if (mode == ModelManager.MODE_BASIN) {
            String runName = DataCache.getModel().getSettings().getName();
            // A null result means the units cache has no series for this run and element name, so
            // the submenu stays disabled. For a run named "Run 1", the label gains the suffix "
            // [Run 1]".
            DataSource ce = DataCache.getUnitsCache().loadSeriesChecked(runName, element.getName(), true);
            if (ce == null) {
                mi_viewResults.setEnabled(false);
            }
            else {
                mi_viewResults.setText(Messages.getMessage("BasinMap_PopupElement_ViewResults").concat(" [" + runName + "]"));
                mi_viewResults.setEnabled(true);
                // The series was opened only to test that it exists, so it is released before the
                // reference is dropped.
                ce.release();
                ce = null;
            }
        } else if (mode == ModelManager.MODE_ELEMENT) {
            ModelContext context = DataCache.getModel().getDataFiles().getSelected();
            String runName = context.getName();
            // Results are offered only when the selected context's run uses the basin model now
            // shown, with names compared by the settings name comparator. Otherwise the calendar
            // cache is not consulted at all.
            if (!ModelSettings.getNameComparator().equals(context.getRun(true).getBasin(), DataCache.getModel().getBasinModel().getName())) {
                mi_viewResults.setEnabled(false);
            } else
            {
                DataSource ce = DataCache.getCalendarCache().loadSeriesChecked(runName, element.getName(), true);
                if (ce == null) {
                    mi_viewResults.setEnabled(false);
                } 
                else {
                    mi_viewResults.setText(Messages.getMessage("BasinMap_PopupElement_ViewResults").concat(" [" + runName + "]"));
                    mi_viewResults.setEnabled(true);
                    ce.release();
                    ce = null;
               	}
            }
        } else if (mode == ModelManager.MODE_REACH) {
            DataSetListener lister = DataCache.getModel().getPairedDataStore().getRunInfo();
            String dataSetName = lister.getName();
            // The depth-area run key comes from the main frame. A null or empty key disables the
            // submenu before any lookup.
            String depthAreaRunName = Hms.hmsFrame().getCurrentKey();
            if (depthAreaRunName == null || depthAreaRunName.length() < 1) {
                mi_viewResults.setEnabled(false);
            } else {
                DataAccessGroup access = (DataAccessGroup)lister.getAccessGroup(depthAreaRunName);
                // The null test runs first, so getBasin is called only on an existing group. A
                // group whose basin has no element of this name also disables the submenu.
                if (access == null || !access.getBasin().hasElement(element.getName())) {
                    mi_viewResults.setEnabled(false);
                } else
                {
                    // The series is opened by data set name, run key and element name, but the
                    // label below shows the data set name rather than the run key.
                    DataSource ce = DataCache.getSummaryCache().openSeriesChecked(dataSetName, depthAreaRunName, element.getName(), true);
                    
                    if (ce == null) {
                        mi_viewResults.setEnabled(false);
                    } 
                    else {
                        mi_viewResults.setText(Messages.getMessage("BasinMap_PopupElement_ViewResults").concat(" [" + dataSetName + "]"));
                        mi_viewResults.setEnabled(true);
                        ce.release();
                        ce = null;
                   	}
                }
            }
        } else if (mode == ModelManager.MODE_SINK) {
        	mi_viewResults.setEnabled(false);
        } else if (mode == ModelManager.MODE_NONE) {
        	mi_viewResults.setEnabled(false);
        }
        // add graph, summary and timeseries items for the current mode.
        if (mi_viewResults.isEnabled()) {
            // Only an enabled submenu gets child items, so a disabled one stays empty.
            this.addResultItems(mi_viewResults, mode);
        }
        popup.add(mi_viewResults);
        
        popup.addSeparator();
        
        // connect this element downstream to another element
        JMenuItem mi_connectDown = new JMenuItem(Messages.getMessage("BasinMap_PopupElement_ConnectDown"));
        mi_connectDown.setActionCommand("connect_downstream");
        // enable connectDown if element doesn't have any other elements downstream
        // of it.
        if (element.getDownstreamElement() != null) {	// check if a connection already exist
			// An element that already has a downstream link cannot be connected again. The item is
			// enabled only with no link and checkParent false.
			mi_connectDown.setEnabled(false);
        } else if (checkParent) {
        	mi_connectDown.setEnabled(false);
        }
        mi_connectDown.addActionListener(this.glyph);
        popup.add(mi_connectDown);
        
        // disconnect this element from downstream
        JMenuItem mi_deleteConnect = new JMenuItem(Messages.getMessage("BasinMap_PopupElement_DeleteConnect"));
        // enable deleteConnect if element has a downstream connector
        mi_deleteConnect.setActionCommand("delete_connection");
        // This is the mirror of connect-downstream: the item is enabled only when a downstream
        // link exists and checkParent is false.
        if (element.getDownstreamElement() == null) {
            mi_deleteConnect.setEnabled(false);
        } else if (checkParent) {
        	mi_deleteConnect.setEnabled(false);
        }
        mi_deleteConnect.addActionListener(this.glyph);
        popup.add(mi_deleteConnect);
        
        // divert this element to another element
        if (element.getElementType().equals(ElementType.DIVERSION)) {
            // make sure a diversion connector doesn't already exist before
            // enabling this item.
            JMenuItem mi_diversion = new JMenuItem(Messages.getMessage("BasinMap_PopupElement_ConnectDivert"));
            // Only DIVERSION elements reach this cast to DiversionElement2. The add and remove
            // diversion items are enabled in opposite cases, decided by whether a diversion target
            // is set.
            mi_diversion.setActionCommand("diverted_to");
            if (((DiversionElement2)element).getDiversionTarget() == null) {
                mi_diversion.setEnabled(true);
            }
            else
                mi_diversion.setEnabled(false);
            mi_diversion.addActionListener(this.glyph);
            popup.add(mi_diversion);
            
            // remove the diversion connection
            JMenuItem mi_deleteDivert = new JMenuItem(Messages.getMessage("BasinMap_PopupElement_DeleteDivert"));
            mi_deleteDivert.setActionCommand("remove_diverted");
            // enable this item only if a diverted_to connector exists
            if (((DiversionElement2)element).getDiversionTarget() != null) {
                mi_deleteDivert.setEnabled(true);
            }
            else
                mi_deleteDivert.setEnabled(false);
            mi_deleteDivert.addActionListener(this.glyph);
            popup.add(mi_deleteDivert);
        }
        // only turn on the "auxillary" connects for a RoutingReach with the matching route type
        if (element.getElementType().equals(ElementType.RESERVOIR)
        		&& ((RoutingReach)element).getComponentType().equals(RouteType.STRUCTURES)) {
            
            // "auxillary" this element to another element
            // make sure an auxillary connector doesn't already exist before
            // enabling this item.
            JMenuItem mi_aux = new JMenuItem(Messages.getMessage("BasinMap_PopupElement_ConnectAux"));
            // Because of the short-circuit &&, the cast to RoutingReach happens only for RESERVOIR
            // elements. Only those with the STRUCTURES component type get auxiliary items, and
            // these toggle on whether an auxiliary target exists.
            mi_aux.setActionCommand("auxillary_to");
            if (((RoutingReach)element).getAuxiliaryTarget() == null) {
                mi_aux.setEnabled(true);
            }
            else
                mi_aux.setEnabled(false);
            mi_aux.addActionListener(this.glyph);
            popup.add(mi_aux);
            
            // remove the "auxillary" connection
            JMenuItem mi_deleteAux = new JMenuItem(Messages.getMessage("BasinMap_PopupElement_DeleteAux"));
            mi_deleteAux.setActionCommand("remove_auxillary");
            // enable this item only if a auxillary connector exists
            if (((RoutingReach)element).getAuxiliaryTarget() != null) {
                mi_deleteAux.setEnabled(true);
            }
            else
                mi_deleteAux.setEnabled(false);
            mi_deleteAux.addActionListener(this.glyph);
            popup.add(mi_deleteAux);
        }
        popup.addSeparator();
        // cut elements
        JMenuItem mi_cut;
        // A selection of two or more picks the plural label. The same size test is repeated for
        // copy, paste and delete.
        if (this.glyph.getSelectionVector().size() > 1)
            mi_cut = new JMenuItem(Messages.getMessage("BasinMap_PopupElement_CutMultiple"));
        else
            mi_cut = new JMenuItem(Messages.getMessage("BasinMap_PopupElement_CutSingle"));
        mi_cut.setActionCommand("cut_elements");
        mi_cut.addActionListener(this.glyph);
        popup.add(mi_cut);
        // copy elements
        JMenuItem mi_copy;
        if (this.glyph.getSelectionVector().size() > 1)
        	mi_copy = new JMenuItem(Messages.getMessage("BasinMap_PopupElement_CopyMultiple"));
        else
        	mi_copy = new JMenuItem(Messages.getMessage("BasinMap_PopupElement_CopySingle"));
        mi_copy.setActionCommand("copy_elements");
        mi_copy.addActionListener(this.glyph);
        popup.add(mi_copy);
        // paste elements (always disabled here)
        JMenuItem mi_paste;
        if (this.glyph.getSelectionVector().size() > 1)
        	mi_paste = new JMenuItem(Messages.getMessage("BasinMap_PopupElement_PasteMultiple"));
        else
        	mi_paste = new JMenuItem(Messages.getMessage("BasinMap_PopupElement_PasteSingle"));
        mi_paste.setActionCommand("paste_elements");
        // Paste is added disabled in this menu whatever the selection size.
        mi_paste.setEnabled(false);
        mi_paste.addActionListener(this.glyph);
        popup.add(mi_paste);
        // delete elements
        popup.addSeparator();
        JMenuItem mi_delete;
        if (this.glyph.getSelectionVector().size() > 1)
            mi_delete = new JMenuItem(Messages.getMessage("BasinMap_PopupElement_DeleteMultiple"));
        else
            mi_delete = new JMenuItem(Messages.getMessage("BasinMap_PopupElement_DeleteSingle"));
        mi_delete.setActionCommand("delete_elements"); 
        mi_delete.addActionListener(this.glyph);
        popup.add(mi_delete);
        return popup;
    }
    
    /**
     * In basin, element and reach modes it adds graph, summary and timeseries items with the same
     * three action commands, and only the labels differ. Any other mode adds nothing.
     */
    private void addResultItems(JMenu windowMenu, int mode) {
        JMenuItem mi_graph;

        if (mode == ModelManager.MODE_BASIN) {
            // graph of results
            mi_graph = new JMenuItem(Messages.getMessage("BasinMap_PopupElement_RunGraph"));
            mi_graph.setActionCommand("view_graph");
            mi_graph.addActionListener(this.glyph);
            windowMenu.add(mi_graph);
            // summary of the results
            JMenuItem mi_summary = new JMenuItem(Messages.getMessage("BasinMap_PopupElement_RunSummary"));
            mi_summary.setActionCommand("view_summary");
            mi_summary.addActionListener(this.glyph);
            windowMenu.add(mi_summary);
            // timeseries of results
            JMenuItem mi_timeseries = new JMenuItem(Messages.getMessage("BasinMap_PopupElement_RunTS"));
            mi_timeseries.setActionCommand("view_timeseries");
            mi_timeseries.addActionListener(this.glyph);
            windowMenu.add(mi_timeseries);
        }
        else if (mode == ModelManager.MODE_ELEMENT) {
            // graph of results
            mi_graph = new JMenuItem(Messages.getMessage("BasinMap_PopupElement_TrialGraph"));
            mi_graph.setActionCommand("view_graph");
            mi_graph.addActionListener(this.glyph);
            windowMenu.add(mi_graph);
            // summary of the results
            JMenuItem mi_sumary = new JMenuItem(Messages.getMessage("BasinMap_PopupElement_TrialSummary"));
            mi_sumary.setActionCommand("view_summary");
            mi_sumary.addActionListener(this.glyph);
            windowMenu.add(mi_sumary);
            // timeseries of results
            JMenuItem mi_ts = new JMenuItem(Messages.getMessage("BasinMap_PopupElement_TrialTS"));
            mi_ts.setActionCommand("view_timeseries");
            mi_ts.addActionListener(this.glyph);
            windowMenu.add(mi_ts);
        }
        else if (mode == ModelManager.MODE_REACH) {
        	mi_graph = new JMenuItem(Messages.getMessage("BasinMap_PopupElement_DepthAreaGraph"));
            mi_graph.setActionCommand("view_graph");
            mi_graph.addActionListener(this.glyph);
            windowMenu.add(mi_graph);
            // summary of the results
            JMenuItem mi_sumary = new JMenuItem(Messages.getMessage("BasinMap_PopupElement_DepthAreaSummary"));
            mi_sumary.setActionCommand("view_summary");
            mi_sumary.addActionListener(this.glyph);
            windowMenu.add(mi_sumary);
            // timeseries of results
            JMenuItem mi_ts = new JMenuItem(Messages.getMessage("BasinMap_PopupElement_DepthAreaTS"));
            mi_ts.setActionCommand("view_timeseries");
            mi_ts.addActionListener(this.glyph);
            windowMenu.add(mi_ts);        	
        }
        else if (mode == ModelManager.MODE_SINK) {
        }
    }
}
