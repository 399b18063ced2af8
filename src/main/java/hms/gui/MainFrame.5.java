package hms.gui;
import hec.appInterface.ApplicationFrame;
import hec.model.UserInterface;
import hms.gui.results.ChartResultFrame;
import hms.gui.results.DivSumFrame;
import hms.gui.results.GraphUpdater;
import hms.gui.results.JunctionSummaryFrame;
import hms.gui.results.ReachSummaryFrame;
import hms.gui.results.SinkSummaryFrame;
import hms.gui.results.SourceSummaryFrame;
import hms.gui.results.SubbasinSummaryFrame;
import hms.model.ModelManager;
import hms.model.ProjectManager;
import hms.model.basin.BasinElement2;
import hms.model.basin.RouteType;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.channelloss.ChannelLossType;
import hms.model.basin.loss.LossMethod2;
import hms.model.basin.sediment.SedimentMethod2;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataCache;
import hms.model.optimization.DataSetListener;
import hms.model.optimization.ElementKind;
import hms.model.optimization.ElementType;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Vector;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.TreeSelectionListener;

/**
 * Main frame class. Extends the JFrame class, and implements the
 * ActionListener, ClipboardOwner, InternalFrameListener, and
 * TreeSelectionListener interfaces. Handles layout and interaction with
 * the editor and results windows.
 */
public class MainFrame
      extends JFrame
      implements ApplicationFrame, UserInterface, ClipboardOwner, ActionListener,
                 InternalFrameListener, TreeSelectionListener {

  JMenuItem pasteItem;
  JMenuItem cascadeItem;
  JMenuItem backgroundsItem;
  JMenuItem reservoirItem;
  JCheckBoxMenuItem autoSaveMenuItem;

  private JMenuItem openItem;
  private JMenuItem exportMenuItem;
  private JMenuItem closeProjectItem;

  private JMenu componentsMenu;

  JMenuItem aboutItem2;
  JMenuItem helpItem;
  JMenuItem controlItem;

  JMenuItem cascadeMenuItem;
  JMenuItem initialConstLossItem;
  JMenuItem closeMenuItem;
  JMenuItem flowResultMenuItem;
  JMenuItem snyderItem;

  JMenuItem scsTransformItem;


  JMenuItem rateResultMenuItem;
  JMenuItem totalResultMenuItem;
  JMenu resultsMenu;
  JMenuItem boundaryBaseflowItem;
  JMenuItem monthlyBaseflowItem;
  JMenuItem cascadeItem3;
  JMenuItem lagRoutingItem;
  JMenuItem closeAllItem2;
  JMenuItem diversionItem;

  JMenuItem aboutMenuItem;
  JMenu channelLossMenu;
  JMenuItem addNodeItem;
  JMenuItem graphItem, tsTableItem;

  JMenuItem graphPropsItem;
  JToggleButton arrowToggle;
  JToggleButton namesToggle;
  JToggleButton flowToggle;
  JToggleButton fixToggle;
  JToggleButton gridToggle;
  JToggleButton extentsToggle;
  JToggleButton flowButton;
  JToggleButton diversionToggle;
  JToggleButton selectedToggle;
  JToggleButton maxToggle;
  
  ARDesktopPane desktop;



  ProjectManager projectManager;

  /**
   * Names of the selected items, read as Strings by openSelectedResults and passed to every editor
   * frame. Null or empty means openSelectedResults does nothing.
   */
  ArrayList selectedItems;

  protected MapController basinDialog;
  protected ReportView statusPanel;
  protected Notifier gridDialog;
  protected hms.gui.editor.InputDialog treeView;
  protected hms.gui.editor.GageEditor gageEditor;
  protected hms.gui.editor.LossEditor chartPanel;
  protected ModelListener2 settingsWindow;
  /**
   * Top-level result windows opened while separate windows are in use.
   */
  protected Vector openFrames;

  private FrameController frameController;

  /**
   * Each open*Result method first raises an existing frame for the same name and returns, so
   * repeated menu use does not stack duplicate windows. Otherwise it opens either a separate
   * top-level window or an internal frame on the desktop, as the program settings choose.
   */
  final void openFirstResult() {
    String projectName = this.getProject().getSettings().getName();
    if(focusFrameByName(projectName)) {
      return;
    }
    if(this.projectManager.programSettings().useSeparateWindows()) {
      GlobalSummaryWindow window = MapToolFactory.createSingleObjectTool(projectName, null, true);
      this.openFrames.add(window);
    }
    else {
      hms.gui.results.SummaryTableFrame frame = new hms.gui.results.SummaryTableFrame(projectName);
      // This frame is registered as the internal-frame listener of every frame it adds to the
      // desktop.
      frame.addInternalFrameListener(this);
      this.desktop.getDesktop().add(frame);
      frame.setVisible(true);
    }
  }

  final void openSeriesResult() {
    String seriesName = "";
    seriesName = this.getProject().getElementManager().getSelected().getName();
    if(focusTableByName(seriesName)) {
      return;
    }
    if(DataCache.getProject().useSeparateWindows()) {
      this.updateFrameState(MapToolFactory.createAreaTool(seriesName, null, true));
    }
    else {
      hms.gui.results.ResultsInternalFrame seriesDialog;
      seriesDialog = new hms.gui.results.ResultsInternalFrame(seriesName);
      this.getDesktopPane().getDesktop().add(seriesDialog);
      seriesDialog.addInternalFrameListener(this);
      seriesDialog.setVisible(true);
    }
  }

  final void openPeakResult() {
    String seriesName = "";
    seriesName = this.getProject().getElementManager().getSelected().getName();
    if(focusGraphByName(seriesName)) {
      return;
    }
    if(DataCache.getProject().useSeparateWindows()) {
      this.updateFrameState(MapToolFactory.createZoneTool(seriesName, null, true));
    }
    else {
      hms.gui.results.ReachResultFrame seriesDialog;
      seriesDialog = new hms.gui.results.ReachResultFrame(seriesName);
      getDesktopPane().getDesktop().add(seriesDialog);
      seriesDialog.addInternalFrameListener(this);
      seriesDialog.setVisible(true);
    }
  }

  /**
   * The OptResultFrame index sets the result kind: 0 rate, 1 total, 2 volume, 3 grid. The focus
   * check uses the same index, so frames with one series name but different kinds can be open
   * together.
   */
  final void openVolumeResult() {
    String seriesName = "";
    seriesName = this.getProject().getElementManager().getSelected().getName();
    if(focusResultByNameAndIndex(seriesName, 2)) {
      return;
    }
    if(DataCache.getProject().useSeparateWindows()) {
      this.updateFrameState(MapToolFactory.createIndexedTool(seriesName, 2, null, true));
    }
    else {
      hms.gui.results.OptResultFrame seriesDialog;
      seriesDialog = new hms.gui.results.OptResultFrame(seriesName, 2);
      getDesktopPane().getDesktop().add(seriesDialog);
      seriesDialog.addInternalFrameListener(this);
      seriesDialog.setVisible(true);
    }
  }

  final void openRateResult() {
    String seriesName = "";
    seriesName = this.getProject().getElementManager().getSelected().getName();
    if(focusResultByNameAndIndex(seriesName, 0)) {
      return;
    }
    if(DataCache.getProject().useSeparateWindows()) {
      this.updateFrameState(MapToolFactory.createIndexedTool(seriesName, 0, null, true));
    }
    else {
      hms.gui.results.OptResultFrame seriesDialog;
      seriesDialog = new hms.gui.results.OptResultFrame(seriesName, 0);
      getDesktopPane().getDesktop().add(seriesDialog);
      seriesDialog.addInternalFrameListener(this);
      seriesDialog.setVisible(true);
    }
  }

  final void openTotalResult() {
    String seriesName = "";
    seriesName = this.getProject().getElementManager().getSelected().getName();
    if(focusResultByNameAndIndex(seriesName, 1)) {
      return;
    }
    if(DataCache.getProject().useSeparateWindows()) {
      this.updateFrameState(MapToolFactory.createIndexedTool(seriesName, 1, null, true));
    }
    else {
      hms.gui.results.OptResultFrame seriesDialog;
      seriesDialog = new hms.gui.results.OptResultFrame(seriesName, 1);
      getDesktopPane().getDesktop().add(seriesDialog);
      seriesDialog.addInternalFrameListener(this);
      seriesDialog.setVisible(true);
    }
  }

  final void openGridResult() {
    String seriesName = "";
    seriesName = this.getProject().getElementManager().getSelected().getName();
    if(focusResultByNameAndIndex(seriesName, 3)) {
      return;
    }
    if(DataCache.getProject().useSeparateWindows()) {
      this.updateFrameState(MapToolFactory.createIndexedTool(seriesName, 3, null, true));
    }
    else {
      hms.gui.results.OptResultFrame seriesDialog;
      seriesDialog = new hms.gui.results.OptResultFrame(seriesName, 3);
      getDesktopPane().getDesktop().add(seriesDialog);
      seriesDialog.addInternalFrameListener(this);
      seriesDialog.setVisible(true);
    }
  }

  /**
   * Unlike the other result views, this one is keyed by the selected reach's label. The internal
   * frame is built from the data-set node found under that label.
   */
  final void openTableResult() {
    String seriesName = "";
    seriesName = this.getProject().getReachManager().getSelected().getLabel();
    if(focusResultsByName(seriesName)) {
      return;
    }
    if(DataCache.getProject().useSeparateWindows()) {
      this.updateFrameState(MapToolFactory.createPointTool(seriesName, null, true));
    }
    else {
      DataSetListener node = (DataSetListener)this.getProject().getReachManager().find(seriesName, ElementKind.DATA_SET, false);
      hms.gui.results.TableResultFrame dialog = new hms.gui.results.TableResultFrame(node);
      getDesktopPane().getDesktop().add(dialog);
      dialog.addInternalFrameListener(this);
      dialog.setVisible(true);
    }
  }

  /**
   * Opens one summary frame per name in selectedItems under the active basin, element or reach.
   * The key depends on the model mode: basin uses the project name, element uses the selected
   * element name, reach uses the selected reach label plus elementType. In any other mode
   * activeName stays null and nothing opens.
   */
  private void openSelectedResults(String elementType) {
    if(this.selectedItems == null) {
      return;
    }
    if(this.selectedItems.size() < 1) {
      return;
    }
    // get the active item name
    String activeName = null;
    int modelStatus = this.getProjectStatus();
    String component2 = "";
    if(modelStatus == ModelManager.MODE_BASIN) {
      activeName = this.getProject().getSettings().getName();
    }
    else if(modelStatus == ModelManager.MODE_ELEMENT) {
      activeName = this.getProject().getElementManager().getSelected().getName();
    }
    else if(modelStatus == ModelManager.MODE_REACH) {
      activeName = this.getProject().getReachManager().getSelected().getLabel();
      component2 = elementType;
    }
    if(activeName == null) {
      return;
    }

    Vector tempFrames = new Vector();

    // open a results frame for each selected item
    String selectedName;
    for(int i = 0; i < this.selectedItems.size(); ++i) {
      BasinElement2 selectedKid = null;
      selectedName = (String)this.selectedItems.get(i);
      // Null or empty names in the selection are skipped.
      if(selectedName != null) {
        if(selectedName.length() < 1) {
          continue;
        }
      }
      else {
        continue;
      }

      if(modelStatus == ModelManager.MODE_BASIN) {
        selectedKid = DataCache.getUnitsCache().lookup(activeName, selectedName, true);
      }
      else if(modelStatus == ModelManager.MODE_ELEMENT) {
        selectedKid = DataCache.getCalendarCache().lookup(activeName, selectedName, true);
      }
      else if(modelStatus == ModelManager.MODE_REACH) {
        selectedKid = DataCache.getSummaryCache().lookup(activeName, component2, selectedName, true);
      }

      // Reach mode has a third key (the element type), so focusing an existing frame must match on
      // all three keys. Other modes match on two. This check runs before the null-lookup check, so
      // an existing frame is raised even when the cache lookup fails.
      if(component2 != null && component2.length() > 0) {
        if(focusFrameByThreeKeys(modelStatus, activeName, component2, selectedName)) {
          continue;
        }
      }
      else{
        if(focusFrameByTwoKeys(modelStatus, activeName, selectedName)) {
          continue;
        }
      }
      // No cached entry for this name means no frame is opened for it.
      if(selectedKid == null) {
        continue;
      }
      ChartResultFrame frame;
      // Separate top-level windows go into openFrames and are not tiled. Only desktop frames
      // collected in tempFrames are arranged below.
      if(this.projectManager.programSettings().useSeparateWindows()) {
        if(modelStatus == ModelManager.MODE_BASIN) {
          hms.gui.SummaryTableFrame2 window = MapToolFactory.createLinkTool(modelStatus, activeName, selectedKid.getKey(), null, true);
          this.openFrames.add(window);
        }
        else if(modelStatus == ModelManager.MODE_ELEMENT) {
          ResultDialog window = MapToolFactory.createNodeTool(activeName, selectedName, null, true);
          this.openFrames.add(window);
        }
        else if(modelStatus == ModelManager.MODE_REACH) {
          ResultDialog2 window = MapToolFactory.createSegmentMoveTool(activeName, component2, selectedName, null, true);
          this.openFrames.add(window);
        }
      }
      else{
        // Element types other than the seven listed open nothing.
        if(component2.length() > 0) {
          if(selectedKid.getElementType().equals(ElementType.REACH)) {
            frame = new ReachSummaryFrame(modelStatus, activeName, component2, selectedName);
            frame.addInternalFrameListener(this);
            this.desktop.getDesktop().add(frame);
            tempFrames.add(frame);
          }
          else if(selectedKid.getElementType().equals(ElementType.SUBBASIN)) {
            SubbasinSummaryFrame frame2 = new SubbasinSummaryFrame(modelStatus, activeName, component2, selectedName);
            frame2.addInternalFrameListener(this);
            this.desktop.getDesktop().add(frame2);
            tempFrames.add(frame2);
          }
          else if(selectedKid.getElementType().equals(ElementType.JUNCTION)) {
            JunctionSummaryFrame frame2 = new JunctionSummaryFrame(modelStatus, activeName, component2, selectedName);
            frame2.addInternalFrameListener(this);
            this.desktop.getDesktop().add(frame2);
            tempFrames.add(frame2);
          }
          else if(selectedKid.getElementType().equals(ElementType.SINK)) {
            SinkSummaryFrame frame2 = new SinkSummaryFrame(modelStatus, activeName, component2, selectedName);
            frame2.addInternalFrameListener(this);
            this.desktop.getDesktop().add(frame2);
            tempFrames.add(frame2);
          }
          else if(selectedKid.getElementType().equals(ElementType.GRAPH)) {
            GraphUpdater frame2 = new GraphUpdater(modelStatus, activeName, component2, selectedName);
            frame2.addInternalFrameListener(this);
            this.desktop.getDesktop().add(frame2);
            tempFrames.add(frame2);
          }
          else if(selectedKid.getElementType().equals(ElementType.SOURCE)) {
            SourceSummaryFrame frame2 = new SourceSummaryFrame(modelStatus, activeName, component2, selectedName);
            frame2.addInternalFrameListener(this);
            this.desktop.getDesktop().add(frame2);
            tempFrames.add(frame2);
          }
          else if(selectedKid.getElementType().equals(ElementType.DIVERSION)) {
            DivSumFrame frame2 = new DivSumFrame(modelStatus, activeName, component2, selectedName);
            frame2.addInternalFrameListener(this);
            this.desktop.getDesktop().add(frame2);
            tempFrames.add(frame2);
          }
        }
        else {
          if(selectedKid.getElementType().equals(ElementType.REACH)) {
            frame = new ReachSummaryFrame(modelStatus, activeName, selectedName);
            frame.addInternalFrameListener(this);
            this.desktop.getDesktop().add(frame);
            tempFrames.add(frame);
          }
          else if(selectedKid.getElementType().equals(ElementType.SUBBASIN)) {
            SubbasinSummaryFrame frame2 = new SubbasinSummaryFrame(modelStatus, activeName, selectedName);
            frame2.addInternalFrameListener(this);
            this.desktop.getDesktop().add(frame2);
            tempFrames.add(frame2);
          }
          else if(selectedKid.getElementType().equals(ElementType.JUNCTION)) {
            JunctionSummaryFrame frame2 = new JunctionSummaryFrame(modelStatus, activeName, selectedName);
            frame2.addInternalFrameListener(this);
            this.desktop.getDesktop().add(frame2);
            tempFrames.add(frame2);
          }
          else if(selectedKid.getElementType().equals(ElementType.SINK)) {
            SinkSummaryFrame frame2 = new SinkSummaryFrame(modelStatus, activeName, selectedName);
            frame2.addInternalFrameListener(this);
            this.desktop.getDesktop().add(frame2);
            tempFrames.add(frame2);
          }
          else if(selectedKid.getElementType().equals(ElementType.GRAPH)) {
            GraphUpdater frame2 = new GraphUpdater(modelStatus, activeName, selectedName);
            frame2.addInternalFrameListener(this);
            this.desktop.getDesktop().add(frame2);
            tempFrames.add(frame2);
          }
          else if(selectedKid.getElementType().equals(ElementType.SOURCE)) {
            SourceSummaryFrame frame2 = new SourceSummaryFrame(modelStatus, activeName, selectedName);
            frame2.addInternalFrameListener(this);
            this.desktop.getDesktop().add(frame2);
            tempFrames.add(frame2);
          }
          else if(selectedKid.getElementType().equals(ElementType.DIVERSION)) {
            DivSumFrame frame2 = new DivSumFrame(modelStatus, activeName, selectedName);
            frame2.addInternalFrameListener(this);
            this.desktop.getDesktop().add(frame2);
            tempFrames.add(frame2);
          }
        }
      }
    }
    // Nothing to arrange when every item was skipped, raised or opened in a separate window.
    if(tempFrames.size() <= 0) {
      return;
    }
    // position the frames on the desktop in a tiled arrangement
    int x0 = this.desktop.getDesktop().getWidth();
    int y0 = this.desktop.getDesktop().getHeight();
    int currentColumn = 1;
    int x1 = 5;
    int y1 = 5;
    int xPos = 5;
    int yPos = 5;
    int xDelta = 22;
    int yDelta = 22;
    for(int i = 0; i < tempFrames.size(); ++i) {
      // Every frame put in tempFrames must be a ChartResultFrame subtype, or this cast throws
      // ClassCastException.
      ChartResultFrame frame = (ChartResultFrame)tempFrames.get(i);
      int width = frame.getWidth();
      int height = frame.getHeight();
      // A frame bigger than the desktop less the 5-pixel margin keeps its own location and is only
      // shown and raised (else branch).
      if(width + x1 <= x0 && height + y1 <= y0) {
        if(xPos + width < x0 && yPos + height < y0) {
          frame.setLocation(xPos, yPos);
          xPos += xDelta;
          yPos += yDelta;
        }
        else if(yPos + height > y0 && x1 + currentColumn * xDelta + width < x0) {
          xPos = x1 + currentColumn * xDelta;
          yPos = y1;
          frame.setLocation(xPos, yPos);
          xPos += xDelta;
          yPos += yDelta;
          ++currentColumn;
        }
        else if(xPos + width > x0 && x1 + currentColumn * xDelta + width < x0) {
          xPos = x1 + currentColumn * xDelta;
          yPos = y1;
          frame.setLocation(xPos, yPos);
          xPos += xDelta;
          yPos += yDelta;
          ++currentColumn;
        }
        else {
          xPos = x1;
          yPos = y1;
          frame.setLocation(xPos, yPos);
          xPos += xDelta;
          yPos += yDelta;
          currentColumn = 1;
        }
        frame.setVisible(true);
        frame.getContentPane().setVisible(true);
        try {
          frame.toFront();
          frame.setSelected(true);
        }
        catch(PropertyVetoException pve) {}
      }
      else{
        //show the frame without changing its location:
        frame.setVisible(true);
        frame.getContentPane().setVisible(true);
        try {
          frame.toFront();
          frame.setSelected(true);
        }
        catch(PropertyVetoException pve) {}
      }
    }
  }

  /**
   * Opens the routing editor for the selected items, or raises an existing one for this route
   * type. A route type with no matching branch opens nothing. A null routeType throws
   * NullPointerException at equals.
   */
  protected void openBasinFrame(RouteType routeType) {
    boolean success = this.focusBasinFrame(routeType);
    if(success) {
      return;
    }
    hms.gui.basin2.BasinPanelBase frame = null;
    if(routeType.equals(RouteType.BASIC)) {
      frame = new hms.gui.basin2.BasicRoutingDialog(this.projectManager.project(), this.selectedItems);
    }
    else if(routeType.equals(RouteType.LAG)) {
      frame = new hms.gui.basin2.LagDialog(this.projectManager.project(), this.selectedItems);
    }
    else if(routeType.equals(RouteType.STRADDLE_STAGGER)) {
      frame = new hms.gui.basin2.StraddleStaggerEditor(this.projectManager.project(), this.selectedItems);
    }
    else if(routeType.equals(RouteType.MOD_PULS)) {
      frame = new hms.gui.basin2.ModPulsDialog(this.projectManager.project(), this.selectedItems);
    }
    else if(routeType.equals(RouteType.KINEMATIC_WAVE)) {
      frame = new hms.gui.basin2.KWaveTableDialog(this.projectManager.project(), this.selectedItems);
    }
    else if(routeType.equals(RouteType.CUSTOM)) {
      frame = new hms.gui.basin2.CustomRoutingDialog(this.projectManager.project(), this.selectedItems);
    }
    if(frame != null) {
      frame.addInternalFrameListener(this);
      this.desktop.getDesktop().add(frame);
      frame.showFrame();
    }
  }

  /**
   * Only the constant and percolation channel-loss types have editors; other types open nothing.
   */
  protected void openSubbasinFrame(ChannelLossType lossType) {
    boolean success = this.focusElementFrame(lossType);
    if(success) {
      return;
    }
    hms.gui.basin2.BasinPanelBase frame = null;
    if(lossType.equals(ChannelLossType.CONSTANT)) {
      frame = new hms.gui.basin2.ConstantChannelLossFrame(this.projectManager.project(), this.selectedItems);
    }
    else if(lossType.equals(ChannelLossType.PERCOLATION)) {
      frame = new hms.gui.basin2.ChannelLossPercolationFrame(this.projectManager.project(), this.selectedItems);
    }
    if(frame != null) {
      frame.addInternalFrameListener(this);
      this.desktop.getDesktop().add(frame);
      frame.showFrame();
    }
  }

  /**
   * Indices follow getSelectedToggleIndex: 0 arrow, 2 flow, 3 fix, 4 grid, 5 extents, 6 flow
   * button. Other indices open no dialog.
   */
  protected void openViewForIndex(int viewIndex) {
    if(viewIndex == 0) {
      new ArrowViewDialog(this, this.getProject().currentProject(),this.selectedItems).open();
    }
    if(viewIndex == 5) {
      new ExtentsViewDialog(this, this.getProject().currentProject(),this.selectedItems).open();
    }
    else if(viewIndex == 2) {
      new FlowViewDialog(this, this.getProject().currentProject(),this.selectedItems).open();
    }
    else if(viewIndex == 3) {
      new FixViewDialog(this, this.getProject().currentProject(),this.selectedItems).open();
    }
    else if(viewIndex == 4) {
      new GridViewDialog(this, this.getProject().currentProject(),this.selectedItems).open();
    }
    else if(viewIndex == 6) {
      new FlowButtonViewDialog(this, this.getProject().currentProject(),this.selectedItems).open();
    }
  }

  protected void openSummaryFrame() {
    boolean success = this.focusSummaryFrame();
    if(success) {
      return;
    }
    hms.gui.basin2.BasinPanelBase frame = new hms.gui.basin2.AreaEditor(this.projectManager.project(), this.selectedItems);
    if(frame != null) {
      frame.addInternalFrameListener(this);
      this.desktop.getDesktop().add(frame);
      frame.showFrame();
    }
  }

  /**
   * Opens the loss-method editor for the selected items, unless one is already open and gets
   * focus. Unlisted methods open nothing.
   */
  protected void openLandUseFrame(LossMethod2 lossMethod) {
    boolean success = this.focusSubbasinFrame(lossMethod);
    if(success) {
      return;
    }
    hms.gui.basin2.BasinPanelBase frame = null;
    if(lossMethod.equals(LossMethod2.INITIAL_CONSTANT)) {
      frame = new hms.gui.basin2.InitialConstantDialog(this.projectManager.project(), this.selectedItems);
    }
    else if(lossMethod.equals(LossMethod2.GRIDDED_DEFICIT_CONSTANT)) {
      frame = new hms.gui.basin2.GriddedDefConEditor(this.projectManager.project(), this.selectedItems);
    }
    else if(lossMethod.equals(LossMethod2.GRIDDED_CURVE_NUMBER)) {
      frame = new hms.gui.basin2.GriddedCNDialog(this.projectManager.project(), this.selectedItems);
    }
    else if(lossMethod.equals(LossMethod2.GRIDDED_LOSS)) {
      frame = new hms.gui.basin2.GriddedLossDialog(this.projectManager.project(), this.selectedItems);
    }
    else if(lossMethod.equals(LossMethod2.SCS_CURVE_NUMBER)) {
      frame = new hms.gui.basin2.SCSCNDialog(this.projectManager.project(), this.selectedItems);
    }
    else if(lossMethod.equals(LossMethod2.DEFICIT_CONSTANT)) {
      frame = new hms.gui.basin2.DeficitConstantFrame(this.projectManager.project(), this.selectedItems);
    }
    else if(lossMethod.equals(LossMethod2.LOSS_RATE)) {
      frame = new hms.gui.basin2.LossRateDialog(this.projectManager.project(), this.selectedItems);
    }
    else if(lossMethod.equals(LossMethod2.SOIL_MOISTURE)) {
      frame = new hms.gui.basin2.SmaParameterDialog(this.projectManager.project(), this.selectedItems);
    }
    else if(lossMethod.equals(LossMethod2.GENERAL)) {
      frame = new hms.gui.basin2.EditorFrame(this.projectManager.project(), this.selectedItems);
    }
    else if(lossMethod.equals(LossMethod2.RECESSION)) {
      frame = new hms.gui.basin2.RecessionPanel(this.projectManager.project(), this.selectedItems);
    }
    if(frame != null) {
      frame.addInternalFrameListener(this);
      this.desktop.getDesktop().add(frame);
      frame.showFrame();
    }
  }

  /**
   * Opens the transform-method editor for the selected items, unless one is already open and gets
   * focus. Unlisted methods open nothing.
   */
  protected void openSoilFrame(TransformMethod method) {
    boolean success = this.focusReachFrame(method);
    if(success) {
      return;
    }
    hms.gui.basin2.BasinPanelBase frame = null;
    if(method.equals(TransformMethod.CLARK)) {
      frame = new hms.gui.basin2.ClarkDialog(this.projectManager.project(), this.selectedItems);
    }
    else if(method.equals(TransformMethod.KINEMATIC_WAVE)) {
      frame = new hms.gui.basin2.KWaveTransformEditor(this.projectManager.project(), this.selectedItems);
    }
    else if(method.equals(TransformMethod.MOD_CLARK)) {
      frame = new hms.gui.basin2.ModClarkDialog(this.projectManager.project(), this.selectedItems);
    }
    else if(method.equals(TransformMethod.SCS)) {
      frame = new hms.gui.basin2.SCSEditor(this.projectManager.project(), this.selectedItems);
    }
    else if(method.equals(TransformMethod.USER_DEFINED)) {
      frame = new hms.gui.basin2.UserTransformDialog(this.projectManager.project(), this.selectedItems);
    }
    else if(method.equals(TransformMethod.UNIT_HYDROGRAPH)) {
      frame = new hms.gui.basin2.UnitHydrographDialog(this.projectManager.project(), this.selectedItems);
    }
    else if(method.equals(TransformMethod.S_GRAPH)) {
      frame = new hms.gui.basin2.SGraphEditor(this.projectManager.project(), this.selectedItems);
    }
    if(frame != null) {
      frame.addInternalFrameListener(this);
      this.desktop.getDesktop().add(frame);
      frame.showFrame();
    }
  }

  /**
   * Opens the baseflow editor for the selected items, unless one is already open and gets focus.
   * Unlisted methods open nothing.
   */
  protected void openHydroFrame(BaseflowMethod baseflow) {
    boolean success = this.focusMetFrame(baseflow);
    if(success) {
      return;
    }
    hms.gui.basin2.BasinPanelBase frame = null;
    if(baseflow.equals(BaseflowMethod.CONSTANT)) {
      frame = new hms.gui.basin2.ConstantBaseflowDialog(this.projectManager.project(), this.selectedItems);
    }
    if(baseflow.equals(BaseflowMethod.RECESSION)) {
      frame = new hms.gui.basin2.RecessionDialog(this.projectManager.project(),this.selectedItems);
    }
    if(baseflow.equals(BaseflowMethod.BOUSSINESQ)) {
      frame = new hms.gui.basin2.BoussinesqDialog(this.projectManager.project(),this.selectedItems);
    }
    if(baseflow.equals(BaseflowMethod.LINEAR_RESERVOIR)) {
      frame = new hms.gui.basin2.LinearReservoirEditor(this.projectManager.project(),this.selectedItems);
    }
    if(baseflow.equals(BaseflowMethod.TABLE)) {
      frame = new hms.gui.basin2.BasinTableFrame(this.projectManager.project(), this.selectedItems);
    }
    if(frame != null) {
      frame.addInternalFrameListener(this);
      this.desktop.getDesktop().add(frame);
      frame.showFrame();
    }
  }

  /**
   * Opens the sediment editor for the selected items, unless one is already open and gets focus.
   * Unlisted methods open nothing.
   */
  protected void openSedimentFrame(SedimentMethod2 sedMethod) {
    boolean success = this.focusSedimentFrame(sedMethod);
    if(success) {
      return;
    }
    hms.gui.basin2.BasinPanelBase frame = null;
    if(sedMethod.equals(SedimentMethod2.STANDARD)) {
      frame = new hms.gui.basin2.RecessionDialogBase(this.projectManager.project(), this.selectedItems);
    }
    if(sedMethod.equals(SedimentMethod2.MUSLE)) {
      frame = new hms.gui.basin2.ErosionMusleDialog(this.projectManager.project(),this.selectedItems);
    }
    if(frame != null) {
      frame.addInternalFrameListener(this);
      this.desktop.getDesktop().add(frame);
      frame.showFrame();
    }
  }

  /**
   * An existing inventory frame is reused. A new one is filled through reload rather than
   * showFrame.
   */
  protected void openListFrame() {
    boolean success = this.hasOpenGraphFrame();
    if(success) {
      return;
    }
    hms.gui.basin2.ElementInventoryFrame frame = null;
    frame = new hms.gui.basin2.ElementInventoryFrame(this.projectManager.project(),this.selectedItems);
            
    if(frame != null) {
      frame.addInternalFrameListener(this);
      this.desktop.getDesktop().add(frame);
      frame.reload();
    }
  }

  /**
   * Only one settings window is created. Later calls show the same instance again.
   */
  protected void openSettingsWindow() {
    if(this.settingsWindow != null) {
      this.settingsWindow.setVisible(true);
    }
    else {
      this.settingsWindow = new ModelListener2(this.getProject().currentProject(), this.getProject());
      this.settingsWindow.addWindowListener(
          new SettingsWindowListener(this));
      this.settingsWindow.open();
    }
  }

  /**
   * Returns the index of the first selected toggle in the order below, or -1 when none is
   * selected. openViewForIndex uses the same numbering.
   */
  protected int getSelectedToggleIndex() {
    int toggleManager = -1;
    if(this.arrowToggle.isSelected()) {
      toggleManager = 0;
    }
    else if(namesToggle.isSelected()) {
      toggleManager = 1;
    }
    else if(flowToggle.isSelected()) {
      toggleManager = 2;
    }
    else if(this.fixToggle.isSelected()) {
      toggleManager = 3;
    }
    else if(gridToggle.isSelected()) {
      toggleManager = 4;
    }
    else if(this.extentsToggle.isSelected()) {
      toggleManager = 5;
    }
    else if(this.flowButton.isSelected()) {
      toggleManager = 6;
    }
    else if(diversionToggle.isSelected()) {
      toggleManager = 7;
    }
    else if(selectedToggle.isSelected()) {
      toggleManager = 8;
    }
    else if(this.maxToggle.isSelected()) {
      toggleManager = 9;
    }
    return toggleManager;
  }

  protected void showOpenProjectDialog() {
    OpenProjectDialog dlg = new OpenProjectDialog(this, this.projectManager);
    dlg.open();
  }

  protected void showProjectOptionsDialog() {
    ProjectOptionsDialog dlg = new ProjectOptionsDialog(this, this.projectManager);
    dlg.open();
  }
}
