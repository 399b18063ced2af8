package hms.gui.tree;

import hms.ElementType;
import hms.SettingsHolder;
import hms.gui.CurveListener;
import hms.gui.DepthAreaResultWindow;
import hms.gui.GlobalSummaryWindow;
import hms.gui.GraphFrame;
import hms.gui.MainFrame;
import hms.gui.MapController;
import hms.gui.MapToolFactory;
import hms.gui.NestedRunDetailsWindow;
import hms.gui.OptimizationResultWindow;
import hms.gui.ResultDialog;
import hms.gui.ResultDialog2;
import hms.gui.ResultsFrame;
import hms.gui.RunOverviewWindow;
import hms.gui.RunResultWindow;
import hms.gui.SecondaryRunDetailsWindow;
import hms.gui.SummaryTableFrame3;
import hms.gui.TimeSeriesTableFrame;
import hms.gui.basin.BasinPanel;
import hms.gui.basin.ControlTabHandler;
import hms.gui.basin.DataPanel;
import hms.gui.basin.DualGagePanel;
import hms.gui.basin.ModelTabHandler;
import hms.gui.results.DeferredRefreshTask;
import hms.gui.results.DepthAreaResultFrame;
import hms.gui.results.DiversionDetailFrame;
import hms.gui.results.DiversionResultFrame;
import hms.gui.results.DiversionSeriesFrame;
import hms.gui.results.GlobalSummaryFrame;
import hms.gui.results.JunctionDetailFrame;
import hms.gui.results.JunctionResultFrame;
import hms.gui.results.JunctionSeriesFrame;
import hms.gui.results.OptimizationResultFrame;
import hms.gui.results.RainTabHandler;
import hms.gui.results.ReachDetailFrame;
import hms.gui.results.ReachSeriesFrame;
import hms.gui.results.ReachSummaryFrame;
import hms.gui.results.ReservoirResultFrame;
import hms.gui.results.ReservoirSeriesFrame;
import hms.gui.results.RunOverviewFrame;
import hms.gui.results.SinkDetailFrame;
import hms.gui.results.SinkResultFrame;
import hms.gui.results.SinkSeriesFrame;
import hms.gui.results.SourceDetailFrame;
import hms.gui.results.SourceResultFrame;
import hms.gui.results.SourceSeriesFrame;
import hms.gui.results.SubbasinDetailFrame;
import hms.gui.results.SubbasinResultFrame;
import hms.gui.results.SummaryTableFrame;
import hms.model.ModelManager;
import hms.model.basin.BasinElement2;
import hms.model.core.BEType;
import hms.model.core.ComponentCategory;
import hms.model.core.ComponentRegistry;
import hms.model.core.DepthAreaAnalysis;
import hms.model.core.RunRecord;
import hms.model.data.DataCache;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.Observer;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreePath;

/**
 * A split pane that, on tree selection, opens the matching result or editor view. The view is a
 * docked window when the project has docking enabled, and otherwise an internal frame on the main
 * frame's desktop.
 */
public class ProjectWindow extends JSplitPane implements ActionListener, MouseListener, Observer, ChangeListener
{
	protected MainFrame frame;
	protected ModelManager model;

	protected JScrollPane basinScroll3;
	protected BasinPanel basinPanel2;
	protected DataPanel dataPanel;
	protected ModelTabHandler rainView;
	protected DualGagePanel contextMenu;
	protected JScrollPane contentScroll;
	protected ControlTabHandler optimizePanel;

	protected MapController computeRunDialog= null;

	// Opens the view that belongs to each selected tree node.
	private void openNodes(TreePath[] p)
	{
		// Returns at once while the loading flag is set, so a call that arrives during an earlier
		// pass opens nothing and leaves that pass's state untouched.
		if ( isLoading() )
		{
			return;
		}
		for (int i=0; i < p.length; i++)
		{
			CalibrationTreeNode e = (CalibrationTreeNode)p[i].getLastPathComponent();
			// If any selected node is outside the root, the whole selection is ignored. This check
			// runs before resetAll, so a rejected selection resets nothing.
			if(!isUnderRoot(e))
			{
				return;
			}
		}

		// resetAll runs before the flag is set, and the flag is set before any view is built. The
		// matching setLoading(false) is the method's last statement, and every branch below falls
		// through to it.
		resetAll();
		setLoading( true );

		// With two or more paths, each node is routed by its grandparent's group kind. With one
		// path, it is routed by the node's own context. p must hold at least one path, since the
		// single-path branch reads p[0].
		if (p.length > 1)
		{
			SettingsHolder usrObj;
			CalibrationTreeNode parentNode;
			CalibrationTreeNode grandParent;
			SettingsHolder parentUsrObj;
			SettingsHolder grandUsrObj;

			for (int i=0; i<p.length; i++)
			{
				CalibrationTreeNode node = (CalibrationTreeNode)p[i].getLastPathComponent();

				usrObj = (SettingsHolder)node.getUserObject();

				// Every node in a multi-selection must have a parent and a grandparent. The node,
				// its parent and its grandparent supply the three settings passed to the view.
				parentNode = (CalibrationTreeNode)node.getParent();
				parentUsrObj = (SettingsHolder)parentNode.getUserObject();
				grandParent = (CalibrationTreeNode)parentNode.getParent();
				grandUsrObj = (SettingsHolder)grandParent.getUserObject();

				// The last argument selects the view mode: 1 for component groups, 2 for element
				// groups and 3 for nested groups. These are the same numbers the COMPONENT_RESULT,
				// ELEMENT_RESULT and NESTED_ELEMENT_RESULT branches use for a single node. A node
				// whose grandparent is none of these three is skipped without notice.
				if (grandParent.isComponentGroup())
				{
					showTimeSeriesResult(usrObj, parentUsrObj, grandUsrObj, 1);
				}
				else if (grandParent.isElementGroup())
				{
					showTimeSeriesResult(usrObj, parentUsrObj, grandUsrObj, 2);
				}
				else if (grandParent.isNestedGroup())
				{
					// Nested entries also need the great-grandparent's settings, so these nodes
					// sit at least three levels below their group's ancestors.
					SettingsHolder greatUsrObj = (SettingsHolder)((CalibrationTreeNode)grandParent.getParent()).getUserObject();
					showDetailedResult(usrObj, parentUsrObj, grandUsrObj, greatUsrObj, 3);
				}

			}
		}
		else
		{

			CalibrationTreeNode userNode = null;
			SettingsHolder userSettings = null;
			userNode = (CalibrationTreeNode)p[0].getLastPathComponent();

			userSettings = (SettingsHolder)userNode.getUserObject();

			// The branches below are tried in order, and the first context for which matches() is
			// true wins. A context that matches none of them opens nothing.
			ElementType siblingNodeContext = userSettings.getContext();

			if (siblingNodeContext.matches( ElementType.PROJECT ))
			{
				showProjectTab();
			}
			else if (siblingNodeContext.matches( ElementType.RUN ))
			{
				// A run node's own name is the key for its summaries.
				String basinNm = userSettings.getSettings().getName();
				loadRunSummaries( basinNm, userNode );
			}
			else if (siblingNodeContext.matches( ElementType.OPTIMIZATION ))
			{
				// Optimization settings are looked up by the node's own name.
				loadOptimizations( model.getOptimizationManager().getSettingsTable().find( userSettings.getSettings().getName() ), userNode );
			}
			else if (siblingNodeContext.matches( ElementType.DEPTH_AREA_ANALYSIS ))
			{

	             // The analysis is looked up in the registry by the node's own name, under the
	             // depth-area category.
	             DepthAreaAnalysis sim = (DepthAreaAnalysis)model.getComponentRegistry()
	                            .find( userSettings.getSettings().getName(), ComponentCategory.DEPTH_AREA_ANALYSIS, false );
				loadDepthAreas( sim, userNode );
			}


			else if (siblingNodeContext.matches( ElementType.SUBBASINS ))
			{
				// Element group nodes can sit under a run, an optimization or a depth-area group.
				// The parent's context decides which loader fills the view. A parent of any other
				// context loads nothing.
				CalibrationTreeNode parentNode = (CalibrationTreeNode)userNode.getParent();
				SettingsHolder parentSettings = (SettingsHolder)parentNode.getUserObject();
				String parentName = parentSettings.getSettings().getName();

				if( parentSettings.getContext().matches( ElementType.RUN ))
				{
					loadRunElements( userNode );
				}
				else if( parentSettings.getContext().matches( ElementType.OPTIMIZATION ))
				{
					// For an optimization, the run is fetched from the optimization manager by the
					// parent's name.
					loadOptElements( model.getOptimizationManager().getOptimizationRun( parentName ), userNode );
				}
				else if( parentSettings.getContext().matches( ElementType.DEPTH_AREA_GROUP ))
				{
					// Under a depth-area group, the analysis is named by the grandparent. The
					// parent is only the group node.
					CalibrationTreeNode grandParentNode = (CalibrationTreeNode)parentNode.getParent();
					SettingsHolder grandParentSettings = (SettingsHolder)grandParentNode.getUserObject();
					String grandParentName = grandParentSettings.getSettings().getName();
		             DepthAreaAnalysis sim = (DepthAreaAnalysis)model.getComponentRegistry()
		                    .find( grandParentName, ComponentCategory.DEPTH_AREA_ANALYSIS, false );


					loadDaaElements( sim, userNode );
				}
			}
			else if (siblingNodeContext.matches( ElementType.REACHES ))
			{
				// This follows the same three-way routing as the subbasins branch. The seven
				// element-group branches route identically and must be kept in step.
				CalibrationTreeNode parentNode = (CalibrationTreeNode)userNode.getParent();
				SettingsHolder parentSettings = (SettingsHolder)parentNode.getUserObject();
				String parentName = parentSettings.getSettings().getName();

				if( parentSettings.getContext().matches( ElementType.RUN ))
				{
					loadRunElements( userNode );
				}
				else if( parentSettings.getContext().matches( ElementType.OPTIMIZATION ))
				{
					loadOptElements( model.getOptimizationManager().getOptimizationRun( parentName ), userNode );
				}
				else if( parentSettings.getContext().matches( ElementType.DEPTH_AREA_GROUP ))
				{
					CalibrationTreeNode grandParentNode = (CalibrationTreeNode)parentNode.getParent();
					SettingsHolder grandParentSettings = (SettingsHolder)grandParentNode.getUserObject();
					String grandParentName = grandParentSettings.getSettings().getName();
		             DepthAreaAnalysis sim = (DepthAreaAnalysis)model.getComponentRegistry()
		                    .find( grandParentName, ComponentCategory.DEPTH_AREA_ANALYSIS, false );


					loadDaaElements( sim, userNode );
				}
			}

			else if (siblingNodeContext.matches( ElementType.RESERVOIRS ))
			{
				CalibrationTreeNode parentNode = (CalibrationTreeNode)userNode.getParent();
				SettingsHolder parentSettings = (SettingsHolder)parentNode.getUserObject();
				String parentName = parentSettings.getSettings().getName();

				if( parentSettings.getContext().matches( ElementType.RUN ))
				{
					loadRunElements( userNode );
				}
				else if( parentSettings.getContext().matches( ElementType.OPTIMIZATION ))
				{
					loadOptElements( model.getOptimizationManager().getOptimizationRun( parentName ), userNode );
				}
				else if( parentSettings.getContext().matches( ElementType.DEPTH_AREA_GROUP ))
				{
					CalibrationTreeNode grandParentNode = (CalibrationTreeNode)parentNode.getParent();
					SettingsHolder grandParentSettings = (SettingsHolder)grandParentNode.getUserObject();
					String grandParentName = grandParentSettings.getSettings().getName();
		             DepthAreaAnalysis sim = (DepthAreaAnalysis)model.getComponentRegistry()
		                    .find( grandParentName, ComponentCategory.DEPTH_AREA_ANALYSIS, false );


					loadDaaElements( sim, userNode );
				}
			}
			else if (siblingNodeContext.matches( ElementType.JUNCTIONS ))
			{
				CalibrationTreeNode parentNode = (CalibrationTreeNode)userNode.getParent();
				SettingsHolder parentSettings = (SettingsHolder)parentNode.getUserObject();
				String parentName = parentSettings.getSettings().getName();

				if( parentSettings.getContext().matches( ElementType.RUN ))
				{
					loadRunElements( userNode );
				}
				else if( parentSettings.getContext().matches( ElementType.OPTIMIZATION ))
				{
					loadOptElements( model.getOptimizationManager().getOptimizationRun( parentName ), userNode );
				}
				else if( parentSettings.getContext().matches( ElementType.DEPTH_AREA_GROUP ))
				{
					CalibrationTreeNode grandParentNode = (CalibrationTreeNode)parentNode.getParent();
					SettingsHolder grandParentSettings = (SettingsHolder)grandParentNode.getUserObject();
					String grandParentName = grandParentSettings.getSettings().getName();
		             DepthAreaAnalysis sim = (DepthAreaAnalysis)model.getComponentRegistry()
		                    .find( grandParentName, ComponentCategory.DEPTH_AREA_ANALYSIS, false );
					loadDaaElements( sim, userNode );
				}
			}
			else if (siblingNodeContext.matches( ElementType.DIVERSIONS ))
			{
				CalibrationTreeNode parentNode = (CalibrationTreeNode)userNode.getParent();
				SettingsHolder parentSettings = (SettingsHolder)parentNode.getUserObject();
				String parentName = parentSettings.getSettings().getName();

				if( parentSettings.getContext().matches( ElementType.RUN ))
				{
					loadRunElements( userNode );
				}
				else if( parentSettings.getContext().matches( ElementType.OPTIMIZATION ))
				{
					loadOptElements( model.getOptimizationManager().getOptimizationRun( parentName ), userNode );
				}
				else if( parentSettings.getContext().matches( ElementType.DEPTH_AREA_GROUP ))
				{
					CalibrationTreeNode grandParentNode = (CalibrationTreeNode)parentNode.getParent();
					SettingsHolder grandParentSettings = (SettingsHolder)grandParentNode.getUserObject();
					String grandParentName = grandParentSettings.getSettings().getName();
		             DepthAreaAnalysis sim = (DepthAreaAnalysis)model.getComponentRegistry()
		                    .find( grandParentName, ComponentCategory.DEPTH_AREA_ANALYSIS, false );
					loadDaaElements( sim, userNode );
				}
			}
			else if (siblingNodeContext.matches( ElementType.SOURCES ))
			{
				CalibrationTreeNode parentNode = (CalibrationTreeNode)userNode.getParent();
				SettingsHolder parentSettings = (SettingsHolder)parentNode.getUserObject();
				String parentName = parentSettings.getSettings().getName();

				if( parentSettings.getContext().matches( ElementType.RUN ))
				{
					loadRunElements( userNode );
				}
				else if( parentSettings.getContext().matches( ElementType.OPTIMIZATION ))
				{
					loadOptElements( model.getOptimizationManager().getOptimizationRun( parentName ), userNode );
				}
				else if( parentSettings.getContext().matches( ElementType.DEPTH_AREA_GROUP ))
				{
					CalibrationTreeNode grandParentNode = (CalibrationTreeNode)parentNode.getParent();
					SettingsHolder grandParentSettings = (SettingsHolder)grandParentNode.getUserObject();
					String grandParentName = grandParentSettings.getSettings().getName();
		             DepthAreaAnalysis sim = (DepthAreaAnalysis)model.getComponentRegistry()
		                    .find( grandParentName, ComponentCategory.DEPTH_AREA_ANALYSIS, false );
					loadDaaElements( sim, userNode );
				}
			}
			else if (siblingNodeContext.matches( ElementType.SINKS ))
			{
				CalibrationTreeNode parentNode = (CalibrationTreeNode)userNode.getParent();
				SettingsHolder parentSettings = (SettingsHolder)parentNode.getUserObject();
				String parentName = parentSettings.getSettings().getName();

				if( parentSettings.getContext().matches( ElementType.RUN ))
				{
					loadRunElements( userNode );
				}
				else if( parentSettings.getContext().matches( ElementType.OPTIMIZATION ))
				{
					loadOptElements( model.getOptimizationManager().getOptimizationRun( parentName ), userNode );
				}
				else if( parentSettings.getContext().matches( ElementType.DEPTH_AREA_GROUP ))
				{
					CalibrationTreeNode grandParentNode = (CalibrationTreeNode)parentNode.getParent();
					SettingsHolder grandParentSettings = (SettingsHolder)grandParentNode.getUserObject();
					String grandParentName = grandParentSettings.getSettings().getName();
		             DepthAreaAnalysis sim = (DepthAreaAnalysis)model.getComponentRegistry()
		                    .find( grandParentName, ComponentCategory.DEPTH_AREA_ANALYSIS, false );
					loadDaaElements( sim, userNode );
				}
			}

			// optimization result pages
			else if(siblingNodeContext.matches( ElementType.OPTIMIZATION_OBSERVED ) && userNode.isAvailable())
			{
				// This branch, like the other result pages, is taken only for an available node.
				// An unavailable node is passed over here and opens nothing. The optimization is
				// named by the parent node.
				CalibrationTreeNode parentNode = (CalibrationTreeNode)userNode.getParent();
				SettingsHolder pSh = (SettingsHolder)parentNode.getUserObject();
				String parentName = pSh.getSettings().getName();

				// The same index is passed to the focus lookup and to the new window: observed 0,
				// simulated 1, trial 2 and best 3. An existing window for this optimization and
				// index is brought forward instead of a second one opening. Both uses must change
				// together.
				boolean found = frame.focusResultByNameAndIndex( parentName, 0);

				if( !found )
				{
					// With docking enabled, a factory-built window is handed to frame.addFrame.
					// Otherwise an internal frame is added to the desktop container, registered
					// with the main frame as internal-frame listener, then shown. Every result
					// view below follows this two-way pattern.
					if( DataCache.getProject().isDockingEnabled() )
					{
						OptimizationResultWindow props = MapToolFactory.createOptimizationWindow( parentName, 0, null, true );
						frame.addFrame( props );
					}
					else
					{
						OptimizationResultFrame opt = new OptimizationResultFrame( parentName, 0 );
						frame.getDesktopPane().getContainer().add( opt );
						opt.addInternalFrameListener( frame );
						opt.setVisible(true);
					}
				}
			}
			else if(siblingNodeContext.matches( ElementType.OPTIMIZATION_TRIAL ) && userNode.isAvailable())
			{
				CalibrationTreeNode parentNode = (CalibrationTreeNode)userNode.getParent();
				SettingsHolder pSh = (SettingsHolder)parentNode.getUserObject();
				String parentName = pSh.getSettings().getName();

				// Trial results use index 2, both for the lookup and for the new window.
				boolean found = frame.focusResultByNameAndIndex( parentName, 2);

				if( !found )
				{
					if( DataCache.getProject().isDockingEnabled() )
					{
						OptimizationResultWindow props = MapToolFactory.createOptimizationWindow( parentName, 2, null, true );
						frame.addFrame( props );
					}
					else
					{
						OptimizationResultFrame opt = new OptimizationResultFrame( parentName, 2 );
						frame.getDesktopPane().getContainer().add( opt );
						opt.addInternalFrameListener( frame );
						opt.setVisible(true);
					}
				}
			}

			else if(siblingNodeContext.matches( ElementType.OPTIMIZATION_BEST ) && userNode.isAvailable())
			{
				CalibrationTreeNode parentNode = (CalibrationTreeNode)userNode.getParent();
				SettingsHolder pSh = (SettingsHolder)parentNode.getUserObject();
				String parentName = pSh.getSettings().getName();

				// Best results use index 3, both for the lookup and for the new window.
				boolean found = frame.focusResultByNameAndIndex( parentName, 3);

				if( !found )
				{
					if( DataCache.getProject().isDockingEnabled() )
					{
						OptimizationResultWindow props = MapToolFactory.createOptimizationWindow( parentName, 3, null, true );
						frame.addFrame( props );
					}
					else
					{
						OptimizationResultFrame opt = new OptimizationResultFrame( parentName, 3 );
						frame.getDesktopPane().getContainer().add( opt );
						opt.addInternalFrameListener( frame );
						opt.setVisible(true);
					}
				}
			}

			else if(siblingNodeContext.matches( ElementType.OPTIMIZATION_SIMULATED ) && userNode.isAvailable())
			{
				CalibrationTreeNode parentNode = (CalibrationTreeNode)userNode.getParent();
				SettingsHolder pSh = (SettingsHolder)parentNode.getUserObject();
				String parentName = pSh.getSettings().getName();

				// Simulated results use index 1, both for the lookup and for the new window.
				boolean found = frame.focusResultByNameAndIndex( parentName, 1);

				if( !found )
				{
					if( DataCache.getProject().isDockingEnabled() )
					{
						OptimizationResultWindow props = MapToolFactory.createOptimizationWindow( parentName, 1, null, true );
						frame.addFrame( props );
					}
					else
					{
						OptimizationResultFrame opt = new OptimizationResultFrame( parentName, 1 );
						frame.getDesktopPane().getContainer().add( opt );
						opt.addInternalFrameListener( frame );
						opt.setVisible(true);
					}
				}
			}


			else if(siblingNodeContext.matches( ElementType.SECONDARY_RUN_RESULTS ) && userNode.isAvailable())
			{
				CalibrationTreeNode parentNode = (CalibrationTreeNode)userNode.getParent();
				SettingsHolder pSh = (SettingsHolder)parentNode.getUserObject();
				// The element name comes from the parent node and the run name from the
				// grandparent. A null or empty element name opens nothing.
				String parentName = pSh.getSettings().getName();

				if( parentName != null && parentName.length() > 0 )
				{
					CalibrationTreeNode grandParentNode = (CalibrationTreeNode)parentNode.getParent();
					SettingsHolder grandParentSh = (SettingsHolder)grandParentNode.getUserObject();
					String runName = grandParentSh.getSettings().getName();

					// An open window is matched on three things together: the secondary-run key,
					// the run name and the element name.
					boolean found = frame.focusFrameByTwoKeys( ModelManager.SECONDARY_RUN, runName, parentName );

					// Unlike the primary and nested branches, this one first requires the run to
					// exist in the calendar cache. A missing run opens nothing and leaves the node
					// available.
					if( !found && DataCache.getCalendarCache().getRun( runName ) != null )
					{
						BasinElement2 elem = DataCache.getCalendarCache().getElement( runName, parentName, true );

						// a missing element makes its node unavailable
						if( elem == null )
						{
							// This marks the element node, which is the parent of the selected
							// node, not the selected node itself. The handler is then told which
							// run and element were missing.
							parentNode.setAvailable(false);

							this.handleMissingSecondaryRunElement( runName, parentName );
						}
						else
						{
							// In docking mode one window serves every element type. Without
							// docking, the frame class depends on the element type, and a type not
							// listed here opens nothing.
							if( DataCache.getProject().isDockingEnabled() )
							{
								ResultDialog props = MapToolFactory.createSecondaryRunResults( runName, parentName, null, true );
								frame.addFrame( props );
							}
							else if( elem.getType().equals( BEType.REACH ))
							{
								ReachSummaryFrame chart = new ReachSummaryFrame(ModelManager.SECONDARY_RUN, runName, parentName);
								frame.getDesktopPane().getContainer().add( chart );
								chart.addInternalFrameListener( frame );
								chart.setVisible(true);
							}
							else if( elem.getType().equals( BEType.RESERVOIR ))
							{
								ReservoirResultFrame summary = new ReservoirResultFrame(ModelManager.SECONDARY_RUN, runName, parentName);
								frame.getDesktopPane().getContainer().add( summary );
								summary.addInternalFrameListener( frame );
								summary.setVisible(true);
							}
							else if( elem.getType().equals( BEType.JUNCTION ))
							{
								JunctionResultFrame table= new JunctionResultFrame(ModelManager.SECONDARY_RUN, runName, parentName);
								frame.getDesktopPane().getContainer().add( table );
								table.addInternalFrameListener( frame );
								table.setVisible(true);
							}
							else if( elem.getType().equals( BEType.DIVERSION ))
							{
								DiversionResultFrame graph = new DiversionResultFrame(ModelManager.SECONDARY_RUN, runName, parentName);
								frame.getDesktopPane().getContainer().add( graph );
								graph.addInternalFrameListener( frame );
								graph.setVisible(true);
							}
							else if( elem.getType().equals( BEType.SINK ))
							{
								SinkResultFrame graph = new SinkResultFrame(ModelManager.SECONDARY_RUN, runName, parentName);
								frame.getDesktopPane().getContainer().add( graph );
								graph.addInternalFrameListener( frame );
								graph.setVisible(true);
							}
							else if( elem.getType().equals( BEType.SUBBASIN ))
	            	        {
	                    	    SubbasinResultFrame table = new SubbasinResultFrame(ModelManager.SECONDARY_RUN, runName, parentName);
	                            frame.getDesktopPane().getContainer().add( table);
	                            table.addInternalFrameListener( frame );
	                            table.setVisible(true);
	                        }
                        	else if( elem.getType().equals( BEType.SOURCE ))
                        	{
                    	        SourceResultFrame table = new SourceResultFrame(ModelManager.SECONDARY_RUN, runName, parentName);
                	            frame.getDesktopPane().getContainer().add( table);
            	                table.addInternalFrameListener( frame );
        	                    table.setVisible(true);
    	                    }

						}
					}
				}
			}
			else if(siblingNodeContext.matches( ElementType.PRIMARY_RUN_RESULTS ) && userNode.isAvailable())
			{
				CalibrationTreeNode parentNode = (CalibrationTreeNode)userNode.getParent();
				SettingsHolder pSh = (SettingsHolder)parentNode.getUserObject();
				String parentName = pSh.getSettings().getName();

				if( parentName != null && parentName.length() > 0 )
				{
					CalibrationTreeNode grandParentNode = (CalibrationTreeNode)parentNode.getParent();
					SettingsHolder grandParentSh = (SettingsHolder)grandParentNode.getUserObject();
					String runName = grandParentSh.getSettings().getName();

					// Primary results do not check that the run exists before the element lookup.
					// A missing element alone marks the node unavailable.
					boolean found = frame.focusFrameByTwoKeys( ModelManager.PRIMARY_RUN, runName, parentName );

					if( !found )
					{
						// Primary run elements come from the units cache, secondary from the
						// calendar cache and nested from the reach cache. The cache must agree
						// with the run key used for the focus lookup.
						BasinElement2 elem = DataCache.getUnitsCache().getElement( runName, parentName, true );

						// a missing element makes its node unavailable
						if( elem == null )
						{
							parentNode.setAvailable(false);

							this.handleMissingPrimaryRunElement( runName, parentName );
						}
						else
						{
							if( DataCache.getProject().isDockingEnabled() )
							{
								RunResultWindow props = MapToolFactory.createRunResults( ModelManager.PRIMARY_RUN, runName, parentName, null, true );
								frame.addFrame( props );
							}
							else if( elem.getType().equals( BEType.REACH ))
							{
								ReachSummaryFrame chart = new ReachSummaryFrame(ModelManager.PRIMARY_RUN, runName, parentName);
								frame.getDesktopPane().getContainer().add( chart );
								chart.addInternalFrameListener( frame );
								chart.setVisible(true);
							}
							else if( elem.getType().equals( BEType.RESERVOIR ))
							{
								ReservoirResultFrame summary = new ReservoirResultFrame(ModelManager.PRIMARY_RUN, runName, parentName);
								frame.getDesktopPane().getContainer().add( summary );
								summary.addInternalFrameListener( frame );
								summary.setVisible(true);
							}
							else if( elem.getType().equals( BEType.JUNCTION ))
							{
								JunctionResultFrame table= new JunctionResultFrame(ModelManager.PRIMARY_RUN, runName, parentName);
								frame.getDesktopPane().getContainer().add( table );
								table.addInternalFrameListener( frame );
								table.setVisible(true);
							}
							else if( elem.getType().equals( BEType.DIVERSION ))
							{
								DiversionResultFrame graph = new DiversionResultFrame(ModelManager.PRIMARY_RUN, runName, parentName);
								frame.getDesktopPane().getContainer().add( graph );
								graph.addInternalFrameListener( frame );
								graph.setVisible(true);
							}
							else if( elem.getType().equals( BEType.SINK ))
							{
								SinkResultFrame graph = new SinkResultFrame(ModelManager.PRIMARY_RUN, runName, parentName);
								frame.getDesktopPane().getContainer().add( graph );
								graph.addInternalFrameListener( frame );
								graph.setVisible(true);
							}
							else if( elem.getType().equals( BEType.SUBBASIN ))
	            	        {
	                    	    SubbasinResultFrame table = new SubbasinResultFrame(ModelManager.PRIMARY_RUN, runName, parentName);
	                            frame.getDesktopPane().getContainer().add( table);
	                            table.addInternalFrameListener( frame );
	                            table.setVisible(true);
	                        }
                        	else if( elem.getType().equals( BEType.SOURCE ))
                        	{
                    	        SourceResultFrame table = new SourceResultFrame(ModelManager.PRIMARY_RUN, runName, parentName);
                	            frame.getDesktopPane().getContainer().add( table);
            	                table.addInternalFrameListener( frame );
        	                    table.setVisible(true);
    	                    }
						}
					}
				}
			}
			else if(siblingNodeContext.matches( ElementType.NESTED_RUN_RESULTS ) && userNode.isAvailable())
			{
				CalibrationTreeNode parentNode = (CalibrationTreeNode)userNode.getParent();
				SettingsHolder pSh = (SettingsHolder)parentNode.getUserObject();
				String parentName = pSh.getSettings().getName();

				if( parentName != null && parentName.length() > 0 )
				{
					CalibrationTreeNode grandParentNode = (CalibrationTreeNode)parentNode.getParent();
					SettingsHolder grandParentSh = (SettingsHolder)grandParentNode.getUserObject();
					// For nested results the parent is the element, the grandparent the reach and
					// the great-grandparent the run. All three names key both the lookup and the
					// new view.
					String reachName = grandParentSh.getSettings().getName();

					CalibrationTreeNode greatGrandParentNode = (CalibrationTreeNode)grandParentNode.getParent();
					SettingsHolder greatGrandParentSh = (SettingsHolder)greatGrandParentNode.getUserObject();
					String runName = greatGrandParentSh.getSettings().getName();

					boolean found = frame.focusFrameByThreeKeys( ModelManager.NESTED_RUN, runName, reachName, parentName );

					if( !found )
					{
						// The nested element is found by run, reach and element name together. The
						// same element name under another reach is a different entry.
						BasinElement2 elem = DataCache.getReachCache().getElement( runName, reachName, parentName, true );

						// a missing element makes its node unavailable
						if( elem == null )
						{
							parentNode.setAvailable(false);

							this.handleMissingNestedRunElement( runName, reachName, parentName );
						}
						else
						{
							if( DataCache.getProject().isDockingEnabled() )
							{
								ResultDialog2 props = MapToolFactory.createNestedRunResults( runName, reachName, parentName, null, true );
								frame.addFrame( props );
							}
							else if( elem.getType().equals( BEType.REACH ))
							{
								ReachSummaryFrame chart = new ReachSummaryFrame(ModelManager.NESTED_RUN, runName, reachName, parentName);
								frame.getDesktopPane().getContainer().add( chart );
								chart.addInternalFrameListener( frame );
								chart.setVisible(true);
							}
							else if( elem.getType().equals( BEType.RESERVOIR ))
							{
								ReservoirResultFrame summary = new ReservoirResultFrame(ModelManager.NESTED_RUN, runName, reachName, parentName);
								frame.getDesktopPane().getContainer().add( summary );
								summary.addInternalFrameListener( frame );
								summary.setVisible(true);
							}
							else if( elem.getType().equals( BEType.JUNCTION ))
							{
								JunctionResultFrame table= new JunctionResultFrame(ModelManager.NESTED_RUN, runName, reachName, parentName);
								frame.getDesktopPane().getContainer().add( table );
								table.addInternalFrameListener( frame );
								table.setVisible(true);
							}
							else if( elem.getType().equals( BEType.DIVERSION ))
							{
								DiversionResultFrame graph = new DiversionResultFrame(ModelManager.NESTED_RUN, runName, reachName, parentName);
								frame.getDesktopPane().getContainer().add( graph );
								graph.addInternalFrameListener( frame );
								graph.setVisible(true);
							}
							else if( elem.getType().equals( BEType.SINK ))
							{
								SinkResultFrame graph = new SinkResultFrame(ModelManager.NESTED_RUN, runName, reachName, parentName);
								frame.getDesktopPane().getContainer().add( graph );
								graph.addInternalFrameListener( frame );
								graph.setVisible(true);
							}
							else if( elem.getType().equals( BEType.SUBBASIN ))
	            	        {
	                    	    SubbasinResultFrame table = new SubbasinResultFrame(ModelManager.NESTED_RUN, runName, reachName, parentName);
	                            frame.getDesktopPane().getContainer().add( table);
	                            table.addInternalFrameListener( frame );
	                            table.setVisible(true);
	                        }
                        	else if( elem.getType().equals( BEType.SOURCE ))
                        	{
                    	        SourceResultFrame table = new SourceResultFrame(ModelManager.NESTED_RUN, runName, reachName, parentName);
                	            frame.getDesktopPane().getContainer().add( table);
            	                table.addInternalFrameListener( frame );
        	                    table.setVisible(true);
    	                    }
						}
					}
				}
			}

			else if(siblingNodeContext.matches( ElementType.PRIMARY_RUN_DETAILS ) && userNode.isAvailable())
			{
				CalibrationTreeNode parentNode = (CalibrationTreeNode)userNode.getParent();
				SettingsHolder pSh = (SettingsHolder)parentNode.getUserObject();
				String parentName = pSh.getSettings().getName();

				if( parentName != null && parentName.length() > 0 )
				{
					CalibrationTreeNode grandParentNode = (CalibrationTreeNode)parentNode.getParent();
					SettingsHolder grandParentSh = (SettingsHolder)grandParentNode.getUserObject();
					String runName = grandParentSh.getSettings().getName();

					// Details pages are matched with selectResultFrame rather than the focus
					// methods used for results. Their non-docked frames are shown with open()
					// rather than setVisible(true).
					boolean found = frame.selectResultFrame( ModelManager.PRIMARY_RUN, runName, parentName );

					if( !found )
					{
						BasinElement2 elem = DataCache.getUnitsCache().getElement( runName, parentName, true );

						// a missing element makes its node unavailable
						if( elem == null )
						{
							parentNode.setAvailable(false);

							this.handleMissingPrimaryRunElement( runName, parentName );
						}
						else
						{
							if( DataCache.getProject().isDockingEnabled() )
							{
								GraphFrame props = MapToolFactory.createRunDetails( ModelManager.PRIMARY_RUN, runName, parentName, null, true );
								frame.addFrame( props );
							}
							else if( elem.getType().equals( BEType.REACH ))
							{
								ReachDetailFrame sum = new ReachDetailFrame(ModelManager.PRIMARY_RUN, runName, parentName);
								frame.getDesktopPane().getContainer().add( sum );
								sum.addInternalFrameListener( frame );
								sum.open();
							}
							else if( elem.getType().equals( BEType.RESERVOIR ))
							{
								DeferredRefreshTask o = new DeferredRefreshTask(ModelManager.PRIMARY_RUN, runName, parentName);
								frame.getDesktopPane().getContainer().add( o );
								o.addInternalFrameListener( frame );
								o.open();
							}
							else if( elem.getType().equals( BEType.JUNCTION ))
							{
								JunctionDetailFrame tab = new JunctionDetailFrame(ModelManager.PRIMARY_RUN, runName, parentName);
								frame.getDesktopPane().getContainer().add( tab );
								tab.addInternalFrameListener( frame );
								tab.open();
							}
							else if( elem.getType().equals( BEType.DIVERSION ))
							{
								DiversionDetailFrame r = new DiversionDetailFrame(ModelManager.PRIMARY_RUN, runName, parentName);
								frame.getDesktopPane().getContainer().add( r );
								r.addInternalFrameListener( frame );
								r.open();
							}
							else if( elem.getType().equals( BEType.SINK ))
							{
								SinkDetailFrame r = new SinkDetailFrame(ModelManager.PRIMARY_RUN, runName, parentName);
								frame.getDesktopPane().getContainer().add( r );
								r.addInternalFrameListener( frame );
								r.open();
							}
							else if( elem.getType().equals( BEType.SUBBASIN ))
	            	        {
	                    	    SubbasinDetailFrame r = new SubbasinDetailFrame(ModelManager.PRIMARY_RUN, runName, parentName);
	                            frame.getDesktopPane().getContainer().add( r);
	                            r.addInternalFrameListener( frame );
	                            r.open();
	                        }
                        	else if( elem.getType().equals( BEType.SOURCE ))
                        	{
                    	        SourceDetailFrame r = new SourceDetailFrame(ModelManager.PRIMARY_RUN, runName, parentName);
                	            frame.getDesktopPane().getContainer().add( r);
            	                r.addInternalFrameListener( frame );
        	                    r.open();
    	                    }
						}
					}
				}
			}
			else if(siblingNodeContext.matches( ElementType.SECONDARY_RUN_DETAILS ) && userNode.isAvailable())
			{
				CalibrationTreeNode parentNode = (CalibrationTreeNode)userNode.getParent();
				SettingsHolder pSh = (SettingsHolder)parentNode.getUserObject();
				String parentName = pSh.getSettings().getName();

				if( parentName != null && parentName.length() > 0 )
				{
					CalibrationTreeNode grandParentNode = (CalibrationTreeNode)parentNode.getParent();
					SettingsHolder grandParentSh = (SettingsHolder)grandParentNode.getUserObject();
					String runName = grandParentSh.getSettings().getName();

					// Same as the primary details branch, but keyed as a secondary run and read
					// from the calendar cache. There is no run-existence check here.
					boolean found = frame.selectResultFrame( ModelManager.SECONDARY_RUN, runName, parentName );

					if( !found )
					{
						BasinElement2 elem = DataCache.getCalendarCache().getElement( runName, parentName, true );

						// a missing element makes its node unavailable
						if( elem == null )
						{
							parentNode.setAvailable(false);

							this.handleMissingSecondaryRunElement( runName, parentName );
						}
						else
						{
							if( DataCache.getProject().isDockingEnabled() )
							{
								SecondaryRunDetailsWindow props = MapToolFactory.createSecondaryRunDetails( runName, parentName, null, true );
								frame.addFrame( props );
							}
							else if( elem.getType().equals( BEType.REACH ))
							{
								ReachDetailFrame sum = new ReachDetailFrame(ModelManager.SECONDARY_RUN, runName, parentName);
								frame.getDesktopPane().getContainer().add( sum );
								sum.addInternalFrameListener( frame );
								sum.open();
							}
							else if( elem.getType().equals( BEType.RESERVOIR ))
							{
								DeferredRefreshTask o = new DeferredRefreshTask(ModelManager.SECONDARY_RUN, runName, parentName);
								frame.getDesktopPane().getContainer().add( o );
								o.addInternalFrameListener( frame );
								o.open();
							}
							else if( elem.getType().equals( BEType.JUNCTION ))
							{
								JunctionDetailFrame tab = new JunctionDetailFrame(ModelManager.SECONDARY_RUN, runName, parentName);
								frame.getDesktopPane().getContainer().add( tab );
								tab.addInternalFrameListener( frame );
								tab.open();
							}
							else if( elem.getType().equals( BEType.DIVERSION ))
							{
								DiversionDetailFrame r = new DiversionDetailFrame(ModelManager.SECONDARY_RUN, runName, parentName);
								frame.getDesktopPane().getContainer().add( r );
								r.addInternalFrameListener( frame );
								r.open();
							}
							else if( elem.getType().equals( BEType.SINK ))
							{
								SinkDetailFrame r = new SinkDetailFrame(ModelManager.SECONDARY_RUN, runName, parentName);
								frame.getDesktopPane().getContainer().add( r );
								r.addInternalFrameListener( frame );
								r.open();
							}
							else if( elem.getType().equals( BEType.SUBBASIN ))
	            	        {
	                    	    SubbasinDetailFrame r = new SubbasinDetailFrame(ModelManager.SECONDARY_RUN, runName, parentName);
	                            frame.getDesktopPane().getContainer().add( r);
	                            r.addInternalFrameListener( frame );
	                            r.open();
	                        }
                        	else if( elem.getType().equals( BEType.SOURCE ))
                        	{
                    	        SourceDetailFrame r = new SourceDetailFrame(ModelManager.SECONDARY_RUN, runName, parentName);
                	            frame.getDesktopPane().getContainer().add( r);
            	                r.addInternalFrameListener( frame );
        	                    r.open();
    	                    }
						}
					}
				}
			}
			else if(siblingNodeContext.matches( ElementType.NESTED_RUN_DETAILS ) && userNode.isAvailable())
			{
				CalibrationTreeNode parentNode = (CalibrationTreeNode)userNode.getParent();
				SettingsHolder pSh = (SettingsHolder)parentNode.getUserObject();
				String parentName = pSh.getSettings().getName();

				if( parentName != null && parentName.length() > 0 )
				{
					CalibrationTreeNode grandParentNode = (CalibrationTreeNode)parentNode.getParent();
					SettingsHolder grandParentSh = (SettingsHolder)grandParentNode.getUserObject();
					String reachName = grandParentSh.getSettings().getName();

					CalibrationTreeNode greatGrandParentNode = (CalibrationTreeNode)grandParentNode.getParent();
					SettingsHolder greatGrandParentSh = (SettingsHolder)greatGrandParentNode.getUserObject();
					String runName = greatGrandParentSh.getSettings().getName();

					// Nested details use a dedicated four-argument lookup that includes the reach
					// name.
					boolean found = frame.selectNestedResultFrame( ModelManager.NESTED_RUN, runName, reachName, parentName );

					if( !found )
					{
						BasinElement2 elem = DataCache.getReachCache().getElement( runName, reachName, parentName, true );

						// a missing element makes its node unavailable
						if( elem == null )
						{
							parentNode.setAvailable(false);

							this.handleMissingNestedRunElement( runName, reachName, parentName );
						}
						else
						{
							if( DataCache.getProject().isDockingEnabled() )
							{
								NestedRunDetailsWindow props = MapToolFactory.createNestedRunDetails( runName, reachName, parentName, null, true );
								frame.addFrame( props );
							}
							else if( elem.getType().equals( BEType.REACH ))
							{
								ReachDetailFrame sum = new ReachDetailFrame(ModelManager.NESTED_RUN, runName, reachName, parentName);
								frame.getDesktopPane().getContainer().add( sum );
								sum.addInternalFrameListener( frame );
								sum.open();
							}
							else if( elem.getType().equals( BEType.RESERVOIR ))
							{
								DeferredRefreshTask o = new DeferredRefreshTask(ModelManager.NESTED_RUN, runName, reachName, parentName);
								frame.getDesktopPane().getContainer().add( o );
								o.addInternalFrameListener( frame );
								o.open();
							}
							else if( elem.getType().equals( BEType.JUNCTION ))
							{
								JunctionDetailFrame tab = new JunctionDetailFrame(ModelManager.NESTED_RUN, runName, reachName, parentName);
								frame.getDesktopPane().getContainer().add( tab );
								tab.addInternalFrameListener( frame );
								tab.open();
							}
							else if( elem.getType().equals( BEType.DIVERSION ))
							{
								DiversionDetailFrame r = new DiversionDetailFrame(ModelManager.NESTED_RUN, runName, reachName, parentName);
								frame.getDesktopPane().getContainer().add( r );
								r.addInternalFrameListener( frame );
								r.open();
							}
							else if( elem.getType().equals( BEType.SINK ))
							{
								SinkDetailFrame r = new SinkDetailFrame(ModelManager.NESTED_RUN, runName, reachName, parentName);
								frame.getDesktopPane().getContainer().add( r );
								r.addInternalFrameListener( frame );
								r.open();
							}
							else if( elem.getType().equals( BEType.SUBBASIN ))
	            	        {
	                    	    SubbasinDetailFrame r = new SubbasinDetailFrame(ModelManager.NESTED_RUN, runName, reachName, parentName);
	                            frame.getDesktopPane().getContainer().add( r);
	                            r.addInternalFrameListener( frame );
	                            r.open();
	                        }
                        	else if( elem.getType().equals( BEType.SOURCE ))
                        	{
                    	        SourceDetailFrame r = new SourceDetailFrame(ModelManager.NESTED_RUN, runName, reachName, parentName);
                	            frame.getDesktopPane().getContainer().add( r);
            	                r.addInternalFrameListener( frame );
        	                    r.open();
    	                    }
						}
					}
				}
			}

			else if(siblingNodeContext.matches( ElementType.PRIMARY_RUN_SERIES ) && userNode.isAvailable())
			{
				CalibrationTreeNode parentNode = (CalibrationTreeNode)userNode.getParent();
				SettingsHolder pSh = (SettingsHolder)parentNode.getUserObject();
				String parentName = pSh.getSettings().getName();

				if( parentName != null && parentName.length() > 0 )
				{
					CalibrationTreeNode grandParentNode = (CalibrationTreeNode)parentNode.getParent();
					SettingsHolder grandParentSh = (SettingsHolder)grandParentNode.getUserObject();
					String runName = grandParentSh.getSettings().getName();

					// Series pages are matched with selectSeriesFrame, so a results or details
					// window for the same element does not count as found.
					boolean found = frame.selectSeriesFrame( ModelManager.PRIMARY_RUN, runName, parentName );

					if( !found )
					{
						BasinElement2 elem = DataCache.getUnitsCache().getElement( runName, parentName, true );

						// a missing element makes its node unavailable
						if( elem == null )
						{
							parentNode.setAvailable(false);

							this.handleMissingPrimaryRunElement( runName, parentName );
						}
						else
						{
							if( DataCache.getProject().isDockingEnabled() )
							{
								ResultsFrame r = MapToolFactory.createRunSeries( ModelManager.PRIMARY_RUN, runName, parentName, null, true );
								frame.addFrame( r );
							}
							else if( elem.getType().equals( BEType.REACH ))
							{
								ReachSeriesFrame se = new ReachSeriesFrame(ModelManager.PRIMARY_RUN, runName, parentName);
								frame.getDesktopPane().getContainer().add( se);
								se.addInternalFrameListener( frame );
								se.setVisible(true);
							}
							else if( elem.getType().equals( BEType.RESERVOIR ))
							{
								ReservoirSeriesFrame se = new ReservoirSeriesFrame(ModelManager.PRIMARY_RUN, runName, parentName);
								frame.getDesktopPane().getContainer().add( se);
								se.addInternalFrameListener( frame );
								se.setVisible(true);
							}
							else if( elem.getType().equals( BEType.JUNCTION ))
							{
								JunctionSeriesFrame se = new JunctionSeriesFrame(ModelManager.PRIMARY_RUN, runName, parentName);
								frame.getDesktopPane().getContainer().add( se);
								se.addInternalFrameListener( frame );
								se.setVisible(true);
							}
							else if( elem.getType().equals( BEType.DIVERSION ))
							{
								DiversionSeriesFrame se = new DiversionSeriesFrame(ModelManager.PRIMARY_RUN, runName, parentName);
								frame.getDesktopPane().getContainer().add( se );
								se.addInternalFrameListener( frame );
								se.setVisible(true);
							}
							else if( elem.getType().equals( BEType.SINK ))
	            	        {
	                    	    SinkSeriesFrame se = new SinkSeriesFrame(ModelManager.PRIMARY_RUN, runName, parentName);
	                            frame.getDesktopPane().getContainer().add( se );
	                            se.addInternalFrameListener( frame );
	                            se.setVisible(true);
	                        }
                        	else if( elem.getType().equals( BEType.SUBBASIN ))
                        	{
                    	        RainTabHandler se = new RainTabHandler(ModelManager.PRIMARY_RUN, runName, parentName);

                	            frame.getDesktopPane().getContainer().add( se);
            	                se.addInternalFrameListener( frame );
        	                    se.setVisible(true);
    	                    }
                    	    else if( elem.getType().equals( BEType.SOURCE ))
                	        {
                	            SourceSeriesFrame se = new SourceSeriesFrame(ModelManager.PRIMARY_RUN, runName, parentName);
                	            frame.getDesktopPane().getContainer().add( se);
            	                se.addInternalFrameListener( frame );
        	                    se.setVisible(true);
    	                    }
						}
					}
				}
			}
			else if(siblingNodeContext.matches( ElementType.SECONDARY_RUN_SERIES ) && userNode.isAvailable())
			{
				CalibrationTreeNode parentNode = (CalibrationTreeNode)userNode.getParent();
				SettingsHolder pSh = (SettingsHolder)parentNode.getUserObject();
				String parentName = pSh.getSettings().getName();

				if( parentName != null && parentName.length() > 0 )
				{
					CalibrationTreeNode grandParentNode = (CalibrationTreeNode)parentNode.getParent();
					SettingsHolder grandParentSh = (SettingsHolder)grandParentNode.getUserObject();
					String runName = grandParentSh.getSettings().getName();

					boolean found = frame.selectSeriesFrame( ModelManager.SECONDARY_RUN, runName, parentName );

					if( !found )
					{
						BasinElement2 elem = DataCache.getCalendarCache().getElement( runName, parentName, true );

						// a missing element makes its node unavailable
						if( elem == null )
						{
							parentNode.setAvailable(false);

							this.handleMissingSecondaryRunElement( runName, parentName );
						}
						else
						{
							if( DataCache.getProject().isDockingEnabled() )
							{
								TimeSeriesTableFrame r = MapToolFactory.createSecondaryRunSeries( runName, parentName, null, true );
								frame.addFrame( r );
							}
							else if( elem.getType().equals( BEType.REACH ))
							{
								ReachSeriesFrame se = new ReachSeriesFrame(ModelManager.SECONDARY_RUN, runName, parentName);
								frame.getDesktopPane().getContainer().add( se);
								se.addInternalFrameListener( frame );
								se.setVisible(true);
							}
							else if( elem.getType().equals( BEType.RESERVOIR ))
							{
								ReservoirSeriesFrame se = new ReservoirSeriesFrame(ModelManager.SECONDARY_RUN, runName, parentName);
								frame.getDesktopPane().getContainer().add( se);
								se.addInternalFrameListener( frame );
								se.setVisible(true);
							}
							else if( elem.getType().equals( BEType.JUNCTION ))
							{
								JunctionSeriesFrame se = new JunctionSeriesFrame(ModelManager.SECONDARY_RUN, runName, parentName);
								frame.getDesktopPane().getContainer().add( se);
								se.addInternalFrameListener( frame );
								se.setVisible(true);
							}
							else if( elem.getType().equals( BEType.DIVERSION ))
							{
								DiversionSeriesFrame se = new DiversionSeriesFrame(ModelManager.SECONDARY_RUN, runName, parentName);
								frame.getDesktopPane().getContainer().add( se );
								se.addInternalFrameListener( frame );
								se.setVisible(true);
							}
							else if( elem.getType().equals( BEType.SINK ))
	            	        {
	                    	    SinkResultFrame se = new SinkResultFrame(ModelManager.SECONDARY_RUN, runName, parentName);
	                            frame.getDesktopPane().getContainer().add( se );
	                            se.addInternalFrameListener( frame );
	                            se.setVisible(true);
	                        }
                        	else if( elem.getType().equals( BEType.SUBBASIN ))
                        	{
                    	        SubbasinResultFrame se = new SubbasinResultFrame(ModelManager.SECONDARY_RUN, runName, parentName);
                	            frame.getDesktopPane().getContainer().add( se);
            	                se.addInternalFrameListener( frame );
        	                    se.setVisible(true);
    	                    }
                    	    else if( elem.getType().equals( BEType.SOURCE ))
                	        {
                	            SourceResultFrame se = new SourceResultFrame(ModelManager.SECONDARY_RUN, runName, parentName);
                	            frame.getDesktopPane().getContainer().add( se);
            	                se.addInternalFrameListener( frame );
        	                    se.setVisible(true);
    	                    }
						}
					}
				}
			}
			else if(siblingNodeContext.matches( ElementType.NESTED_RUN_SERIES ) && userNode.isAvailable())
			{
				CalibrationTreeNode parentNode = (CalibrationTreeNode)userNode.getParent();
				SettingsHolder pSh = (SettingsHolder)parentNode.getUserObject();
				String parentName = pSh.getSettings().getName();

				if( parentName != null && parentName.length() > 0 )
				{
					CalibrationTreeNode grandParentNode = (CalibrationTreeNode)parentNode.getParent();
					SettingsHolder grandParentSh = (SettingsHolder)grandParentNode.getUserObject();
					String reachName = grandParentSh.getSettings().getName();

					CalibrationTreeNode greatGrandParentNode = (CalibrationTreeNode)grandParentNode.getParent();
					SettingsHolder greatGrandParentSh = (SettingsHolder)greatGrandParentNode.getUserObject();
					String runName = greatGrandParentSh.getSettings().getName();

					// Nested series are matched on run, reach and element name, like nested
					// results and details.
					boolean found = frame.selectNestedSeriesFrame( ModelManager.NESTED_RUN, runName, reachName, parentName );

					if( !found )
					{
						Object frameHolder = null;
						BasinElement2 elem = DataCache.getReachCache().getElement( runName, reachName, parentName, true );

						// a missing element makes its node unavailable
						if( elem == null )
						{
							parentNode.setAvailable(false);

							this.handleMissingNestedRunElement( runName, reachName, parentName );
						}
						else
						{
							if( DataCache.getProject().isDockingEnabled() )
							{
								CurveListener r = MapToolFactory.createNestedRunSeries( runName, reachName, parentName, null, true );
								frame.addFrame( r );
							}
							else if( elem.getType().equals( BEType.REACH ))
							{
								ReachSeriesFrame se = new ReachSeriesFrame(ModelManager.NESTED_RUN, runName, reachName, parentName);
								frame.getDesktopPane().getContainer().add( se);
								se.addInternalFrameListener( frame );
								se.setVisible(true);
							}
							else if( elem.getType().equals( BEType.RESERVOIR ))
							{
								ReservoirSeriesFrame se = new ReservoirSeriesFrame(ModelManager.NESTED_RUN, runName, reachName, parentName);
								frame.getDesktopPane().getContainer().add( se);
								se.addInternalFrameListener( frame );
								se.setVisible(true);
							}
							else if( elem.getType().equals( BEType.JUNCTION ))
							{
								JunctionSeriesFrame se = new JunctionSeriesFrame(ModelManager.NESTED_RUN, runName, reachName, parentName);
								frame.getDesktopPane().getContainer().add( se);
								se.addInternalFrameListener( frame );
								se.setVisible(true);
							}
							else if( elem.getType().equals( BEType.DIVERSION ))
							{
								DiversionSeriesFrame se = new DiversionSeriesFrame(ModelManager.NESTED_RUN, runName, reachName, parentName);
								frame.getDesktopPane().getContainer().add( se );
								se.addInternalFrameListener( frame );
								se.setVisible(true);
							}
							else if( elem.getType().equals( BEType.SINK ))
	            	        {
	                    	    SinkSeriesFrame se = new SinkSeriesFrame(ModelManager.NESTED_RUN, runName, reachName, parentName);
	                            frame.getDesktopPane().getContainer().add( se );
	                            se.addInternalFrameListener( frame );
	                            se.setVisible(true);
	                        }
                        	else if( elem.getType().equals( BEType.SUBBASIN ))
                        	{
                                RainTabHandler se = new RainTabHandler(ModelManager.NESTED_RUN, runName, reachName, parentName);

                	            frame.getDesktopPane().getContainer().add( se);
            	                se.addInternalFrameListener( frame );
        	                    se.setVisible(true);
    	                    }
                    	    else if( elem.getType().equals( BEType.SOURCE ))
                	        {
                	            SourceSeriesFrame se = new SourceSeriesFrame(ModelManager.NESTED_RUN, runName, reachName, parentName);
                	            frame.getDesktopPane().getContainer().add( se);
            	                se.addInternalFrameListener( frame );
        	                    se.setVisible(true);
    	                    }
						}
					}
				}
			}


			else if(siblingNodeContext.matches( ElementType.RUN_OVERVIEW ) && userNode.isAvailable())
			{
				// The overview, summary table and global summary are keyed only by the run named
				// on the parent node. There is one window per run.
				String runName = ((SettingsHolder)((CalibrationTreeNode)userNode.getParent()).getUserObject()).getSettings().getName();

				boolean found = frame.focusRunOverview( runName );

				if( !found )
				{
					if( DataCache.getProject().isDockingEnabled() )
					{
						RunOverviewWindow r = MapToolFactory.createRunOverview( runName, null, true );
						frame.addFrame( r );
					}
					else
					{
						RunOverviewFrame r = new RunOverviewFrame( runName );
						frame.getDesktopPane().getContainer().add( r );
						r.addInternalFrameListener( frame );
						r.setVisible(true);
					}
				}
			}
			else if(siblingNodeContext.matches( ElementType.SUMMARY_TABLE ) && userNode.isAvailable())
			{
				String runName = ((SettingsHolder)((CalibrationTreeNode)userNode.getParent()).getUserObject()).getSettings().getName();

				boolean found = frame.focusSummaryTable( runName );

				if( !found )
				{
					if( DataCache.getProject().isDockingEnabled() )
					{
						SummaryTableFrame3 r = MapToolFactory.createSummaryTable( runName, null, true );
						frame.addFrame( r );
					}
					else
					{
						SummaryTableFrame r = new SummaryTableFrame( runName );
						frame.getDesktopPane().getContainer().add( r );
						r.addInternalFrameListener( frame );
						r.setVisible(true);
					}
				}
			}

			else if(siblingNodeContext.matches( ElementType.GLOBAL_SUMMARY ) && userNode.isAvailable())
			{
				String runName = ((SettingsHolder)((CalibrationTreeNode)userNode.getParent()).getUserObject()).getSettings().getName();

				boolean found = frame.focusGlobalSummary( runName );

				if( !found )
				{
					// The global summary opens only for a run that is in the run table and
					// complete. Otherwise nothing opens and nothing is reported.
					RunRecord e = model.getRunTable().getRun( runName );

					//check for completion
					if( e == null || !e.isComplete() )
					{
						//nothing to show
					}
					else
					{
						if( DataCache.getProject().isDockingEnabled() )
						{
							GlobalSummaryWindow r = MapToolFactory.createGlobalSummary( runName, null, true );
							frame.addFrame( r );
						}
						else
						{
							GlobalSummaryFrame r = new GlobalSummaryFrame( runName );
							frame.getDesktopPane().getContainer().add( r );
							r.addInternalFrameListener( frame );
							r.setVisible(true);
						}
					}
				}
			}


			else if(siblingNodeContext.matches( ElementType.COMPONENT_RESULT ))
			{
				// These three result branches do not check isAvailable. Here p[0] is the same node
				// as userNode. Mode numbers 1, 2 and 3 match the multi-selection routing.
				CalibrationTreeNode node = (CalibrationTreeNode)p[0].getLastPathComponent();
				SettingsHolder usrObj = (SettingsHolder)node.getUserObject();
				CalibrationTreeNode parentNode = (CalibrationTreeNode)node.getParent();
				showTimeSeriesResult(usrObj, (SettingsHolder)parentNode.getUserObject(), (SettingsHolder)((CalibrationTreeNode)parentNode.getParent()).getUserObject(), 1);
			}

			else if(siblingNodeContext.matches( ElementType.ELEMENT_RESULT ))
			{
				CalibrationTreeNode node = (CalibrationTreeNode)p[0].getLastPathComponent();
				SettingsHolder usrObj = (SettingsHolder)node.getUserObject();
				CalibrationTreeNode parentNode = (CalibrationTreeNode)node.getParent();
				showTimeSeriesResult(usrObj, (SettingsHolder)parentNode.getUserObject(), (SettingsHolder)((CalibrationTreeNode)parentNode.getParent()).getUserObject(), 2);
			}
			else if(siblingNodeContext.matches( ElementType.NESTED_ELEMENT_RESULT ))
			{
				CalibrationTreeNode node = (CalibrationTreeNode)p[0].getLastPathComponent();
				SettingsHolder usrObj = (SettingsHolder)node.getUserObject();
				CalibrationTreeNode parentNode = (CalibrationTreeNode)node.getParent();
				// A nested element result needs four levels of settings, from the node up to its
				// great-grandparent.
				SettingsHolder parentUsrObj = (SettingsHolder)parentNode.getUserObject();
				CalibrationTreeNode grandParentNode = (CalibrationTreeNode)parentNode.getParent();
				showDetailedResult(usrObj, parentUsrObj, (SettingsHolder)grandParentNode.getUserObject(),
						(SettingsHolder)((CalibrationTreeNode)grandParentNode.getParent()).getUserObject(), 3);
			}

			else if(siblingNodeContext.matches( ElementType.DEPTH_AREA_RESULTS ) && userNode.isAvailable())
			{
				// The analysis is named by the parent node, and that name is also the key for
				// finding an open results window.
				String name = ((SettingsHolder)((CalibrationTreeNode)userNode.getParent()).getUserObject()).getSettings().getName();

				//this checks whether a frame already exists
				if( !frame.focusDepthAreaResults( name ) )
				{
					// The registry is only consulted without docking. With docking, the factory
					// receives just the analysis name.
					ComponentRegistry reg = model.getComponentRegistry();

					if( DataCache.getProject().isDockingEnabled() )
					{
						DepthAreaResultWindow tab = MapToolFactory.createDepthAreaResults( name, null, true );
						frame.addFrame( tab );
					}
					else
					{
						DepthAreaAnalysis sim = (DepthAreaAnalysis)reg.find( name, ComponentCategory.DEPTH_AREA_ANALYSIS, false );
						DepthAreaResultFrame results = new DepthAreaResultFrame( sim );
						frame.getDesktopPane().getContainer().add( results );
						results.addInternalFrameListener( frame );
						results.setVisible(true);
					}
				}
			}

		}

		// This clears the flag after every branch, including those that opened nothing.
		setLoading( false );
	}

}
