package hms.gui.tree;
import hms.gui.MainFrame;
import hms.gui.basin.ComponentPanel;
import hms.gui.basin.CulvertTabHandler;
import hms.gui.basin.DataPanel;
import hms.gui.basin.ElementOptionsView;
import hms.gui.basin.ElementPanel;
import hms.gui.basin.PipeTabHandler;
import hms.gui.basin.ReachChannelView;
import hms.gui.basin.ReleaseView;
import hms.model.ModelManager;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.optimization.DailyRegistry;
import hms.model.optimization.DataFile;
import hms.model.optimization.DataSetListener;
import hms.model.optimization.ElementKind;
import hms.model.optimization.ModelContext;
import hms.model.data.ModelSettings;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.Observer;
import java.util.Vector;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreePath;

public class ModelTreePane extends JSplitPane
  implements ActionListener, MouseListener, Observer, ChangeListener {

  protected MainFrame frame;
  protected ModelManager model;
  protected JTabbedPane tabs;
  protected ModelTree basinTree;
  protected RunTree runTree;
  protected DraggableTree thirdTree;
  protected TreePopupMenus listener = new TreePopupMenus(this);
  Vector basinEntries, modelHandles, dataHandles, dataItemHandles;
  protected PipeTabHandler pipeTabHandler;
  protected JScrollPane pipeTabScroll;
  protected JScrollPane dataScroll;
  protected DataPanel dataPanel;
  protected JScrollPane detailScroll;
  protected JScrollPane elementScroll;
  protected ElementPanel elementPanel;
  protected JScrollPane componentScroll;
  protected ComponentPanel componentPanel;
  protected JScrollPane reachScroll;
  protected ReachChannelView reachChannelView;
  protected JScrollPane releaseScroll;
  protected ReleaseView releaseView;
  protected JScrollPane culvertScroll;
  protected CulvertTabHandler culvertTabHandler;
  protected ElementOptionsView elementOptionsView;
  protected JScrollPane optionsScroll;
  
  protected void removeHandleFor(BasinModel bm, BasinElement2 be) 
  {
    if (bm == null || be == null)
      return;
    // find the basin entry that matches the given element...
    for (Object aBasinEntry : basinEntries) {
      BasinEntry entry = (BasinEntry)aBasinEntry;
      // Null entries are skipped here, and an entry matches when its element equals the given one.
      if (entry == null || !entry.getElement()
              .equals(be))
        continue;
      entry.dispose();
      // Removing while iterating is only safe because the loop breaks straight after, so the
      // iterator never advances over the changed Vector; only the first matching entry is removed.
      basinEntries.remove(entry);
      break;
    }
  }
  
  final void disposeBasinHandles() 
  {
    if (basinEntries == null)
      return;
    for (Object basinEntry : basinEntries) {
      BasinEntry entry = (BasinEntry)basinEntry;
      entry.dispose();
    }
    basinEntries.clear();
  }

  private void rebuildModelHandles() 
  {
    if (model == null)
      return;
    if (modelHandles == null)
      modelHandles = new Vector();
    else if (modelHandles.size() > 0)
      disposeModelHandles();
    // Data handles are dropped along with model handles, so a rebuild that finds no contexts still
    // leaves both lists empty.
    disposeDataHandles();
    DataFile df = model.getDataFile();
    if (df == null)
      return;
    List list = df.getContextSet().getItems();
    if (list == null || list.size() <= 0)
      return;
    for (Object aList : list) {
      ModelContext ctx = (ModelContext)aList;
      if (ctx == null)
        continue;
      ModelHandle handle = new ModelHandle(ctx, this);
      if (handle != null)
        modelHandles.add(handle);
      // Each context gets a handle and a paired entry; removeModelHandle undoes both by name.
      addPairedEntry(ctx);
    }
  }

  final void addModelHandle(String s) 
  {
    if (model == null)
      return;
    DataFile df = model.getDataFile();
    if (df == null)
      return;
    ModelContext ctx = df.findContext(s);
    if (ctx == null)
      return;
    // modelHandles must already exist, so rebuildModelHandles or disposeModelHandles has to have
    // run before a single context is added.
    modelHandles.add(new ModelHandle(ctx, this));
    addPairedEntry(ctx);
  }

  protected void removeModelHandle(String s) 
  {
    if (s == null || s.length() <= 0)
      return;
    if (modelHandles == null || modelHandles.size() <= 0)
      return;
    for (Object modelHandle1 : modelHandles) {
      ModelHandle handle = (ModelHandle)modelHandle1;
      if (handle == null)
        continue;
      // Names are matched with the settings comparator rather than equals, so its rules decide
      // which handle counts as the same name.
      if (ModelSettings.getNameComparator().compare(handle.getName(), s) != 0)
        continue;
      handle.dispose();
      // The break after this removal keeps the for-each from advancing over the changed Vector;
      // only the first handle whose name matches is disposed.
      modelHandles.remove(handle);
      removePairedEntry(s);
      break;
    }
  }

  final void disposeModelHandles() 
  {
    // This creates an empty list rather than returning, so callers can add handles straight after
    // disposing.
    if (modelHandles == null)
      modelHandles = new Vector();
    for (Object modelHandle : modelHandles) {
      ModelHandle handle = (ModelHandle)modelHandle;
      handle.dispose();
    }
    modelHandles.clear();
  }
  
  final void disposeDataHandles() 
  {
    if (dataHandles == null)
      dataHandles = new Vector();
    for (Object dataHandle : dataHandles) {
      ElementNodeListener datanode = (ElementNodeListener)dataHandle;
      datanode.dispose();
    }
    dataHandles.clear();
  }

  private void rebuildDataHandles() 
  {
    if (model == null)
      return;
    if (dataItemHandles == null)
      dataItemHandles = new Vector();
    else if (dataItemHandles.size() > 0)
      disposeDataItemHandles();
    DailyRegistry ddr = model.getDailyRegistry();
    if (ddr == null)
      return;
    // Only DATA_SET items are listed, and each must be a DataSetListener for the loop to run.
    List<DataSetListener> list = (List)ddr.getItems(ElementKind.DATA_SET);
    if (list == null || list.size() <= 0)
      return;
    for (DataSetListener aList : list) {
      if (aList == null)
        continue;
      NamedItemListener item = new NamedItemListener(aList, this);
      if (item != null)
        dataItemHandles.add(item);
    }
  }

  final void addDataHandle(String s) {
    if (model == null)
      return;
    DailyRegistry ddr = model.getDailyRegistry();
    if (ddr == null)
      return;
    DataSetListener dsl = (DataSetListener)ddr
            .getItem(s, ElementKind.DATA_SET, false);
    if (dsl == null)
      return;
    NamedItemListener item = new NamedItemListener(dsl, this);
    // dataItemHandles must already exist; rebuildDataHandles creates it.
    if (item != null)
      dataItemHandles.add(item);
  }

  protected void removeDataHandle(String s) {
    if (s == null || s.length() <= 0)
      return;
    if (dataItemHandles == null || dataItemHandles.size() <= 0)
      return;
    for (Object dataItemHandle : dataItemHandles) {
      NamedItemListener item = (NamedItemListener)dataItemHandle;
      if (item == null)
        continue;
      if (ModelSettings.getNameComparator().compare(item.getName(),
              s) != 0)
        continue;
      item.dispose();
      // As with model handles, the break must follow the removal, and only the first name match is
      // removed.
      dataItemHandles.remove(item);
      break;
    }
  }

  final void disposeDataItemHandles() {
    // This returns on null instead, leaving dataItemHandles null until rebuildDataHandles creates
    // it.
    if (dataItemHandles == null)
      return;
    for (Object dataItemHandle : dataItemHandles) {
      NamedItemListener item = (NamedItemListener)dataItemHandle;
      item.dispose();
    }
    dataItemHandles.clear();
  }

// popup menus
//

  protected void showPopup(MouseEvent e) {
    final int x = e.getPoint().x;
    final int y = e.getPoint().y;

    final Component jc = e.getComponent();
    JPopupMenu popup = null;
    TreePath path;

    // the tab index selects which tree the popup belongs to
    int selIndex = tabs.getSelectedIndex();
    // Tab 0 is the basin tree, 1 the run tree and 2 the third tree; each index is also passed as
    // the view mode and the menu kind.
    if (selIndex == 0) {
      path = basinTree.getClosestPathForLocation(x, y);
      BasinTreeNode node = (BasinTreeNode)path.getLastPathComponent();
      // A right click on a path that is already selected keeps the current selection; only an
      // unselected path replaces it and switches the view.
      if (!basinTree.isPathSelected(path)) {
        basinTree.setSelectionPath(path);
        setViewMode(0);
      }
      popup = listener.createPopupMenu(node, 0);
    } else if (selIndex == 1) {
      path = runTree.getClosestPathForLocation(x, y);
      RunTreeNode node = (RunTreeNode)path.getLastPathComponent();
      if (!runTree.isPathSelected(path)) {
        runTree.setSelectionPath(path);
        setViewMode(1);
      }
      popup = listener.createPopupMenu(node, 1);
    } else if (selIndex == 2) {
      path = thirdTree.getClosestPathForLocation(x, y);
      CalibrationTreeNode node = (CalibrationTreeNode)path.getLastPathComponent();
      if (!thirdTree.isPathSelected(path)) {
        thirdTree.setSelectionPath(path);
        setViewMode(2);
      }
      popup = listener.createPopupMenu(node, 2);
    }

    // Any other tab index leaves popup null, so nothing is shown.
    if (popup != null)
      popup.show(jc, x, y);
  }

}
