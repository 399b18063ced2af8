package hms.gui.tree;

import hms.ElementType;
import hms.Messages;
import hms.SettingsHolder;
import hms.gui.MainFrame;
import hms.gui.panels.BaseflowPanel;
import hms.gui.panels.CollectView;
import hms.gui.panels.ComponentEditor;
import hms.gui.basin.DamBreakView;
import hms.gui.basin.DataPanel;
import hms.gui.basin.ElementOptionsView;
import hms.gui.basin.ElementPanel;
import hms.gui.basin.GageTablePanel;
import hms.gui.panels.GatePanel;
import hms.gui.basin.GraphPanel;
import hms.gui.panels.LossPanel;
import hms.gui.basin.ProfileViewHandler;
import hms.gui.panels.PumpPanel;
import hms.gui.basin.ReachChannelPanel;
import hms.gui.panels.ReleasePanel;
import hms.gui.panels.SeepagePanel;
import hms.gui.basin.SpillwayEditor;
import hms.gui.panels.SubcollectPanel;
import hms.gui.panels.SummaryPanel;
import hms.gui.panels.TablePanel;
import hms.model.ModelManager;
import hms.model.data.ModelSettings;
import hms.model.optimization.ElementKind;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.Observer;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The ModelTreePane displays all of the various objects of a model in a
 * hierarchical tree view.
 */
public class ModelTreePane extends JSplitPane implements ActionListener,
		MouseListener, Observer, ChangeListener {
	
	protected MainFrame mainFrame;
	protected ModelManager modelManager;
	protected JTabbedPane tabbedPane;
	protected ProjectTree basinTree;
	protected RunTree runTree;
	protected ResultsTree resultsTree;
	protected TreePopupMenus listener = new TreePopupMenus( this );
	protected JScrollPane componentScroll;
	protected ComponentEditor componentPanel;
	protected SummaryPanel summaryPanel;
	protected JScrollPane lossScroll;
	protected LossPanel lossPanel;
	protected JScrollPane transformScroll;
	protected ElementPanel transformPanel;
	protected JScrollPane baseflowScroll;
	protected BaseflowPanel baseflowPanel;
	protected JScrollPane routingScroll;
	protected ElementPanel routingPanel;
	protected JScrollPane metScroll;
	protected ElementPanel metPanel;
	protected JScrollPane optionsScroll;
	protected DataPanel optionsPanel;
	protected JScrollPane channelScroll;
	protected DataPanel channelPanel;
	protected JScrollPane channelTableScroll;
	protected DataPanel channelTablePanel;
	protected JScrollPane firstPanelScroll;
	protected JScrollPane opScroll;
	protected ElementOptionsView opPanel;
	protected JScrollPane collectPanel;
	protected CollectView collectView;
	protected JScrollPane collectScroll;
	protected JScrollPane subcollectScroll;
	protected SubcollectPanel subcollectPanel;
	protected JScrollPane fifthPanelScroll;
	protected JScrollPane mapScroll;
	protected JScrollPane basinScroll;
	protected JScrollPane gageScroll;
	protected GageTablePanel[] gagePanels;
	protected JScrollPane[] gageScrolls;
	protected ProfileViewHandler profileView;
	protected JScrollPane graphScroll;
	protected GraphPanel graphPanel;
	protected JScrollPane tableScroll;
	protected TablePanel tablePanel;
	protected DamBreakView damBreakView;
	protected JScrollPane damTopScroll;
	protected ElementPanel damTopPanel;
	protected JScrollPane bottomScroll;
	protected JScrollPane reachChannelLossScroll;
	protected ReachChannelPanel reachChannelLossPanel;
	protected JScrollPane pumpScroll;
	protected PumpPanel pumpPanel;
	protected GatePanel gatePanel;
	protected SpillwayEditor spillwayPanel;
	protected SeepagePanel seepagePanel;
	protected JScrollPane releaseScroll;
	protected ReleasePanel releasePanel;

	  /**
	   * Opens the panels for a project-tree node. Returns false when the node is not under the
	   * tree root or when the chosen handler reports failure; any other node, including one whose
	   * context matches no branch, returns true.
	   */
	  private boolean handleModelNode(ProjectTreeNode node) {
	    boolean isOk = true;
	    // This check comes before resetAll, so a node outside the root leaves the current panels
	    // and loading state untouched.
	    if (!isUnderRoot( (DefaultMutableTreeNode)node ))
	      return false;
	    // The panels are reset before loading is set, so each handler below starts from an empty
	    // view.
	    this.resetAll();
	    this.setLoading( true );
	    // the node's context type selects the handler below
	    SettingsHolder settings  = (SettingsHolder)node.getUserObject();
	    // The tests run in order and the first match wins, so if matches() can accept more than
	    // one type, moving a branch changes which handler runs.
	    if (settings.getContext().matches( ElementType.Project )) {
	    	this.showProjectTab();
	    } else
	    if (settings.getContext().matches( ElementType.Basin )) {
	      isOk = this.openBasinNode( node );
	    } else
	    if (settings.getContext().matches( ElementType.Junction )) {
	      isOk = showJunction( node );
	    } else
	    if (settings.getContext().matches( ElementType.Sink )) {
	      isOk = openSinkNode( node );
	    } else
	    if (settings.getContext().matches( ElementType.Subbasin )) {
	      isOk = openSubbasinNode( node );
	    } else
	    if (settings.getContext().matches( ElementType.Diversion )) {
	      isOk = showDiversion( node );
	    } else
	    if (settings.getContext().matches( ElementType.Reach )) {
	      isOk = showReach( node );
	    } else
	    if (settings.getContext().matches( ElementType.Reservoir )) {
	      isOk = openReservoirNode( node );
	    } else
	    if (settings.getContext().matches( ElementType.ReservoirStructureDambreak )) {
	      isOk = showReservoirDamBreak( node );
	    } else
	    if (settings.getContext().matches( ElementType.ReservoirStructureDamSeepage )) {
	      isOk = showReservoirSeepage( node );
	    } else
	    if (settings.getContext().matches( ElementType.ReservoirStructureAddRelease )) {
	      isOk = showReservoirRelease( node );
	    } else
	    if (settings.getContext().matches( ElementType.ReservoirStructureDamSeepage )) {
	      isOk = showReservoirSeepage( node );
	    } else
	    if (settings.getContext().matches( ElementType.ReservoirStructureDamtop )) {
	      isOk = openDamTopNode( node );
	    } else
	    if (settings.getContext().matches( ElementType.ReservoirStructurePump )) {
	      isOk = openPumpNode( node );
	    } else		    
	    if (settings.getContext().matches( ElementType.ReservoirStructureOutlet )) {
	      isOk = openOutletNode( node );
	    } else
	    if (settings.getContext().matches( ElementType.ReservoirStructureSpillway )) {
	      isOk = openSpillwayNode( node );
	    } else
	    if (settings.getContext().matches( ElementType.Reserved4 )) {
	      isOk = openGateNode( node );
	    } else
	    if (settings.getContext().matches( ElementType.Source )) {
	      isOk = showSource( node );
	    } else
	    if (settings.getContext().matches( ElementType.LossMethod )
	 	    || settings.getContext().matches( ElementType.LossMethod2 )) {
	      isOk = openLossMethod( node );
	    } else
	    if (settings.getContext().matches( ElementType.Transform )) {
	      isOk = selectTabForNode( node );
	    } else
	    if (settings.getContext().matches( ElementType.Baseflow )) {
	      isOk = selectBaseTab( node );
	    } else
	    if (settings.getContext().matches( ElementType.Reserved1 )) {
	      isOk = selectErosionTab( node );
	    } else
	    if (settings.getContext().matches( ElementType.Route )) {
	      isOk = showReachRoute( node );
	    } else
	    if (settings.getContext().matches( ElementType.Reserved2 )) {
	      isOk = showReachChannelLoss( node );
	    } else
	    if (settings.getContext().matches( ElementType.Reserved3 )) {
	      isOk = showReachSediment( node );
	    } else
	    if (settings.getContext().matches( ElementType.Divert )) {
	      isOk = showDiversionDivert( node );
	    } else
	    if (settings.getContext().matches( ElementType.ControlSpecifications )) {
	      isOk = showControlSpecs( node );
	    } else
	    if (settings.getContext().matches( ElementType.Gage )) {
	      // The gage, grid, time window, paired data and precipitation gage handlers return no
	      // status, so for these node types isOk stays true.
	      this.openGage( node );
	    } else      	    	
	    if (settings.getContext().matches( ElementType.Grid )) {
	    	this.showGridData( node );
	    } else	    
	    if (settings.getContext().matches( ElementType.TimeWindow )) {
	      this.openTimeWindow( node );
	    } else
	    if (settings.getContext().matches( ElementType.PairedDataTable )) {
	      this.showPairedData( node );
	    } else
	    if (settings.getContext().matches( ElementType.MeteorologyManager )) {
	      isOk = this.openMeteorologyManager( node );
	    } else
	    if (settings.getContext().matches( ElementType.Precipitation )) {
	      isOk = this.openPrecipitation(node);
	    } else
	    if (settings.getContext().matches( ElementType.Evapotranspiration )) {
	      isOk = this.openEvapotranspiration(node);
	    } else
	    if (settings.getContext().matches( ElementType.Snowmelt )) {
	      isOk = this.openSnowmelt(node);
	    } else
	    if (settings.getContext().matches( ElementType.MeteorologySubbasin )) {
	      isOk = this.openMeteorologySubbasin(node);
	    } else
	    if (settings.getContext().matches( ElementType.PrecipitationSubbasin )) {
	      isOk = this.openPrecipitationSubbasin(node);
	    } else
	    if (settings.getContext().matches( ElementType.EvapotranspirationSubbasin )) {
	      isOk = this.openEvapotranspirationSubbasin(node);
	    } else
	    if (settings.getContext().matches( ElementType.SnowmeltSubbasin )) {
	      isOk = this.openSnowmeltSubbasin( node );
	    } else 
	    if (settings.getContext().matches( ElementType.SnowmeltElevationBand )) {
	      isOk = this.openSnowmeltBand( node );
	    } else 
	    if (settings.getContext().matches( ElementType.MeteorologicPrecipitationGage )) {
	      this.openMeteorologicPrecipitationGage(node);
	    }
	    // This is reached only when the chosen handler returns normally; loading is cleared on
	    // both the success and the failure path.
	    this.setLoading( false );
	    return isOk;
	  }
	
	  /**
	   * Return: INTEGER Number of panels with a scroller reference not null.
	   */
	  final int countMetScroll() {
	    // Each count methods returns 0 up to the number of references it checks, here 0 or 1.
	    int N = 0;
	    if (metScroll != null) { N++; }
	    return N;
	  } // end of countMetScroll method

	  /**
	   * Return: INTEGER Number of panels with a scroller reference not null.
	   */
	  final int countTsScrolls() {
	    int N = 0;
	    if (channelTableScroll != null) { N++; }
	    if (channelScroll != null) { N++; }
	    if (metScroll != null) { N++; }
	    return N;
	  } // end of countTsScrolls method

	  /**
	   * Return: INTEGER Number of panels with a scroller reference not null.
	   */
	  final int countPdScrolls() {
	    int N = 0;
	    if (collectPanel != null) { N++; }
	    if (collectScroll != null) { N++; }
	    if (subcollectScroll != null) { N++; }
	    if (mapScroll != null) { N++; }
	    if (fifthPanelScroll != null) { N++; }
	    if (firstPanelScroll != null) { N++; }
	    if (channelTableScroll != null) { N++; }
	    if (channelScroll != null) { N++; }
	    if (metScroll != null) { N++; }
	    return N;
	  } // end of countPdScrolls method

	  /**
	   * Return: INTEGER Number of panels with a scroller reference not null.
	   */
	  final int countAllScrolls() {
	    // This is the widest count and covers every reference in countPdScrolls plus opScroll, so
	    // it returns 0 to 10.
	    int N = 0;
	    if (opScroll != null) { N++; }
	    if (collectPanel != null) { N++; }
	    if (collectScroll != null) { N++; }
	    if (subcollectScroll != null) { N++; }
	    if (mapScroll != null) { N++; }
	    if (fifthPanelScroll != null) { N++; }
	    if (firstPanelScroll != null) { N++; }
	    if (channelTableScroll != null) { N++; }
	    if (channelScroll != null) { N++; }
	    if (metScroll != null) { N++; }
	    return N;
	  } // end of countAllScrolls method

	  /**
	   * Return: INTEGER Number of panels with a scroller reference not null.
	   */
	  final int countDamTopScrolls() {
	    int N = 0;
	    if (damTopScroll != null) { N++; }
	    return N;
	  } // end of countDamTopScrolls method

	  /**
	   * Return: INTEGER Number of panels with a scroller reference not null.
	   */
	  final int countDamTopBottomScrolls() {
	    int N = 0;
	    if (damTopScroll != null) { N++; }
	    if (bottomScroll != null) { N++; }
	    return N;
	  } // end of countDamTopBottomScrolls method

	  /**
	   * Return: INTEGER Number of panels with a scroller reference not null.
	   */
	  final int countStructureScrolls() {
	    int N = 0;
	    if (damTopScroll != null) { N++; }
	    if (bottomScroll != null) { N++; }
	    if (reachChannelLossScroll != null) { N++; }
	    return N;
	  } // end of countStructureScrolls method

	  /**
	   * Return: INTEGER Number of panels with a scroller reference not null.
	   */
	  final int countBasinScrolls() {
	    int N = 0;
	    if (basinScroll != null) { N++; }
	    return N;
	  } // end of countBasinScrolls method

	  /**
	   * Return: INTEGER -1 if the caption is not a top-level caption, otherwise
	   * the index at which its node belongs under the root.
	   */
	  final int basinIndexOf( String caption ) {
	    // Top-level nodes keep the fixed order Basin, Met, Control, TS, PD, GRID. A caption goes
	    // right after the nearest earlier node that is present, or at 0 when none is present; a
	    // caption outside this list gives -1.
	    int loc = -1;
	    ProjectTreeNode root = (ProjectTreeNode)((ProjectTreeModel)basinTree.getModel()).getRoot();
	    // The match is exact and case-sensitive against the localized caption; a null caption
	    // throws NullPointerException.
	    if (caption.compareTo(Messages.getMessage("PE1_Basin")) == 0) {
	      loc = 0;
	    } else
	    if (caption.compareTo(Messages.getMessage("PE1_Met")) == 0) {
	      ProjectTreeNode node = findTopLevelNode( Messages.getMessage("PE1_Basin") );
	      if (node == null) {
	        loc = 0;
	      } else {
	        // Basin always takes index 0, so when it is present the next node goes at 1 without a
	        // lookup.
	        loc = 1;
	      }
	    } else
	    if (caption.compareTo(Messages.getMessage("PE1_Control")) == 0) {
	      ProjectTreeNode node = findTopLevelNode( Messages.getMessage("PE1_Met") );
	      if (node == null) {
	        node = findTopLevelNode( Messages.getMessage("PE1_Basin") );
	        if (node == null) {
	          loc = 0;
	        } else {
	          loc = 1;
	        }
	      } else {
	        // For example, with Basin at 0 and Met at 1, Control goes at root.getIndex(Met) + 1 =
	        // 2.
	        loc = root.getIndex( node ) + 1;
	      }
	    } else
	    if (caption.compareTo(Messages.getMessage("PE1_TS")) == 0) {
	      ProjectTreeNode node = findTopLevelNode( Messages.getMessage("PE1_Control") );
	      if (node == null) {
	        node = findTopLevelNode( Messages.getMessage("PE1_Met") );
	        if (node == null) {
	          node = findTopLevelNode( Messages.getMessage("PE1_Basin") );
	          if (node == null) {
	            loc = 0;
	          } else {
	            loc = 1;
	          }
	        } else {
	          loc = root.getIndex( node ) + 1;
	        }
	      } else {
	        loc = root.getIndex( node ) + 1;
	      }
	    } else
	    if (caption.compareTo(Messages.getMessage("PE1_PD")) == 0) {
	      ProjectTreeNode node = findTopLevelNode( Messages.getMessage("PE1_TS") );
	      if (node == null) {
	        node = findTopLevelNode( Messages.getMessage("PE1_Control") );
	        if (node == null) {
	          node = findTopLevelNode( Messages.getMessage("PE1_Met") );
	          if (node == null) {
	            node = findTopLevelNode( Messages.getMessage("PE1_Basin") );
	            if (node == null) {
	              loc = 0;
	            } else {
	              loc = 1;
	            }
	          } else {
	            loc = root.getIndex( node ) + 1;
	          }
	        } else {
	          loc = root.getIndex( node ) + 1;
	        }
	      } else {
	        // For example, with Basin at 0 and TS at 1 and no Met or Control, PD goes at 2.
	        loc = root.getIndex( node ) + 1;
	      }
	    } else
	    if (caption.compareTo(Messages.getMessage("PE1_GRID")) == 0) {
	        ProjectTreeNode node = findTopLevelNode( Messages.getMessage("PE1_PD") );
	        if (node == null) {
	          node = findTopLevelNode( Messages.getMessage("PE1_TS") );
	          if (node == null) {
	            node = findTopLevelNode( Messages.getMessage("PE1_Control") );
	            if (node == null) {
	              node = findTopLevelNode( Messages.getMessage("PE1_Met") );
	              if (node == null) {
	                node = findTopLevelNode( Messages.getMessage("PE1_Basin") );
	                if (node == null) {
	                  loc = 0;
	                } else {
	                  loc = 1;
	                }
	              } else {
	                loc = root.getIndex( node ) + 1;
	              }
	            } else {
	              loc = root.getIndex( node ) + 1;
	            }
	          } else {
	            loc = root.getIndex( node ) + 1;
	          }
	        } else {
	          loc = root.getIndex( node ) + 1;
	        }
	    }
	    return loc;
	  } // end of basinIndexOf method

	  /**
	   * Same dispatch as handleModelNode, for run-tree nodes. Returns false without resetting
	   * anything while a run is busy or when the node is outside the root.
	   */
	  private boolean handleRunNode(EditableNode node) {
	    // The busy check comes first, so a click during a run leaves the open panels as they are.
	    if (this.isBusy())
	      return false;
	    if (!isUnderRoot( (DefaultMutableTreeNode)node ))
	      return false;
	    this.resetAll();
	    this.setLoading( true );
	    SettingsHolder settings  = (SettingsHolder)node.getUserObject();
	    boolean isOk = true;
	    if (settings.getContext().matches( ElementType.Project )) {
	      this.showProjectTab();
	    } else
	    if (settings.getContext().matches( ElementType.SimulationRun )) {
	      isOk = openSimulationRun( node, settings.toString() );
	    } else
	    if (settings.getContext().matches( ElementType.OptimizationTrial )) {
	      isOk = openOptimizationTrial( node );
	    } else
	    if (settings.getContext().matches( ElementType.OptimizationParameters )) {
	      isOk = openOptimizationParameters( node );
	    } else
	    if (settings.getContext().matches( ElementType.OptimizationObjective )) {
	      isOk = openOptimizationObjective( node );
	    } else
	    if (settings.getContext().matches( ElementType.DepthAreaAnalysis )) {
	      // Depth-area, location, search and frequency handlers return no status, so isOk stays
	      // true for them.
	      openDepthAreaAnalysis( node, settings.toString() );
	    } else
	    if (settings.getContext().matches( ElementType.OptimizationLocation )) {
	      openOptimizationLocation( node );
	    } else
	    if (settings.getContext().matches( ElementType.OptimizationSearch )) {
	      openOptimizationSearch( node );
	    } else
	    if (settings.getContext().matches( ElementType.FrequencyAnalysis )) {
	      openFrequencyAnalysis( node, settings.toString() );
	    }
	    this.setLoading( false );
	    return isOk;
	  }

	  /**
	   * Return: INTEGER -1 if the caption is not a top-level caption, otherwise
	   * the index at which its node belongs under the root.
	   */
	  final int runIndexOf( String caption ) {
	    // Run-tree top-level order is Runs, OptTrial, Analyses; the placement rule is the same as
	    // in basinIndexOf.
	    int loc = -1;
	    EditableNode root = (EditableNode)((EditableTreeModel)runTree.getModel()).getRoot();
	    if (caption.compareTo(Messages.getMessage("PE2_Runs")) == 0) {
	      loc = 0;
	    } else
	    if (caption.compareTo(Messages.getMessage("PE2_OptTrial")) == 0) {
	      EditableNode node = findRunRootNode( Messages.getMessage("PE2_Runs") );
	      if (node == null) {
	        loc = 0;
	      } else {
	        loc = 1;
	      }
	    } else
	    if (caption.compareTo(Messages.getMessage("PE2_Analyses")) == 0) {
	      EditableNode node = findRunRootNode( Messages.getMessage("PE2_OptTrial") );
	      if (node == null) {
	        node = findRunRootNode( Messages.getMessage("PE2_Runs") );
	        if (node == null) {
	          loc = 0;
	        } else {
	          loc = 1;
	        }
	      } else {
	        // For example, with Runs at 0 and OptTrial at 1, Analyses goes at 2.
	        loc = root.getIndex( node ) + 1;
	      }
	    }
	    return loc;
	  } // end of runIndexOf method

	  /**
	   * Return: INTEGER 0 for the depth-area caption, otherwise -1.
	   */
	  final int analysisIndexOf( String caption ) {
	    // Only the depth-area caption places at 0; every other caption, including the frequency
	    // caption, returns -1.
	    int loc = -1;
	    findRunRootNode( Messages.getMessage("PE2_Analyses") );
	    if (caption.compareTo(Messages.getMessage("PE2_DepthArea")) == 0) {
	      loc = 0;
	    }
	    return loc;
	  } // end of analysisIndexOf method

	  /**
	   * Returns the first child of the analysis node for kind whose name equals name, ignoring
	   * case. Returns null when kind has no analysis node or no child matches.
	   */
	  private EditableNode findChildByName( String name, ElementKind kind ) {
	    EditableNode res   = null;
	    EditableNode root  = this.analysisRootFor( kind );
	    if (root == null) { return res; }
	    EditableNode child = null;
	    int N = root.getChildCount();
	    int i = 0;
	    while (i < N) {
	      child = (EditableNode)root.getChildAt(i);
	      // This case-insensitive test differs from findAnalysisNode, which uses the ModelSettings
	      // comparator.
	      if (((SettingsHolder)child.getUserObject()).getSettings().getName().equalsIgnoreCase(name)) { return child; }
	      i++;
	    }
	    return res;
	  } // end of findChildByName method

	  /**
	   * Only DepthArea and Frequency have an analysis node; any other kind gives null.
	   */
	  private EditableNode analysisRootFor( ElementKind etype) {
	    EditableNode root = null;
	    if (etype.equals( ElementKind.DepthArea )) {
	      root = this.findAnalysisNode( Messages.getMessage("PE2_DepthArea") );
	    } else
	    if (etype.equals( ElementKind.Frequency )) {
	      root = this.findAnalysisNode(Messages.getMessage("PE2_Frequency") );
	    }
	    return root;
	  } // end of analysisRootFor method

	  /**
	   * Returns the first child of the Analyses root whose name compares equal to name, or null if
	   * none does.
	   */
	  final EditableNode findAnalysisNode( String name ) {
	    EditableNode   parent  = findRunRootNode( Messages.getMessage("PE2_Analyses") );
	    EditableNode   res     = null;
	    EditableNode   child   = null;
	    SettingsHolder holder  = null;
	    // The Analyses root must exist, because parent is used here without a null check.
	    int N = parent.getChildCount();
	    int i = 0;
	    while (i < N) {
	      child  = (EditableNode)parent.getChildAt(i);
	      holder = (SettingsHolder)child.getUserObject();
	      // The ModelSettings comparator decides equality here, not String.equals, so case and
	      // other rules follow that comparator.
	      int flag = ModelSettings.getComparator().compare(holder.getSettings().getName(),name);
	      if (flag == 0) {
	        res = child;
	        break;
	      }
	      i++;
	    }
	    return res;
	  } // end of findAnalysisNode method

	  /**
	   * Return: INTEGER relative position of node under its parent.
	   */
	  final int gridIndexOf( String caption ) {
	    // Grid children keep a fixed chain order from Precip through SnowWater. Each caption goes
	    // right after its predecessor in the chain. When the predecessor is absent, the caption
	    // takes the slot the predecessor would have had, found by recursion. A caption outside the
	    // chain gives -1.
	    int loc = -1;
	    // gridRoot is read only when a predecessor node was found; the paths that return 0 or
	    // recurse never use it.
	    ProjectTreeNode gridRoot = findTopLevelNode( Messages.getMessage("PE1_GRID") );
	    if (caption.compareTo(Messages.getMessage("PE1_Grid_Precip")) == 0) {
	      loc = 0;
	    } else
	    if (caption.compareTo(Messages.getMessage("PE1_Grid_Temp")) == 0) {
	      ProjectTreeNode node = findGridParent( Messages.getMessage("PE1_Grid_Precip") );
	      if (node == null) {
	        // Precip always takes index 0, so Temp goes at 1 when Precip is present and at 0
	        // otherwise.
	        loc = 0;
	      } else {
	        loc = 1;
	      }
	    } else
	    if (caption.compareTo(Messages.getMessage("PE1_Grid_Solar")) == 0) {
	      ProjectTreeNode node = findGridParent( Messages.getMessage("PE1_Grid_Temp") );
	      if (node == null) {
	        // For example, with only Precip present, Solar calls gridIndexOf(Temp) and gets 1.
	        // Crops recurses to Solar and then to Temp and also gets 1. The recursion ends at Temp
	        // or Precip, so it is at most 14 calls deep.
	        loc = gridIndexOf( Messages.getMessage("PE1_Grid_Temp") );
	      } else {
	        // For example, with Precip at 0 and Temp at 1, Solar goes at 1 + 1 = 2.
	        loc = gridRoot.getIndex( node ) + 1;
	      }
	    } else
	    if (caption.compareTo(Messages.getMessage("PE1_Grid_Crops")) == 0) {
	      ProjectTreeNode node = findGridParent( Messages.getMessage("PE1_Grid_Solar") );
	      if (node == null) {
	        loc = gridIndexOf( Messages.getMessage("PE1_Grid_Solar") );
	      } else {
	        loc = gridRoot.getIndex( node ) + 1;
	      }
	    } else
	    if (caption.compareTo(Messages.getMessage("PE1_Grid_StorageCapacity")) == 0) {
	      ProjectTreeNode node = findGridParent( Messages.getMessage("PE1_Grid_Crops") );
	      if (node == null) {
	        loc = gridIndexOf( Messages.getMessage("PE1_Grid_Crops") );
	      } else {
	        loc = gridRoot.getIndex( node ) + 1;
	      }
	    } else
	    if (caption.compareTo(Messages.getMessage("PE1_Grid_PercRate")) == 0) {
	      ProjectTreeNode node = findGridParent( Messages.getMessage("PE1_Grid_StorageCapacity") );
	      if (node == null) {
	        loc = gridIndexOf( Messages.getMessage("PE1_Grid_StorageCapacity") );
	      } else {
	        loc = gridRoot.getIndex( node ) + 1;
	      }
	    } else
	    if (caption.compareTo(Messages.getMessage("PE1_Grid_StorageCoef")) == 0) {
	      ProjectTreeNode node = findGridParent( Messages.getMessage("PE1_Grid_PercRate") );
	      if (node == null) {
	        loc = gridIndexOf( Messages.getMessage("PE1_Grid_PercRate") );
	      } else {
	        loc = gridRoot.getIndex( node ) + 1;
	      }
	    } else
	    if (caption.compareTo(Messages.getMessage("PE1_Grid_MoistureDef")) == 0) {
	      ProjectTreeNode node = findGridParent( Messages.getMessage("PE1_Grid_StorageCoef") );
	      if (node == null) {
	        loc = gridIndexOf( Messages.getMessage("PE1_Grid_StorageCoef") );
	      } else {
	        loc = gridRoot.getIndex( node ) + 1;
	      }
	    } else
	    if (caption.compareTo(Messages.getMessage("PE1_Grid_Impervious")) == 0) {
	      ProjectTreeNode node = findGridParent( Messages.getMessage("PE1_Grid_MoistureDef") );
	      if (node == null) {
	        loc = gridIndexOf( Messages.getMessage("PE1_Grid_MoistureDef") );
	      } else {
	        loc = gridRoot.getIndex( node ) + 1;
	      }
	    } else
	    if (caption.compareTo(Messages.getMessage("PE1_Grid_ScsCurve")) == 0) {
	      ProjectTreeNode node = findGridParent( Messages.getMessage("PE1_Grid_Impervious") );
	      if (node == null) {
	        loc = gridIndexOf( Messages.getMessage("PE1_Grid_Impervious") );
	      } else {
	        loc = gridRoot.getIndex( node ) + 1;
	      }
	    } else
	    if (caption.compareTo(Messages.getMessage("PE1_Grid_Elev")) == 0) {
	      ProjectTreeNode node = findGridParent( Messages.getMessage("PE1_Grid_ScsCurve") );
	      if (node == null) {
	        loc = gridIndexOf( Messages.getMessage("PE1_Grid_ScsCurve") );
	      } else {
	        loc = gridRoot.getIndex( node ) + 1;
	      }
	    } else
	    if (caption.compareTo(Messages.getMessage("PE1_Grid_Cold")) == 0) {
	      ProjectTreeNode node = findGridParent( Messages.getMessage("PE1_Grid_Elev") );
	      if (node == null) {
	        loc = gridIndexOf( Messages.getMessage("PE1_Grid_Elev") );
	      } else {
	        loc = gridRoot.getIndex( node ) + 1;
	      }
	    } else
	    if (caption.compareTo(Messages.getMessage("PE1_Grid_ColdAti")) == 0) {
	      ProjectTreeNode node = findGridParent( Messages.getMessage("PE1_Grid_Cold") );
	      if (node == null) {
	        loc = gridIndexOf( Messages.getMessage("PE1_Grid_Cold") );
	      } else {
	        loc = gridRoot.getIndex( node ) + 1;
	      }
	    } else
	    if (caption.compareTo(Messages.getMessage("PE1_Grid_MeltAti")) == 0) {
	      ProjectTreeNode node = findGridParent( Messages.getMessage("PE1_Grid_ColdAti") );
	      if (node == null) {
	        loc = gridIndexOf( Messages.getMessage("PE1_Grid_ColdAti") );
	      } else {
	        loc = gridRoot.getIndex( node ) + 1;
	      }
	    } else
	    if (caption.compareTo(Messages.getMessage("PE1_Grid_LiquidWater")) == 0) {
	      ProjectTreeNode node = findGridParent( Messages.getMessage("PE1_Grid_MeltAti") );
	      if (node == null) {
	        loc = gridIndexOf( Messages.getMessage("PE1_Grid_MeltAti") );
	      } else {
	        loc = gridRoot.getIndex( node ) + 1;
	      }
	    } else
	    if (caption.compareTo(Messages.getMessage("PE1_Grid_SnowWater")) == 0) {
	      ProjectTreeNode node = findGridParent( Messages.getMessage("PE1_Grid_LiquidWater") );
	      if (node == null) {
	        loc = gridIndexOf( Messages.getMessage("PE1_Grid_LiquidWater") );
	      } else {
	        loc = gridRoot.getIndex( node ) + 1;
	      }
	    }
	    return loc;
	  } // end of gridIndexOf method
}
