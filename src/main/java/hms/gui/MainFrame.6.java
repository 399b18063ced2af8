package hms.gui;

import hec.appInterface.ApplicationFrame;
import hec.model.UserInterface;

import hms.Hms;
import hms.NodeType;
import hms.SettingsHolder;
import hms.util.ParameterListener;
import hms.tasks.SetOptionTask;
import hms.tasks.SetProjectFlagTask;
import hms.tasks.UpdateOptionTask;
import hms.gui.tree.CalibrationTreeNode;
import hms.gui.tree.ModelTreePane;
import hms.gui.editor.InputDialog;
import hms.gui.editor.GageEditor;
import hms.gui.editor.BasinDialog;
import hms.gui.results.DataDisplayInfo;
import hms.gui.results.ResultFrame;
import hms.gui.results.ResultController;
import hms.gui.results.ResultsFrame;
import hms.gui.results.ResultsFrame2;
import hms.gui.results.ResultsSummaryFrame;
import hms.gui.results.DeferredRefreshTask;
import hms.gui.results.TableFrame2;
import hms.gui.results.ReportFrame;
import hms.gui.results.GraphWindow;
import hms.gui.results.JctFrame;
import hms.gui.results.ScheduledResultsPanel;
import hms.gui.results.TimeSeriesSummaryFrame;
import hms.gui.results.ResultsTableFrame;
import hms.gui.results.GraphFrame;
import hms.gui.results.SummaryUpdater;
import hms.gui.results.RainTabHandler;
import hms.gui.results.ResultsStatFrame;
import hms.gui.results.SummaryResultsPanel;
import hms.model.ProjectManager;
import hms.model.ModelManager;
import hms.model.data.DataCache;
import hms.model.basin.BasinElement2;
import hms.model.optimization.ElementType;
import hms.model.optimization.ModelContext;
import hms.model.optimization.Run;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Vector;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/** The main application frame.
 */
public class MainFrame extends JFrame
	implements ApplicationFrame, UserInterface, ClipboardOwner, ActionListener,
	InternalFrameListener, TreeSelectionListener {

	ProjectManager projectManager;
	
	ProjectEventHandler toolBar;

	JMenuItem junctionItem;
	JMenu windowMenu;
	JMenuItem cascadeItem3;
	JMenuItem lagRoutingItem;
	JMenuItem closeAllItem2;
	private JMenuItem exportItem;
	ModelTreePane basinTree;
	ResultsSplitPane desktop;

	/** An ArrayList of String objects holding the names of the
	selected elements. */
	ArrayList selectedItems;

	protected MapController basinDialog;
	protected ReportView statusPanel;
	protected Notifier gridDialog;
	protected InputDialog treeView;
	protected GageEditor gageEditor;
	protected BasinDialog filterPanel;
	protected Vector openFrames;

	/**
	 * Opens one result frame per selected element name, or one combined frame for the result nodes
	 * selected in the tree when no names are selected. In reach mode, suffix becomes the connected
	 * name that keys each frame and cache lookup.
	 */
	private void openSelectedResults2(String suffix) {
		// No element names selected: use the nodes selected in the tree
		if (selectedItems == null || selectedItems.size() < 1) {
			// Each selected node must be a CalibrationTreeNode holding a SettingsHolder. Nodes
			// that are not RunResult, OptimizationResult or GridResult are skipped.
			TreePath[] results = basinTree.getTree(2)
					.getSelectionModel().getSelectionPaths();
			ArrayList arrayList = new ArrayList();
			for (int i = 0; i < results.length; i++) {
				CalibrationTreeNode resultNode = (CalibrationTreeNode) results[i]
						.getLastPathComponent();
				SettingsHolder userObject = (SettingsHolder) resultNode
						.getUserObject();
				if (userObject.getContext().matches(
						NodeType.RunResult)) {
					// A run result sits two levels below its basin (result, run, basin), so the
					// basin name is read from the grandparent.
					String name = userObject.getSettings().getName();
					CalibrationTreeNode parentNode = (CalibrationTreeNode) resultNode
							.getParent();
					SettingsHolder parentHolder = (SettingsHolder) parentNode
							.getUserObject();
					String runName = parentHolder.getSettings().getName();
					CalibrationTreeNode basinNode = (CalibrationTreeNode) parentNode
							.getParent();
					SettingsHolder basinHolder = (SettingsHolder) basinNode
							.getUserObject();
					String basinName = basinHolder.getSettings().getName();
					// The leading 1 goes with RunResult nodes, as 2 does with OptimizationResult
					// and 3 with GridResult below.
					DataDisplayInfo data = new DataDisplayInfo(
							1, basinName, runName,
							name);
					arrayList.add(data);
				}
				else if (userObject.getContext().matches(
						NodeType.OptimizationResult)) {
					String name = userObject.getSettings().getName();
					CalibrationTreeNode parentNode = (CalibrationTreeNode) resultNode
							.getParent();
					SettingsHolder parentHolder = (SettingsHolder) parentNode
							.getUserObject();
					String runName = parentHolder.getSettings().getName();
					CalibrationTreeNode basinNode = (CalibrationTreeNode) parentNode
							.getParent();
					SettingsHolder basinHolder = (SettingsHolder) basinNode
							.getUserObject();
					String basinName = basinHolder.getSettings().getName();
					DataDisplayInfo data = new DataDisplayInfo(
							2, basinName,
							runName, name);
					arrayList.add(data);
				}
				else if (userObject.getContext().matches(
						NodeType.GridResult)) {
					// A grid result sits one level deeper (result, run, grid, basin), so the basin
					// name comes from the great-grandparent.
					String name = userObject.getSettings().getName();
					CalibrationTreeNode parentNode = (CalibrationTreeNode) resultNode
							.getParent();
					SettingsHolder parentHolder = (SettingsHolder) parentNode
							.getUserObject();
					String runName = parentHolder.getSettings().getName();
					CalibrationTreeNode gridNode = (CalibrationTreeNode) parentNode
							.getParent();
					SettingsHolder gridHolder = (SettingsHolder) gridNode
							.getUserObject();
					String gridName = gridHolder.getSettings().getName();
					CalibrationTreeNode basinNode = (CalibrationTreeNode) gridNode
							.getParent();
					SettingsHolder basinHolder = (SettingsHolder) basinNode
							.getUserObject();
					String basinName = basinHolder.getSettings().getName();
					DataDisplayInfo data = new DataDisplayInfo(
							3, basinName, gridName,
							runName, name);
					arrayList.add(data);
				}
			}
			// Map-tool frames are only tracked in openFrames. They are not added to the desktop
			// here.
			if (projectManager.programSettings().useMapTools()) {
				ListSelectionFrame dialog = MapToolFactory
						.createListSelectionTool(arrayList, null, true);
				openFrames.add(dialog);
			}
			else {
				ResultController dialog = new ResultController(desktop
						.getDesktop(), getProject());
				for (int i = 0; i < arrayList.size(); i++) {
					dialog.addData((DataDisplayInfo) arrayList.get(i));
				}
				dialog.addInternalFrameListener(this);
				desktop.getDesktop().add(dialog);
				dialog.open();
				try {
					dialog.toFront();
					// setSelected may be vetoed; the frame then stays open but unselected.
					dialog.setSelected(true);
				}
				catch (PropertyVetoException ex) {
				}
			}
			return;
		}
		ArrayList results = getSelectedItems();
		if (results == null || results.size() <= 0) {
			return;
		}
		Vector vector = new Vector();
		ModelManager dataSet = DataCache.getModel();
		String referenceName = "";
		String connectedName = "";
		// Only these three modes set referenceName. In any other status result stays null below,
		// so every name is skipped.
		int status = getProjectStatus();
		if (status == ModelManager.MODE_BASIN) {
			referenceName = dataSet.getSettings().getName();
		}
		else if (status == ModelManager.MODE_ELEMENT) {
			referenceName = dataSet.getCurrentElement().getRecord().getName();
		}
		else if (status == ModelManager.MODE_REACH) {
			referenceName = dataSet.getCurrentReach().getRecord().getName();
			// connectedName is non-empty only in reach mode with a non-empty suffix. That choice
			// selects the two- or three-key frame constructors below.
			connectedName = suffix;
		}
		BasinElement2 result;
		for (int i = 0; i < results.size(); i++) {
			ResultFrame dialog = null;
			result = null;
			String name = (String) results.get(i);
			if (name == null || name.length() < 1) {
				continue;
			}
			// Skip elements whose result frame is already open
			if (connectedName != null && connectedName.length() > 0) {
				if (Hms.hmsFrame().selectResultFrame(status, referenceName, name)) {
					continue;
				}
			}
			else {
				if (Hms.hmsFrame().focusFrameByThreeKeysPlot(status, referenceName, connectedName,
						name)) {
					continue;
				}
			}
			// Each mode reads from its own cache, and only reach mode passes the connected name as
			// an extra key.
			if (status == ModelManager.MODE_BASIN) {
				result = DataCache.getUnitsCache().getBasinElement(
						referenceName, name, true);
			}
			else if (status == ModelManager.MODE_ELEMENT) {
				result = DataCache.getCalendarCache().getBasinElement(
						referenceName, name, true);
			}
			else if (status == ModelManager.MODE_REACH) {
				result = DataCache.getSummaryCache().getBasinElement(
						referenceName, connectedName, name, true);
			}
			if (result == null) {
				continue;
			}
			else {
				// With map tools on, each element gets a tool frame from MapToolFactory and never
				// enters the cascade.
				if (projectManager.programSettings().useMapTools()) {
					if (status == ModelManager.MODE_BASIN) {
						BasinGraphFrame unitsDialog = MapToolFactory
								.createLinkEditTool(ModelManager.MODE_BASIN,
										referenceName, name, null, true);
						openFrames.add(unitsDialog);
					}
					else if (status == ModelManager.MODE_ELEMENT) {
						SubGraphFrame canalDialog = MapToolFactory
								.createNodeEditTool(referenceName, name, null,
										true);
						openFrames.add(canalDialog);
					}
					else if (status == ModelManager.MODE_REACH) {
						SegmentFrame segmentDialog = MapToolFactory
								.createSegmentEditTool(referenceName,
										connectedName, name, null, true);
						openFrames.add(segmentDialog);
					}
					continue;
				}
				if (connectedName.length() > 0) {
					if (result.getElementType().equals(ElementType.SUMMARY)) {
						dialog = new ResultsSummaryFrame(status, referenceName,
								connectedName, name);
					}
					else if (result.getElementType().equals(
							ElementType.TIME_SERIES)) {
						dialog = new DeferredRefreshTask(status, referenceName,
								connectedName, name);
					}
					else if (result.getElementType().equals(ElementType.TABLE)) {
						dialog = new TableFrame2(status, referenceName,
								connectedName, name);
					}
					else if (result.getElementType().equals(ElementType.REPORT)) {
						dialog = new ReportFrame(status, referenceName,
								connectedName, name);
					}
					else if (result.getElementType().equals(ElementType.PLOT)) {
						dialog = new GraphWindow(status, referenceName,
								connectedName, name);
					}
					else if (result.getElementType().equals(ElementType.JUNCTION)) {
						dialog = new JctFrame(status, referenceName,
								connectedName, name);
					}
					else if (result.getElementType().equals(ElementType.GRAPH)) {
						dialog = new SummaryResultsPanel(status, referenceName,
								connectedName, name);
					}
				}
				else {
					if (result.getElementType().equals(ElementType.SUMMARY)) {
						dialog = new ResultsSummaryFrame(status, referenceName,
								name);
					}
					else if (result.getElementType().equals(
							ElementType.TIME_SERIES)) {
						dialog = new DeferredRefreshTask(status, referenceName,
								name);
					}
					else if (result.getElementType().equals(ElementType.TABLE)) {
						dialog = new TableFrame2(status, referenceName, name);
					}
					else if (result.getElementType().equals(ElementType.REPORT)) {
						dialog = new ReportFrame(status, referenceName, name);
					}
					else if (result.getElementType().equals(ElementType.PLOT)) {
						dialog = new GraphWindow(status, referenceName, name);
					}
					else if (result.getElementType().equals(
							ElementType.JUNCTION)) {
						dialog = new JctFrame(status, referenceName, name);
					}
					else if (result.getElementType().equals(ElementType.GRAPH)) {
						dialog = new SummaryResultsPanel(status, referenceName,
								name);
					}
				}
				// An element type that matches none of the branches above leaves dialog null, and
				// nothing opens for that name.
				if (dialog == null) {
				}
				else {
					// Frames are added to the desktop here but shown only in the cascade loop,
					// after they have been positioned.
					dialog.addInternalFrameListener(Hms.hmsFrame());
					desktop.getDesktop().add(dialog);
					// Everything put into vector must be a ResultFrame, because the cascade loop
					// casts to it.
					vector.add(dialog);
				}
			}
		}
		// Cascade the new frames over the desktop
		if (vector.size() > 0) {
			int deskWidth = desktop.getDesktop().getWidth();
			int deskHeight = desktop.getDesktop().getHeight();
			// matrix counts how many times the cascade has restarted at the top. Each restart
			// starts one step further right, at initX + matrix * SHIFT_X.
			int matrix = 1;
			int initX = 5;
			int initY = 5;
			int posX = initX;
			int posY = initY;
			int SHIFT_X = 22;
			int SHIFT_Y = 22;
			for (int i = 0; i < vector.size(); i++) {
				ResultFrame dialog = (ResultFrame) vector.get(i);
				int width = dialog.getWidth();
				int height = dialog.getHeight();
				// A frame wider or taller than the desktop allows is shown where it already is and
				// does not move the cascade position.
				if (width + initX > deskWidth || height + initY > deskHeight) {
					dialog.display();
					try {
						dialog.toFront();
						dialog.setSelected(true);
					}
					catch (PropertyVetoException ex1) {
					}
					continue;
				}
				// Frames step 22 pixels down and right: (5,5), (27,27), (49,49) and so on, while
				// the whole frame still fits.
				if (posX + width < deskWidth && posY + height < deskHeight) {
					dialog.setLocation(posX, posY);
					posX += SHIFT_X;
					posY += SHIFT_Y;
				}
				else if (posY + height > deskHeight
						&& initX + matrix * SHIFT_X + width < deskWidth) {
					dialog.setLocation(posX = initX + (matrix) * SHIFT_X,
							posY = initY);
					posX += SHIFT_X;
					posY += SHIFT_Y;
					matrix++;
				}
				else if (posX + width > deskWidth
						&& initX + matrix * SHIFT_X + width < deskWidth) {
					dialog.setLocation(posX = initX + matrix * SHIFT_X,
							posY = initY);
					posX += SHIFT_X;
					posY += SHIFT_Y;
					matrix++;
				}
				else {
					// When no column offset fits either, the cascade starts over at (5,5) and the
					// column count resets.
					dialog.setLocation(posX = initX, posY = initY);
					posX += SHIFT_X;
					posY += SHIFT_Y;
					matrix = 1;
				}
				dialog.display();
				try {
					dialog.toFront();
					dialog.setSelected(true);
				}
				catch (PropertyVetoException ex) {
				}
			}
		}
	}

	/**
	 * Same selection flow as openSelectedResults2, but it builds a different set of frame classes
	 * and shows them with setVisible.
	 */
	private void openResultsForSelection(String suffix) {
		// No element names selected: use the nodes selected in the tree
		if (selectedItems == null || selectedItems.size() < 1) {
			TreePath[] results = basinTree.getTree(2)
					.getSelectionModel().getSelectionPaths();
			ArrayList arrayList = new ArrayList();
			for (int i = 0; i < results.length; i++) {
				CalibrationTreeNode resultNode = (CalibrationTreeNode) results[i]
						.getLastPathComponent();
				SettingsHolder userObject = (SettingsHolder) resultNode
						.getUserObject();
				if (userObject.getContext().matches(
						NodeType.RunResult)) {
					String name = userObject.getSettings().getName();
					CalibrationTreeNode parentNode = (CalibrationTreeNode) resultNode
							.getParent();
					SettingsHolder parentHolder = (SettingsHolder) parentNode
							.getUserObject();
					String runName = parentHolder.getSettings().getName();
					CalibrationTreeNode basinNode = (CalibrationTreeNode) parentNode
							.getParent();
					SettingsHolder basinHolder = (SettingsHolder) basinNode
							.getUserObject();
					String basinName = basinHolder.getSettings().getName();
					DataDisplayInfo data = new DataDisplayInfo(
							1, basinName, runName,
							name);
					arrayList.add(data);
				}
				else if (userObject.getContext().matches(
						NodeType.OptimizationResult)) {
					String name = userObject.getSettings().getName();
					CalibrationTreeNode parentNode = (CalibrationTreeNode) resultNode
							.getParent();
					SettingsHolder parentHolder = (SettingsHolder) parentNode
							.getUserObject();
					String runName = parentHolder.getSettings().getName();
					CalibrationTreeNode basinNode = (CalibrationTreeNode) parentNode
							.getParent();
					SettingsHolder basinHolder = (SettingsHolder) basinNode
							.getUserObject();
					String basinName = basinHolder.getSettings().getName();
					DataDisplayInfo data = new DataDisplayInfo(
							2, basinName,
							runName, name);
					arrayList.add(data);
				}
				else if (userObject.getContext().matches(
						NodeType.GridResult)) {
					String name = userObject.getSettings().getName();
					CalibrationTreeNode parentNode = (CalibrationTreeNode) resultNode
							.getParent();
					SettingsHolder parentHolder = (SettingsHolder) parentNode
							.getUserObject();
					String runName = parentHolder.getSettings().getName();
					CalibrationTreeNode gridNode = (CalibrationTreeNode) parentNode
							.getParent();
					SettingsHolder gridHolder = (SettingsHolder) gridNode
							.getUserObject();
					String gridName = gridHolder.getSettings().getName();
					CalibrationTreeNode basinNode = (CalibrationTreeNode) gridNode
							.getParent();
					SettingsHolder basinHolder = (SettingsHolder) basinNode
							.getUserObject();
					String basinName = basinHolder.getSettings().getName();
					DataDisplayInfo data = new DataDisplayInfo(
							3, basinName, gridName,
							runName, name);
					arrayList.add(data);
				}
			}
			// In this path the frames are filled through showData and then laid out once with
			// refreshPanel, before being added and shown.
			if (projectManager.programSettings().useMapTools()) {
				TimeSeriesTableFrame2 summaryDialog = MapToolFactory
						.createListEditTool(arrayList, null, true);
				openFrames.add(summaryDialog);
			}
			else {
				ResultsFrame summaryDialog = new ResultsFrame(desktop
						.getDesktop(), getProject());
				for (int i = 0; i < arrayList.size(); i++) {
					summaryDialog.showData((DataDisplayInfo) arrayList.get(i));
				}
				summaryDialog.refreshPanel();
				summaryDialog.addInternalFrameListener(this);
				desktop.getDesktop().add(summaryDialog);
				summaryDialog.setVisible(true);
				try {
					summaryDialog.toFront();
					summaryDialog.setSelected(true);
				}
				catch (PropertyVetoException ex) {
				}
			}
			return;
		}
		// selectedItems is known to be non-empty here, because the tree branch above returns when
		// it is null or empty.
		ArrayList results = selectedItems;
		Vector vector = new Vector();
		ModelManager dataSet = DataCache.getModel();
		String referenceName = "";
		String connectedName = "";
		int status = getProjectStatus();
		if (status == ModelManager.MODE_BASIN) {
			referenceName = dataSet.getSettings().getName();
		}
		else if (status == ModelManager.MODE_ELEMENT) {
			referenceName = dataSet.getCurrentElement().getRecord().getName();
		}
		else if (status == ModelManager.MODE_REACH) {
			referenceName = dataSet.getCurrentReach().getRecord().getName();
			connectedName = suffix;
		}
		BasinElement2 result;
		for (int i = 0; i < results.size(); i++) {
			// Each element frame must be a ResultsFrame2, since the cascade loop below casts every
			// entry in vector to it.
			JInternalFrame dialog = null;
			String name = (String) results.get(i);
			if (name == null || name.length() < 1) {
				continue;
			}
			// Skip elements whose result frame is already open
			if (connectedName != null && connectedName.length() > 0) {
				if (focusFrameByThreeKeysTyped(status, referenceName,
						connectedName, name)) {
					continue;
				}
			}
			else {
				if (focusFrameByTwoKeysTyped(status, referenceName, name)) {
					continue;
				}
			}
			// Reset for each name, so a lookup from an earlier iteration cannot carry over when no
			// mode branch applies.
			result = null;
			if (status == ModelManager.MODE_BASIN) {
				result = DataCache.getUnitsCache().getBasinElement(
						referenceName, name, true);
			}
			else if (status == ModelManager.MODE_ELEMENT) {
				result = DataCache.getCalendarCache().getBasinElement(
						referenceName, name, true);
			}
			else if (status == ModelManager.MODE_REACH) {
				result = DataCache.getSummaryCache().getBasinElement(
						referenceName, connectedName, name, true);
			}
			if (result == null) {
				continue;
			}
			else {
				if (projectManager.programSettings().useMapTools()) {
					if (status == ModelManager.MODE_BASIN) {
						// Basin mode passes the name stored on the cache entry, result.getName().
						// The other modes pass the selected name.
						BasinResultsFrame unitsDialog = MapToolFactory
								.createLinkMoveTool(status, referenceName,
										result.getName(), null, true);
						openFrames.add(unitsDialog);
					}
					else if (status == ModelManager.MODE_ELEMENT) {
						TimeSeriesTableFrame calendarDialog = MapToolFactory
								.createNodeMoveTool(referenceName, name, null,
										true);
						openFrames.add(calendarDialog);
					}
					else if (status == ModelManager.MODE_REACH) {
						CurveListener summaryDialog = MapToolFactory
								.createSegmentTool(referenceName, connectedName,
										name, null, true);
						openFrames.add(summaryDialog);
					}
					continue;
				}
				// Each branch registers this frame as the internal-frame listener and adds the
				// frame to the desktop before queueing it. The frame stays hidden until the
				// cascade loop shows it.
				if (connectedName.length() > 0) {
					if (result.getElementType().equals(ElementType.SUMMARY)) {
						dialog = new ScheduledResultsPanel(status,
								referenceName, connectedName, name);
						dialog.addInternalFrameListener(this);
						desktop.getDesktop().add(dialog);
						vector.add(dialog);
					}
					else if (result.getElementType().equals(
							ElementType.TIME_SERIES)) {
						dialog = new TimeSeriesSummaryFrame(status,
								referenceName, connectedName, name);
						dialog.addInternalFrameListener(this);
						desktop.getDesktop().add(dialog);
						vector.add(dialog);
					}
					else if (result.getElementType().equals(ElementType.TABLE)) {
						dialog = new ResultsTableFrame(status, referenceName,
								connectedName, name);
						dialog.addInternalFrameListener(this);
						desktop.getDesktop().add(dialog);
						vector.add(dialog);
					}
					else if (result.getElementType().equals(ElementType.GRAPH)) {
						dialog = new GraphFrame(status,
								referenceName, connectedName, name);
						dialog.addInternalFrameListener(this);
						desktop.getDesktop().add(dialog);
						vector.add(dialog);
					}
					else if (result.getElementType().equals(ElementType.REPORT)) {
						dialog = new SummaryUpdater(status, referenceName,
								connectedName, name);
						dialog.addInternalFrameListener(this);
						desktop.getDesktop().add(dialog);
						vector.add(dialog);
					}
					else if (result.getElementType().equals(
							ElementType.JUNCTION)) {
						dialog = new RainTabHandler(status, referenceName,
								connectedName, name);
						dialog.addInternalFrameListener(this);
						desktop.getDesktop().add(dialog);
						vector.add(dialog);
					}
					else if (result.getElementType().equals(ElementType.PLOT)) {
						dialog = new ResultsStatFrame(status, referenceName,
								connectedName, name);
						dialog.addInternalFrameListener(this);
						desktop.getDesktop().add(dialog);
						vector.add(dialog);
					}
				}
				else {
					if (result.getElementType().equals(ElementType.SUMMARY)) {
						dialog = new ScheduledResultsPanel(status,
								referenceName, name);
						dialog.addInternalFrameListener(this);
						desktop.getDesktop().add(dialog);
						vector.add(dialog);
					}
					else if (result.getElementType().equals(
							ElementType.TIME_SERIES)) {
						dialog = new TimeSeriesSummaryFrame(status,
								referenceName, name);
						dialog.addInternalFrameListener(this);
						desktop.getDesktop().add(dialog);
						vector.add(dialog);
					}
					else if (result.getElementType().equals(ElementType.TABLE)) {
						dialog = new ResultsTableFrame(status, referenceName,
								name);
						dialog.addInternalFrameListener(this);
						desktop.getDesktop().add(dialog);
						vector.add(dialog);
					}
					else if (result.getElementType().equals(ElementType.GRAPH)) {
						dialog = new GraphFrame(status,
								referenceName, name);
						dialog.addInternalFrameListener(this);
						desktop.getDesktop().add(dialog);
						vector.add(dialog);
					}
					else if (result.getElementType().equals(ElementType.REPORT)) {
						dialog = new SummaryUpdater(status, referenceName, name);
						dialog.addInternalFrameListener(this);
						desktop.getDesktop().add(dialog);
						vector.add(dialog);
					}
					else if (result.getElementType().equals(
							ElementType.JUNCTION)) {
						dialog = new RainTabHandler(status, referenceName, name);
						dialog.addInternalFrameListener(this);
						desktop.getDesktop().add(dialog);
						vector.add(dialog);
					}
					else if (result.getElementType().equals(ElementType.PLOT)) {
						dialog = new ResultsStatFrame(status, referenceName,
								name);
						dialog.addInternalFrameListener(this);
						desktop.getDesktop().add(dialog);
						vector.add(dialog);
					}
				}
			}
		}
		// Cascade the new frames over the desktop
		if (vector.size() > 0) {
			// Same cascade as in openSelectedResults2: start at (5,5), step 22 pixels, and restart
			// columns offset by matrix * 22.
			int deskWidth = desktop.getDesktop().getWidth();
			int deskHeight = desktop.getDesktop().getHeight();
			int matrix = 1;
			int initX = 5;
			int initY = 5;
			int posX = initX;
			int posY = initY;
			int SHIFT_X = 22;
			int SHIFT_Y = 22;
			for (int i = 0; i < vector.size(); i++) {
				ResultsFrame2 dialog = (ResultsFrame2) vector.get(i);
				int width = dialog.getWidth();
				int height = dialog.getHeight();
				if (width + initX > deskWidth || height + initY > deskHeight) {
					dialog.setVisible(true);
					// The content pane is made visible as well as the frame itself.
					dialog.getContentPane().setVisible(true);
					try {
						dialog.toFront();
						dialog.setSelected(true);
					}
					catch (PropertyVetoException ex13) {
					}
					continue;
				}
				if (posX + width < deskWidth && posY + height < deskHeight) {
					dialog.setLocation(posX, posY);
					posX += SHIFT_X;
					posY += SHIFT_Y;
				}
				else if (posY + height > deskHeight
						&& initX + matrix * SHIFT_X + width < deskWidth) {
					dialog.setLocation(posX = initX + (matrix) * SHIFT_X,
							posY = initY);
					posX += SHIFT_X;
					posY += SHIFT_Y;
					matrix++;
				}
				else if (posX + width > deskWidth
						&& initX + matrix * SHIFT_X + width < deskWidth) {
					dialog.setLocation(posX = initX + matrix * SHIFT_X,
							posY = initY);
					posX += SHIFT_X;
					posY += SHIFT_Y;
					matrix++;
				}
				else {
					dialog.setLocation(posX = initX, posY = initY);
					posX += SHIFT_X;
					posY += SHIFT_Y;
					matrix = 1;
				}
				dialog.setVisible(true);
				dialog.getContentPane().setVisible(true);
				try {
					dialog.toFront();
					dialog.setSelected(true);
				}
				catch (PropertyVetoException ex) {
				}
			}
		}
	}

	/**
	 * Only ResultFrame and ResultController frames are refreshed. Any other frame, or no selected
	 * frame, is left alone.
	 */
	final void refreshActiveFrame() {
		JInternalFrame frame = getSelectedFrame2();
		if (frame instanceof ResultFrame) {
			((ResultFrame) frame).refreshModelLayout();
		}
		else if (frame instanceof ResultController) {
			((ResultController) frame).refreshLayout();
		}
	}

	/**
	 * Opens the editor for the current mode and then submits a task that records lockInputs for
	 * the edited item. The project is saved first in every mode, MODE_SINK included, even though
	 * that mode opens nothing.
	 */
	private void openEditor(boolean lockInputs) {
		saveProject();
		if (getProjectStatus() == ModelManager.MODE_BASIN) {
			Run settings = getProject().getSettings();
			basinDialog = new MapController(this, settings.getName(), settings
					.getBasin(), settings.getPrecip(), settings.getControl(),
					this);
			basinDialog.setLocationRelativeTo(this);
			basinDialog.showDialog();
			// Submitted only after showDialog returns. It is keyed by the run name read again from
			// the project, not by the local settings.
			ParameterListener.submit(new SetProjectFlagTask(
					getProject().getSettings().getName(), lockInputs));
		}
		else if (getProjectStatus() == ModelManager.MODE_ELEMENT) {
			ModelContext element = getProject().getCurrentElement()
					.getRecord();
			// The element's data is looked up through its basin name, while the dialog and the
			// flag task are keyed by the element's own name.
			Run settings = getProject().getDataSet().getBasin(
					element.getBasinName());
			statusPanel = new ReportView(this, element.getName(), settings
					.getBasin(), settings.getPrecip(), settings.getControl(),
					this);
			statusPanel.setLocationRelativeTo(this);
			statusPanel.showDialog();
			ParameterListener.submit(new SetOptionTask(element.getName(),
					lockInputs));
		}
		else if (getProjectStatus() == ModelManager.MODE_REACH) {
			String gridName = getProject().getCurrentReach().getRecord()
					.getName();
			// Reach mode uses open() rather than showDialog(). The task is keyed by the reach
			// record's name, which is read before the dialog is built.
			gridDialog = new Notifier(this, getProject(), getProject()
					.getCurrentReach().getRecord(), this);
			gridDialog.setLocationRelativeTo(this);
			gridDialog.open();
			ParameterListener.submit(new UpdateOptionTask(gridName, lockInputs));
		}
		else if (getProjectStatus() == ModelManager.MODE_SINK) {
		}
	}
}
