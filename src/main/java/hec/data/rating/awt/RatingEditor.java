package hec.data.rating.awt;

import hec.data.rating.DssStreamRatingProxy;
import hec.data.rating.RatingException;
import hec.data.rating.SimpleRatingListener;
import hec.data.rating.SimpleRatingProxy;
import hec.data.rating.StreamRatingProxy;
import hec.data.rating.XmlStreamRatingProxy;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.PairedDataSet;
import hec.io.PairedDataContainer;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import rma.awt.RMAInsets;
import rma.awt.RmaImage;
import rma.awt.RmaJFrame;
import rma.awt.tree.RmaJTree;
import rma.awt.tree.RmaTreeModel;

/**
 * The RatingEditor session class. RmaJFrame also holds global context information
 * such as the TimeZone and UnitSystem.
 */
public class RatingEditor extends RmaJFrame implements SimpleRatingListener,
    IRatingEditorNodeActions, WindowListener {


  RmaJTree tree;
  private RmaTreeModel treeModel;
  private JPanel graphHolder;
  private G2dPanel graphPanel;
  private StreamRatingPanel ratingPanel;
  private JSplitPane mainSplit;
  private JSplitPane rightSplit;
  private JScrollPane treeScroll;
  private String lastDirectory = System.getProperty("user.dir");
  private TreeSelectionListener treeSelectionListener;
  private StreamRatingNode currentNode = null;
  private TreePath[] selectedPaths = null;
  private boolean exitOnClose = false;


  /**
   * Constructor
   */
  public RatingEditor() {
    // The unit system and time zone are set before the tree and panels are created. main sets the
    // same values, so a frame built without main still gets them.
    RmaJFrame.setUnitSystem(1);
    RmaJFrame.setTimeZone(RatingTimeZone.getRatingTimeZone());
    setTitle("Rating Object Editor");
    getContentPane().setLayout(new GridBagLayout());

    // tree model, tree
    DefaultMutableTreeNode root = new DefaultMutableTreeNode();
    treeModel = new RmaTreeModel(root);
    tree = new RmaJTree(treeModel);
    tree.setEditable(true);
    // Wraps the tree's own editor so values that are not rating nodes keep the default editing.
    tree.setCellEditor(new RatingTreeCellEditor(tree.getCellEditor()));
    // An interrupted edit, such as a selection change, is committed rather than discarded.
    tree.setInvokesStopCellEditing(true);

    // Single selection: getCurrentRatingProxy and the form work from one selected path.
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    treeSelectionListener = new TreeSelectionHandler(this);
    tree.addTreeSelectionListener(treeSelectionListener);
    tree.addMouseListener(new PopupMouseListener(this));
    // The root is an unnamed holder, so each loaded rating is a top-level node at index 1 of any
    // path.
    tree.setRootVisible(false);

    // overall arrangement
    treeScroll = new JScrollPane(tree);


    graphHolder = new JPanel();
    ratingPanel = new StreamRatingPanel(this);
    rightSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, graphHolder, ratingPanel);
    rightSplit.setDividerLocation(300);
    mainSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeScroll, rightSplit);
    mainSplit.setDividerLocation(300);
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.weightx = 1.0;
    constraints.weighty = 1.0;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.anchor = GridBagConstraints.NORTHWEST;
    constraints.insets = RMAInsets.INSETS5555;
    getContentPane().add(mainSplit, constraints);

    // now for the empty graph panel
    initGraphHolder(graphHolder);

    // and menu bar & listeners
    buildMenuBar();
    // The default close operation is DO_NOTHING_ON_CLOSE, so closing the window goes through
    // windowClosing and confirmAndExit, where the user can save or cancel. main later sets
    // exitOnClose, and confirmAndExit checks that to choose between exiting and hiding.
    addWindowListener(this);
    setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

  }

  /**
   * This is the preferred size only; main sets the actual size to 800 x 800.
   */
  public Dimension getPreferredSize() {
    return new Dimension(800, 600);
  }

  private void buildMenuBar() {
    JMenuBar menu = new JMenuBar();

    // File - Open, Save, Close, Exit
    JMenu fileMenu = new JMenu("File");
    fileMenu.setMnemonic('F');
    menu.add(fileMenu);

    JMenuItem mi = new JMenuItem("Open", (int) 'O');
    mi.setIcon(RmaImage.getImageIcon("Images/Open.gif"));
    mi.addActionListener(new OpenFileAction(this));
    fileMenu.add(mi);
    fileMenu.addSeparator();

    mi = new JMenuItem("Save", (int) 'S');
    mi.setIcon(RmaImage.getImageIcon("Images/Save.gif"));
    mi.addActionListener(new SaveRatingAction(this));
    fileMenu.add(mi);
    fileMenu.addSeparator();

    mi = new JMenuItem("Close", (int) 'C');
    mi.setIcon(RmaImage.getImageIcon("Images/Close.gif"));
    mi.addActionListener(new CloseEditorAction(this));
    fileMenu.add(mi);
    fileMenu.addSeparator();

    mi = new JMenuItem("Exit", (int) 'E');
    mi.addActionListener(new ExitEditorAction(this));
    fileMenu.add(mi);

    setJMenuBar(menu);

  }

  /**
   * Replaces anything already in p with a new plot panel that fills the whole cell.
   */
  private void initGraphHolder(JPanel p) {
    p.removeAll();
    p.setLayout(new GridBagLayout());
    graphPanel = new NoPopupPlotPanel(this);
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.weightx = 1.0;
    constraints.weighty = 1.0;
    constraints.fill = GridBagConstraints.BOTH;
    constraints.anchor = GridBagConstraints.NORTHWEST;
    constraints.insets = RMAInsets.INSETS5555;
    p.add(graphPanel, constraints);
  }




  /**
   * Listener callback. It replots only when the changed proxy is the one selected in the tree;
   * with no selection scProxy is null and equals is false. For the extra curve the selected shift
   * is set to -1 and then restored, so the proxy's selection is left as it was.
   */
  public void dataChanged(SimpleRatingProxy proxy) {
    StreamRatingProxy scProxy = getCurrentRatingProxy();
    if (proxy.equals(scProxy)) {
      ArrayList alist = new ArrayList();
      int shiftIndex = scProxy.getSelectedShiftIndex();

      if (shiftIndex != -1) {
        scProxy.setSelectedShift(-1);
        PairedDataContainer pd = ((StreamRatingProxy) proxy).getPairedDataContainer();
        alist.add(new PairedDataSet(pd));
        scProxy.setSelectedShift(shiftIndex);
      }

      PairedDataContainer pd = ((StreamRatingProxy) proxy).getPairedDataContainer();
      alist.add(new PairedDataSet(pd));
      // Components are replaced, not appended, so only the curves built here are shown.
      graphPanel.removeAll();
      graphPanel.buildComponents(alist);
    }
  }

  /**
   * A popup appears only over a rating node whose menu has at least one item. Clicks on empty
   * space or on other nodes do nothing.
   */
  void showPopupMenu(Point p) {
    TreePath path = tree.getPathForLocation(p.x, p.y);
    if (path == null) return;
    Object o = path.getLastPathComponent();
    if (!(o instanceof AbstractRatingNode)) {
      return;
    }
    AbstractRatingNode ratingNode = (AbstractRatingNode) o;
    JPopupMenu popup = ratingNode.getPopupMenu(this);
    if (popup == null) return;
    int nChilds = popup.getComponentCount();
    if (nChilds > 0) {
      popup.show(tree, p.x, p.y);

    }
  }

  /**
   * Answer the parent JFrame for popups etc.
   */
  public JFrame getParentFrame() {
    return this;
  }

  /**
   * Index 1 of the path is the top-level rating node. The form is refilled only when the selection
   * moves into a different rating, not between children of the same one.
   */
  void handleNodeSelected(DefaultMutableTreeNode dmtn) {
    TreeNode[] nodes = dmtn.getPath();
    if (nodes != null && nodes.length > 1 && nodes[1] instanceof StreamRatingNode) {
      StreamRatingNode rNode = (StreamRatingNode) nodes[1];
      if (!(currentNode != null && rNode.equals(currentNode))) {
        fillForm(rNode.getStreamRatingProxy());
        currentNode = rNode;
      }
    }

    // For a shift node, two curves are plotted: one with the selection at -1, and one with the
    // index read after the panel has selected this shift.
    if (dmtn instanceof ShiftNode) {
      String effectiveTime = (String) dmtn.getUserObject();
      ratingPanel.setSelectedShift(effectiveTime);

      StreamRatingProxy proxy = getCurrentRatingProxy();
      ArrayList alist = new ArrayList();

      int shiftIndex = proxy.getSelectedShiftIndex();
      try {

        proxy.setSelectedShift(-1);
        PairedDataContainer pd = proxy.getPlotData();
        alist.add(new PairedDataSet(pd));
        proxy.setSelectedShift(shiftIndex);
        pd = proxy.getPlotData();
        alist.add(new PairedDataSet(pd));
        graphPanel.removeAll();
        graphPanel.buildComponents(alist);
      }
      catch (Exception e) {
        JOptionPane.showMessageDialog(this, e.getMessage(), "Error getting plot data!", JOptionPane.ERROR_MESSAGE);
        // On failure the plot is cleared, and paintGfx below still runs, so the empty plot is
        // shown.
        graphPanel.clearPanel();
      }

      graphPanel.paintGfx();
     }


  }


  /**
   * Helper method to retrieve the StreamRatingProxy
   * that is currently shown in the tree.
   */
  public StreamRatingProxy getCurrentRatingProxy() {
    // Returns null when nothing is selected. Otherwise currentNode is also set to the selected
    // rating node, which changes what handleNodeSelected compares against.
    TreePath path = tree.getSelectionPath();
    if (path == null) {
      return null;
    }
    StreamRatingNode dmtn = (StreamRatingNode) path.getPathComponent(1);
    currentNode = dmtn;
    if (dmtn == null) {
      return null;
    }
    StreamRatingProxy streamProxy = dmtn.getStreamRatingProxy();
    return streamProxy;
  }



  /**
   * Saves the currently shown stream rating
   */
  final boolean saveCurrentRating() {
    // Panel contents are written back first so that pending field edits are included. Only valid
    // proxies are serialized; an invalid one and write errors are shown in a dialog, not thrown;
    // false after either.
    ratingPanel.savePanel();
    StreamRatingProxy proxy = getCurrentRatingProxy();
    if (proxy != null && proxy.isValid()) {
      try {
        proxy.serialize();
      } catch (Exception e) {
        JOptionPane.showMessageDialog(this, e.getMessage(), "Error saving stream rating data!", JOptionPane.ERROR_MESSAGE);
        return false;
      }
    } else if (proxy != null) {
      JOptionPane.showMessageDialog(this, "The rating is not valid (its values must increase), so it was not saved.",
          "Error saving stream rating data!", JOptionPane.ERROR_MESSAGE);
      return false;
    }
    return true;
  }

  /**
   * Closes the currently shown stream rating
   */
  final void closeCurrentRating() {
    // A DSS-backed rating closes the whole editor, not just its node.
    if (getCurrentRatingProxy() instanceof DssStreamRatingProxy) {
      confirmAndExit();
      return;
    }
    TreePath path = tree.getSelectionPath();
    // The path must be at least two deep to reach a rating node.
    if (path == null || path.getPathCount() < 2) {
      return;
    }

    StreamRatingNode dmtn = (StreamRatingNode) path.getPathComponent(1);
    close(dmtn);
    currentNode = null;

  }

  /**
   * Close a Rating loaded into the editor.
   */
  public void close(StreamRatingNode dmtn) {
    // A changed rating is selected and the user asked to save it first, as on exit; Cancel, a
    // failed save, or a failed change check keeps it open. Then the rating node is removed with
    // all its children; the form and plot showed it, so both are emptied.
    ratingPanel.savePanel();
    try {
      if (dmtn.getStreamRatingProxy().hasChanged()) {
        selectPath(dmtn);
        int result = JOptionPane.showInternalConfirmDialog(getContentPane(), "Do you want to save the changes?");
        if (result == JOptionPane.CANCEL_OPTION || (result == JOptionPane.YES_OPTION && !saveCurrentRating())) return;
      }
    } catch (RatingException e) {
      JOptionPane.showMessageDialog(this, e.getMessage(), "Error determining whether rating has changed!", JOptionPane.ERROR_MESSAGE);
      return;
    }
    treeModel.removeNodeFromParent(dmtn);
    ratingPanel.fillPanel(null);
    graphPanel.clearPanel();
  }

  /**
   * Invoked internally on the closing of the app. Prompts
   * for Save (if changed) and closes the application.
   */

  final void confirmAndExit() {
    // Edits are pushed into the proxy first so that hasChanged sees them. Each loaded rating is
    // checked; a changed one is selected, so the prompt shows it and saveCurrentRating saves it.
    // Cancel, a failed save, or a failed change check aborts the exit; No goes on without saving.
    ratingPanel.savePanel();
    DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel.getRoot();
    for (int i = 0; i < root.getChildCount(); i++) {
      StreamRatingProxy proxy = ((StreamRatingNode) root.getChildAt(i)).getStreamRatingProxy();
      try {
        boolean hasChanged = proxy.hasChanged();
        if (hasChanged) {
          selectPath((StreamRatingNode) root.getChildAt(i));
          int result = JOptionPane.showInternalConfirmDialog(getContentPane(),
              "Do you want to save the changes?");
          if (result == JOptionPane.YES_OPTION) {
            if (!saveCurrentRating()) return;
          } else if (result == JOptionPane.CANCEL_OPTION) {
            return;
          }
        }
      } catch (RatingException e) {
        JOptionPane.showMessageDialog(this, e.getMessage(), "Error determining whether rating has changed!", JOptionPane.ERROR_MESSAGE);
        return;
      }
    }
    // The JVM exits only when main has set exitOnClose; otherwise the frame is just hidden.
    if (exitOnClose) {
      System.exit(0);
    } else {
      setVisible(false);
    }
  }

  /**
   * Open a stream rating. Shows a FileChooser dialog for selecting multiple files
   * and invokes openLocal for each selection.
   */
  final void openFileChooser() {
    // get the file
    JFileChooser fileChooser = new JFileChooser(lastDirectory);
    fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
    fileChooser.setMultiSelectionEnabled(true);
    fileChooser.setDialogTitle("Open Stream Rating");
    fileChooser.setFileFilter(new RatingFileFilter(this));
    int retVal = fileChooser.showOpenDialog(this);
    if (retVal == JFileChooser.CANCEL_OPTION) {
      return;
    }
    // The directory is remembered as the start point for the next open.
    lastDirectory = fileChooser.getCurrentDirectory().getAbsolutePath();
    File[] files = fileChooser.getSelectedFiles();
    if (files == null || files.length <= 0) return;
     openLocal(files);

  }

  /**
   * Open multiple stream ratings specified in the argument
   * @param files the stream rating files to open
   */
  public void openLocal(File[] files) {
    for(int i = 0; i < files.length; i++) {
      openLocal(files[i].getAbsolutePath());
    }
  }

  /**
   * Open a stream rating locally by specifying an xml file name
   * @param xmlFileName the path of the stream rating xml file
   */
  public void openLocal(final String xmlFileName) {
    // see what we have
    if (xmlFileName == null || xmlFileName.length() < 1) return;

    // create the proxy from the xml file
    try {
      XmlStreamRatingProxy proxy = new XmlStreamRatingProxy(xmlFileName);
      if (proxy.isValid()) {
        fillForm(proxy);
      }
    }
    catch (RatingException e) {
      JOptionPane.showMessageDialog(this, e.getMessage(), "Error loading stream rating xml data!", JOptionPane.ERROR_MESSAGE);
    }
  }

  public void fillForm(StreamRatingProxy[] proxys) {
    for(int i = 0; i < proxys.length; i++) {
      fillForm(proxys[i]);
    }
  }

  /**
   * An already loaded, equal proxy reuses its top-level node; otherwise a new node is appended. In
   * both cases the node is selected and expanded, the form is filled and the plot is redrawn.
   */
  public void fillForm(StreamRatingProxy proxy) {
    setTitle("Rating Editor - " + proxy.toString());
    StreamRatingNode srNode = null;
    DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) treeModel.getRoot();
    boolean exists = false;
    for (int i = 0; i < dmtn.getChildCount(); i++) {
      srNode = (StreamRatingNode) dmtn.getChildAt(i);
      if (srNode.getRatingProxy().equals(proxy)) {
        exists = true;
        break;
      }
    }
    if (!exists) {
      srNode = new StreamRatingNode(treeModel, proxy);
      currentNode = srNode;
      srNode.fillForm(proxy);
      treeModel.insertNodeInto(srNode, dmtn, dmtn.getChildCount());
    } else {
      srNode.fillForm(proxy);
    }

    TreePath treePath = new TreePath(srNode.getPath());
    tree.scrollPathToVisible(treePath);
    // The selection listener is detached during this programmatic selection, so handleNodeSelected
    // does not fire and refill the form again. It is reattached right after.
    tree.removeTreeSelectionListener(treeSelectionListener);
    tree.setSelectionPath(treePath);
    tree.expandAll(treePath, true);
    tree.addTreeSelectionListener(treeSelectionListener);

    // fill the form panel by node, not by path
    ratingPanel.fillPanel(srNode);
    ArrayList alist = new ArrayList();
    try {
      // The selection is set to -1 before plotting, so a single curve is drawn.
      proxy.setSelectedShift(-1);
      PairedDataContainer pd = proxy.getPlotData();
      alist.add(new PairedDataSet(pd));
      graphPanel.buildComponents(alist);

    }
    catch (Exception e) {
      JOptionPane.showMessageDialog(this, e.getMessage(), "Error getting plot data!", JOptionPane.ERROR_MESSAGE);
      graphPanel.clearPanel();
    }
    graphPanel.paintGfx();

    // Removing before adding avoids registering this editor twice when the same proxy is filled
    // again.
    proxy.removeSimpleRatingListener(this);
    proxy.addSimpleRatingListener(this);


  }



  public void expandPath(AbstractRatingNode node) {
    TreePath path = new TreePath(node.getPath());
    tree.expandPath(path);
  }

  public void selectPath(AbstractRatingNode node) {
    TreePath path = new TreePath(node.getPath());
    tree.setSelectionPath(path);
  }




  /**
   * The optional first argument is an xml file opened at startup. A failure to set the look and
   * feel is ignored.
   */
  public static void main(String arg[]) {
    RmaJFrame.setUnitSystem(1);
    RmaJFrame.setTimeZone(RatingTimeZone.getRatingTimeZone());
    try {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    } catch (Exception e) {}

    RatingEditor session = new RatingEditor();
    try {
      if (arg.length >0 && arg[0].length()>0) {
        session.openLocal(arg[0]);
      }
    session.setSize(800, 800);
    session.setLocation(100,100);
    session.setVisible(true);
    // This makes confirmAndExit call System.exit instead of hiding. The close operation stays
    // DO_NOTHING_ON_CLOSE, so a Cancel in the save prompt keeps the editor open.
    session.exitOnClose = true;

    }
    catch (Exception t) {
      t.printStackTrace();
    }
  }

  public void windowOpened(WindowEvent e) {}
  public void windowClosed(WindowEvent e) {}
  /**
   * The close request goes through the save prompt; the other window events are ignored.
   */
  public void windowClosing(WindowEvent e) { confirmAndExit();}
  public void windowIconified(WindowEvent e) {}
  public void windowDeiconified(WindowEvent e) {}
  public void windowActivated(WindowEvent e) {}
  public void windowDeactivated(WindowEvent e) {}
}
