package hms.gui.tree;

import hec.heclib.util.booleanContainer;
import hms.ElementType;
import hms.Messages;
import hms.SettingsHolder;
import hms.util.AppShutdown;
import hms.action.CopyConfirm;
import hms.tasks.ApplyAttributeTask;
import hms.tasks.ApplyFlagTask;
import hms.tasks.ComputeValuesTask;
import hms.tasks.CountTask;
import hms.tasks.FillTimeWindowTask;
import hms.tasks.IdLookupTask;
import hms.tasks.ListTask;
import hms.tasks.LookupTask;
import hms.tasks.ModelOpenTask;
import hms.tasks.ProcessTask;
import hms.tasks.QueryCountTask;
import hms.tasks.QueryTask;
import hms.tasks.ReadFieldIndexTask;
import hms.tasks.ReadStateTask;
import hms.tasks.SetFieldValueTask;
import hms.tasks.SetOptionTask;
import hms.tasks.SetProjectFlagTask;
import hms.tasks.UpdateOptionTask;
import hms.tasks.ValidateFieldTask;
import hms.tasks.ValueQueryTask;
import hms.gui.CopyDialog;
import hms.gui.MainFrame;
import hms.gui.MapController;
import hms.gui.Notifier;
import hms.gui.ReportView;
import hms.gui.basin.BasinPanel;
import hms.gui.basin.BasinSceneHandler;
import hms.gui.basin.DataPanel;
import hms.gui.basin.DataTablePanel;
import hms.gui.basin.ElementOptionsView;
import hms.gui.basin.ElementPanel;
import hms.gui.basin.GageTablePanel;
import hms.gui.basin.GateTabHandler;
import hms.gui.basin.GraphPanel;
import hms.model.ModelManager;
import hms.model.ProjectManager;
import hms.model.basin.BasinElement;
import hms.model.basin.BasinModel;
import hms.model.optimization.Analysis;
import hms.model.optimization.ElementKind;
import hms.model.optimization.ModelContext;
import hms.model.optimization.Run;
import hms.model.data.DataCache;
import hms.model.data.DataCatalog;
import hms.model.data.DataItem;
import hms.model.data.DataSet;
import hms.model.data.DssRecord;
import hms.model.data.Gage;
import hms.model.data.GageManager;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterType2;
import hms.model.data.SeriesCategory;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

// Handles the menu and tree commands that save, revert, close, copy, rename,
// delete and compute the items shown in the basin and run trees.
public class ModelTreePane extends javax.swing.JSplitPane 
implements java.awt.event.ActionListener, java.awt.event.MouseListener, 
Observer, javax.swing.event.ChangeListener {

	protected MainFrame frame;
	protected ProjectManager projectManager;
	protected ModelManager model;
	protected ModelTree basinTree;
	protected RunTree runTree;
	/**
	 * Branches that move the selection after a delete check this value. Basin-side items move it
	 * only when the value is 0, run-side items only when it is 1.
	 */
	protected int viewMode; // 0: basin tree, 1: run tree
	
	protected javax.swing.JScrollPane basinScroll3;
	protected BasinPanel basinPanel2;
	protected ElementPanel basinNode;
	protected javax.swing.JScrollPane basinScroll2;
	protected ElementOptionsView basinPanel;
	protected javax.swing.JScrollPane fourteenthPanelScroll;
	protected BasinSceneHandler basinView;
	protected ElementOptionsView detailPanel;
	protected GageTablePanel dataSetModel;
	protected javax.swing.JScrollPane dataSetScroll;
	protected DataTablePanel dataSetPanel;
	protected GraphPanel dataSetTable;
	protected GateTabHandler gateView;
	protected javax.swing.JScrollPane bottomScroll;
	protected DataPanel dataPanel;
	
	/**
	 * Each compute command replaces the matching field with a new dialog. These fields therefore
	 * hold the most recently shown dialog of each kind, and stay null until the first compute.
	 */
	protected MapController computeRunDialog = null;
	protected ReportView optimizationDialog = null;
	protected Notifier depthAreaDialog = null;

	/**
	 * Dispatches on the action command string. compareTo(...) == 0 is an exact, case-sensitive
	 * match, and a command that matches no branch does nothing. Basin, met, control, gage,
	 * paired-data and grid items are read from basinTree; runs, optimization trials and depth-area
	 * analyses from runTree.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		String command = event.getActionCommand();
		// Save runs validateAllTabs before refreshTabs2, so the refresh follows validation of the
		// tab edits.
		if (command.compareTo("save_component") == 0) {
			validateAllTabs();
			refreshTabs2();
			
		} else if (command.compareTo("revert_component") == 0) {
			// Revert leaves out validateAllTabs, so the refresh is not preceded by validation of
			// the open tabs.
			refreshTabs2();
			
		} else if (command.compareTo("close_component") == 0) {
			// Close validates before resetAll. The close_component_nosave branch below is the same
			// without this step.
			validateAllTabs();

			resetAll();
		} else if (command.compareTo("close_component_nosave") == 0) {
			resetAll();
			
		} else if (command.compareTo("compute_run") == 0) {

			// Save changes
			hms.gui.basin2.BasinPanelBase.prepare();
			// The three compute branches share one order: prepare the basin panels, validate and
			// refresh the tabs, submit CountTask, then build and show the dialog. Keeping
			// validation first means the dialog and tasks are created only after the open tabs'
			// edits have been validated.
			validateAllTabs();
			refreshTabs2();
			
			// CountTask covers the whole model and is submitted before any run, trial or analysis
			// is looked up.
			AppShutdown.submit(new CountTask(model));
			
			// The run comes from getSettings(). Its name keys both QueryTask and the flag task
			// below.
			Run run = model.getSettings();
			
			AppShutdown.submit(new QueryTask(run.getName()));
			
			// Basin, precipitation and control names all come from the same Run, so the dialog
			// shows the combination stored in that run. frame is passed both as the owner and as
			// the last argument.
			computeRunDialog = new MapController(frame, run.getName(), run.getBasin(), 
					run.getPrecip(), run.getControl(), frame);
			computeRunDialog.setLocationRelativeTo(frame);
			computeRunDialog.showDialog();
			
			SetProjectFlagTask task;
			// The Ctrl modifier on the event that fired the command picks the flag. Without Ctrl
			// the task gets false; with Ctrl held it gets true. The optimization and depth-area
			// compute branches use the same rule, and in all three the flag task is built only
			// after showDialog returns.
			if ((event.getModifiers()&ActionEvent.CTRL_MASK) == 0) {
				task = new SetProjectFlagTask(run.getName(), false);
			} else {
				task = new SetProjectFlagTask(run.getName(), true);
			}
			AppShutdown.submit(task);
			
		} else if (command.compareTo("compute_optimization") == 0) {
			
			// Save changes
			hms.gui.basin2.BasinPanelBase.prepare();
			validateAllTabs();
			refreshTabs2();
			
			AppShutdown.submit(new CountTask(model));
			
			// The run is found through the trial's control value. That run supplies basin,
			// precipitation and control for the dialog, while the trial's own name is what
			// ModelOpenTask, the dialog title argument and SetOptionTask receive.
			ModelContext trial = model.getOptimization().getCurrent();
			Run run = model.getDataSet().getRun(trial.getControl());
			
			// Open trial
			AppShutdown.submit(new ModelOpenTask(trial.getName()));
			
			optimizationDialog = new ReportView(frame, trial.getName(), 
					run.getBasin(), run.getPrecip(), run.getControl(), frame);
			optimizationDialog.setLocationRelativeTo(frame);
			optimizationDialog.showDialog();
			
			// Ctrl held gives true, otherwise false, as in compute_run.
			SetOptionTask task;
			if ((event.getModifiers()&ActionEvent.CTRL_MASK) == 0) {
				task = new SetOptionTask(trial.getName(), false);
			} else {
				task = new SetOptionTask(trial.getName(), true);
			}
			AppShutdown.submit(task);
			
		} else if (command.compareTo("compute_depth_area") == 0) {
			
			// Save changes
			hms.gui.basin2.BasinPanelBase.prepare();
			validateAllTabs();
			refreshTabs2();
			
			AppShutdown.submit(new CountTask(model));
			
			// Get run name
			String name = getSelectedRunName();
			// The run-tree selection names the analysis. This lookup passes true as its third
			// argument; depth_area_copy makes the same lookup with false.
			Analysis analysis = model.getDepthAreaSet().getAnalysis(
					name, ElementKind.DEPTH_AREA, true);
			
			// ReadStateTask receives the selected name, not the Analysis object, and is submitted
			// before the dialog is built.
			AppShutdown.submit(new ReadStateTask(name));
			
			// Unlike the other two compute dialogs, this one receives the model and the Analysis
			// object instead of separate basin, precipitation and control names.
			depthAreaDialog = new Notifier(frame, model, analysis, frame);
			depthAreaDialog.setLocationRelativeTo(frame);
			depthAreaDialog.showDialog();
			
			// The same Ctrl rule applies, keyed by the selected name.
			UpdateOptionTask task;
			if ((event.getModifiers()&ActionEvent.CTRL_MASK) == 0) {
				task = new UpdateOptionTask(name, false);
			} else {
				task = new UpdateOptionTask(name, true);
			}
			AppShutdown.submit(task);
			
		} else if (command.compareTo("basin_delete") == 0) {
			// basin_delete, met_delete and control_delete all take the name from
			// getSelectedBasinName(). Only the ElementType given to ApplyFlagTask tells them
			// apart.
			String name = getSelectedBasinName();
			
			// With shouldConfirm() off, the delete is submitted at once with no dialog. Every
			// delete branch here splits this way, and the two halves are separate copies. A change
			// to what a delete submits or selects has to be made in both.
			if (projectManager.programSettings().shouldConfirm()) {
				int result = JOptionPane.showConfirmDialog(this, MessageFormat.format(
						Messages.getMessage("PE1_DeleteMessage_Basin"), name), //$NON-NLS-1$
					model.getDialogTitle(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
			
				// JOptionPane.YES_OPTION and OK_OPTION share the value 0, so this test accepts the
				// OK button of the OK/Cancel dialog. Cancel (2) and closing the dialog (-1) submit
				// nothing. The other delete confirmations in this method make the same test.
				if (result == JOptionPane.YES_OPTION) {
					ApplyFlagTask task = new ApplyFlagTask(ElementType.Basin, name);
					AppShutdown.submit(task);
				}

			} else {
				ApplyFlagTask task = new ApplyFlagTask(ElementType.Basin, name);
				AppShutdown.submit(task);
			}
			
		} else if (command.compareTo("basin_copy") == 0) {
			// Tabs are validated before the basin is opened and offered for copying.
			validateAllTabs();
			String name = getSelectedBasinName();
			// openBasin(name) runs before the confirmation, and getBasin() is read after it. The
			// copy dialog is therefore handed the basin as the model holds it after that call.
			model.openBasin(name);

			// booleanContainer serves as an out parameter. confirmBasinCopy sets copy.value, and
			// the copy dialog opens only when it comes back true.
			booleanContainer copy = new booleanContainer();
			CopyConfirm.confirmBasinCopy(frame, copy);
	
			if (copy.value) {
				CopyDialog dialog = new CopyDialog(frame, model.getBasin());
				dialog.showDialog();
			}
			
		} else if (command.compareTo("basin_rename") == 0) {
			// Rename only starts in-place editing of the selected node. With nothing selected it
			// does nothing. Every *_rename branch follows this pattern on the tree that shows the
			// item.
			TreePath path = basinTree.getSelectionPath();
			if (path != null) {
				basinTree.startEditingAtPath(path);
			}
			
		} else if (command.compareTo("basin_element_cut") == 0) {
			// Every selected node's user object is expected to be a SettingsHolder whose settings
			// carry the element name. Elements are matched by that name against the open basin.
			List<TreePath> paths = Arrays.asList(basinTree.getSelectionPaths());
			int count = paths.size();

			Vector<BasinElement> elements = new Vector<BasinElement>();
			ModelManager pm = model;
			BasinModel basin = pm.getBasin();
			// With no basin open, the whole cut is skipped. Selected names the open basin does not
			// contain are dropped. If none remain, nothing is submitted and no dialog appears.
			if (basin != null) {
				for (int i = 0; i < count; i++) {
					TreePath path = (TreePath)paths.get(i);
					SortableTreeNode node = (SortableTreeNode)path.getLastPathComponent();
					SettingsHolder holder = (SettingsHolder)node.getUserObject();
					String name = holder.getSettings().getName();

					BasinElement element = basin.getElement(name);
					if (element != null) {
						elements.add(element);
					}
				}
				
				// A cut submits the same ListTask as basin_element_copy, followed by one
				// ReadFieldIndexTask per element, as basin_element_delete does. The ListTask
				// always goes first, before any element task.
				if (elements.size() > 0) {
					if (projectManager.programSettings().shouldConfirm()) {
						// This confirmation is titled with the basin name and uses Yes/No. The
						// other delete confirmations use the model's dialog title and OK/Cancel.
						int result = JOptionPane.showConfirmDialog(this, 
							Messages.getMessage("PE1_CutMessage_Element"), basin.getName(), //$NON-NLS-1$    
							JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

						// The dialog here is Yes/No, and OK_OPTION equals YES_OPTION (0), so only
						// the Yes button cuts. No or closing the dialog leaves the elements alone.
						if (result == JOptionPane.OK_OPTION) {
							ListTask listTask = new ListTask(elements);
							listTask.setModel(pm);
							AppShutdown.submit(listTask);

							for (int i = 0; i < elements.size(); i++) {
								BasinElement element = (BasinElement)elements.get(i);

								// Each element task carries the model and the name of the basin
								// the elements were found in.
								ReadFieldIndexTask task = new ReadFieldIndexTask(element.getName());
								task.setModel(pm);
								task.setBasinName(basin.getName());
								AppShutdown.submit(task);
							}
						}
					} else {
						ListTask listTask = new ListTask(elements);
						listTask.setModel(pm);
						AppShutdown.submit(listTask);

						for (int i = 0; i < elements.size(); i++) {
							BasinElement element = (BasinElement)elements.get(i);

							ReadFieldIndexTask task = new ReadFieldIndexTask(element.getName());
							task.setModel(pm);
							task.setBasinName(basin.getName());
							AppShutdown.submit(task);
						}
					}
				}
			}

		} else if (command.compareTo("basin_element_copy") == 0) {
			// Copy gathers the element list the same way as cut but submits only the ListTask,
			// with no confirmation and no per-element task.
			List<TreePath> paths = Arrays.asList(basinTree.getSelectionPaths());
			int count = paths.size();

			Vector<BasinElement> elements = new Vector<BasinElement>();
			ModelManager pm = model;
			BasinModel basin = pm.getBasin();
			if (basin != null) {
				for (int i = 0; i < count; i++) {
					TreePath path = (TreePath)paths.get(i);
					SortableTreeNode node = (SortableTreeNode)path.getLastPathComponent();
					SettingsHolder holder = (SettingsHolder)node.getUserObject();
					String name = holder.getSettings().getName();

					BasinElement element = basin.getElement(name);
					if (element != null) {
						elements.add(element);
					}
				}
				// An empty list submits nothing. This happens when no basin is open or no selected
				// name matched.
				if (elements.size() > 0) {
					ListTask listTask = new ListTask(elements);
					listTask.setModel(pm);
					AppShutdown.submit(listTask);
				}
			}
			
		} else if (command.compareTo("basin_element_paste") == 0) {
			// Paste always passes the fixed coordinates 0, 0 to ComputeValuesTask. Neither the
			// mouse position nor the selection is used.
			double x = 0;
			double y = 0;

			ComputeValuesTask task = new ComputeValuesTask(x, y);
			task.setModel(model);
			AppShutdown.submit(task);
			
		} else if (command.compareTo("basin_element_delete") == 0) {
			// basinName is used only as the argument of the single-item confirmation message.
			String basinName = getSelectedBasinName();
			TreePath[] paths = basinTree.getSelectionPaths();
			// Names are collected from every selected node in selection order. node ends up
			// holding the last one, and the confirm branch selects that node's parent.
			Vector<String> names = new Vector<String>();
			SortableTreeNode node = null;
			for (int i = 0; i < paths.length; i++) {
				node = (SortableTreeNode)paths[i].getLastPathComponent();
				SettingsHolder holder = (SettingsHolder)node.getUserObject();
				
				names.add(holder.getSettings().getName());
			}

			if (projectManager.programSettings().shouldConfirm()) {
				String msg = "";
				// With two or more names the message takes no argument; with exactly one it is
				// formatted with basinName.
				if (names.size() > 1) {
					msg = Messages.getMessage("PE1_DeleteMessage_Elements"); //$NON-NLS-1$    
				} else {
					msg = MessageFormat.format(
							Messages.getMessage("PE1_DeleteMessage_Element"), basinName); //$NON-NLS-1$  
				}
				
				int result = JOptionPane.showConfirmDialog(this, msg,
					model.getDialogTitle(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
			
				// Both the parent selection and the per-name tasks depend on viewMode being 0 as
				// well as on the dialog result.
				if (result == JOptionPane.YES_OPTION && viewMode == 0) {
					EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
					SortableTreeNode parent = (SortableTreeNode)node.getParent();
					// getPathToRoot returns the nodes from the root down to the parent, which is
					// the form TreePath needs to select it.
					TreePath tp = new TreePath(treeModel.getPathToRoot(parent));
					basinTree.setSelectionPath(tp);
					
					// Each task is given the name of the basin currently held by the model, not
					// basinName.
					for (int i = 0; i < names.size(); i++) {
						String name = (String)names.get(i);
						
						ReadFieldIndexTask task = new ReadFieldIndexTask(name);
						task.setModel(model);
						task.setBasinName(model.getBasin().getName());
						AppShutdown.submit(task);
					}
				}
			} else {
				// Select parent node of deleted node
				EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();  
				// Without confirmation, the parent is taken from the lead selection path rather
				// than the last node of the loop. The selection moves whatever viewMode is.
				node = (SortableTreeNode)basinTree.getSelectionPath().getLastPathComponent();  
				SortableTreeNode parent = (SortableTreeNode)node.getParent();
				TreePath tp = new TreePath(treeModel.getPathToRoot(parent));
				basinTree.setSelectionPath(tp);
				
				for (int i = 0; i < names.size(); i++) {
					String name = (String)names.get(i);

					ReadFieldIndexTask task = new ReadFieldIndexTask(name);
					task.setModel(model);
					task.setBasinName(model.getBasin().getName());
					AppShutdown.submit(task);
				}
			}
			
		} else if (command.compareTo("basin_element_rename") == 0) {
		    TreePath path = basinTree.getSelectionPath();
			if (path != null) {
				basinTree.startEditingAtPath(path);
			}
			
		} else if (command.compareTo("met_delete") == 0) {
			// met_delete also reads its name through getSelectedBasinName().
			String name = getSelectedBasinName();
			
			// add a confirmation dialog
			if (projectManager.programSettings().shouldConfirm()) {
				int result = JOptionPane.showConfirmDialog(this, MessageFormat.format(
					Messages.getMessage("PE1_DeleteMessage_Met"), name), //$NON-NLS-1$
					model.getDialogTitle(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

				if (result == JOptionPane.YES_OPTION) {
					// In basin-tree view the selection moves to the top-level node labelled with
					// the PE1_Met text before the task is submitted. In run-tree view the
					// selection is left as it is.
					if (viewMode == 0) {
						SortableTreeNode node = findTopLevelNode(
								Messages.getMessage("PE1_Met")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(ElementType.MeteorologyManager, name));
				}
				
			} else {
				if (viewMode == 0) {
					SortableTreeNode node = findTopLevelNode(
							Messages.getMessage("PE1_Met")); //$NON-NLS-1$
					EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
					TreePath path = new TreePath(treeModel.getPathToRoot(node));
					basinTree.setSelectionPath(path);
				}
				
				AppShutdown.submit(new ApplyFlagTask(ElementType.MeteorologyManager, name));
			}
			
		} else if (command.compareTo("met_copy") == 0) {
			// Tabs are validated before the meteorologic model is opened for copying.
			validateAllTabs();
			
			String name = getSelectedBasinName();
			// openMetModel(name) runs before the confirmation, and the dialog receives
			// getMetModel() read afterwards.
			model.openMetModel(name);
			
			// confirmMetCopy fills copy.value, and the dialog opens only when it is true.
			booleanContainer copy = new booleanContainer();
			CopyConfirm.confirmMetCopy(frame, copy);
	
			if (copy.value) {
				CopyDialog dialog = new CopyDialog(frame, model.getMetModel());
				dialog.showDialog();
			}

		} else if (command.compareTo("met_rename") == 0) {
		    TreePath path = basinTree.getSelectionPath();
			if (path != null) {
				basinTree.startEditingAtPath(path);
			}
			
		} else if (command.compareTo("snow_band_add") == 0) {
			// The selected node may be a snowmelt elevation band or the node that holds the bands.
			// A band is first replaced by its parent, so both selections give the same two names.
			// For a tree F > N > X > band, selecting the band or X gives name = N and field = F.
			SortableTreeNode node = getSelectedBasinNode();
			SettingsHolder holder = (SettingsHolder)node.getUserObject();
			node = (holder.getContext().matches(ElementType.SnowmeltElevationBand)) ? 
					(SortableTreeNode)node.getParent() : node;
			node = (SortableTreeNode)node.getParent();
			String name = ((SettingsHolder)node.getUserObject()).getSettings().getName();
			node = (SortableTreeNode)node.getParent();
			String field = ((SettingsHolder)node.getUserObject()).getSettings().getName();
			
			ValidateFieldTask task = new ValidateFieldTask(field, name);
			AppShutdown.submit(task);
			
		} else if (command.compareTo("snow_band_delete") == 0) {
			// A band must be selected. For F > N > X > band, name is the band, field is N and
			// parentField is F. field and parentField are therefore the name and field that
			// snow_band_add computes for the same band.
			String name = getSelectedBasinName();
			SortableTreeNode node = getSelectedBasinNode();
			node = (SortableTreeNode)node.getParent();
			node = (SortableTreeNode)node.getParent();
			String field = ((SettingsHolder)node.getUserObject()).getSettings().getName();
			node = (SortableTreeNode)node.getParent();
			String parentField = ((SettingsHolder)node.getUserObject()).getSettings().getName();
			
			if (projectManager.programSettings().shouldConfirm()) {
				int result = JOptionPane.showConfirmDialog(this, MessageFormat.format(
					Messages.getMessage("PE1_DeleteMessage_SnowBand"), name), //$NON-NLS-1$
					model.getDialogTitle(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				
				if (result == JOptionPane.YES_OPTION) {
					SetFieldValueTask task = new SetFieldValueTask(parentField, field, name);
					AppShutdown.submit(task);
				}

			} else {
				SetFieldValueTask task = new SetFieldValueTask(parentField, field, name);
				AppShutdown.submit(task);
			}
			
		} else if (command.compareTo("control_delete") == 0) {
			// In basin-tree view the selection moves to the top-level PE1_Control node before
			// ApplyFlagTask is submitted.
			String name = getSelectedBasinName();
			
			if (projectManager.programSettings().shouldConfirm()) {
				int result = JOptionPane.showConfirmDialog(this, MessageFormat.format(
					Messages.getMessage("PE1_DeleteMessage_Control"), name), //$NON-NLS-1$
					model.getDialogTitle(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

				if (result == JOptionPane.YES_OPTION) {
					if (viewMode == 0) {
						SortableTreeNode node = findTopLevelNode(
								Messages.getMessage("PE1_Control")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(ElementType.ControlSpecifications, name));
				}
				
			} else {
				if (viewMode == 0) {
					SortableTreeNode node = findTopLevelNode(
							Messages.getMessage("PE1_Control")); //$NON-NLS-1$
					EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
					TreePath path = new TreePath(treeModel.getPathToRoot(node));
					basinTree.setSelectionPath(path);
				}
				
				AppShutdown.submit(new ApplyFlagTask(ElementType.ControlSpecifications, name));
			}
			
		} else if (command.compareTo("control_copy") == 0) {
			// Tabs are validated before the control is opened. The control is opened before the
			// confirmation, and getControlModel() is read after it.
			validateAllTabs();
			String name = getSelectedBasinName();
			model.openControl(name);
			booleanContainer copy = new booleanContainer();
			CopyConfirm.confirmControlCopy(frame, copy);
			
			if (copy.value) {
				CopyDialog dialog = new CopyDialog(frame, model.getControlModel());
				dialog.showDialog();
			}

		} else if (command.compareTo("control_rename") == 0) {
		    TreePath path = basinTree.getSelectionPath();
			if (path != null) {
				basinTree.startEditingAtPath(path);
			}
			
		} else if (command.compareTo("run_delete") == 0) {
			// Run-side deletes move the selection only in run-tree view (viewMode 1); basin-side
			// deletes only in basin-tree view (viewMode 0).
			String runName = getSelectedRunName();
			
			if (projectManager.programSettings().shouldConfirm()) {
				int result = JOptionPane.showConfirmDialog(this, MessageFormat.format(
					Messages.getMessage("PE2_DeleteMessage_Run"), runName), //$NON-NLS-1$
					model.getDialogTitle(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
			
				if (result == JOptionPane.YES_OPTION) {
					// The selection moves to the root-level node labelled PE2_Runs before
					// LookupTask is submitted with the run name.
					if (viewMode == 1) {
						EditableNode node = findRunRootNode(
								Messages.getMessage("PE2_Runs")); //$NON-NLS-1$
						// The run tree is cast to EditableTreeModel with EditableNode nodes, and
						// the basin tree to EditableTreeModel2 with SortableTreeNode nodes. A cast
						// must match the tree it is applied to.
						EditableTreeModel treeModel = (EditableTreeModel)runTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						runTree.setSelectionPath(path);
					}
					AppShutdown.submit(new LookupTask(runName));
				}
			
			} else {
				if (viewMode == 1) {
					EditableNode node = findRunRootNode(
							Messages.getMessage("PE2_Runs")); //$NON-NLS-1$
					EditableTreeModel treeModel = (EditableTreeModel)runTree.getModel();
					TreePath path = new TreePath(treeModel.getPathToRoot(node));
					runTree.setSelectionPath(path);
				}
				AppShutdown.submit(new LookupTask(runName));
			}
			
		} else if (command.compareTo("run_copy") == 0) {
			// run_copy has no confirmation and no open step. The Run is fetched by name from
			// getDataSet() and handed straight to CopyDialog.
			validateAllTabs();
			
			String name = getSelectedRunName();
			Run run = model.getDataSet().getRun(name);
			CopyDialog dialog = new CopyDialog(frame, run);
			dialog.showDialog();

		} else if (command.compareTo("run_rename") == 0) {
			TreePath path = runTree.getSelectionPath();
			if (path != null) {
				runTree.startEditingAtPath(path);
			}
			
		} else if (command.compareTo("optimization_delete") == 0) {
			// Trial deletes move the selection to the PE2_OptTrial node in run-tree view and
			// submit IdLookupTask with the trial name.
			String optimizationName = getSelectedRunName();
			
			if (projectManager.programSettings().shouldConfirm()) {
				int result = JOptionPane.showConfirmDialog(this, MessageFormat.format(
					Messages.getMessage("PE2_DeleteMessage_OptTrial"), optimizationName), //$NON-NLS-1$    
					model.getDialogTitle(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
			
				if (result == JOptionPane.YES_OPTION) {
					if (viewMode == 1) {
						EditableNode node = findRunRootNode(
								Messages.getMessage("PE2_OptTrial")); //$NON-NLS-1$
						EditableTreeModel treeModel = (EditableTreeModel)runTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						runTree.setSelectionPath(path);
					}
					AppShutdown.submit(new IdLookupTask(optimizationName));
				}
			} else {
				if (viewMode == 1) {
					EditableNode node = findRunRootNode(
							Messages.getMessage("PE2_OptTrial")); //$NON-NLS-1$
					EditableTreeModel treeModel = (EditableTreeModel)runTree.getModel();
					TreePath path = new TreePath(treeModel.getPathToRoot(node));
					runTree.setSelectionPath(path);
				}
				AppShutdown.submit(new IdLookupTask(optimizationName));
			}
			
		} else if (command.compareTo("optimization_copy") == 0) {
			// The trial is fetched with getOptimization().getContext(name) and copied without
			// confirmation.
			validateAllTabs();
			
			String name = getSelectedRunName();
			ModelContext trial = model.getOptimization().getContext(name);
			CopyDialog dialog = new CopyDialog(frame, trial);
			dialog.showDialog();

		} else if (command.compareTo("optimization_rename") == 0) {
			TreePath path = runTree.getSelectionPath();
			if (path != null) {
				runTree.startEditingAtPath(path);
			}
			
		} else if (command.compareTo("optimization_add_parameter") == 0) {
			// When a parameter node is selected, its parent's name is used instead. Adding from a
			// parameter or from its trial therefore targets the same name.
			EditableNode node = (EditableNode)runTree.getSelectionPath().getLastPathComponent();
			SettingsHolder holder = (SettingsHolder)node.getUserObject();
			String name = holder.getContext().matches(ElementType.OptimizationParameter) ? 
					((SettingsHolder)((EditableNode)node.getParent()).getUserObject()).getSettings().getName() : 
						holder.getSettings().getName();
			
			// A null or empty name submits nothing.
			if (name != null && name.length() > 0) {
				AppShutdown.submit(new ProcessTask(name));
			}
			
		} else if (command.compareTo("optimization_remove_parameter") == 0) {
			// A parameter node must be selected. field is its parent's name, and param is its own.
			EditableNode node = (EditableNode)runTree.getSelectionPath().getLastPathComponent();
			String field = 
				((SettingsHolder)((EditableNode)node.getParent()).getUserObject()).getSettings().getName();
			String param = ((SettingsHolder)node.getUserObject()).getSettings().getName();
			
			// The parameter node's name is the localized PE2_Param text, one separator character,
			// then a 1-based number. The substring skips the prefix length plus one, and the task
			// gets the number minus one as a 0-based index. For a prefix of length 5, a
			// 7-character name ending in "3" gives substring(6) = "3", so index is 3 and 2 is
			// passed on. A suffix that is not an integer makes parseInt throw
			// NumberFormatException, and nothing is submitted.
			int index = Integer.parseInt(param.substring(Messages.getMessage("PE2_Param").length()+1,param.length())); //$NON-NLS-1$
			
			ValueQueryTask task = new ValueQueryTask(field, index-1);
			AppShutdown.submit(task);
			
		} else if (command.compareTo("depth_area_copy") == 0) {
			// Tabs are validated before the analysis is fetched. The lookup passes false as the
			// third argument, unlike compute_depth_area.
			validateAllTabs();
			
			String name = getSelectedRunName();
			Analysis analysis = model.getDepthAreaSet().getAnalysis(name, ElementKind.DEPTH_AREA, false);
			CopyDialog dialog = new CopyDialog(frame, analysis);
			dialog.showDialog();

		} else if (command.compareTo("depth_area_rename") == 0) {
			TreePath path = runTree.getSelectionPath();
			if (path != null) {
				runTree.startEditingAtPath(path);
			}
			
		} else if (command.compareTo("depth_area_delete") == 0) {
			// Depth-area deletes move the selection to the PE2_DepthArea node in run-tree view and
			// submit QueryCountTask with the DEPTH_AREA kind.
			String runName = getSelectedRunName();

			if (projectManager.programSettings().shouldConfirm()) {
				int result = JOptionPane.showConfirmDialog(this, MessageFormat.format(
						Messages.getMessage("PE2_DeleteMessage_DepthArea"), runName), //$NON-NLS-1$
						model.getDialogTitle(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				
				if (result == JOptionPane.YES_OPTION) {
					if (viewMode == 1) {
						EditableNode node = findAnalysisNode(
								Messages.getMessage("PE2_DepthArea")); //$NON-NLS-1$
						EditableTreeModel treeModel = (EditableTreeModel)runTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						runTree.setSelectionPath(path);
					}
					AppShutdown.submit(new QueryCountTask(runName, ElementKind.DEPTH_AREA));
				}
				
			} else {
				if (viewMode == 1) {
					EditableNode node = findAnalysisNode(
							Messages.getMessage("PE2_DepthArea")); //$NON-NLS-1$
					EditableTreeModel treeModel = (EditableTreeModel)runTree.getModel();
					TreePath path = new TreePath(treeModel.getPathToRoot(node));
					runTree.setSelectionPath(path);
				}
				
				AppShutdown.submit(new QueryCountTask(runName, ElementKind.DEPTH_AREA));
			}
			
		} else if (command.compareTo("gage_delete") == 0) {
			// A gage's type is known only from the text of its parent node, compared with the
			// localized group labels. The same seven labels map to ElementType here and to
			// SeriesCategory in gage_copy, time_window_create and time_window_delete. A new gage
			// group has to be added to each of those chains and to both halves of this branch. A
			// parent text that matches no label submits nothing.
			SortableTreeNode node = (SortableTreeNode)basinTree.getSelectionPath().getLastPathComponent();
			String name = ((SettingsHolder)node.getUserObject()).getSettings().getName();
			String group = ((SettingsHolder)((SortableTreeNode)node.getParent()).getUserObject()).getSettings().getName();
			
			if (projectManager.programSettings().shouldConfirm()) {
				int result = JOptionPane.showConfirmDialog(this, MessageFormat.format(
						Messages.getMessage("PE1_DeleteMessage_Gage"), name), //$NON-NLS-1$
					model.getDialogTitle(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				
				if (result == JOptionPane.YES_OPTION) {
					// In basin-tree view the selection moves to the group's node before the delete
					// is submitted, so the tree is left pointing at the group rather than the
					// removed gage.
					if (group.compareTo(
							Messages.getMessage("PE1_Precip")) == 0) {
						if (viewMode == 0) {
							node = findTimeSeriesChild(Messages.getMessage("PE1_Precip")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(ElementType.PrecipitationGages, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_Discharge")) == 0) { 
						if (viewMode == 0) {
							node = findTimeSeriesChild(Messages.getMessage("PE1_Discharge")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(ElementType.DischargeGages, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_Temp")) == 0) {  
						if (viewMode == 0) {
							node = findTimeSeriesChild(Messages.getMessage("PE1_Temp")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(ElementType.TemperatureGages, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_Solar")) == 0) {
						node = findTimeSeriesChild(Messages.getMessage("PE1_Solar")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						if (viewMode == 0) {
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(ElementType.SolarRadiationGages, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_Crop")) == 0) {
						if (viewMode == 0) {
							node = findTimeSeriesChild(Messages.getMessage("PE1_Crop")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(ElementType.CropCoefficientGages, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_Stage")) == 0) {
						if (viewMode == 0) {
							node = findTimeSeriesChild(Messages.getMessage("PE1_Stage")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(ElementType.StageGages, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_Swe")) == 0) { 
						if (viewMode == 0) {
							node = findTimeSeriesChild(Messages.getMessage("PE1_Swe")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(ElementType.Reserved5, name));
						
					}
				}
			} else {
				if (group.compareTo(
						Messages.getMessage("PE1_Precip")) == 0) {
					if (viewMode == 0) {
						node = findTimeSeriesChild(Messages.getMessage("PE1_Precip")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(ElementType.PrecipitationGages, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_Discharge")) == 0) { 
					if (viewMode == 0) {
						node = findTimeSeriesChild(Messages.getMessage("PE1_Discharge")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(ElementType.DischargeGages, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_Temp")) == 0) {  
					if (viewMode == 0) {
						node = findTimeSeriesChild(Messages.getMessage("PE1_Temp")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(ElementType.TemperatureGages, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_Solar")) == 0) {
					if (viewMode == 0) {
						node = findTimeSeriesChild(Messages.getMessage("PE1_Solar")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(ElementType.SolarRadiationGages, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_Crop")) == 0) {
					if (viewMode == 0) {
						node = findTimeSeriesChild(Messages.getMessage("PE1_Crop")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(ElementType.CropCoefficientGages, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_Stage")) == 0) {
					if (viewMode == 0) {
						node = findTimeSeriesChild(Messages.getMessage("PE1_Stage")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(ElementType.StageGages, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_Swe")) == 0) { 
					if (viewMode == 0) {
						node = findTimeSeriesChild(Messages.getMessage("PE1_Swe")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(ElementType.Reserved5, name));
				}
			}
		} else if (command.compareTo("gage_copy") == 0) {
			// Tabs are validated before the gage is looked up for copying.
			validateAllTabs();
			
			// The gage is identified by its own name plus the label of its parent group node. The
			// same name can exist in more than one category.
			SortableTreeNode node = (SortableTreeNode)basinTree.getSelectionPath().getLastPathComponent();
			String name = ((SettingsHolder)node.getUserObject()).getSettings().getName();
			String parentName = ((SettingsHolder)((SortableTreeNode)node.getParent()).getUserObject()).getSettings().getName();
			
			// A parent label that matches none of the groups leaves gage null, and no dialog
			// opens. The same happens when findGage finds nothing for that name and category.
			GageManager gageSet = DataCache.getTimeSeriesManager();
			Gage gage = null;
			if (parentName.compareTo(Messages.getMessage("PE1_Precip")) == 0) { //$NON-NLS-1$
				gage = gageSet.findGage(name, SeriesCategory.PRECIPITATION);
			} else if (parentName.compareTo(Messages.getMessage("PE1_Discharge")) == 0) { //$NON-NLS-1$
				gage = gageSet.findGage(name, SeriesCategory.FLOW);
			} else if (parentName.compareTo(Messages.getMessage("PE1_Temp")) == 0) { //$NON-NLS-1$
				gage = gageSet.findGage(name, SeriesCategory.TEMPERATURE);
			} else if (parentName.compareTo(Messages.getMessage("PE1_Solar")) == 0) { //$NON-NLS-1$
				gage = gageSet.findGage(name, SeriesCategory.SOLAR_RADIATION);
			} else if (parentName.compareTo(Messages.getMessage("PE1_Crop")) == 0) { //$NON-NLS-1$
				gage = gageSet.findGage(name, SeriesCategory.CROP_COEFFICIENT);
			} else if (parentName.compareTo(Messages.getMessage("PE1_Stage")) == 0) { //$NON-NLS-1$
				gage = gageSet.findGage(name, SeriesCategory.STAGE);
			} else if (parentName.compareTo(Messages.getMessage("PE1_Swe")) == 0) { //$NON-NLS-1$
				gage = gageSet.findGage(name, SeriesCategory.SNOW_WATER_EQUIVALENT);
			}
			
			// The copy dialog opens only for a gage that was found.
			if (gage != null) {			
				CopyDialog dialog = new CopyDialog(frame, gage);
				dialog.showDialog();
			}
			
		} else if (command.compareTo("gage_rename") == 0) {
			TreePath path = basinTree.getSelectionPath();
			if (path != null) {
				basinTree.startEditingAtPath(path);
			}
			
		} else if (command.compareTo("time_window_create") == 0) {
			// This command works from a time-window node or a gage node. From a time window, name
			// is its parent gage and the group node is two levels up. From a gage, name is the
			// gage itself and the group is its parent. The group's label then sets the category.
			SortableTreeNode node = (SortableTreeNode)basinTree.getSelectionPath().getLastPathComponent();
			SettingsHolder holder = (SettingsHolder)node.getUserObject();
			SortableTreeNode grandparent = null;
			String name = null;
			if (holder.getContext().matches(ElementType.TimeWindow)) {
				grandparent = (SortableTreeNode)node.getParent();
				name = ((SettingsHolder)grandparent.getUserObject()).getSettings().getName();
				grandparent = (SortableTreeNode)grandparent.getParent();
			} else if (holder.getContext().matches(ElementType.Gage)) {
				grandparent = node;
				name = holder.getSettings().getName();
				grandparent = (SortableTreeNode)node.getParent();
			}
			String parentName = ((SettingsHolder)grandparent.getUserObject()).getSettings().getName();
			
			// Category stays UNKNOWN when the group label matches none of the seven, and the fill
			// task is still submitted with it.
			SeriesCategory category = SeriesCategory.UNKNOWN;
			if (parentName.compareTo(Messages.getMessage("PE1_Precip")) == 0) { //$NON-NLS-1$
				category = SeriesCategory.PRECIPITATION;
			} else if (parentName.compareTo(Messages.getMessage("PE1_Discharge")) == 0) { //$NON-NLS-1$
				category = SeriesCategory.FLOW;
			} else if (parentName.compareTo(Messages.getMessage("PE1_Temp")) == 0) { //$NON-NLS-1$
				category = SeriesCategory.TEMPERATURE;
			} else if (parentName.compareTo(Messages.getMessage("PE1_Solar")) == 0) { //$NON-NLS-1$
				category = SeriesCategory.SOLAR_RADIATION;
			} else if (parentName.compareTo(Messages.getMessage("PE1_Crop")) == 0) { //$NON-NLS-1$
				category = SeriesCategory.CROP_COEFFICIENT;
			} else if (parentName.compareTo(Messages.getMessage("PE1_Stage")) == 0) { //$NON-NLS-1$
				category = SeriesCategory.STAGE;
			} else if (parentName.compareTo(Messages.getMessage("PE1_Swe")) == 0) { //$NON-NLS-1$
				category = SeriesCategory.SNOW_WATER_EQUIVALENT;
			}			
			FillTimeWindowTask fillTask = new FillTimeWindowTask(
					name, category);
			// The new window starts at 00:00 and ends at 24:00 on the same date, so it covers one
			// whole day. Date and time are passed as separate strings for each bound.
			fillTask.setStart("01JAN2000","00:00"); //$NON-NLS-1$ //$NON-NLS-2$
			fillTask.setEnd("01JAN2000","24:00"); //$NON-NLS-1$ //$NON-NLS-2$
			AppShutdown.submit(fillTask);
			
		} else if (command.compareTo("time_window_delete") == 0) {
			// A time-window node is expected here. name is the window, parentName its gage, and
			// grandparentName the group that fixes the category. The task is keyed by gage and
			// category, and the window to remove is passed through setSelectedId.
			SortableTreeNode node = (SortableTreeNode)basinTree.getSelectionPath().getLastPathComponent();
			String name = ((SettingsHolder)node.getUserObject()).getSettings().getName();
			
			node = (SortableTreeNode)node.getParent();
			String parentName = ((SettingsHolder)node.getUserObject()).getSettings().getName();
			node = (SortableTreeNode)node.getParent();
			String grandparentName = ((SettingsHolder)node.getUserObject()).getSettings().getName();
			SeriesCategory category = SeriesCategory.UNKNOWN;
			if (grandparentName.compareTo(Messages.getMessage("PE1_Precip")) == 0) { //$NON-NLS-1$
				category = SeriesCategory.PRECIPITATION;
			} else if (grandparentName.compareTo(Messages.getMessage("PE1_Discharge")) == 0) { //$NON-NLS-1$
				category = SeriesCategory.FLOW;
			} else if (grandparentName.compareTo(Messages.getMessage("PE1_Temp")) == 0) { //$NON-NLS-1$
				category = SeriesCategory.TEMPERATURE;
			} else if (grandparentName.compareTo(Messages.getMessage("PE1_Solar")) == 0) { //$NON-NLS-1$
				category = SeriesCategory.SOLAR_RADIATION;
			} else if (grandparentName.compareTo(Messages.getMessage("PE1_Crop")) == 0) { //$NON-NLS-1$
				category = SeriesCategory.CROP_COEFFICIENT;
			} else if (grandparentName.compareTo(Messages.getMessage("PE1_Stage")) == 0) { //$NON-NLS-1$
				category = SeriesCategory.STAGE;
			} else if (grandparentName.compareTo(Messages.getMessage("PE1_Swe")) == 0) { //$NON-NLS-1$
				category = SeriesCategory.SNOW_WATER_EQUIVALENT;
			}
			
			if (projectManager.programSettings().shouldConfirm()) {
				int result = JOptionPane.showConfirmDialog(this, MessageFormat.format(
						Messages.getMessage("PE1_DeleteMessage_TimeWin"), name), //$NON-NLS-1$
					model.getDialogTitle(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				
				if (result == JOptionPane.YES_OPTION) {
					ApplyAttributeTask task = new ApplyAttributeTask(
							parentName, category);
					task.setSelectedId(name);
					AppShutdown.submit(task);
				}
			} else {
				ApplyAttributeTask task = new ApplyAttributeTask(
						parentName, category);
				task.setSelectedId(name);
				AppShutdown.submit(task);
			}
			
		} else if (command.compareTo("paireddata_delete") == 0) {
			// The group label picks both the node selected afterwards (findPairedDataParent) and
			// the ElementType passed to ApplyFlagTask. The label-to-type list is kept three times:
			// in the confirm half, in the no-confirm half and in paireddata_copy, where the same
			// labels map to PairedDataType. A label added in one place has to be added in all
			// three. A group matching none of them submits nothing.
			SortableTreeNode node = (SortableTreeNode)basinTree.getSelectionPath().getLastPathComponent();
			String name = ((SettingsHolder)node.getUserObject()).getSettings().getName();
			String group = ((SettingsHolder)((SortableTreeNode)node.getParent()).getUserObject()).getSettings().getName();
			
			if (projectManager.programSettings().shouldConfirm()) {
				int result = JOptionPane.showConfirmDialog(this, MessageFormat.format(
					Messages.getMessage("PE1_DeleteMessage_PairedData"), name), //$NON-NLS-1$
					model.getDialogTitle(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		
				if (result == JOptionPane.YES_OPTION) {
					if (group.compareTo(
							Messages.getMessage("PE1_AtiCold")) == 0) {
						if (viewMode == 0) {
							node = findPairedDataParent(
									Messages.getMessage("PE1_AtiCold")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(
								ElementType.AtiColdrateFunctionsAlt, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_AtiMelt")) == 0) {
						if (viewMode == 0) {
							node = findPairedDataParent(
									Messages.getMessage("PE1_AtiMelt")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(
								ElementType.AtiMeltrateFunctions, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_DiamPercent")) == 0) {
						if (viewMode == 0) {
							node = findPairedDataParent(
									Messages.getMessage("PE1_DiamPercent")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(
								ElementType.ElevationGrids, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_Xsect")) == 0) { 
						if (viewMode == 0) {
							node = findPairedDataParent(
									Messages.getMessage("PE1_Xsect")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(
								ElementType.CrossSections, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_ElevArea")) == 0) { 
						if (viewMode == 0) {
							node = findPairedDataParent(
									Messages.getMessage("PE1_ElevArea")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(
								ElementType.ElevationAreaFunction, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_ElevConvey")) == 0) { 
						if (viewMode == 0) {
							node = findPairedDataParent(
									Messages.getMessage("PE1_ElevConvey")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(
								ElementType.ElevationConveyanceFunction, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_ElevEvap")) == 0) { 
						if (viewMode == 0) {
							node = findPairedDataParent(
									Messages.getMessage("PE1_ElevEvap")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(
								ElementType.ElevationEvaporationFunction, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_ElevStor")) == 0) { 
						if (viewMode == 0) {
							node = findPairedDataParent(
									Messages.getMessage("PE1_ElevStor")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(
								ElementType.ElevationStorageFunction, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_EvapPattn")) == 0) { 
						if (viewMode == 0) {
							node = findPairedDataParent(
									Messages.getMessage("PE1_EvapPattn")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(
								ElementType.EvaporationPattern, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_GroundPattn")) == 0) { 
						if (viewMode == 0) {
							node = findPairedDataParent(
									Messages.getMessage("PE1_GroundPattn")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(
								ElementType.GroundmeltPattern, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_InfDiv")) == 0) { 
						if (viewMode == 0) {
							node = findPairedDataParent(
									Messages.getMessage("PE1_InfDiv")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(
								ElementType.InflowDischargeFunction, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_IntercptPattn")) == 0) { 
						if (viewMode == 0) {
							node = findPairedDataParent(
									Messages.getMessage("PE1_IntercptPattn")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(
								ElementType.InterceptionPattern, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_MeltPattn")) == 0) { 
						if (viewMode == 0) {
							node = findPairedDataParent(
									Messages.getMessage("PE1_MeltPattn")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(
								ElementType.MeltratePattern, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_PrecipEvap")) == 0) { 
						if (viewMode == 0) {
							node = findPairedDataParent(
									Messages.getMessage("PE1_PrecipEvap")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(
								ElementType.PrecipitationEvaporationFunction, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_ElevDis")) == 0) { 
						if (viewMode == 0) {
							node = findPairedDataParent(
									Messages.getMessage("PE1_ElevDis")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(
								ElementType.ElevationDischargeFunction, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_StorDis")) == 0) { 
						if (viewMode == 0) {
							node = findPairedDataParent(
									Messages.getMessage("PE1_StorDis")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(
								ElementType.StorageDischargeFunction, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_PercentGraph")) == 0) {  
						if (viewMode == 0) {
							node = findPairedDataParent(
									Messages.getMessage("PE1_PercentGraph")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(
								ElementType.SGraphCurves, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_TempEvap")) == 0) {  
						if (viewMode == 0) {
							node = findPairedDataParent(
									Messages.getMessage("PE1_TempEvap")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(
								ElementType.TemperatureEvaporationFunction, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_Hydrographs")) == 0) {  
						if (viewMode == 0) {
							node = findPairedDataParent(
									Messages.getMessage("PE1_Hydrographs")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(
								ElementType.UnitHydrographCurves, name));
					}
				}
			} else {
				// This no-confirm half holds its own copy of the label-to-type chain; keep it in
				// step with the confirm half above.
				if (group.compareTo(
						Messages.getMessage("PE1_AtiCold")) == 0) {
					if (viewMode == 0) {
						node = findPairedDataParent(
								Messages.getMessage("PE1_AtiCold")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(
							ElementType.AtiColdrateFunctionsAlt, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_AtiMelt")) == 0) {
					if (viewMode == 0) {
						node = findPairedDataParent(
								Messages.getMessage("PE1_AtiMelt")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(
							ElementType.AtiMeltrateFunctions, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_DiamPercent")) == 0) {
					if (viewMode == 0) {
						node = findPairedDataParent(
								Messages.getMessage("PE1_DiamPercent")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(
							ElementType.ElevationGrids, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_Xsect")) == 0) { 
					if (viewMode == 0) {
						node = findPairedDataParent(
								Messages.getMessage("PE1_Xsect")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(
							ElementType.CrossSections, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_ElevArea")) == 0) { 
					if (viewMode == 0) {
						node = findPairedDataParent(
								Messages.getMessage("PE1_ElevArea")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(
							ElementType.ElevationAreaFunction, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_ElevConvey")) == 0) { 
					if (viewMode == 0) {
						node = findPairedDataParent(
								Messages.getMessage("PE1_ElevConvey")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(
							ElementType.ElevationConveyanceFunction, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_ElevEvap")) == 0) { 
					if (viewMode == 0) {
						node = findPairedDataParent(
								Messages.getMessage("PE1_ElevEvap")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(
							ElementType.ElevationEvaporationFunction, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_ElevStor")) == 0) { 
					if (viewMode == 0) {
						node = findPairedDataParent(
								Messages.getMessage("PE1_ElevStor")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(
							ElementType.ElevationStorageFunction, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_EvapPattn")) == 0) { 
					if (viewMode == 0) {
						node = findPairedDataParent(
								Messages.getMessage("PE1_EvapPattn")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(
							ElementType.EvaporationPattern, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_GroundPattn")) == 0) { 
					if (viewMode == 0) {
						node = findPairedDataParent(
								Messages.getMessage("PE1_GroundPattn")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(
							ElementType.GroundmeltPattern, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_InfDiv")) == 0) { 
					if (viewMode == 0) {
						node = findPairedDataParent(
								Messages.getMessage("PE1_InfDiv")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(
							ElementType.InflowDischargeFunction, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_DiamPercent")) == 0) {
					if (viewMode == 0) {
						node = findPairedDataParent(
								Messages.getMessage("PE1_DiamPercent")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(
							ElementType.ElevationGrids, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_IntercptPattn")) == 0) {  
					if (viewMode == 0) {
						node = findPairedDataParent(
								Messages.getMessage("PE1_IntercptPattn")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(
							ElementType.InterceptionPattern, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_MeltPattn")) == 0) { 
					if (viewMode == 0) {
						node = findPairedDataParent(
								Messages.getMessage("PE1_MeltPattn")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(
							ElementType.MeltratePattern, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_PrecipEvap")) == 0) {  
					if (viewMode == 0) {
						node = findPairedDataParent(
								Messages.getMessage("PE1_PrecipEvap")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(
							ElementType.PrecipitationEvaporationFunction, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_ElevDis")) == 0) { 
					if (viewMode == 0) {
						node = findPairedDataParent(
								Messages.getMessage("PE1_ElevDis")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(
							ElementType.ElevationDischargeFunction, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_StorDis")) == 0) {  
					if (viewMode == 0) {
						node = findPairedDataParent(
								Messages.getMessage("PE1_StorDis")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(
							ElementType.StorageDischargeFunction, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_PercentGraph")) == 0) {
					if (viewMode == 0) {
						node = findPairedDataParent(
								Messages.getMessage("PE1_PercentGraph")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(
							ElementType.SGraphCurves, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_TempEvap")) == 0) {
					if (viewMode == 0) {
						node = findPairedDataParent(
								Messages.getMessage("PE1_TempEvap")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(
							ElementType.TemperatureEvaporationFunction, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_Hydrographs")) == 0) {  
					if (viewMode == 0) {
						node = findPairedDataParent(
								Messages.getMessage("PE1_Hydrographs")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(
							ElementType.UnitHydrographCurves, name));
				}
			}
		} else if (command.compareTo("paireddata_copy") == 0) {
			validateAllTabs();
			
			SortableTreeNode node = (SortableTreeNode)basinTree.getSelectionPath().getLastPathComponent();
			String name = ((SettingsHolder)node.getUserObject()).getSettings().getName();
			String group = ((SettingsHolder)((SortableTreeNode)node.getParent()).getUserObject()).getSettings().getName();
			
			// The record is looked up in the paired-data catalog by name and PairedDataType. An
			// unmatched group, or a name the catalog does not hold, leaves series null, and no
			// dialog opens.
			DataCatalog pairedDataSet = DataCache.getPairedDataManager();
			DssRecord series = null;
			if (group.compareTo(Messages.getMessage("PE1_AtiCold")) == 0) { //$NON-NLS-1$
				series = pairedDataSet.findPairedData(name, PairedDataType.ATI_COLD_RATE);
			} else if (group.compareTo(Messages.getMessage("PE1_AtiMelt")) == 0) { //$NON-NLS-1$
				series = pairedDataSet.findPairedData(name, PairedDataType.ATI_MELT_RATE);
			} else if (group.compareTo(Messages.getMessage("PE1_DiamPercent")) == 0) { //$NON-NLS-1$
				series = pairedDataSet.findPairedData(name, PairedDataType.DIAMETER_PERCENT_FINER);
			} else if (group.compareTo(Messages.getMessage("PE1_Xsect")) == 0) { //$NON-NLS-1$
				series = pairedDataSet.findPairedData(name, PairedDataType.DISTANCE_ELEVATION);
			} else if (group.compareTo(Messages.getMessage("PE1_ElevArea")) == 0) { //$NON-NLS-1$
				series = pairedDataSet.findPairedData(name, PairedDataType.ELEVATION_AREA);
			} else if (group.compareTo(Messages.getMessage("PE1_ElevConvey")) == 0) { //$NON-NLS-1$
				series = pairedDataSet.findPairedData(name, PairedDataType.ELEVATION_CONVEYANCE);
			} else if (group.compareTo(Messages.getMessage("PE1_ElevEvap")) == 0) { //$NON-NLS-1$
				series = pairedDataSet.findPairedData(name, PairedDataType.ELEVATION_PERCENT_EVAPORATION);
			} else if (group.compareTo(Messages.getMessage("PE1_ElevStor")) == 0) { //$NON-NLS-1$
				series = pairedDataSet.findPairedData(name, PairedDataType.ELEVATION_STORAGE);
			} else if (group.compareTo(Messages.getMessage("PE1_EvapPattn")) == 0) { //$NON-NLS-1$
				series = pairedDataSet.findPairedData(name, PairedDataType.EVAPORATION_PATTERN);
			} else if (group.compareTo(Messages.getMessage("PE1_GroundPattn")) == 0) { //$NON-NLS-1$
				series = pairedDataSet.findPairedData(name, PairedDataType.GROUNDMELT_PATTERN);
			} else if (group.compareTo(Messages.getMessage("PE1_InfDiv")) == 0) { //$NON-NLS-1$
				series = pairedDataSet.findPairedData(name, PairedDataType.INFLOW_DIVERSION);
			} else if (group.compareTo(Messages.getMessage("PE1_IntercptPattn")) == 0) { //$NON-NLS-1$
				series = pairedDataSet.findPairedData(name, PairedDataType.INTERCEPTION_PATTERN);
			} else if (group.compareTo(Messages.getMessage("PE1_MeltPattn")) == 0) { //$NON-NLS-1$
				series = pairedDataSet.findPairedData(name, PairedDataType.MELTRATE_PATTERN);
			} else if (group.compareTo(Messages.getMessage("PE1_PrecipEvap")) == 0) { //$NON-NLS-1$
				series = pairedDataSet.findPairedData(name, PairedDataType.PRECIPITATION_PERCENT_EVAPORATION);
			} else if (group.compareTo(Messages.getMessage("PE1_ElevDis")) == 0) { //$NON-NLS-1$
				series = pairedDataSet.findPairedData(name, PairedDataType.STAGE_FLOW);
			} else if (group.compareTo(Messages.getMessage("PE1_StorDis")) == 0) { //$NON-NLS-1$
				series = pairedDataSet.findPairedData(name, PairedDataType.STORAGE_OUTFLOW);
			} else if (group.compareTo(Messages.getMessage("PE1_PercentGraph")) == 0) { //$NON-NLS-1$
				series = pairedDataSet.findPairedData(name, PairedDataType.PERCENT_GRAPH);
			} else if (group.compareTo(Messages.getMessage("PE1_TempEvap")) == 0) { //$NON-NLS-1$
				series = pairedDataSet.findPairedData(name, PairedDataType.TEMPERATURE_POTENTIAL_EVAPORATION);
			} else if (group.compareTo(Messages.getMessage("PE1_Hydrographs")) == 0) { //$NON-NLS-1$
				series = pairedDataSet.findPairedData(name, PairedDataType.UNIT_HYDROGRAPH);
			}
			
			if (series != null) {				
				CopyDialog dialog = new CopyDialog(frame, series);
				dialog.showDialog();
			}

		} else if (command.compareTo("paireddata_rename") == 0) {
		    TreePath path = basinTree.getSelectionPath();
			if (path != null) {
				basinTree.startEditingAtPath(path);
			}
			
		} else if (command.compareTo("griddata_delete") == 0) {
			// Grid groups use the PE1_Grid_* labels. The label picks the node selected afterwards
			// (findGridParent) and the ElementType to delete. The same labels map to
			// ParameterType2 in griddata_copy, and each half of this branch keeps its own copy of
			// the list.
			SortableTreeNode node = (SortableTreeNode)basinTree.getSelectionPath().getLastPathComponent();
			String name = ((SettingsHolder)node.getUserObject()).getSettings().getName();
			String group = ((SettingsHolder)((SortableTreeNode)node.getParent()).getUserObject()).getSettings().getName();
			
			if (projectManager.programSettings().shouldConfirm()) {
				int result = JOptionPane.showConfirmDialog(this, MessageFormat.format(
					Messages.getMessage("PE1_DeleteMessage_Grid"), name), //$NON-NLS-1$
					model.getDialogTitle(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
			
				if (result == JOptionPane.YES_OPTION) {
					if (group.compareTo(
							Messages.getMessage("PE1_Grid_Precip")) == 0) {  
						if (viewMode == 0) {
							node = findGridParent(Messages.getMessage("PE1_Grid_Precip")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(ElementType.PrecipitationGridsets, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_Grid_Temp")) == 0) { 
						if (viewMode == 0) {
							node = findGridParent(Messages.getMessage("PE1_Grid_Temp")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(ElementType.TemperatureGridsets, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_Grid_Solar")) == 0) {  
						if (viewMode == 0) {
							node = findGridParent(Messages.getMessage("PE1_Grid_Solar")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(ElementType.SolarRadiationGridsets, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_Grid_Crops")) == 0) { 
						if (viewMode == 0) {
							node = findGridParent(Messages.getMessage("PE1_Grid_Crops")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(ElementType.CropCoefficientGridsets, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_Grid_StorageCapacity")) == 0) {
						if (viewMode == 0) {
							node = findGridParent(Messages.getMessage("PE1_Grid_StorageCapacity")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(ElementType.StorageCapacityGrids, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_Grid_PercRate")) == 0) {  
						if (viewMode == 0) {
							node = findGridParent(Messages.getMessage("PE1_Grid_PercRate")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(ElementType.PercolationRateGrids, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_Grid_StorageCoef")) == 0) {  
						if (viewMode == 0) {
							node = findGridParent(Messages.getMessage("PE1_Grid_StorageCoef")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(ElementType.StorageCoefficientGrids, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_Grid_ScsCurve")) == 0) {  
						if (viewMode == 0) {
							node = findGridParent(Messages.getMessage("PE1_Grid_ScsCurve")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(ElementType.ScsCurveNumberGrids, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_Grid_MoistureDef")) == 0) {  
						if (viewMode == 0) {
							node = findGridParent(Messages.getMessage("PE1_Grid_MoistureDef")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(ElementType.MoistureDeficitGrids, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_Grid_Impervious")) == 0) {  
						if (viewMode == 0) {
							node = findGridParent(Messages.getMessage("PE1_Grid_Impervious")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(ElementType.ImperviousAreaGrids, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_Grid_Elev")) == 0) {  
						if (viewMode == 0) {
							node = findGridParent(Messages.getMessage("PE1_Grid_Elev")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(ElementType.ElevationGrid, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_Grid_Cold")) == 0) {  
						if (viewMode == 0) {
							node = findGridParent(Messages.getMessage("PE1_Grid_Cold")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(ElementType.ColdContentGrids, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_Grid_ColdAti")) == 0) {
						if (viewMode == 0) {
							node = findGridParent(Messages.getMessage("PE1_Grid_ColdAti")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(ElementType.ColdContentAtiGrids, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_Grid_MeltAti")) == 0) {
						if (viewMode == 0) {
							node = findGridParent(Messages.getMessage("PE1_Grid_MeltAti")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(ElementType.MeltrateAtiGrids, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_Grid_LiquidWater")) == 0) {
						if (viewMode == 0) {
							node = findGridParent(Messages.getMessage("PE1_Grid_LiquidWater")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(ElementType.LiquidWaterEquivalent, name));
						
					} else if (group.compareTo(
							Messages.getMessage("PE1_Grid_SnowWater")) == 0) { 
						if (viewMode == 0) {
							node = findGridParent(Messages.getMessage("PE1_Grid_SnowWater")); //$NON-NLS-1$
							EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
							TreePath path = new TreePath(treeModel.getPathToRoot(node));
							basinTree.setSelectionPath(path);
						}
						AppShutdown.submit(new ApplyFlagTask(ElementType.SnowWaterEquivalent, name));
					}
				}
			} else {
				// This no-confirm half repeats the chain above and must list the same labels and
				// types.
				if (group.compareTo(
						Messages.getMessage("PE1_Grid_Precip")) == 0) {  
					if (viewMode == 0) {
						node = findGridParent(Messages.getMessage("PE1_Grid_Precip")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(ElementType.PrecipitationGridsets, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_Grid_Temp")) == 0) { 
					if (viewMode == 0) {
						node = findGridParent(Messages.getMessage("PE1_Grid_Temp")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(ElementType.TemperatureGridsets, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_Grid_Solar")) == 0) {  
					if (viewMode == 0) {
						node = findGridParent(Messages.getMessage("PE1_Grid_Solar")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(ElementType.SolarRadiationGridsets, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_Grid_Crops")) == 0) { 
					if (viewMode == 0) {
						node = findGridParent(Messages.getMessage("PE1_Grid_Crops")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(ElementType.CropCoefficientGridsets, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_Grid_StorageCapacity")) == 0) {
					if (viewMode == 0) {
						node = findGridParent(Messages.getMessage("PE1_Grid_StorageCapacity")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(ElementType.StorageCapacityGrids, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_Grid_PercRate")) == 0) {  
					if (viewMode == 0) {
						node = findGridParent(Messages.getMessage("PE1_Grid_PercRate")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(ElementType.PercolationRateGrids, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_Grid_StorageCoef")) == 0) {  
					if (viewMode == 0) {
						node = findGridParent(Messages.getMessage("PE1_Grid_StorageCoef")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(ElementType.StorageCoefficientGrids, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_Grid_ScsCurve")) == 0) {
					if (viewMode == 0) {
						node = findGridParent(Messages.getMessage("PE1_Grid_ScsCurve")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(ElementType.ScsCurveNumberGrids, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_Grid_MoistureDef")) == 0) {
					if (viewMode == 0) {
						node = findGridParent(Messages.getMessage("PE1_Grid_MoistureDef")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(ElementType.MoistureDeficitGrids, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_Grid_Impervious")) == 0) {
					if (viewMode == 0) {
						node = findGridParent(Messages.getMessage("PE1_Grid_Impervious")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(ElementType.ImperviousAreaGrids, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_Grid_Elev")) == 0) {
					if (viewMode == 0) {
						node = findGridParent(Messages.getMessage("PE1_Grid_Elev")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(ElementType.ElevationGrid, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_Grid_Cold")) == 0) {
					if (viewMode == 0) {
						node = findGridParent(Messages.getMessage("PE1_Grid_Cold")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(ElementType.ColdContentGrids, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_Grid_ColdAti")) == 0) {
					if (viewMode == 0) {
						node = findGridParent(Messages.getMessage("PE1_Grid_ColdAti")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(ElementType.ColdContentAtiGrids, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_Grid_MeltAti")) == 0) {
					if (viewMode == 0) {
						node = findGridParent(Messages.getMessage("PE1_Grid_MeltAti")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(ElementType.MeltrateAtiGrids, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_Grid_LiquidWater")) == 0) {
					if (viewMode == 0) {
						node = findGridParent(Messages.getMessage("PE1_Grid_LiquidWater")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(ElementType.LiquidWaterEquivalent, name));
					
				} else if (group.compareTo(
						Messages.getMessage("PE1_Grid_SnowWater")) == 0) { 
					if (viewMode == 0) {
						node = findGridParent(Messages.getMessage("PE1_Grid_SnowWater")); //$NON-NLS-1$
						EditableTreeModel2 treeModel = (EditableTreeModel2)basinTree.getModel();
						TreePath path = new TreePath(treeModel.getPathToRoot(node));
						basinTree.setSelectionPath(path);
					}
					AppShutdown.submit(new ApplyFlagTask(ElementType.SnowWaterEquivalent, name));
				}
			}
		} else if (command.compareTo("griddata_copy") == 0) {
			validateAllTabs();
			
			SortableTreeNode node = (SortableTreeNode)basinTree.getSelectionPath().getLastPathComponent();
			String name = ((SettingsHolder)node.getUserObject()).getSettings().getName();
			String group = ((SettingsHolder)((SortableTreeNode)node.getParent()).getUserObject()).getSettings().getName();
			
			// Grids are looked up by name and ParameterType2. An unmatched group or a missing grid
			// leaves grid null, and no dialog opens.
			DataSet gridSet = DataCache.getGridManager();
			DataItem grid = null;
			if (group.compareTo(Messages.getMessage("PE1_Grid_Precip")) == 0) { //$NON-NLS-1$
				grid = gridSet.getGrid(name, ParameterType2.precipitation);
				
			} else if (group.compareTo(Messages.getMessage("PE1_Grid_Temp")) == 0) { //$NON-NLS-1$
				grid = gridSet.getGrid(name, ParameterType2.temperature);
				
			} else if (group.compareTo(Messages.getMessage("PE1_Grid_Solar")) == 0) { //$NON-NLS-1$
				grid = gridSet.getGrid(name, ParameterType2.solarRadiation);
				
			} else if (group.compareTo(Messages.getMessage("PE1_Grid_Crops")) == 0) { //$NON-NLS-1$
				grid = gridSet.getGrid(name, ParameterType2.cropCoefficient);
				
			} else if (group.compareTo(Messages.getMessage("PE1_Grid_StorageCapacity")) == 0) { //$NON-NLS-1$
				grid = gridSet.getGrid(name, ParameterType2.storageCapacity);
				
			} else if (group.compareTo(Messages.getMessage("PE1_Grid_PercRate")) == 0) { //$NON-NLS-1$
				grid = gridSet.getGrid(name, ParameterType2.percolationRate);
				
			} else if (group.compareTo(Messages.getMessage("PE1_Grid_StorageCoef")) == 0) { //$NON-NLS-1$
				grid = gridSet.getGrid(name, ParameterType2.storageCoefficient);
				
			} else if (group.compareTo(Messages.getMessage("PE1_Grid_ScsCurve")) == 0) { //$NON-NLS-1$
				grid = gridSet.getGrid(name, ParameterType2.curveNumber);
				
			} else if (group.compareTo(Messages.getMessage("PE1_Grid_MoistureDef")) == 0) { //$NON-NLS-1$
				grid = gridSet.getGrid(name, ParameterType2.moistureDeficit);
				
			} else if (group.compareTo(Messages.getMessage("PE1_Grid_Impervious")) == 0) { //$NON-NLS-1$
				grid = gridSet.getGrid(name, ParameterType2.percentImpervious);
				
			} else if (group.compareTo(Messages.getMessage("PE1_Grid_Elev")) == 0) { //$NON-NLS-1$
				grid = gridSet.getGrid(name, ParameterType2.elevation);
				
			} else if (group.compareTo(Messages.getMessage("PE1_Grid_Cold")) == 0) { //$NON-NLS-1$
				grid = gridSet.getGrid(name, ParameterType2.coldContent);
				
			} else if (group.compareTo(Messages.getMessage("PE1_Grid_ColdAti")) == 0) { //$NON-NLS-1$
				grid = gridSet.getGrid(name, ParameterType2.coldContentAti);
				
			} else if (group.compareTo(Messages.getMessage("PE1_Grid_MeltAti")) == 0) { //$NON-NLS-1$
				grid = gridSet.getGrid(name, ParameterType2.meltRateAti);
				
			} else if (group.compareTo(Messages.getMessage("PE1_Grid_LiquidWater")) == 0) { //$NON-NLS-1$
				grid = gridSet.getGrid(name, ParameterType2.liquidWaterContent);
				
			} else if (group.compareTo(Messages.getMessage("PE1_Grid_SnowWater")) == 0) { //$NON-NLS-1$
				grid = gridSet.getGrid(name, ParameterType2.snowWaterEquivalent);
				
			}
			
			if (grid != null) {				
				CopyDialog dialog = new CopyDialog(frame, grid);
				dialog.showDialog();
			}
			
		} else if (command.compareTo("griddata_rename") == 0) {
		    TreePath path = basinTree.getSelectionPath();
			if (path != null) {
				basinTree.startEditingAtPath(path);
			}
		}
	}
}
