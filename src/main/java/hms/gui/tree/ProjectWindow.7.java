package hms.gui.tree;

import hec.heclib.util.booleanContainer;
import hms.ElementType;
import hms.Messages;
import hms.SettingsHolder;
import hms.gui.MainFrame;
import hms.gui.basin.ActiveEditor;
import hms.gui.basin.BasinSceneHandler;
import hms.gui.basin.CulvertTabHandler;
import hms.gui.basin.DamBreakView;
import hms.gui.basin.DamTopPanel;
import hms.gui.basin.DataPanel;
import hms.gui.basin.DataTablePanel;
import hms.gui.basin.DiversionElementView;
import hms.gui.basin.ElementOptionsView;
import hms.gui.basin.ElementPanel;
import hms.gui.basin.GageTablePanel2;
import hms.gui.basin.GraphPanel;
import hms.gui.basin.JunctionTabHandler;
import hms.gui.basin.LevelTabHandler;
import hms.gui.basin.LoopTabHandler;
import hms.gui.basin.PairedDataTarget;
import hms.gui.basin.ReachOutputView;
import hms.gui.basin.ReleaseView;
import hms.gui.basin.ReservoirElementPanel;
import hms.gui.basin.SinkPanel;
import hms.gui.basin.StageTabHandler;
import hms.model.ModelManager;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.RoutingReach;
import hms.model.data.ModelSettings;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterType2;
import hms.model.data.SeriesCategory;
import hms.model.optimization.DataStore;
import hms.model.optimization.ElementCategory;
import hms.model.optimization.ElementKind;
import hms.model.optimization.ElementSet;
import hms.model.optimization.ModelContext;
import hms.model.optimization.OptimizeLocation;
import hms.model.optimization.Run;
import hms.model.precip.MeteorologicModel;
import hms.model.precip.StormType;
import hms.model.precip.WeightedGagesMethod;
import hms.util.SavePrompt;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observer;
import java.util.Vector;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Project window holding the basin, run and third trees beside a tabbed editor area. Editors and
 * per-item listeners follow the open meteorologic and basin models.
 */
public class ProjectWindow extends JSplitPane implements ActionListener, MouseListener, Observer, ChangeListener {

	protected MainFrame frame;
	protected ModelManager model;

	protected ModelTree basinTree;
	protected RunTree runTree;
	protected DraggableTree thirdTree;
	protected int viewMode;

	ElementEventForwarder basinEditor;
	BasinEventForwarder reachEditor;
	WeightedGagesEditor junctionEditor;

	Vector basinEntries; // RoutingReachEditor instances
	Vector reachEntries; // TreeNodeAdapter instances
	Vector dataHandles; // ElementNodeListener instances

	protected JTabbedPane tabs2; // the notebook ui
	protected JScrollPane basinScroll5;
	protected ElementPanel basinNode;
	protected JScrollPane climateScroll;
	protected SinkPanel climateEditor;
	protected ElementOptionsView dataModel;
	protected ElementOptionsView diversionOptionsView;

	protected JScrollPane aquiferScroll;
	protected DiversionElementView aquiferPanel;
	protected JScrollPane gridScroll;
	protected JScrollPane graphScroll;
	protected ElementOptionsView controlView;
	protected ReservoirElementPanel depthTable;
	protected DamTopPanel damTopPanel;
	protected JScrollPane damTopScroll;
	protected PairedDataTarget pairedDataTarget;
	protected JScrollPane eighteenthPanelScroll;
	protected DamBreakView damBreakView;
	protected JScrollPane damBreakScroll;
	protected ReleaseView bottomPanel;
	protected JScrollPane dischargeScroll;
	protected BasinSceneHandler basinView;
	protected JScrollPane attributeScrollPane;
	protected ReachOutputView cropPanel;
	protected JScrollPane cropScroll;
	protected JScrollPane opScroll;
	protected GageTablePanel2 dataSetTree;
	protected StageTabHandler dataSetView;
	protected JScrollPane dataSetScroll;
	protected DataTablePanel dataSetPanel;
	protected GraphPanel dataSetTable;
	protected LevelTabHandler dataSetOptions;
	protected JScrollPane dataSetTableScroll;
	protected JunctionTabHandler gridTree;
	protected ActiveEditor activeEditor;
	protected JScrollPane activeScroll;
	protected CulvertTabHandler culvertView;
	protected DataPanel dataPanel;
	protected JScrollPane dataScroll;
	protected LoopTabHandler loopView;

	/**
	 * Index at which the named top-level node belongs in the third tree.
	 */
	final int getRunsNodeIndex( String nodeName ) {
		int runIdx = -1;
		CalibrationTreeNode root=(CalibrationTreeNode) ((CalibrationTreeModel)thirdTree.getModel()).getRoot();

		// Top-level order in the third tree is Runs, then OptTrial, then Analyses; each index
		// depends on which earlier nodes exist. Any other name returns -1.
		if ( nodeName.compareTo (Messages.getMessage("PE3_Runs")) == 0) {
			runIdx = 0;
		}
		else if ( nodeName.compareTo (Messages.getMessage("PE3_OptTrial")) == 0) {
			CalibrationTreeNode runsNode = findSimulationRootNode(Messages.getMessage("PE3_Runs"));
			if ( runsNode == null )
				runIdx = 0;
			else
				runIdx = 1;
		}
		else if ( nodeName.compareTo (Messages.getMessage("PE3_Analyses")) == 0) {
			// Check OptTrial first; only when it is absent does Analyses fall back to sitting
			// after Runs, or at 0 when neither exists.
			CalibrationTreeNode runsNode = findSimulationRootNode(Messages.getMessage("PE3_OptTrial"));
			if ( runsNode == null ) {
				runsNode = findSimulationRootNode(Messages.getMessage("PE3_Runs"));
				if ( runsNode == null )
					runIdx = 0;
				else
					runIdx = 1;
			}
			else {
				// Analyses goes right after OptTrial, e.g. OptTrial at index 1 gives 2.
				runIdx = root.getIndex(runsNode) + 1;
			}
		}

		return runIdx;
	}

	/**
	 * Index at which the named top-level node belongs in the third tree.
	 */
	final int getDepthAreaNodeIndex( String nodeName ) {
		int runIdx = -1;
		CalibrationTreeNode root=(CalibrationTreeNode) ((CalibrationTreeModel)thirdTree.getModel()).getRoot();

		// DepthArea is first and Frequency follows it. Any other name returns -1, and the root is
		// not consulted.
		if (nodeName.compareTo (Messages.getMessage("PE3_DepthArea")) == 0) {
			runIdx = 0;
		}
		else if (nodeName.compareTo (Messages.getMessage("PE3_Frequency")) == 0) {
			CalibrationTreeNode runsNode = findSimulationRootNode(Messages.getMessage("PE3_DepthArea"));
			if ( runsNode == null ) {
				runIdx = 0;
			}
			else {
				runIdx = 1;
			}
		}

		return runIdx;
	}



	/**
	 * helper to get a named child of a meteorology tree node
	 */
	final ProjectTreeNode findChildByName( String rootVal, String childName ) {
		// Returns null when no child matches; the node named rootVal must exist, since its child
		// count is read unchecked.
		ProjectTreeNode node = null;

		ProjectTreeNode root = this.findMetNode( rootVal );
		int childCount = root.getChildCount();
		for( int i=0; i<childCount; i++ ) {
			ProjectTreeNode child = (ProjectTreeNode) root.getChildAt(i);
			SettingsHolder sh = (SettingsHolder) (child.getUserObject());
			if ( (ModelSettings.getNameComparator().compare(sh.getSettings().getName(), childName ) == 0)   )  {
				node = child;
				break;
			}
		}
		return node;
	}

	final ProjectTreeNode findTempIndexChild( String rootVal, String childName ) {
		ProjectTreeNode node = null;

		// Two levels: the rootVal child of the current meteorologic node, then its TempIndex
		// child, then childName. A miss at either level returns null.
		ProjectTreeNode root = findChildByName( model.getMeteorologicModel().getName(), rootVal );
		ProjectTreeNode tempIndexNode = null;
		if ( root != null ) {
			int childCount = root.getChildCount();
			for( int i=0; i<childCount; i++ ) {
				ProjectTreeNode child = (ProjectTreeNode) root.getChildAt(i);
				SettingsHolder sh = (SettingsHolder) (child.getUserObject());
				// Only the first child with the TempIndex name is searched.
				if ( (sh.getSettings().getName().compareTo (Messages.getMessage("TempIndex_Name")) == 0)   )  {
					tempIndexNode = child;
					break;
				}
			}
			if ( (tempIndexNode != null) ) {
				int childCount1 = tempIndexNode.getChildCount();
				for( int i=0; i<childCount1; i++ ) {
					ProjectTreeNode child = (ProjectTreeNode) tempIndexNode.getChildAt(i);
					SettingsHolder sh = (SettingsHolder) (child.getUserObject());
					if ( (ModelSettings.getNameComparator().compare(sh.getSettings().getName(), childName ) == 0)   )  {
						node = child;
						break;
					}
				}
			}
		}
		return node;
	}

	/**
	 * helper to get a named time-series category node
	 */
	final ProjectTreeNode findTimeSeriesChild( String seriesName ) {
		ProjectTreeNode tsNode = findTopLevelNode( Messages.getMessage("PE1_TS") );
		// The time-series top-level node must exist; a missing category child gives null.
		int childCount = tsNode.getChildCount();
		ProjectTreeNode node = null;
		for( int i=0; i<childCount; i++ ) {
			ProjectTreeNode child = (ProjectTreeNode) tsNode.getChildAt(i);
			SettingsHolder sh = (SettingsHolder) (child.getUserObject());
			if ( ModelSettings.getNameComparator().compare(sh.getSettings().getName(), seriesName ) == 0 )  {
				node = child;
				break;
			}
		}
		return node;
	}

	/**
	 * helper to get a named time-series node of the given data type
	 */
	private ProjectTreeNode findDataTypeNode( String seriesName, SeriesCategory dataType ) {
		// Categories not listed here leave root null, so the method returns null.
		ProjectTreeNode root = null;
		if ( dataType.equals( SeriesCategory.PRECIPITATION) )
			root = findTimeSeriesChild( Messages.getMessage("PE1_Precip") );
		else if ( dataType.equals( SeriesCategory.FLOW ))
			root = findTimeSeriesChild( Messages.getMessage("PE1_Discharge") );
		else if ( dataType.equals( SeriesCategory.TEMPERATURE))
			root = findTimeSeriesChild( Messages.getMessage("PE1_Temp") );
		else if ( dataType.equals(SeriesCategory.SOLAR_RADIATION))
			root = findTimeSeriesChild( Messages.getMessage("PE1_Solar") );
		else if ( dataType.equals( SeriesCategory.CROP_COEFFICIENT))
			root = findTimeSeriesChild( Messages.getMessage("PE1_Crop" ) );
		else if ( dataType.equals(SeriesCategory.STAGE ))
			root = findTimeSeriesChild( Messages.getMessage("PE1_Stage" ) );
		else if ( dataType.equals( SeriesCategory.SNOW_WATER_EQUIVALENT))
			root = findTimeSeriesChild( Messages.getMessage("PE1_Swe" ) );

		ProjectTreeNode node = null;

		if ( root != null ) {
			int childCount = root.getChildCount();
			for( int i=0; i<childCount; i++ ) {
				ProjectTreeNode child = (ProjectTreeNode) root.getChildAt(i);
				SettingsHolder sh = (SettingsHolder) (child.getUserObject());
				if ( ModelSettings.getNameComparator().compare(sh.getSettings().getName(), seriesName) == 0 )  {
					node = child;
					break;
				}
			}
		}
		return node;
	}

	/**
	 * helper to get a named paired-data category node
	 */
	final ProjectTreeNode findPairedDataParent( String pairedName ) {
		ProjectTreeNode pdNode = findTopLevelNode( Messages.getMessage("PE1_PD") );
		int childCount = pdNode.getChildCount();
		ProjectTreeNode node = null;

		for( int i=0; i<childCount; i++ ) {
			ProjectTreeNode child = (ProjectTreeNode) pdNode.getChildAt(i);
			SettingsHolder sh = (SettingsHolder) (child.getUserObject());
			if ( (ModelSettings.getNameComparator().compare(sh.getSettings().getName(), pairedName ) == 0)   )  {
				node = child;
				break;
			}
		}

		return node;
	}

	/**
	 * helper to get a named paired-data node of the given type
	 */
	private ProjectTreeNode findPairedDataNode( String pairedName, PairedDataType pairedDataType ) {
		ProjectTreeNode root = null;

		if ( pairedDataType.equals( PairedDataType.ATI_COLD_RATE) )
			root = findPairedDataParent( Messages.getMessage("PE1_AtiCold"));
		else if ( pairedDataType.equals (PairedDataType.ATI_MELT_RATE) )
			root = findPairedDataParent( Messages.getMessage("PE1_AtiMelt"));
		else if ( pairedDataType.equals (PairedDataType.DIAMETER_PERCENTAGE) )
			root = findPairedDataParent( Messages.getMessage("PE1_DiamPercent"));
		else if ( pairedDataType.equals (PairedDataType.CROSS_SECTION) )
			root = findPairedDataParent( Messages.getMessage("PE1_Xsect"));
		else if ( pairedDataType.equals (PairedDataType.ELEVATION_AREA) )
			root = findPairedDataParent( Messages.getMessage("PE1_ElevArea"));
		else if ( pairedDataType.equals (PairedDataType.ELEVATION_CONVEYANCE) )
			root = findPairedDataParent( Messages.getMessage("PE1_ElevConvey"));
		else if ( pairedDataType.equals (PairedDataType.ELEVATION_EVAPORATION) )
			root = findPairedDataParent( Messages.getMessage("PE1_ElevEvap"));
		else if ( pairedDataType.equals (PairedDataType.ELEVATION_STORAGE) )
			root = findPairedDataParent( Messages.getMessage("PE1_ElevStor"));
		else if ( pairedDataType.equals (PairedDataType.EVAPORATION_PATTERN) )
			root = findPairedDataParent( Messages.getMessage("PE1_EvapPattn"));
		else if ( pairedDataType.equals (PairedDataType.GROUND_PATTERN) )
			root = findPairedDataParent( Messages.getMessage("PE1_GroundPattn"));
		else if ( pairedDataType.equals (PairedDataType.INFLOW_DIVERSION) )
			root = findPairedDataParent( Messages.getMessage("PE1_InfDiv"));
		else if ( pairedDataType.equals (PairedDataType.INTERCEPTION_PATTERN) )
			root = findPairedDataParent( Messages.getMessage("PE1_IntercptPattn"));
		else if ( pairedDataType.equals (PairedDataType.MELT_PATTERN) )
			root = findPairedDataParent( Messages.getMessage("PE1_MeltPattn"));
		else if ( pairedDataType.equals (PairedDataType.PRECIP_EVAPORATION) )
			root = findPairedDataParent( Messages.getMessage("PE1_PrecipEvap"));
		else if ( pairedDataType.equals (PairedDataType.ELEVATION_DISCHARGE) )
			root = findPairedDataParent( Messages.getMessage("PE1_ElevDis"));
		else if ( pairedDataType.equals (PairedDataType.STORAGE_DISCHARGE) )
			root = findPairedDataParent( Messages.getMessage("PE1_StorDis"));
		else if ( pairedDataType.equals (PairedDataType.PERCENT_GRAPH) )
			root = findPairedDataParent( Messages.getMessage("PE1_PercentGraph"));
		else if ( pairedDataType.equals (PairedDataType.TEMPERATURE_EVAPORATION) )
			root = findPairedDataParent( Messages.getMessage("PE1_TempEvap"));
		else if ( pairedDataType.equals (PairedDataType.HYDROGRAPHS) )
			root = findPairedDataParent( Messages.getMessage("PE1_Hydrographs"));


		ProjectTreeNode node = null;
		if ( root != null ) {
			for( int i=0; i < root.getChildCount() ; i++ ) {
				ProjectTreeNode child = (ProjectTreeNode) root.getChildAt(i);
				SettingsHolder sh = (SettingsHolder) (child.getUserObject());
				// Paired-data and grid children are matched case-insensitively, while the parent
				// categories use the settings name comparator.
				if ( sh.getSettings().getName().equalsIgnoreCase(pairedName) )  {
					node = child;
					break;
				}
			}
		}
		return node;
	}

	/**
	 * helper to get a named grid category node
	 */
	final ProjectTreeNode findGridParent( String gridName ) {
		ProjectTreeNode gridNode = findTopLevelNode( Messages.getMessage("PE1_GRID") );
		int childCount = gridNode.getChildCount();
		ProjectTreeNode node = null;
		for( int i=0; i<childCount; i++ ) {
			ProjectTreeNode child = (ProjectTreeNode) gridNode.getChildAt(i);
			SettingsHolder sh = (SettingsHolder) (child.getUserObject());
			if ( (ModelSettings.getNameComparator().compare(sh.getSettings().getName(), gridName ) == 0)  )  {
				node = child;
				break;
			}
		}

		return node;
	}

	/**
	 * helper to get a named grid node of the given data type
	 */
	private ProjectTreeNode findGridDataNode( String gridName, ParameterType2 dataType ) {
		ProjectTreeNode root = null;
		// Types not listed here leave root null, so the method returns null.
		if ( dataType.equals (ParameterType2.PRECIPITATION)  )
			root = findGridParent( Messages.getMessage("PE1_Grid_Precip") );
		else if ( dataType.equals (ParameterType2.TEMPERATURE)  )
			root = findGridParent( Messages.getMessage("PE1_Grid_Temp") );
		else if ( dataType.equals (ParameterType2.SOLAR_RADIATION)  )
			root = findGridParent( Messages.getMessage("PE1_Grid_Solar" ) );
		else if ( dataType.equals (ParameterType2.CROP_COEFFICIENT)  )
			root = findGridParent( Messages.getMessage("PE1_Grid_Crops" ) );
		else if ( dataType.equals (ParameterType2.STORAGE_CAPACITY)  )
			root = findGridParent( Messages.getMessage("PE1_Grid_StorageCapacity" ) );
		else if ( dataType.equals (ParameterType2.PERCOLATION_RATE)  )
			root = findGridParent( Messages.getMessage("PE1_Grid_PercRate" ) );
		else if ( dataType.equals (ParameterType2.STORAGE_COEFFICIENT)  )
			root = findGridParent( Messages.getMessage("PE1_Grid_StorageCoef" ) );
		else if ( dataType.equals (ParameterType2.SCS_CURVE_NUMBER)  )
			root = findGridParent( Messages.getMessage("PE1_Grid_ScsCurve" ) );
		else if ( dataType.equals (ParameterType2.MOISTURE_DEFICIT)  )
			root = findGridParent( Messages.getMessage("PE1_Grid_MoistureDef" ) );
		else if ( dataType.equals (ParameterType2.IMPERVIOUS)  )
			root = findGridParent( Messages.getMessage("PE1_Grid_Impervious" ) );
		else if ( dataType.equals (ParameterType2.ELEVATION)  )
			root = findGridParent( Messages.getMessage("PE1_Grid_Elev" ) );
		else if ( dataType.equals (ParameterType2.COLD_CONTENT)  )
			root = findGridParent( Messages.getMessage("PE1_Grid_Cold" ) );
		else if ( dataType.equals (ParameterType2.COLD_CONTENT_ATI)  )
			root = findGridParent( Messages.getMessage("PE1_Grid_ColdAti" ) );
		else if ( dataType.equals (ParameterType2.MELT_RATE_ATI)  )
			root = findGridParent( Messages.getMessage("PE1_Grid_MeltAti" ) );
		else if ( dataType.equals (ParameterType2.LIQUID_WATER)  )
			root = findGridParent( Messages.getMessage("PE1_Grid_LiquidWater" ) );
		else if ( dataType.equals (ParameterType2.SNOW_WATER_EQUIVALENT)  )
			root = findGridParent( Messages.getMessage("PE1_Grid_SnowWater" ) );

		ProjectTreeNode node = null;
		if ( root != null ) {
			for( int i=0; i < root.getChildCount() ; i++ ) {
				ProjectTreeNode child = (ProjectTreeNode) root.getChildAt(i);
				SettingsHolder sh = (SettingsHolder) (child.getUserObject());
				if ( sh.getSettings().getName().equalsIgnoreCase(gridName) )  {
					node = child;
					break;
				}
			}
		}
		return node;
	}


	/**
	 * Update the tab for active editor if needed.
	 */
	protected void updateTabVisibility( boolean useGrid ) {
		// With grids the active-editor tab is always closed. Otherwise it closes unless the method
		// is one of the three that keep it.
		if ( useGrid ) {
			int idx = tabs2.indexOfComponent(activeScroll);
			if ( idx != -1 ) {
				tabs2.removeTabAt( idx );
				// The tab is removed before the editor is disposed. Both fields are then cleared,
				// so later calls find no tab and do not dispose the editor again.
				activeEditor.dispose();
				activeEditor = null;
				activeScroll = null;
			}
		}
		else {
			int idx = tabs2.indexOfComponent(activeScroll);
			if ( idx != -1 ) {
				boolean makeVisible = true;
				// The storm type is read from the editor's own model here, but from the open
				// meteorologic model in closeTabFor.
				StormType type = activeEditor.getMetModel().getMethodType();
				if ( type.equals(StormType.inverseDistanceSquared) || type.equals(StormType.weightedGages) ||
					 type.equals(StormType.specifiedAverage) ) {
					// these methods keep the tab
					makeVisible = false;
				}
				if ( makeVisible ) {
					tabs2.removeTabAt( idx );
					activeEditor.dispose();
					activeEditor = null;
					activeScroll = null;
				}
			}
		}
	}

	/**
	 * Update the active editor if needed.
	 */
	protected void closeTabFor( String name, boolean isGrid ) {
		if ( isGrid ) {

			// find the index of the tab
			int idx = tabs2.indexOfComponent(activeScroll);
			if ( idx != -1 ) {
				// close the tab if it shows the named item
				String editorLabel = activeEditor.getLabel();
				// Only the tab showing the named item is closed; other items leave it open.
				if ( editorLabel.equalsIgnoreCase(name) ) {
					tabs2.removeTabAt(idx);
					activeEditor.dispose();
					activeEditor = null;
					activeScroll = null;
				}
			}
		}
		else {
			boolean makeVisible = true;
			StormType type = model.getMeteorologicModel().getMethodType();
			if ( type.equals(StormType.inverseDistanceSquared) || type.equals(StormType.weightedGages) ||
				 type.equals(StormType.specifiedAverage) ) {
				// these methods keep the tab
				makeVisible = false;
			}

			if ( makeVisible ) {
				// find the index of the tab
				int idx = tabs2.indexOfComponent(activeScroll);
				if ( idx != -1 ) {
					// close the tab if it shows the named item
					String editorLabel = activeEditor.getLabel();
					if ( editorLabel.equalsIgnoreCase(name) ) {
						tabs2.removeTabAt(idx);
						activeEditor.dispose();
						activeEditor = null;
						activeScroll = null;
					}
				}
			}
		}
	}

	/**
	 * Schedules a refresh on the event-dispatching thread.
	 */
	protected void scheduleRefresh( final MeteorologicModel precipBasin2 ) {
		// Schedule a job for the event-dispatching thread:
		Runnable doWorkRunnable = new RefreshNodeTask( this );
		// Deferred with invokeLater, so the refresh runs after the current event has finished.
		SwingUtilities.invokeLater(doWorkRunnable);
	}

	/**
	 * Returns the meteorologic model that is open afterwards. If the user declines the change, the
	 * old model, possibly null, is returned and the editors are left as they were.
	 */
	private MeteorologicModel loadBasinEditor( String newContext ) {
		MeteorologicModel met = model.getMeteorologicModel();
		booleanContainer doLoad = new booleanContainer(true);

		// doLoad starts true; the prompt may set it false to cancel the switch.
		if ( met == null ||  ModelSettings.getNameComparator().equals( met.getName(), newContext) == false ) {

			SavePrompt.confirmMetModelChange( this.frame, doLoad );

			if ( doLoad.value ) {
				// The old editors are released before the new model opens, and new ones are built
				// only after it is the current model.
				disposeBasinEditor( );
				met = model.openMeteorologicModel(newContext);
				ensureBasinEditor( );
			}
		}
		else {
			// Same model, but the forwarder is rebuilt if it was made for another name or has no
			// label.
			if (basinEditor != null && (basinEditor.getLabel() == null || ModelSettings.getNameComparator().equals(basinEditor.getLabel(), newContext) == false)) {
				disposeBasinEditor( );
			}
			ensureBasinEditor( );
		}
		return met;
	}

	private void ensureBasinEditor() {

		// Editors are created only when none exist, so repeated calls do not stack listeners.
		if (basinEditor == null) {
			MeteorologicModel basin = model.getMeteorologicModel();
			if (basin != null) {
				basinEditor = new ElementEventForwarder( basin, this);

				if (basin.getMethodType().equals(StormType.weightedGages)
						&& junctionEditor == null) {
					// The weightedGages type is taken to mean the method object is a
					// WeightedGagesMethod.
					WeightedGagesMethod method = (WeightedGagesMethod) basin.getMethod();
					junctionEditor = new WeightedGagesEditor(method, this);
				}
			}
		}
	}

	private void disposeBasinEditor() {
		if (basinEditor != null) {
			basinEditor.dispose();
			basinEditor = null;
		}

		if (junctionEditor != null) {
			junctionEditor.dispose();
			junctionEditor = null;
		}
	}

	/**
	 * Mirrors loadBasinEditor for basin models. It returns the basin open afterwards, unchanged if
	 * the user declines.
	 */
	final BasinModel loadReachBasin(String basinName) {
		BasinModel edit = model.getBasinModel();
		booleanContainer doLoad = new booleanContainer(true);

		if ((edit == null) || ModelSettings.getNameComparator().equals( edit.getName(), basinName) == false) {
			SavePrompt.confirmBasinModelChange( this.frame, doLoad );

			if ( doLoad.value ) {
				disposeReachEditor();
				edit = model.openBasinModel( basinName );
				// The desktop is told about the newly opened basin even when opening returned
				// null; editors are built only for a non-null basin.
				selectBasin( edit );
				if ( edit != null )
					ensureReachEditors();
			}
		}
		else {
			if (reachEditor != null && (reachEditor.getNodeName() == null
							|| ModelSettings.getNameComparator().equals(reachEditor.getNodeName(), basinName) == false)) {
				disposeReachEditor();
			}
			// Editors are ensured before the basin is selected, in this branch.
			ensureReachEditors();
			selectBasin( edit );
		}
		return edit;
	}

	private void ensureReachEditors() {
		// basinEntries is created lazily. Reach entries are added only while a new forwarder is
		// built, giving one RoutingReachEditor per reach.
		if (basinEntries == null)
			basinEntries = new Vector();
		if (reachEditor == null) {
			BasinModel edit = model.getBasinModel();
			if (edit != null) {
				reachEditor = new BasinEventForwarder( edit, this );
				List reaches = edit.getElementsOfType(ElementCategory.REACH);
				for (Iterator iter = reaches.iterator(); iter.hasNext();) {
					RoutingReach reach = (RoutingReach) iter.next();
					addBasinEntry(edit, reach);
				}
			}
		}
	}

	private void selectBasin(BasinModel edit) {
		this.frame.getDesktopPane().setBasinModel(edit);
	}

	private void disposeReachEditor() {
		if (reachEditor != null) {
			reachEditor.dispose();
			reachEditor = null;
		}
		// Runs even when there is no forwarder to dispose.
		disposeBasinHandles();
	}

	/**
	 * Schedules a selection update for the given item on the
	 * event-dispatching thread.
	 */
	protected void scheduleTabOpen( final String val, final boolean isBasin ) {
		// Schedule a job for the event-dispatching thread:
		Runnable doWorkRunnable = new ClearSelectionTask( this, isBasin, val );
		SwingUtilities.invokeLater(doWorkRunnable);
	}

	/**
	 * Executes an event on the GUI event thread to
	 * select a tree node.
	 */
	protected void scheduleSelectNode( final String nodeName ) {
		// Schedule a job for the event-dispatching thread:
		Runnable doWorkRunnable = new ClearSelectionTask2(this, nodeName );
		SwingUtilities.invokeLater(doWorkRunnable);
	}

	/**
	 * Schedules a selection update for the given reach on the
	 * event-dispatching thread.
	 */
	protected void scheduleOpenView( final String reachName ) {
		// Schedule a job for the event-dispatching thread:
		Runnable doWorkRunnable = new ClearReachSelectionTask( this, reachName );
		SwingUtilities.invokeLater(doWorkRunnable);
	}

	/**
	 * Mode 0, 1 or 2 keeps the selection of one tree and clears the others. Any other value is
	 * stored but clears nothing.
	 */
	protected void setViewMode( int newMode ) {
		this.viewMode = newMode;

		if ( this.viewMode == 0 ) {
			runTree.clearSelection();
			thirdTree.clearSelection();
		} else if ( this.viewMode == 1 ) {
			basinTree.clearSelection();
			// Modes 1 and 2 also clear the frame's selected items.
			frame.setSelectedItems( new ArrayList(), 1);
			thirdTree.clearSelection();
		} else if ( this.viewMode == 2 ) {
			basinTree.clearSelection();
			frame.setSelectedItems( new ArrayList(), 1);
			runTree.clearSelection();
		}
	}

	/**
	 * Determine if the node is under the project root
	 */
	private boolean isUnderRoot( DefaultMutableTreeNode item ) {
		// Climbs parent links recursively, to a depth equal to the node's depth. True only when
		// the topmost node's context matches Project.
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) item.getParent();
		if ( parent == null ) {

			// verify the item matches the root node
			SettingsHolder holder = (SettingsHolder) item.getUserObject();
			if ( holder.getContext().matches(ElementType.Project) == true)
				return true;
			else
				return false;
		}
		return isUnderRoot( parent );
	}

	/**
	 * Schedules reselection of the named node on the
	 * event-dispatching thread unless the project is loading.
	 */
	public void openNode( String newName ) {
		// Ignored while the project loads; otherwise the reselection runs after the current event.
		if ( isLoading() )
			return;

		// Schedule a job for the event-dispatching thread:
		Runnable doWorkRunnable = new ReselectNodeTask( this, newName );
		SwingUtilities.invokeLater(doWorkRunnable);
	}

	public void onProjectChanged( ModelContext newValue ) {
		// Ignored while the project loads; the group reselection is deferred to the event thread.
		if ( isLoading() )
			return;

		String newName = newValue.getName();
		// Schedule a job for the event-dispatching thread:
		Runnable doWorkRunnable = new ReselectGroupTask( this, newName );
		SwingUtilities.invokeLater(doWorkRunnable);
	}

	public void openGridNode( String newName, ElementKind group ) {
		// Ignored while the project loads; the grid node selection is deferred to the event
		// thread.
		if ( isLoading() )
			return;

		// Schedule a job for the event-dispatching thread:
		Runnable doWorkRunnable = new SelectNodeByGroupTask( this, group, newName );
		SwingUtilities.invokeLater(doWorkRunnable);
	}

	protected void addPairedEntry( ModelContext newValue ) {
		// verify name is not already used
		ElementNodeListener handler = null;
		// At most one listener per name: the loop leaves handler non-null only on a match, and a
		// match skips the add.
		for ( Iterator iter = dataHandles.iterator(); iter.hasNext(); ) {
			handler = (ElementNodeListener) iter.next();
			if ( ModelSettings.getNameComparator().equals(handler.getName(), newValue.getName() ) )
				break;
			else
				handler = null;
		}

		if ( handler == null ) {
			// add this paired data to our list
			OptimizeLocation paired = newValue.getLocation(false);
			// Nothing is added when the context has no location.
			if ( paired != null )
				dataHandles.add( new ElementNodeListener( newValue, paired, this) );
		}
	}

	protected void removePairedEntry( String seriesName ) {
		ElementNodeListener handler = null;
		for ( Iterator iter = dataHandles.iterator(); iter.hasNext(); ) {
			handler = (ElementNodeListener) iter.next();
			// Only the first listener with the name is removed. It leaves the list through the
			// iterator before being disposed.
			if ( handler != null  && ModelSettings.getNameComparator().equals(handler.getName(), seriesName ) )
			{
				iter.remove();
				handler.dispose();
				handler = null;
				break;
			}
		}
	}

	/**
	 * Rebuilds the outlet entries from scratch, one per run that has an element set of the same
	 * name. With no model nothing changes.
	 */
	private void loadOutletEntries( ) {
		if ( model == null )
			return;

		if ( reachEntries == null ) {
			reachEntries = new Vector();
		}
		else if ( reachEntries.size() > 0)
			clearOutletEntries();

		DataStore project = model.getDataSet();
		if ( project != null ) {
			java.util.List runs = project.getRuns();
			if ( runs != null && runs.size() > 0 ) {
				for ( Iterator iter = runs.iterator(); iter.hasNext(); ) {
					Run run = (Run) iter.next();
					if ( run != null ) {
						ElementSet rs = project.getElementSet(run.getName());
						if ( rs != null ) {
							TreeNodeAdapter outletStorage = new TreeNodeAdapter( rs, this );
							if (outletStorage != null)
								reachEntries.add( outletStorage );
						}
					}
				}
			}
		}
	}

	/**
	 * Guards against duplicates by name. reachEntries must already exist, since it is iterated
	 * unchecked.
	 */
	protected void ensureOutletEntry( String reachName ) {

		// verify this entry is not already added
		boolean found = false;
		for ( Iterator iter = reachEntries.iterator(); iter.hasNext(); ) {
			TreeNodeAdapter entry = (TreeNodeAdapter) iter.next();
			if ( ModelSettings.getNameComparator().equals(entry.getNodeName(), reachName) ) {
				found = true;
				break;
			}
		}

		if ( found == false ) {
			addOutletEntry( reachName );
		}
	}

	/**
	 * No duplicate check here; ensureOutletEntry does that. Nothing is added when there is no
	 * element set with this name.
	 */
	final void addOutletEntry( String reachName ) {
		if ( model != null ) {
			DataStore project = model.getDataSet();
			if ( project != null ) {
				ElementSet run = project.getElementSet(reachName);
				if ( run != null ) {
					TreeNodeAdapter outletStorage = new TreeNodeAdapter( run, this );
					if ( outletStorage != null )
						reachEntries.add( outletStorage );
				}
			}
		}
	}

	protected void removeOutletEntry( String reachName ) {
		// Null or empty names, or no entries, are ignored.
		if ( reachName == null || reachName.length( ) == 0 || reachEntries == null || reachEntries.size() == 0 )
			return;
		for ( Iterator iter = reachEntries.iterator(); iter.hasNext(); ) {
			TreeNodeAdapter entry = (TreeNodeAdapter) iter.next();
			if ( entry != null && ModelSettings.getNameComparator().compare( entry.getNodeName(), reachName ) == 0 ) {
				// The entry is detached before it leaves the list.
				entry.detach();
				reachEntries.remove( entry );
				// The break is required: the Vector is changed directly rather than through the
				// iterator, so a further iter.next() would throw ConcurrentModificationException.
				break;
			}
		}
	}

	final void clearOutletEntries() {
		if ( reachEntries == null )
			return;
		// Every adapter is detached before the list is emptied.
		for ( java.util.Iterator iter = reachEntries.iterator(); iter.hasNext(); ) {
			TreeNodeAdapter entry = (TreeNodeAdapter) iter.next();
			entry.detach();
		}
		reachEntries.clear();
	}

	protected void addBasinEntry( BasinModel basin, BasinElement2 baseReach ) {
		// Null arguments are ignored; otherwise baseReach must be a RoutingReach, as the cast
		// requires.
		if ( basin == null || baseReach == null )
			return;

		RoutingReachEditor boundaryEditor = new RoutingReachEditor( this, (RoutingReach) baseReach );
		basinEntries.add( boundaryEditor );
	}
}
