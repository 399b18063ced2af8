package hms.gui.tree;

import hms.gui.MainFrame;
import hms.gui.basin.ModelTabHandlerA;
import hms.gui.basin.BasinTabHandler;
import hms.gui.basin.EvapTabHandler;
import hms.gui.basin.DiversionElementView;
import hms.gui.basin.BaseDataPanel;
import hms.gui.basin.BasinSceneHandler;
import hms.gui.basin.CulvertTabHandler;
import hms.gui.basin.TreatmentTabHandler;
import hms.gui.basin.TempIndexPanel;
import hms.gui.basin.PlaneElementPanel;
import hms.gui.basin.ReservoirElementPanel;
import hms.gui.basin.GageTablePanel;
import hms.gui.basin.DataPanel;
import hms.gui.basin.GridTempIndexPanel;
import hms.gui.basin.GraphPanel;
import hms.gui.basin.InverseNodePanel;
import hms.gui.basin.LevelTabHandler;
import hms.gui.basin.MonthlyEtPanel;
import hms.gui.basin.ProfileTabHandler;
import hms.gui.basin.BasinTarget2;
import hms.gui.basin.ResultTabHandler;
import hms.gui.basin.SceneTabHandler;
import hms.gui.basin.InverseGagePanel;
import hms.gui.basin.ScsMethodPanel;
import hms.gui.basin.TankViewHandler;
import hms.gui.basin.DualGagePanel;
import hms.gui.basin.SubbasinNodeEditor;
import hms.gui.basin.SubbasinTablePanel;
import hms.gui.basin.ElementOptionsView;
import hms.gui.basin.LoopTabHandler;
import hms.gui.basin.GateTabHandler;
import hms.gui.basin.ProfileViewHandler;
import hms.gui.basin.GageTablePanel2;
import hms.gui.basin.TempIndexPanel2;
import hms.gui.basin.DataTarget;
import hms.gui.basin.ZoneTabHandler;
import hms.gui.basin.ReservoirTabHandler;
import hms.gui.basin.JunctionTabHandler;
import hms.gui.basin.SnowTabHandler;
import hms.gui.basin.DataTablePanel;
import hms.gui.basin.SourceTabHandler;
import hms.gui.basin.PriestTaylorPanel;
import hms.gui.basin.PipeTabHandler;
import hms.gui.basin.MetDataPanel;
import hms.gui.basin.ControlTabHandler;
import hms.gui.basin.DiversionNodeView;
import hms.gui.basin.StageTabHandler;
import hms.model.ModelManager;
import hms.model.data.ModelSettings;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.Observer;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

/**
 * Split pane whose tabs2 holds optional per-element tabs. Each tab is a scroll pane field paired
 * with a view field: both are set while the tab is shown, and both are nulled when it is removed.
 * The remove methods depend on this, because a scroll pane found in tabs2 means its view is
 * non-null and can be cleaned up.
 */
public class ModelTreePane extends JSplitPane
                           implements ActionListener, MouseListener,
                                      Observer, ChangeListener {

  protected MainFrame frame;
  protected ModelManager model;

  protected JTabbedPane tabs2;

  protected JScrollPane collectScroll;

  protected JScrollPane subcollectScroll;
  protected PlaneElementPanel planeElementPanel;
  protected PlaneElementPanel detailView;
  protected JScrollPane mapScroll;

  protected BaseDataPanel componentPanel;
  protected JScrollPane chartScroll;
  protected DiversionNodeView bgView;
  protected JScrollPane basinScroll;
  protected ElementOptionsView diversionOptionsView;
  protected JScrollPane aquiferScroll;
  protected DiversionElementView aquiferPanel;
  protected JScrollPane gridScroll;

  protected JScrollPane graphScroll;
  protected ElementOptionsView controlView;
  protected JScrollPane controlsScroll;
  protected ReservoirElementPanel depthTable; 
  protected BasinSceneHandler basinView;
  protected JScrollPane attributeScrollPane; 
   
  protected SceneTabHandler  chartPanel;
  protected JScrollPane controlScroll;

  protected ProfileViewHandler profileView;
  protected JScrollPane opScroll2;
  protected ProfileTabHandler flowView;
  protected JScrollPane flowScroll;
  protected GageTablePanel dataSetModel;
  protected GageTablePanel2 dataSetTree;

  protected StageTabHandler dataSetView;
  protected JScrollPane dataSetScroll;
  
  protected DataTablePanel dataSetPanel;
  protected GraphPanel dataSetTable;

  protected LevelTabHandler dataSetOptions;
  protected JScrollPane dataSetTableScroll;

  protected JunctionTabHandler gridTree;
  protected JScrollPane chartScroll2;
  protected PipeTabHandler pairedModel;
  protected JScrollPane pairedTableScroll;

  protected ReservoirTabHandler pairedTable;
  protected JScrollPane pumpScroll;
  
  protected SourceTabHandler savePanel;
  protected JScrollPane saveScroll;

  protected MetDataPanel reservoirView;
  protected JScrollPane reservoirScroll;
  protected TankViewHandler summaryModel;
  protected JScrollPane summaryTableScroll;

  protected ScsMethodPanel weirView;
  protected JScrollPane weirScroll;
  protected GateTabHandler gateView;
  protected JScrollPane bottomScroll;
  protected CulvertTabHandler culvertView;
  protected JScrollPane culvertScroll;
  protected DataPanel dataPanel;
  protected JScrollPane outfallScroll;
  protected BasinTabHandler sourceView;
  protected JScrollPane infoScroll;
  protected InverseGagePanel pondView;
  protected JScrollPane dataScroll;
  protected SubbasinTablePanel sinkView;
  protected JScrollPane sinkScroll;
  protected SubbasinNodeEditor nodeView;
  protected JScrollPane nodeScroll;
  protected InverseNodePanel linkView;
  protected JScrollPane linkScroll;
  protected LoopTabHandler loopView;
  protected JScrollPane loopScroll;
  protected ZoneTabHandler zoneView;
  protected JScrollPane zoneScroll;
  protected DataTarget subcatchmentView;
  protected JScrollPane subcatchmentScroll;
  protected ModelTabHandlerA rainView;
  protected JScrollPane rainScroll;
  protected EvapTabHandler evapView;
  protected JScrollPane evapScroll;
  protected SnowTabHandler snowView;
  protected JScrollPane analysisScroll;
  protected MonthlyEtPanel qualityView; 
  protected JScrollPane qualityScroll;
  protected DualGagePanel contextMenu;
  protected JScrollPane lidScroll;
  protected PriestTaylorPanel controlView2;
  protected JScrollPane controlScroll2;
  protected GridTempIndexPanel inflowView;
  protected JScrollPane inflowScroll;
  protected TempIndexPanel2  dwfView;
  protected JScrollPane dwfScroll;
  protected TreatmentTabHandler rdiiView;
  protected JScrollPane contentScroll;
  protected TempIndexPanel treatmentView;
  protected JScrollPane treatmentScroll;

  protected ControlTabHandler optimizePanel; 
  protected JScrollPane optimizeScroll2; 
  protected BasinTarget2 mapLayerView;
  protected JScrollPane mapLayerScroll;

  protected ResultTabHandler optParamPanel; 
  protected JScrollPane optParamScroll; 


  /**
   * Removes the basin tab only when its view shows the given basin. The name match uses
   * ModelSettings, so its matching rules apply here. Returns the tab's position, whether or not it
   * was removed, or -1 when no basin tab is shown.
   */
  protected int removeBasinTab(String name) {
	  int index=tabs2.indexOfComponent(attributeScrollPane);
	  if(index != -1 && ModelSettings.getInstance().equals(basinView.getBasinName(),name)) {
		  tabs2.removeTabAt(index);
		  // The tab comes out of tabs2 before the view is cleaned up and the references are
		  // dropped. Every remove block below keeps this same order.
		  basinView.cleanup();
		  basinView=null;
		  attributeScrollPane=null;  
	  }
	  return index;
  }


  /**
   * Clears the summary and reservoir tabs plus the reservoir, control, inflow/dwf and pond groups,
   * along with the groups each of those chains to. Chart, profile, data set and analysis tabs have
   * their own removers. Unlike removeTabsNamed, this does not move itself onto the event dispatch
   * thread, so callers must already be on it.
   */
  protected void removeAllTabs(){

	int tabIndex;
	// The index is looked up again right before each removal because removing a tab shifts every
	// later tab left. With tabs [A, B, C], removing A at 0 moves C from 2 to 1, so an index cached
	// earlier would remove the wrong tab.
	tabIndex = tabs2.indexOfComponent(reservoirScroll);
	// A -1 result means this tab is not shown, so the block does nothing. That lets this method
	// run again after some or all tabs are already gone.
	if (tabIndex != -1) {
	  tabs2.removeTabAt(tabIndex);
	  reservoirView.cleanup();
	  reservoirView = null;
	  reservoirScroll = null;
	}
	tabIndex = tabs2.indexOfComponent(summaryTableScroll);
	if (tabIndex != -1) {
	  tabs2.removeTabAt(tabIndex);
	  summaryModel.cleanup();
	  summaryModel = null;
	  summaryTableScroll = null;
	}

	updateTabVisibility(true);
	removeReservoirTabs();
	removeControlTabs();
	removeInflowAndDwfTabs();
	removePondTabs();

	// Runs after every removal, so an override sees the final tab set.
	refreshTabs();
  }


  /**
   * Removes only the tabs whose view shows the element with this name and leaves all others open.
   * On the event dispatch thread the work runs at once. Elsewhere a task is queued and this
   * returns before any tab is removed.
   */
  protected void removeTabsNamed(String name){
      if ( SwingUtilities.isEventDispatchThread()){

	  // Loading is set for the whole batch of removals and cleared once they all finish.
	  setLoading(true);

	int tabIndex;
	tabIndex = tabs2.indexOfComponent(reservoirScroll);
	if (tabIndex != -1) {
	  // This name check runs only after the tab is found, because reservoirView is null whenever
	  // its tab is absent.
	  if(ModelSettings.getInstance().equals(reservoirView.getElementName(), name)) {
		  tabs2.removeTabAt(tabIndex);
		  reservoirView.cleanup();
		  reservoirView = null;
		  reservoirScroll = null;
	  }
	}
	tabIndex = tabs2.indexOfComponent(summaryTableScroll);
	if (tabIndex != -1) {
	  if(ModelSettings.getInstance().equals(summaryModel.getElementName(), name)) {
		  tabs2.removeTabAt(tabIndex);
		  summaryModel.cleanup();
		  summaryModel = null;
		  summaryTableScroll = null;
	  }
	}
	// closeTabFor runs here but not in removeAllTabs.
	closeTabFor(name, true);

	// Calls each group in the same order as removeAllTabs. Each Named group method also chains to
	// its own sub-group, just as the unnamed ones do.
	removeReservoirTabsNamed(name);
	removeControlTabsNamed(name);
	removeInflowTabsNamed(name);
	removePondTabsNamed(name);

	refreshTabsNamed(name);

	setLoading(false);

      }else{

	// re-run on the event dispatch thread
	SwingUtilities.invokeLater(new RemoveTabsTask(this, name));
      }
  }

  /**
   * Removes the weir, gate, culvert, outfall, info, zone and analysis tabs, then the sink group
   * through removeSinkTabs.
   */
  protected void removeReservoirTabs(){
	int tabIndex;

    tabIndex = tabs2.indexOfComponent(weirScroll);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
	  weirView.cleanup();
      weirView = null;
      weirScroll = null;
    }
    tabIndex = tabs2.indexOfComponent(bottomScroll);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);	
	  gateView.cleanup();
      gateView = null;
      bottomScroll = null;
    }
    tabIndex = tabs2.indexOfComponent(culvertScroll);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
	  culvertView.cleanup();
      culvertView = null;
      culvertScroll = null;
    }
    tabIndex = tabs2.indexOfComponent(outfallScroll);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
	  dataPanel.cleanup();
      dataPanel = null;
      outfallScroll = null;
    }
    tabIndex = tabs2.indexOfComponent(infoScroll);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
	  sourceView.cleanup();
      sourceView = null;
      infoScroll = null;
    }
    tabIndex = tabs2.indexOfComponent(zoneScroll);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
      zoneView.cleanup();
      zoneView = null;
      zoneScroll = null;
    }

    tabIndex = tabs2.indexOfComponent(analysisScroll);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
	  snowView.cleanup();
      snowView = null;
      analysisScroll = null;
    }
    removeSinkTabs();
  }


  /**
   * Named counterpart of removeReservoirTabs. It checks the same tabs in the same order and chains
   * to removeSinkTabsNamed. Any tab added to one of the two should be added to the other.
   */
  protected void removeReservoirTabsNamed(String name){
	int tabIndex;

    tabIndex = tabs2.indexOfComponent(weirScroll);
    if (tabIndex != -1){
      if(ModelSettings.getInstance().equals(weirView.getElementName(), name)) {
	      tabs2.removeTabAt(tabIndex);
		  weirView.cleanup();
	      weirView = null;
	      weirScroll = null;
       }
    }
    tabIndex = tabs2.indexOfComponent(bottomScroll);
    if (tabIndex != -1){
      if(ModelSettings.getInstance().equals(gateView.getElementName(), name)) {
	      tabs2.removeTabAt(tabIndex);	
		  gateView.cleanup();
	      gateView = null;
	      bottomScroll = null;
      }
    }
    tabIndex = tabs2.indexOfComponent(culvertScroll);
    if (tabIndex != -1){
      if(ModelSettings.getInstance().equals(culvertView.getElementName(), name)) {
	      tabs2.removeTabAt(tabIndex);
		  culvertView.cleanup();
	      culvertView = null;
	      culvertScroll = null;
      }
    }
    tabIndex = tabs2.indexOfComponent(outfallScroll);
    if (tabIndex != -1){
      if (ModelSettings.getInstance().equals(dataPanel.getElementName(), name)) {
          tabs2.removeTabAt(tabIndex);
		  dataPanel.cleanup();
          dataPanel = null;
          outfallScroll = null;
      }
    }
    tabIndex = tabs2.indexOfComponent(infoScroll);
    if (tabIndex != -1){
      if(ModelSettings.getInstance().equals(sourceView.getElementName(), name)) {
	      tabs2.removeTabAt(tabIndex);
		  sourceView.cleanup();
	      sourceView = null;
	      infoScroll = null;
      }
    }
    tabIndex = tabs2.indexOfComponent(zoneScroll);
    if (tabIndex != -1){
      if (ModelSettings.getInstance().equals(zoneView.getElementName(), name)) {
	      tabs2.removeTabAt(tabIndex);
		  zoneView.cleanup();
	      zoneView = null;
	      zoneScroll = null;
      }
    }

    tabIndex = tabs2.indexOfComponent(analysisScroll);
    if (tabIndex != -1){
      if (ModelSettings.getInstance().equals(snowView.getElementName(), name)) {
	      tabs2.removeTabAt(tabIndex);
		  snowView.cleanup();
	      snowView = null;
	      analysisScroll = null;
      }
    }
    removeSinkTabsNamed(name);
  }


  /**
   * Removes the controlScroll2 tab and then the quality group.
   */
  protected void removeControlTabs(){
	int tabIndex; 
    tabIndex = tabs2.indexOfComponent(controlScroll2);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
	  controlView2.cleanup();
      controlView2 = null;
      controlScroll2 = null;
    }
    removeQualityTabs();
  }

  /**
   * Named counterpart of removeControlTabs. It chains to removeQualityTabsNamed.
   */
  protected void removeControlTabsNamed(String name){
	int tabIndex; 
    tabIndex = tabs2.indexOfComponent(controlScroll2);
    if (tabIndex != -1){
      if(ModelSettings.getInstance().equals(controlView2.getElementName(), name)) {
	      tabs2.removeTabAt(tabIndex);
		  controlView2.cleanup();
	      controlView2 = null;
	      controlScroll2 = null;
      }
    }
    removeQualityTabsNamed(name);
  }

  /**
   * Removes the inflow and dwf tabs and then the treatment group.
   */
  protected void removeInflowAndDwfTabs(){
	int tabIndex; 
	tabIndex = tabs2.indexOfComponent(inflowScroll);
	if (tabIndex != -1) {
	  tabs2.removeTabAt(tabIndex);
	  inflowView.cleanup(); 
	  inflowView = null;
	  inflowScroll = null;
	}
	tabIndex = tabs2.indexOfComponent(dwfScroll);
	if (tabIndex != -1) {
	  tabs2.removeTabAt(tabIndex);
	  dwfView.cleanup(); 
	  dwfView = null;
	  dwfScroll = null;
	}
	removeTreatmentTabs();
  }

  /**
   * Named counterpart of removeInflowAndDwfTabs. It chains to removeTreatmentTabsNamed.
   */
  protected void removeInflowTabsNamed(String name){
	int tabIndex; 
	tabIndex = tabs2.indexOfComponent(inflowScroll);
	if (tabIndex != -1) {
	  if(ModelSettings.getInstance().equals(inflowView.getElementName(), name)) {
		  tabs2.removeTabAt(tabIndex);
		  inflowView.cleanup(); 
		  inflowView = null;
		  inflowScroll = null;
	  }
	}
	tabIndex = tabs2.indexOfComponent(dwfScroll);
	if (tabIndex != -1) {
	  if(ModelSettings.getInstance().equals(dwfView.getElementName(), name)) {
		  tabs2.removeTabAt(tabIndex);
		  dwfView.cleanup(); 
		  dwfView = null;
		  dwfScroll = null;
	  }
	}
	removeTreatmentTabsNamed(name);
  }


 

  /**
   * Sink group: the sink, node, link, subcatchment and rain tabs. It is reached from
   * removeReservoirTabs.
   */
  protected void removeSinkTabs(){
	int tabIndex; 
    tabIndex = tabs2.indexOfComponent(sinkScroll);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
	  sinkView.cleanup();
      sinkView = null;
      sinkScroll = null;
    }
    tabIndex = tabs2.indexOfComponent(nodeScroll);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
	  nodeView.cleanup();
      nodeView = null;
      nodeScroll = null;
    }
    tabIndex = tabs2.indexOfComponent(linkScroll);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
	  linkView.cleanup();
      linkView = null;
      linkScroll = null;
    }
    tabIndex = tabs2.indexOfComponent(subcatchmentScroll);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
	  subcatchmentView.cleanup();
      subcatchmentView = null;
      subcatchmentScroll = null;
    }
    tabIndex = tabs2.indexOfComponent(rainScroll);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
	  rainView.cleanup();
      rainView = null;
      rainScroll = null;
    }
  }



  /**
   * Named counterpart of removeSinkTabs. It is reached from removeReservoirTabsNamed.
   */
  protected void removeSinkTabsNamed(String name){
	int tabIndex; 
    tabIndex = tabs2.indexOfComponent(sinkScroll);
    if (tabIndex != -1){
      if(ModelSettings.getInstance().equals(sinkView.getElementName(),name)) {
	      tabs2.removeTabAt(tabIndex);
		  sinkView.cleanup();
	      sinkView = null;
	      sinkScroll = null;
      }
    }
    tabIndex = tabs2.indexOfComponent(nodeScroll);
    if (tabIndex != -1){
      if(ModelSettings.getInstance().equals(nodeView.getElementName(),name)) {
	      tabs2.removeTabAt(tabIndex);
		  nodeView.cleanup();
	      nodeView = null;
	      nodeScroll = null;
      }
    }
    tabIndex = tabs2.indexOfComponent(linkScroll);
    if (tabIndex != -1){
      if(ModelSettings.getInstance().equals(linkView.getElementName(),name)) {
	      tabs2.removeTabAt(tabIndex);
		  linkView.cleanup();
	      linkView = null;
	      linkScroll = null;
      }
    }
    tabIndex = tabs2.indexOfComponent(subcatchmentScroll);
    if (tabIndex != -1){
      if(ModelSettings.getInstance().equals(subcatchmentView.getElementName(),name)) {
	      tabs2.removeTabAt(tabIndex);
		  subcatchmentView.cleanup();
	      subcatchmentView = null;
	      subcatchmentScroll = null;
      }
    }
    tabIndex = tabs2.indexOfComponent(rainScroll);
    if (tabIndex != -1){
      if( ModelSettings.getInstance().equals(rainView.getElementName(), name)){
	      tabs2.removeTabAt(tabIndex);
		  rainView.cleanup();
	      rainView = null;
	      rainScroll = null;
      }
    }
  }

  /**
   * Quality group: the quality and lid tabs. It is reached from removeControlTabs.
   */
  protected void removeQualityTabs(){
	int tabIndex; 
    tabIndex = tabs2.indexOfComponent(qualityScroll);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
	  qualityView.cleanup();
      qualityView = null;
      qualityScroll = null;
    }
    tabIndex = tabs2.indexOfComponent(lidScroll);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
	  contextMenu.cleanup();
      contextMenu = null;
      lidScroll = null;
    }

  }


  /**
   * Named counterpart of removeQualityTabs.
   */
  protected void removeQualityTabsNamed(String name){
	int tabIndex; 
    tabIndex = tabs2.indexOfComponent(qualityScroll);
    if (tabIndex != -1){
      if( ModelSettings.getInstance().equals(qualityView.getElementName(), name)){
	      tabs2.removeTabAt(tabIndex);
		  qualityView.cleanup();
	      qualityView = null;
	      qualityScroll = null;
      }
    }
    tabIndex = tabs2.indexOfComponent(lidScroll);
    if (tabIndex != -1){
      if ( ModelSettings.getInstance().equals(contextMenu.getElementName(), name)){
	      tabs2.removeTabAt(tabIndex);
		  contextMenu.cleanup();
	      contextMenu = null;
	      lidScroll = null;
      }
    }
  }


  /**
   * Treatment group: the content and treatment tabs. It is reached from removeInflowAndDwfTabs.
   */
  protected void removeTreatmentTabs(){
	int tabIndex; 
    tabIndex = tabs2.indexOfComponent(contentScroll);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
      rdiiView.cleanup();
      rdiiView = null;
      contentScroll = null;
    }
    tabIndex = tabs2.indexOfComponent(treatmentScroll);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
      treatmentView.cleanup();
      treatmentView = null;
      treatmentScroll = null;
    }
  }

  /**
   * Named counterpart of removeTreatmentTabs.
   */
  protected void removeTreatmentTabsNamed(String name){
	int tabIndex; 
    tabIndex = tabs2.indexOfComponent(contentScroll);
    if (tabIndex != -1){
      if( ModelSettings.getInstance().equals(rdiiView.getElementName(), name)){
	      tabs2.removeTabAt(tabIndex);
	      rdiiView.cleanup();
	      rdiiView = null;
	      contentScroll = null;
      }
    }
    tabIndex = tabs2.indexOfComponent(treatmentScroll);
    if (tabIndex != -1){
      if( ModelSettings.getInstance().equals(treatmentView.getElementName(), name)){
	      tabs2.removeTabAt(tabIndex);
	      treatmentView.cleanup();
	      treatmentView = null;
	      treatmentScroll = null;
      }
    }
  }

  /**
   * Pond group: the data, loop and evap tabs.
   */
  protected void removePondTabs(){
	int tabIndex; 
    tabIndex = tabs2.indexOfComponent(dataScroll);
    if (tabIndex != -1){
	  tabs2.removeTabAt(tabIndex);
	  pondView.cleanup();
      pondView = null;
      dataScroll = null;
    }
    tabIndex = tabs2.indexOfComponent(loopScroll);
    if (tabIndex != -1){
	  tabs2.removeTabAt(tabIndex);
	  loopView.cleanup();
      loopView = null;
      loopScroll = null;
    }
    tabIndex = tabs2.indexOfComponent(evapScroll);
    if (tabIndex != -1){
	  tabs2.removeTabAt(tabIndex);
	  evapView.cleanup();
      evapView = null;
      evapScroll = null;
    }
  }


  /**
   * Named counterpart of removePondTabs.
   */
  protected void removePondTabsNamed(String name){
	int tabIndex; 
    tabIndex = tabs2.indexOfComponent(dataScroll);
    if (tabIndex != -1){
      if(ModelSettings.getInstance().equals(pondView.getElementName(), name)){
	      tabs2.removeTabAt(tabIndex);
		  pondView.cleanup();
	      pondView = null;
	      dataScroll = null;
      }
    }
    tabIndex = tabs2.indexOfComponent(loopScroll);
    if (tabIndex != -1){
      if(ModelSettings.getInstance().equals(loopView.getElementName(), name)){
	      tabs2.removeTabAt(tabIndex);
		  loopView.cleanup();
	      loopView = null;
	      loopScroll = null;
      }
    }
    tabIndex = tabs2.indexOfComponent(evapScroll);
    if (tabIndex != -1){
      if( ModelSettings.getInstance().equals(evapView.getElementName(), name)){
	      tabs2.removeTabAt(tabIndex);
		  evapView.cleanup();
	      evapView = null;
	      evapScroll = null;
      }
    }
  }

  /**
   * Empty here. Both refresh hooks are the last step of their remove methods.
   */
  protected void refreshTabs(){
  }
  protected void refreshTabsNamed(String name){}


  /**
   * Removes the chart tab for any element, with no name check and no switch to the event dispatch
   * thread.
   */
  protected void removeChartTab(){
	int tabIndex;
	tabIndex = tabs2.indexOfComponent(controlScroll);
	if (tabIndex != -1) {
	  tabs2.removeTabAt(tabIndex);
	  chartPanel.cleanup();
	  chartPanel = null;
	  controlScroll = null;
	}
  }
  /**
   * Named chart-tab removal. It moves onto the event dispatch thread the same way removeTabsNamed
   * does and brackets the work with the loading flag.
   */
  protected void removeChartTabNamed(String name){
      if ( SwingUtilities.isEventDispatchThread()){
	setLoading(true);
	int tabIndex;
	tabIndex = tabs2.indexOfComponent(controlScroll);
	if (tabIndex != -1) {
	  if( ModelSettings.getInstance().equals(chartPanel.getElementName(), name)){
	      tabs2.removeTabAt(tabIndex);
		  chartPanel.cleanup();
	      chartPanel = null;
	      controlScroll = null;
	  }
	}
	setLoading(false);
      }else{
	// re-run on the event dispatch thread
	SwingUtilities.invokeLater(new RemoveChartTabTask(this, name));
      }
  }
  /**
   * Removes the profile tab and then the flow group.
   */
  protected void removeProfileTabs(){
	int tabIndex;
    tabIndex = tabs2.indexOfComponent(opScroll2);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
      profileView.cleanup();
      profileView = null;
      opScroll2 = null;
    }
    removeFlowTabs();
  }

  /**
   * Flow group. dataSetModel and dataSetTree sit in tabs2 directly, with no scroll pane, so the
   * lookup uses the panel itself and only the panel field is nulled.
   */
  protected void removeFlowTabs(){
	int tabIndex;
    tabIndex = tabs2.indexOfComponent(flowScroll);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
	  flowView.cleanup();
      flowView = null;
      flowScroll = null;
    }
    tabIndex = tabs2.indexOfComponent(dataSetModel);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
      dataSetModel.cleanup();
      dataSetModel = null;
    }
    tabIndex = tabs2.indexOfComponent(dataSetTree);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
      dataSetTree.cleanup();
      dataSetTree = null;
    }
  }

  /**
   * dataSetPanel and dataSetTable are also added without a scroll pane and are looked up directly.
   */
  protected void removeDataSetTabs(){
	int tabIndex;
    tabIndex = tabs2.indexOfComponent(dataSetScroll);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
	  dataSetView.cleanup();
      dataSetView = null;
      dataSetScroll = null;
    }
    tabIndex = tabs2.indexOfComponent(dataSetPanel);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
	  dataSetPanel.cleanup();
      dataSetPanel = null;
    }
    tabIndex = tabs2.indexOfComponent(dataSetTable);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
	  dataSetTable.cleanup();
      dataSetTable = null;
    }
  }

  protected void removeDataSetOptionsTab(){
	int tabIndex;
    tabIndex = tabs2.indexOfComponent(dataSetTableScroll);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
      dataSetOptions.cleanup();
      dataSetOptions = null;
      dataSetTableScroll = null;
    }
  }

  /**
   * Clears the network, optimize and result tab groups in that order.
   */
  protected void removeAnalysisTabs(){
    removeNetworkTabs();
    removeOptimizeTabs();
    removeResultTabs();
  }


  /**
   * Removes the chartScroll2, paired table, pump and save tabs. Each view field is nulled along
   * with its own scroll pane.
   */
  protected void removeNetworkTabs(){
	int tabIndex;
    tabIndex = tabs2.indexOfComponent(chartScroll2);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
	  gridTree.cleanup();
      gridTree = null;
      chartScroll2 = null;
    }
    tabIndex = tabs2.indexOfComponent(pairedTableScroll);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
	  pairedModel.cleanup();
      pairedModel = null;
      pairedTableScroll = null;
    }
    tabIndex = tabs2.indexOfComponent(pumpScroll);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
	  pairedTable.cleanup();
      pairedTable = null;
      pumpScroll = null;
    }
    tabIndex = tabs2.indexOfComponent(saveScroll);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
	  savePanel.cleanup();
      savePanel = null;
      saveScroll = null;
    }
  }

  /**
   * Removes the optimize, map layer and optimization parameter tabs.
   */
  protected void removeOptimizeTabs(){
	int tabIndex;
    tabIndex = tabs2.indexOfComponent(optimizeScroll2);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
      optimizePanel.cleanup();
      optimizePanel = null;
      optimizeScroll2 = null;
    }
    tabIndex = tabs2.indexOfComponent(mapLayerScroll);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
      mapLayerView.cleanup();
      mapLayerView = null;
      mapLayerScroll = null;
    }
    tabIndex = tabs2.indexOfComponent(optParamScroll);
    if (tabIndex != -1){
      tabs2.removeTabAt(tabIndex);
      optParamPanel.cleanup();
      optParamPanel = null;
      optParamScroll = null;
    }
  }




}
