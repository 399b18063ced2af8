package hms.gui;
import hec.appInterface.ApplicationFrame;
import hec.model.UserInterface;
import hms.Messages;
import hms.gui.editor.BasinDialog;
import hms.gui.editor.BasinEditor;
import hms.gui.editor.ComponentEditor;
import hms.gui.editor.ControlEditor;
import hms.gui.editor.GageEditor;
import hms.gui.editor.InputDialog;
import hms.gui.editor.LossEditor;
import hms.gui.editor.MetEditor;
import hms.gui.editor.OptionsDialog2;
import hms.gui.editor.ExtensionFileFilter;
import hms.gui.editor.FileChooserPanel;
import hms.gui.results.ChartResultFrame;
import hms.gui.results.ResultController;
import hms.gui.results.ResultData;
import hms.gui.results.ResultFrame;
import hms.gui.results.ResultFrame2;
import hms.gui.results.ResultsFrame;
import hms.gui.results.ResultsSummaryFrame;
import hms.map.BasinMapPanel;
import hms.map.MapView;
import hms.model.ModelManager;
import hms.model.ProjectManager;
import hms.model.basin.BasinModel;
import hms.model.data.ModelSettings;
import hms.model.data.OwnedItemCollection;
import hms.model.met.MetModel;
import hms.util.AppShutdown;
import hms.tasks.ExportTask;
import hms.tasks.SetDescriptionTask;
import java.awt.Dimension;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.TreeSelectionListener;

public class MainFrame extends JFrame implements ApplicationFrame, UserInterface,
		ClipboardOwner, ActionListener, InternalFrameListener,
		TreeSelectionListener {

	ProjectManager projectManager;

	protected ModelListener2 modelListener;

	/**
	 * Count of nested busy requests. The hourglass is turned on only when the count goes from 0 to
	 * 1 and off only when it returns to 0.
	 */
	private int busyCount; // Controls hourglass

	/*
	 * FIELDS
	 */

	ProjectEventHandler toolBar;

	JMenuItem exitItem2;

	JMenuItem gridDataItem2;

	private JMenu menuImport;

	JMenuItem areaEditorItem;

	JMenu windowMenu;

	JMenuItem cutItem2, copyItem2;

	JMenuItem greenAmptLossItem;

	JMenuItem cascadeItem2;

	JMenuItem menuItemH;

	JMenu resultsMenu;

	JMenuItem menuItemImportBasin;

	JMenuItem boussinesqItem;

	JMenu erosionMenu;

	JMenuItem buildWashItem;

	JMenuItem menuItemJ;

	JMenu menuWindow;

	JMenuItem deleteItem3;

	JMenuItem lagRoutingItem;

	JMenuItem closeAllItem2;

	JMenuItem globalTableItem;

	JMenuItem menuItemO;

	private JMenuItem exportItem;

	String currentKey;

	ClipboardComponent currentSelection;

	ResultsSplitPane desktop;

	protected MapController basinDialog;

	protected ReportView statusPanel;

	protected Notifier gridDialog;

	protected InputDialog treeView;

	protected BasinEditor metEditor;

	protected ControlEditor controlEditor;

	protected GageEditor gageEditor;

	protected MetEditor pairedDataEditor;

	protected ComponentEditor componentEditor;

	protected LossEditor chartPanel;

	protected OptionsDialog2 panelK;

	protected BasinDialog filterPanel;

	protected MapView mapPanel;

	protected Vector openFrames;

	private ResultsModelListener controller;

	/*
	 * IMPLEMENTATIONS
	 */

	final void importBasin() {
		// Imports a basin file as task kind 0, then offers to export the items listed by
		// buildSummary. A second question decides whether the export overwrites existing files.
		// With an empty summary no question is asked.
		String lastDirectory = projectManager.programSettings()
				.getLastDirectory();
		JFileChooser dlg = new JFileChooser(lastDirectory);
		FileChooserPanel custom = new FileChooserPanel(dlg);
		dlg.setAccessory(custom);

		ExtensionFileFilter fileFilter = new ExtensionFileFilter("basin");
		fileFilter.setDescription(Messages
				.getMessage("MainFrame_BasinFiles") + " (*.basin)");

		dlg.addChoosableFileFilter(fileFilter);
		dlg.setApproveButtonText(Messages
				.getMessage("MainFrame_BasinImport"));
		// With the accept-all filter removed, only files with this extension are listed.
		dlg.setAcceptAllFileFilterUsed(false);
		// 600 x 400 is set as both the minimum and the preferred size, so the chooser opens at
		// that size and cannot shrink below it.
		Dimension size = new Dimension(600, 400);
		dlg.setMinimumSize(size);
		dlg.setPreferredSize(size);

		int returnVal = dlg.showDialog(this, Messages
				.getMessage("MainFrame_BasinImportSelect"));
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			String description = ((FileChooserPanel) dlg.getAccessory())
					.getEnteredName();
			String path = dlg.getSelectedFile().getPath();
			SetDescriptionTask task = new SetDescriptionTask(
					0, description, path);
			task.setModel(projectManager.project());
			Future future = AppShutdown.submit(task);

			try {
				// Blocks the calling thread until the import task finishes, so that getBasin below
				// returns the model just imported. If the task fails or the wait is interrupted,
				// the export offer is skipped without any message.
				future.get();
				// basin model
				BasinModel basin = projectManager.project()
						.getBasin();

				OwnedItemCollection collection = basin.buildSummary();
				if (collection.size() > 0) {
					int tf = JOptionPane
							.showConfirmDialog(
									this,
									Messages.getMessage("MainFrame_BasinImport_ChoiceMessage"),
									Messages.getMessage("MainFrame_BasinImport_ChoiceTitle"),
									JOptionPane.YES_NO_OPTION,
									JOptionPane.QUESTION_MESSAGE);
					if (tf == JOptionPane.YES_OPTION) {
						String locMsg = Messages
								.getMessage("MainFrame_BasinImport_LocalizeMessage");
						String locTitle = Messages
								.getMessage("MainFrame_BasinImport_LocalizeTitle");
						boolean overwrite = false;
						tf = JOptionPane.showConfirmDialog(this, locMsg,
								locTitle, JOptionPane.YES_NO_OPTION,
								JOptionPane.QUESTION_MESSAGE);
						if (tf == JOptionPane.YES_OPTION) {
							overwrite = true;
						}
						File file = new File(path);
						// The export is written to the folder that holds the imported file, and it
						// is submitted without waiting for its result.
						ExportTask exportTask = new ExportTask(basin,
								file.getParentFile(), collection);
						exportTask.setOverwrite(overwrite);
						AppShutdown.submit(exportTask);
					}
				}
			} catch (InterruptedException | ExecutionException e) {
			}
		}

		// This runs even after Cancel whenever the chooser still has a selected file. It stores
		// the file's full path, not its parent directory.
		if (dlg.getSelectedFile() != null) {
			projectManager.programSettings().setLastDirectory(
					dlg.getSelectedFile().getPath());
		}

	}

	/**
	 * Same flow as importBasin, but the task kind is 1 and the export list comes from the
	 * precipitation model's buildStateSnapshot.
	 */
	final void importMet() {
		String lastDirectory = projectManager.programSettings()
				.getLastDirectory();
		JFileChooser dlg = new JFileChooser(lastDirectory);
		FileChooserPanel custom = new FileChooserPanel(dlg);
		dlg.setAccessory(custom);

		ExtensionFileFilter fileFilter = new ExtensionFileFilter("met");
		fileFilter.setDescription(Messages.getMessage("MainFrame_MetFiles")
				+ " (*.met)");
		dlg.addChoosableFileFilter(fileFilter);
		dlg.setApproveButtonText(Messages.getMessage("MainFrame_MetImport"));
		dlg.setAcceptAllFileFilterUsed(false);
		Dimension size = new Dimension(600, 400);
		dlg.setMinimumSize(size);
		dlg.setPreferredSize(size);

		int returnVal = dlg.showDialog(this, Messages
				.getMessage("MainFrame_MetImportSelect"));
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			String description = ((FileChooserPanel) dlg.getAccessory())
					.getEnteredName();
			String path = dlg.getSelectedFile().getPath();
			SetDescriptionTask task = new SetDescriptionTask(
					1, description, path);
			task.setModel(projectManager.project());
			Future future = AppShutdown.submit(task);
			try {
				future.get();
				MetModel met = projectManager.project()
						.getPrecipModel();

				OwnedItemCollection collection = met.buildStateSnapshot();
				if (collection.size() > 0) {
					int tf = JOptionPane
							.showConfirmDialog(
									this,
									Messages.getMessage("MainFrame_MetImport_ChoiceMessage"),
									Messages.getMessage("MainFrame_MetImport_ChoiceTitle"),
									JOptionPane.YES_NO_OPTION,
									JOptionPane.QUESTION_MESSAGE);
					if (tf == JOptionPane.YES_OPTION) {
						String locMsg = Messages
								.getMessage("MainFrame_MetImport_LocalizeMessage");
						String locTitle = Messages
								.getMessage("MainFrame_MetImport_LocalizeTitle");
						boolean overwrite = false;
						tf = JOptionPane.showConfirmDialog(this, locMsg,
								locTitle, JOptionPane.YES_NO_OPTION,
								JOptionPane.QUESTION_MESSAGE);
						if (tf == JOptionPane.YES_OPTION) {
							overwrite = true;
						}
						File file = new File(path);
						ExportTask exportTask = new ExportTask(met,
								file.getParentFile(), collection);
						exportTask.setOverwrite(overwrite);
						AppShutdown.submit(exportTask);
					}
				}
			} catch (InterruptedException | ExecutionException e) {
			}
		}

		if (dlg.getSelectedFile() != null) {
			projectManager.programSettings().setLastDirectory(
					dlg.getSelectedFile().getPath());
		}

	}

	/**
	 * Task kind 2. Unlike the basin and met imports, this does not wait for the task and offers no
	 * export step.
	 */
	final void importControl() {
		String lastDirectory = projectManager.programSettings()
				.getLastDirectory();
		JFileChooser dlg = new JFileChooser(lastDirectory);
		FileChooserPanel custom = new FileChooserPanel(dlg);
		dlg.setAccessory(custom);

		ExtensionFileFilter fileFilter = new ExtensionFileFilter("control");
		fileFilter.setDescription(Messages
				.getMessage("MainFrame_ControlFiles") + " (*.control)");

		dlg.addChoosableFileFilter(fileFilter);
		dlg.setApproveButtonText(Messages
				.getMessage("MainFrame_ControlImport"));
		dlg.setAcceptAllFileFilterUsed(false);
		Dimension size = new Dimension(600, 400);
		dlg.setMinimumSize(size);
		dlg.setPreferredSize(size);

		int returnVal = dlg.showDialog(this, Messages
				.getMessage("MainFrame_ControlImportSelect"));
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			String description = ((FileChooserPanel) dlg.getAccessory())
					.getEnteredName();
			String path = dlg.getSelectedFile().getPath();

			SetDescriptionTask task = new SetDescriptionTask(
					2, description, path);
			task.setModel(projectManager.project());
			AppShutdown.submit(task);
		}

		if (dlg.getSelectedFile() != null) {
			projectManager.programSettings().setLastDirectory(
					dlg.getSelectedFile().getPath());
		}

	}

	final void showHecImportDialog() {
		HecImportDialog hecImport = new HecImportDialog(this, getProject());
		hecImport.showLater();
	}

	final void showToolsOptionsDialog() {
		ToolsOptionsDialog l_tools = new ToolsOptionsDialog(this, getProject());
		l_tools.showLater();
	}

	final void showToolsSettingsDialog() {
		ToolsSettingsDialog frmT = new ToolsSettingsDialog(this);
		frmT.display();
	}

	/**
	 * Tracks result windows that live outside the desktop, so that closeResultFrames and the focus
	 * methods can find them.
	 */
	public void addFrame(JFrame f) {
		openFrames.add(f);
	}

	/**
	 * Stops tracking the frame but does not dispose it.
	 */
	public void removeFrame(JFrame f) {
		openFrames.remove(f);
	}

	/**
	 * Closes detached result frames that belong to the named model. A null or empty name closes
	 * every frame whatever the mode. Otherwise CustomResultFrame and ResultsFrame decide for
	 * themselves, and the other types close only when the mode matches (BASIN, REACH or ELEMENT)
	 * and their own name equals the given one under ModelSettings' string comparer. Every entry
	 * must be a ResultData or the cast throws. The first matching instanceof branch wins, so a
	 * subtype has to be tested before its supertype.
	 */
	public void closeResultFrames(int mode, String name) {
		if (openFrames == null)
			return;
		// Without a name every frame is closed.
		// Because of mutable operations we need to work on a copy

		Vector frames = new Vector(openFrames);
		for (int l = 0, kk = frames.size(); l < kk; l++) {
			ResultData frame = (ResultData) frames.get(l);
			if (name == null || name.length() <= 0) {
				frame.discard();
				openFrames.remove(frame);
			} else if (frame instanceof CustomResultFrame) {
				if (((CustomResultFrame) frame).shouldClose(mode, name)) {
					frame.discard();
					openFrames.remove(frame);
				}
			} else if (frame instanceof ResultsFrame) {
				if (((ResultsFrame) frame).queryPanel(mode, name)) {
					frame.discard();
					openFrames.remove(frame);
				}
			} else if (frame instanceof GlobalSummaryWindow) {
				GlobalSummaryWindow ddss = (GlobalSummaryWindow) frame;
				if (mode == ModelManager.MODE_BASIN
						&& ModelSettings.getStringComparer().equals(name,
								ddss.getModelName())) {
					frame.discard();
					openFrames.remove(frame);
				}
			} else if (frame instanceof GraphFrame) {
				GraphFrame ff = (GraphFrame) frame;
				if (mode == ModelManager.MODE_BASIN
						&& ModelSettings.getStringComparer().equals(name, ff.getSeriesName())) {
					frame.discard();
					openFrames.remove(frame);
				}
			} else if (frame instanceof SummaryTableFrame2) {
				SummaryTableFrame2 ss = (SummaryTableFrame2) frame;
				if (mode == ModelManager.MODE_BASIN
						&& ModelSettings.getStringComparer().equals(name, ss.getSourceName())) {
					frame.discard();
					openFrames.remove(frame);
				}
			} else if (frame instanceof ResultsWindow) {
				ResultsWindow ff = (ResultsWindow) frame;
				if (mode == ModelManager.MODE_BASIN
						&& ModelSettings.getStringComparer().equals(name, ff.getModelName())) {
					frame.discard();
					openFrames.remove(frame);
				}
			} else if (frame instanceof ResultDialog2) {
				ResultDialog2 res = (ResultDialog2) frame;
				if (mode == ModelManager.MODE_REACH
						&& ModelSettings.getStringComparer().equals(name, res.getModelName())) {
					frame.discard();
					openFrames.remove(frame);
				}
			} else if (frame instanceof ResultDialog3) {
				ResultDialog2 res = (ResultDialog2) frame;
				if (mode == ModelManager.MODE_REACH
						&& ModelSettings.getStringComparer().equals(name, res.getModelName())) {
					frame.discard();
					openFrames.remove(frame);
				}
			} else if (frame instanceof ResultDialog) {
				ResultDialog res = (ResultDialog) frame;
				if (mode == ModelManager.MODE_ELEMENT
						&& ModelSettings.getStringComparer().equals(name, res.getModelName())) {
					frame.discard();
					openFrames.remove(frame);
				}
			} else if (frame instanceof SummaryTableFrame) {
				SummaryTableFrame ss = (SummaryTableFrame) frame;
				if (mode == ModelManager.MODE_ELEMENT
						&& ModelSettings.getStringComparer().equals(name, ss.getTableName())) {
					frame.discard();
					openFrames.remove(frame);
				}
			} else if (frame instanceof SummaryTableFrame4) {
				SummaryTableFrame4 ss = (SummaryTableFrame4) frame;
				if (mode == ModelManager.MODE_ELEMENT
						&& ModelSettings.getStringComparer().equals(name, ss.getTableName())) {
					frame.discard();
					openFrames.remove(frame);
				}
			} else if (frame instanceof SummaryTableFrame3) {
				SummaryTableFrame3 ss = (SummaryTableFrame3) frame;
				if (mode == ModelManager.MODE_ELEMENT
						&& ModelSettings.getStringComparer().equals(name, ss.getTableName())) {
					frame.discard();
					openFrames.remove(frame);
				}
			}
		}
	}

	/**
	 * Each panel is disposed and then nulled, so setBusy and later calls skip it. mapPanel and
	 * modelListener are not released here.
	 */
	final void disposePanels() {
		if (treeView != null) {
			treeView.dispose();
			treeView = null;
		}
		if (metEditor != null) {
			metEditor.dispose();
			metEditor = null;
		}
		if (controlEditor != null) {
			controlEditor.dispose();
			controlEditor = null;
		}
		if (gageEditor != null) {
			gageEditor.dispose();
			gageEditor = null;
		}

		if (pairedDataEditor != null) {
			pairedDataEditor.dispose();
			pairedDataEditor = null;
		}
		if (componentEditor != null) {
			componentEditor.dispose();
			componentEditor = null;
		}
		if (chartPanel != null) {
			chartPanel.dispose();
			chartPanel = null;
		}
		if (panelK != null) {
			panelK.dispose();
			panelK = null;
		}
		if (filterPanel != null) {
			filterPanel.dispose();
			filterPanel = null;
		}
	}

	/**
	 * Returns null when there is no project manager. saveProject2, exportProject and
	 * saveProjectAs2 dereference the result, so they need a loaded project.
	 */
	final ModelManager getProject() {
		ModelManager p = null;
		// If there is currently a loaded project, get the reference to it
		// from the ProjectManager.
		if (projectManager != null) {
			p = projectManager.project();
		}

		return p;

	}

	final int getProjectStatus() {

		ModelManager p = getProject();

		// If there is a current project, get the type of project from it.
		if (p != null) {
			return p.getMode();
		}

		// Reported when no project is loaded.
		return ModelManager.MODE_NONE;
	}

	/**
	 * Synchronized because callers may run off the event thread; the cursor change itself is
	 * posted with invokeLater so it runs on the event dispatch thread. Every setBusy(true) must be
	 * matched by a setBusy(false): with two tasks, true, true gives a count of 2, and one false
	 * leaves 1, so the hourglass stays on until the second false. The status is forwarded to child
	 * panels on every call, not only when the count reaches or leaves zero.
	 */
	public synchronized void setBusy(boolean status) {

		// turn on hourglass
		if (status) {
			if (busyCount == 0) {
				SwingUtilities.invokeLater(new BusyOnTask(this));
			}
			busyCount++;
		} else {
			busyCount--;
			if (busyCount == 0) {
				SwingUtilities.invokeLater(new BusyOffTask(this));
			}
		}

		/*
		 * forward to all child AppPanels
		 */
		if (mapPanel != null) {
			mapPanel.setBusy(status);
		}
		if (filterPanel != null) {
			filterPanel.setBusy(status);
		}
		if (treeView != null) {
			treeView.setBusy(status);
		}
		if (controlEditor != null) {
			controlEditor.setBusy(status);
		}
		if (gageEditor != null) {
			gageEditor.setBusy(status);
		}
		if (componentEditor != null) {
			componentEditor.setBusy(status);
		}
		if (metEditor != null) {
			metEditor.setBusy(status);
		}

		if (pairedDataEditor != null) {
			pairedDataEditor.setBusy(status);
		}
		if (chartPanel != null) {
			chartPanel.setBusy(status);
		}
		if (panelK != null) {
			panelK.setBusy(status);
		}
		if (modelListener != null) {
			modelListener.setBusy(status);
		}

	}

	public void clearCurrentSelection() {
		// A null selection is what the panels see after clearing.
		currentSelection = null;
		refreshPanels();
	}

	/**
	 * Panels are refreshed so their actions reflect the new selection.
	 */
	public void setCurrentSelection(ClipboardComponent selected) {
		currentSelection = selected;
		refreshPanels();

	}

	protected void saveProject2() {
		getProject().save(true);
	}

	/**
	 * Only sets the overwrite flag on the project's export options; nothing is written here.
	 */
	protected void exportProject() {
		getProject().getExportOptions().setOverwrite(true);
	}

	protected void saveProjectAs2() {
		getProject().save(true);
	}

	/**
	 * Nothing is held for the clipboard, so losing ownership needs no action.
	 */
	@Override
	public void lostOwnership(Clipboard clipboard, Transferable contents) {
	}

	/**
	 * Returns null when no internal frame is selected. The desktop must already exist.
	 */
	public JInternalFrame getSelectedFrame2() {
		JInternalFrame frame = desktop.getDesktop().getSelectedFrame();
		return frame;
	}

	public boolean hasMapFrame() {
		boolean rv = false;
		// True whenever a map frame is active, even if another frame is currently selected.
		BasinMapPanel frame = getActiveMapFrame();
		if (frame != null) {
			rv = true;
		}
		return rv;
	}

	public boolean isMapFrameSelected() {
		boolean rv = false;
		JInternalFrame frame = desktop.getDesktop().getSelectedFrame();
		// Only the selected internal frame counts; with no selection, instanceof is false.
		if (frame instanceof BasinMapPanel) {
			rv = true;
		}
		return rv;
	}

	public boolean isResultsFrameSelected() {
		boolean rv = false;
		JInternalFrame frame = desktop.getDesktop().getSelectedFrame();
		if (frame instanceof ResultController) {
			rv = true;
		}
		return rv;
	}

	public boolean isPlotFrameSelected() {
		boolean flag = false;
		JInternalFrame selectedFrame = desktop.getDesktop().getSelectedFrame();
		if (selectedFrame instanceof ResultFrame) {
			flag = true;
		}
		return flag;
	}

	/*
	 * Finds frame based on name
	 * 
	 * @param name
	 * 
	 * @return true if name was found, otherwise false.
	 */
	public boolean focusFrameByName(String name) {
		boolean flag = false;
		if (desktop != null) {
			JInternalFrame[] allFrames = desktop.getDesktop().getAllFrames();
			for (int l = 0; l < allFrames.length; l++) {
				try {
					ResultsSummaryFrame ss = (ResultsSummaryFrame) allFrames[l];
					if (ModelSettings.getStringComparer().equals(ss.getSummaryName(), name)) {
						try {
							allFrames[l].setSelected(true);
						} catch (PropertyVetoException e) {
						}
						flag = true;
						break;
					}
				} catch (ClassCastException ex) {
				}
			}
		}
		// Unlike closeResultFrames, this assumes openFrames is not null.
		if (!flag && openFrames.size() > 0) {
			for (int l = 0; l < openFrames.size(); l++) {
				try {
					GlobalSummaryWindow ggs = (GlobalSummaryWindow) openFrames
							.get(l);
					if (ModelSettings.getStringComparer().equals(ggs.getModelName(), name)) {
						ggs.toFront();
						flag = true;
						break;
					}
				} catch (ClassCastException ex) {
				}
			}
		}
		return flag;
	}

	/**
	 * The fallback search runs only for MODE_REACH and pairs the keys differently: ResultDialog2's
	 * subtitle is compared with type and its label with path, while chart frames compare label
	 * with type and subtitle with path.
	 */
	public boolean focusFrameByThreeKeys(int kind, String elem, String type,
			String path) {
		boolean flag = false;
		if (desktop != null) {
			JInternalFrame[] allFrames = desktop.getDesktop().getAllFrames();
			for (int l = 0; l < allFrames.length; l++) {
				try {
					ChartResultFrame frame = (ChartResultFrame) allFrames[l];
					if (frame.getKind() == kind
							&& ModelSettings.getStringComparer().equals(frame.getElementName(), elem)
							&& ModelSettings.getStringComparer().equals(frame.getLabel(), type)
							&& ModelSettings.getStringComparer().equals(frame.getSubtitle(), path)) {
						try {
							allFrames[l].setSelected(true);
						} catch (PropertyVetoException e) {
						}
						flag = true;
						break;
					}
				} catch (ClassCastException ex) {
				}
			}
		}
		if (!flag && openFrames.size() > 0
				&& kind == ModelManager.MODE_REACH) {
			if (!flag && openFrames.size() > 0) { // if the result is still not
													// found
				for (int l = 0; l < openFrames.size(); l++) {
					try {
						ResultDialog2 frame = (ResultDialog2) openFrames.get(l);
						if (ModelSettings.getStringComparer().equals(frame.getModelName(),
								elem)
								&& ModelSettings.getStringComparer().equals(frame.getSubtitle(),
										type)
								&& ModelSettings.getStringComparer().equals(frame.getLabel(), path)) {
							frame.toFront();
							flag = true;
							break;
						}
					} catch (ClassCastException ex) {
					}
				}
			}
		}
		return flag;
	}

	/**
	 * Fallback when no desktop chart frame matches. In MODE_BASIN it looks for a
	 * SummaryTableFrame2 by source and element name; in MODE_ELEMENT it looks for a ResultDialog
	 * by model name and subtitle. Other modes have no fallback.
	 */
	public boolean focusFrameByTwoKeys(int mode, String elem, String label) {
		boolean flag = false;
		if (desktop != null) {
			JInternalFrame[] allFrames = desktop.getDesktop().getAllFrames();
			for (int l = 0; l < allFrames.length; l++) {
				try {
					ChartResultFrame frame = (ChartResultFrame) allFrames[l];
					if (frame.getKind() == mode
							&& ModelSettings.getStringComparer().equals(frame.getElementName(), elem)

									&& ModelSettings.getStringComparer().equals(frame.getSubtitle(), label)) {
						try {
							allFrames[l].setSelected(true);
						} catch (PropertyVetoException e) {
						}
						flag = true;
						break;
					}
				} catch (ClassCastException ex) {
				}
			}
		}
		if (!flag && openFrames.size() > 0) { // if the result is still not found
			/*
			 * Do the same thing for the case of summary frame and results frame
			 */
			if (mode == ModelManager.MODE_BASIN) {
				for (int l = 0; l < openFrames.size(); l++) {
					try {
						SummaryTableFrame2 frame = (SummaryTableFrame2) openFrames
								.get(l);
						if ((ModelSettings.getStringComparer().equals(frame.getSourceName(),
								elem))
								&& ModelSettings.getStringComparer().equals(frame.getElementName(),
										label)) {
							frame.toFront();
							flag = true;
							break;
						}
					} catch (ClassCastException ex) {
					}
				}
			} else if (mode == ModelManager.MODE_ELEMENT) {
				for (int l = 0; l < openFrames.size(); l++) {
					try {
						ResultDialog frame = (ResultDialog) openFrames.get(l);
						if (ModelSettings.getStringComparer().equals(frame.getModelName(), elem)
								&& ModelSettings.getStringComparer().equals(frame.getSubtitle(),
										label)) {
							frame.toFront();
							flag = true;
							break;
						}
					} catch (ClassCastException ex) {
					}
				}
			}
		}

		return flag;
	}

	/**
	 * Desktop frames are matched on index, element, label and type. The detached CurveListener
	 * fallback applies only to MODE_REACH and checks the same four keys.
	 */
	public boolean focusFrameByThreeKeysTyped(int kind, String elem,
			String desc, String path) {
		boolean flag = false;
		if (desktop != null) {
			JInternalFrame[] allFrames = desktop.getDesktop().getAllFrames();
			for (int l = 0; l < allFrames.length; l++) {
				try {
					ResultFrame2 frame = (ResultFrame2) allFrames[l];
					if ((frame.getIndex() == kind)
							&& ModelSettings.getStringComparer().equals(frame.getElementName(), elem)
							&& ModelSettings.getStringComparer().equals(frame.getLabel(), desc)
							&& ModelSettings.getStringComparer().equals(frame.getType(), path)) {
						try {
							allFrames[l].setSelected(true);
						} catch (PropertyVetoException e) {
						}
						flag = true;
						break;
					}
				} catch (ClassCastException ex) {
				}
			}
		}
		if (!flag && openFrames.size() > 0) {
			if (kind == ModelManager.MODE_REACH) {
				for (int l = 0; l < openFrames.size(); l++) {
					try {
						CurveListener frame = (CurveListener) openFrames.get(l);
						if ((frame.getIndex() == kind)
								&& ModelSettings.getStringComparer().equals(frame.getElementName(),
										elem)

								&& ModelSettings.getStringComparer().equals(frame.getLabel(),
										desc)
								&& ModelSettings.getStringComparer().equals(frame.getType(),
										path)) {
							frame.toFront();
							flag = true;
							break;
						}
					} catch (ClassCastException ex) {
					}
				}
			}
		}
		return flag;
	}

	/**
	 * Matches on index, element name and type. The fallback uses ResultsWindow for MODE_BASIN and
	 * ElementTableWindow for MODE_ELEMENT, comparing model name with elem and subtitle or
	 * description with desc.
	 */
	public boolean focusFrameByTwoKeysTyped(int kind, String elem, String desc) {
		boolean flag = false;
		if (desktop != null) {
			JInternalFrame[] allFrames = desktop.getDesktop().getAllFrames();
			for (int l = 0; l < allFrames.length; l++) {
				try {
					ResultFrame2 frame = (ResultFrame2) allFrames[l];
					if ((frame.getIndex() == kind)
							&& ModelSettings.getStringComparer().equals(frame.getElementName(), elem)
							&& ModelSettings.getStringComparer().equals(frame.getType(), desc)) {
						try {
							allFrames[l].setSelected(true);
						} catch (PropertyVetoException e) {
						}
						flag = true;
						break;
					}
				} catch (ClassCastException ex) {
				}
			}
		}
		if (!flag && openFrames.size() > 0) { // if the result is still not found
			/*
			 * Do the same thing for the case of summary frame and results frame
			 */
			if (kind == ModelManager.MODE_BASIN) {
				for (int l = 0; l < openFrames.size(); l++) {
					try {
						ResultsWindow frame = (ResultsWindow) openFrames.get(l);
						if (ModelSettings.getStringComparer().equals(frame.getModelName(), elem)
								&& ModelSettings.getStringComparer().equals(frame.getSubtitle(), desc)) {
							frame.toFront();
							flag = true;
							break;
						}
					} catch (ClassCastException ex) {
					}
				}
			} else if (kind == ModelManager.MODE_ELEMENT) {
				for (int l = 0; l < openFrames.size(); l++) {
					try {
						ElementTableWindow frame = (ElementTableWindow) openFrames.get(l);
						if ((ModelSettings.getStringComparer().equals(frame.getModelName(), elem))
								&& ModelSettings.getStringComparer().equals(frame.getDescription(), desc)) {
							frame.toFront();
							flag = true;
							break;
						}
					} catch (ClassCastException ex) {
					}
				}
			}
		}

		return flag;
	}

	/**
	 * On the desktop, label is compared with the frame's subtitle and type with its label. In the
	 * MODE_REACH fallback, a ResultFrame3's label is compared with label and its type with type.
	 */
	public boolean focusFrameByThreeKeysPlot(int kind, String elem,
			String label, String type) {
		boolean flag = false;
		if (desktop != null) {
			JInternalFrame[] allFrames = desktop.getDesktop().getAllFrames();
			for (int l = 0; l < allFrames.length; l++) {
				try {
					ResultFrame frame = (ResultFrame) allFrames[l];
					if (frame.getKind() == kind
							&& ModelSettings.getStringComparer().equals(frame.getElementName(), elem)
							&& ModelSettings.getStringComparer().equals(frame.getSubtitle(), label)
							&& ModelSettings.getStringComparer().equals(frame.getLabel(), type)) {

						try {
							allFrames[l].setSelected(true);
						} catch (PropertyVetoException e) {
						}
						flag = true;
						break;
					}
				} catch (ClassCastException ex) {
				}
			}
		}
		if (!flag && openFrames.size() > 0) {
			if (kind == ModelManager.MODE_REACH) {
				for (int l = 0; l < openFrames.size(); l++) {
					try {
						ResultFrame3 frame = (ResultFrame3) openFrames.get(l);
						if (frame.getIndex() == kind
								&& ModelSettings.getStringComparer().equals(frame.getElementName(),
										elem)
								&& ModelSettings.getStringComparer().equals(frame.getLabel(), label)
								&& ModelSettings.getStringComparer().equals(frame.getType(), type)) {
							frame.toFront();
							flag = true;
							break;
						}
					} catch (ClassCastException ex) {
					}
				}
			}
		}
		return flag;
	}

}
