package hms.gui.tree;

import hms.ElementType;
import hms.Messages;
import hms.SettingsHolder;
import hms.gui.MainFrame;
import hms.gui.basin.BaseDataPanel;
import hms.gui.basin.BasinLossPanel;
import hms.gui.basin.BasinTarget;
import hms.gui.basin.DataPanel;
import hms.gui.basin.ElementOptionsView;
import hms.gui.basin.ElementPanel;
import hms.gui.basin.LamLossPanel;
import hms.gui.basin.LexLossPanel;
import hms.gui.basin.LgmGridPanel;
import hms.gui.basin.LgsLossPanel;
import hms.gui.basin.LicLossPanel;
import hms.gui.basin.LscLossPanel;
import hms.gui.basin.LsmPanel;
import hms.gui.basin.SpgLossPanel;
import hms.model.basin.BasinModel;
import hms.model.basin.Subbasin;
import hms.model.basin.loss.LossMethod2;
import hms.model.basin.transform.TransformMethod;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.Observer;
import java.util.Vector;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;

/**
 * Split pane that hosts a tabbed pane of element panels. It tracks the scroll panes it adds so
 * that tree node selection can later bring the matching tab forward.
 */
public class ModelTreePane extends JSplitPane
  implements ActionListener, MouseListener, Observer, ChangeListener
{
  protected MainFrame mainFrame;
  Vector elements;
  protected JTabbedPane tabbedPane;
  protected ElementPanel elementPanel;
  protected ElementOptionsView optionsView;
  protected BaseDataPanel lossPanel;
  /**
   * Tab lookups through indexOfComponent match by instance, so these fields must hold the same
   * scroll panes that were added to tabbedPane.
   */
  protected JScrollPane lossScrollPane;
  protected BaseDataPanel secondLossPanel;
  protected JScrollPane secondLossScrollPane;
  protected JScrollPane transformScrollPane;
  protected JScrollPane channelScrollPane;
  protected JScrollPane collectorScrollPane;
  protected JScrollPane subcollectorScrollPane;
  protected JScrollPane plane1ScrollPane;
  protected JScrollPane plane2ScrollPane;
  protected DataPanel dataPanel;

  /**
   * Builds the loss tab or tabs for the subbasin's current loss method and stores the created
   * panels and scroll panes in the loss fields. tabIndex is the position for the first tab, or 0
   * or less to append at the end.
   */
  protected void addLossTabs(Subbasin subbasin, BasinModel basinModel, int tabIndex)
  {
    TransformMethod transformMethod = subbasin.getTransformMethod();
    LossMethod2 lossMethod = subbasin.getLossMethod();
    // Under kinematic wave, loss methods LDC, LAM, SPG, LEX, LIC, LSC and LSM each get two tabs,
    // built with panel number 1 and 2. LGD, LGS and LGM get one tab even here. Any other transform
    // gives one tab per method, built with number 1. Both getters must return non-null, since
    // equals is called on each result.
    if (transformMethod.equals(TransformMethod.KINEMATIC_WAVE))
    {
      if (lossMethod.equals(LossMethod2.LDC))
      {
        // The second argument picks which of the paired panels this is: 1 for the first tab, 2 for
        // the second.
        this.lossPanel = new BasinTarget(subbasin, 1, basinModel);
        this.lossScrollPane = new JScrollPane(this.lossPanel);
        // One-pixel empty border on every side.
        this.lossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        // A tabIndex above zero inserts at that position. Zero or below appends at the end, so
        // passing 0 never puts the tab first.
        if (tabIndex > 0)
          this.tabbedPane.insertTab(Messages.getString("ElementSubbasin_Loss_Tab1"), null, this.lossScrollPane, Messages.getString("LDC_Name"), tabIndex);
        else
          this.tabbedPane.addTab(Messages.getString("ElementSubbasin_Loss_Tab1"), null, this.lossScrollPane, Messages.getString("LDC_Name"));
        this.secondLossPanel = new BasinTarget(subbasin, 2, basinModel);
        this.secondLossScrollPane = new JScrollPane(this.secondLossPanel);
        this.secondLossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        // The second tab goes at tabIndex + 1 so it stays directly after the first. Example: with
        // tabIndex 3, Tab1 lands at 3 and Tab2 at 4, and tabs formerly at 3 and above move up by
        // two. On the append path, both tabs land at the end in the same order.
        if (tabIndex > 0)
          this.tabbedPane.insertTab(Messages.getString("ElementSubbasin_Loss_Tab2"), null, this.secondLossScrollPane, Messages.getString("LDC_Name"), tabIndex + 1);
        else
          this.tabbedPane.addTab(Messages.getString("ElementSubbasin_Loss_Tab2"), null, this.secondLossScrollPane, Messages.getString("LDC_Name"));
      }
      else if (lossMethod.equals(LossMethod2.LAM))
      {
        this.lossPanel = new LamLossPanel(subbasin, 1, basinModel);
        this.lossScrollPane = new JScrollPane(this.lossPanel);
        this.lossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        if (tabIndex > 0)
          this.tabbedPane.insertTab(Messages.getString("ElementSubbasin_Loss_Tab1"), null, this.lossScrollPane, Messages.getString("LAM_Name"), tabIndex);
        else
          this.tabbedPane.addTab(Messages.getString("ElementSubbasin_Loss_Tab1"), null, this.lossScrollPane, Messages.getString("LAM_Name"));
        this.secondLossPanel = new LamLossPanel(subbasin, 2, basinModel);
        this.secondLossScrollPane = new JScrollPane(this.secondLossPanel);
        this.secondLossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        if (tabIndex > 0)
          this.tabbedPane.insertTab(Messages.getString("ElementSubbasin_Loss_Tab2"), null, this.secondLossScrollPane, Messages.getString("LAM_Name"), tabIndex + 1);
        else
          this.tabbedPane.addTab(Messages.getString("ElementSubbasin_Loss_Tab2"), null, this.secondLossScrollPane, Messages.getString("LAM_Name"));
      }
      else if (lossMethod.equals(LossMethod2.SPG))
      {
        this.lossPanel = new SpgLossPanel(subbasin, 1, basinModel);
        this.lossScrollPane = new JScrollPane(this.lossPanel);
        this.lossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        if (tabIndex > 0)
          this.tabbedPane.insertTab(Messages.getString("ElementSubbasin_Loss_Tab1"), null, this.lossScrollPane, Messages.getString("SPG_Name"), tabIndex);
        else
          this.tabbedPane.addTab(Messages.getString("ElementSubbasin_Loss_Tab1"), null, this.lossScrollPane, Messages.getString("SPG_Name"));
        this.secondLossPanel = new SpgLossPanel(subbasin, 2, basinModel);
        this.secondLossScrollPane = new JScrollPane(this.secondLossPanel);
        this.secondLossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        if (tabIndex > 0)
          this.tabbedPane.insertTab(Messages.getString("ElementSubbasin_Loss_Tab2"), null, this.secondLossScrollPane, Messages.getString("SPG_Name"), tabIndex + 1);
        else
          this.tabbedPane.addTab(Messages.getString("ElementSubbasin_Loss_Tab2"), null, this.secondLossScrollPane, Messages.getString("SPG_Name"));
      }
      else if (lossMethod.equals(LossMethod2.LEX))
      {
        this.lossPanel = new LexLossPanel(subbasin, 1, basinModel);
        this.lossScrollPane = new JScrollPane(this.lossPanel);
        this.lossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        if (tabIndex > 0)
          this.tabbedPane.insertTab(Messages.getString("ElementSubbasin_Loss_Tab1"), null, this.lossScrollPane, Messages.getString("LEX_Name"), tabIndex);
        else
          this.tabbedPane.addTab(Messages.getString("ElementSubbasin_Loss_Tab1"), null, this.lossScrollPane, Messages.getString("LEX_Name"));
        this.secondLossPanel = new LexLossPanel(subbasin, 2, basinModel);
        this.secondLossScrollPane = new JScrollPane(this.secondLossPanel);
        this.secondLossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        if (tabIndex > 0)
          this.tabbedPane.insertTab(Messages.getString("ElementSubbasin_Loss_Tab2"), null, this.secondLossScrollPane, Messages.getString("LEX_Name"), tabIndex + 1);
        else
          this.tabbedPane.addTab(Messages.getString("ElementSubbasin_Loss_Tab2"), null, this.secondLossScrollPane, Messages.getString("LEX_Name"));
      }
      else if (lossMethod.equals(LossMethod2.LIC))
      {
        this.lossPanel = new LicLossPanel(subbasin, 1, basinModel);
        this.lossScrollPane = new JScrollPane(this.lossPanel);
        this.lossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        if (tabIndex > 0)
          this.tabbedPane.insertTab(Messages.getString("ElementSubbasin_Loss_Tab1"), null, this.lossScrollPane, Messages.getString("LIC_Name"), tabIndex);
        else
          this.tabbedPane.addTab(Messages.getString("ElementSubbasin_Loss_Tab1"), null, this.lossScrollPane, Messages.getString("LIC_Name"));
        this.secondLossPanel = new LicLossPanel(subbasin, 2, basinModel);
        this.secondLossScrollPane = new JScrollPane(this.secondLossPanel);
        this.secondLossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        if (tabIndex > 0)
          this.tabbedPane.insertTab(Messages.getString("ElementSubbasin_Loss_Tab2"), null, this.secondLossScrollPane, Messages.getString("LIC_Name"), tabIndex + 1);
        else
          this.tabbedPane.addTab(Messages.getString("ElementSubbasin_Loss_Tab2"), null, this.secondLossScrollPane, Messages.getString("LIC_Name"));
      }
      else if (lossMethod.equals(LossMethod2.LSC))
      {
        this.lossPanel = new LscLossPanel(subbasin, 1, basinModel);
        this.lossScrollPane = new JScrollPane(this.lossPanel);
        this.lossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        if (tabIndex > 0)
          this.tabbedPane.insertTab(Messages.getString("ElementSubbasin_Loss_Tab1"), null, this.lossScrollPane, Messages.getString("LSC_Name"), tabIndex);
        else
          this.tabbedPane.addTab(Messages.getString("ElementSubbasin_Loss_Tab1"), null, this.lossScrollPane, Messages.getString("LSC_Name"));
        this.secondLossPanel = new LscLossPanel(subbasin, 2, basinModel);
        this.secondLossScrollPane = new JScrollPane(this.secondLossPanel);
        this.secondLossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        if (tabIndex > 0)
          this.tabbedPane.insertTab(Messages.getString("ElementSubbasin_Loss_Tab2"), null, this.secondLossScrollPane, Messages.getString("LSC_Name"), tabIndex + 1);
        else
          this.tabbedPane.addTab(Messages.getString("ElementSubbasin_Loss_Tab2"), null, this.secondLossScrollPane, Messages.getString("LSC_Name"));
      }
      else if (lossMethod.equals(LossMethod2.LSM))
      {
        this.lossPanel = new LsmPanel(subbasin, 1, basinModel);
        this.lossScrollPane = new JScrollPane(this.lossPanel);
        this.lossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        if (tabIndex > 0)
          this.tabbedPane.insertTab(Messages.getString("ElementSubbasin_Loss_Tab1"), null, this.lossScrollPane, Messages.getString("LSM_Name"), tabIndex);
        else
          this.tabbedPane.addTab(Messages.getString("ElementSubbasin_Loss_Tab1"), null, this.lossScrollPane, Messages.getString("LSM_Name"));
        this.secondLossPanel = new LsmPanel(subbasin, 2, basinModel);
        this.secondLossScrollPane = new JScrollPane(this.secondLossPanel);
        this.secondLossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        if (tabIndex > 0)
          this.tabbedPane.insertTab(Messages.getString("ElementSubbasin_Loss_Tab2"), null, this.secondLossScrollPane, Messages.getString("LSM_Name"), tabIndex + 1);
        else
          this.tabbedPane.addTab(Messages.getString("ElementSubbasin_Loss_Tab2"), null, this.secondLossScrollPane, Messages.getString("LSM_Name"));
      }
      else if (lossMethod.equals(LossMethod2.LGD))
      {
        // Single-panel method: the title uses the plain "ElementSubbasin_Loss_Tab" key rather than
        // Tab1/Tab2. secondLossPanel and secondLossScrollPane are not assigned here and keep their
        // earlier values.
        this.lossPanel = new BasinLossPanel(subbasin, basinModel);
        this.lossScrollPane = new JScrollPane(this.lossPanel);
        this.lossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        if (tabIndex > 0)
          this.tabbedPane.insertTab(Messages.getString("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getString("LGD_Name"), tabIndex);
        else
          this.tabbedPane.addTab(Messages.getString("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getString("LGD_Name"));
      }
      else if (lossMethod.equals(LossMethod2.LGS))
      {
        this.lossPanel = new LgsLossPanel(subbasin, basinModel);
        this.lossScrollPane = new JScrollPane(this.lossPanel);
        this.lossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        if (tabIndex > 0)
          this.tabbedPane.insertTab(Messages.getString("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getString("LGS_Name"), tabIndex);
        else
          this.tabbedPane.addTab(Messages.getString("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getString("LGS_Name"));
      }
      else if (lossMethod.equals(LossMethod2.LGM))
      {
        this.lossPanel = new LgmGridPanel(subbasin, basinModel);
        this.lossScrollPane = new JScrollPane(this.lossPanel);
        this.lossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        if (tabIndex > 0)
          this.tabbedPane.insertTab(Messages.getString("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getString("LGM_Name"), tabIndex);
        else
          this.tabbedPane.addTab(Messages.getString("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getString("LGM_Name"));
      }
    }
    else if (lossMethod.equals(LossMethod2.LDC))
    {
      this.lossPanel = new BasinTarget(subbasin, 1, basinModel);
      this.lossScrollPane = new JScrollPane(this.lossPanel);
      this.lossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
      if (tabIndex > 0)
        this.tabbedPane.insertTab(Messages.getString("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getString("LDC_Name"), tabIndex);
      else
        this.tabbedPane.addTab(Messages.getString("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getString("LDC_Name"));
    }
    else if (lossMethod.equals(LossMethod2.LAM))
    {
      this.lossPanel = new LamLossPanel(subbasin, 1, basinModel);
      this.lossScrollPane = new JScrollPane(this.lossPanel);
      this.lossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
      if (tabIndex > 0)
        this.tabbedPane.insertTab(Messages.getString("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getString("LAM_Name"), tabIndex);
      else
        this.tabbedPane.addTab(Messages.getString("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getString("LAM_Name"));
    }
    else if (lossMethod.equals(LossMethod2.SPG))
    {
      this.lossPanel = new SpgLossPanel(subbasin, 1, basinModel);
      this.lossScrollPane = new JScrollPane(this.lossPanel);
      this.lossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
      if (tabIndex > 0)
        this.tabbedPane.insertTab(Messages.getString("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getString("SPG_Name"), tabIndex);
      else
        this.tabbedPane.addTab(Messages.getString("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getString("SPG_Name"));
    }
    else if (lossMethod.equals(LossMethod2.LEX))
    {
      this.lossPanel = new LexLossPanel(subbasin, 1, basinModel);
      this.lossScrollPane = new JScrollPane(this.lossPanel);
      this.lossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
      if (tabIndex > 0)
        this.tabbedPane.insertTab(Messages.getString("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getString("LEX_Name"), tabIndex);
      else
        this.tabbedPane.addTab(Messages.getString("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getString("LEX_Name"));
    }
    else if (lossMethod.equals(LossMethod2.LGS))
    {
      this.lossPanel = new LgsLossPanel(subbasin, basinModel);
      this.lossScrollPane = new JScrollPane(this.lossPanel);
      this.lossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
      if (tabIndex > 0)
        this.tabbedPane.insertTab(Messages.getString("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getString("LGS_Name"), tabIndex);
      else
        this.tabbedPane.addTab(Messages.getString("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getString("LGS_Name"));
    }
    else if (lossMethod.equals(LossMethod2.LGM))
    {
      this.lossPanel = new LgmGridPanel(subbasin, basinModel);
      this.lossScrollPane = new JScrollPane(this.lossPanel);
      this.lossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
      if (tabIndex > 0)
        this.tabbedPane.insertTab(Messages.getString("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getString("LGM_Name"), tabIndex);
      else
        this.tabbedPane.addTab(Messages.getString("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getString("LGM_Name"));
    }
    else if (lossMethod.equals(LossMethod2.LGD))
    {
      this.lossPanel = new BasinLossPanel(subbasin, basinModel);
      this.lossScrollPane = new JScrollPane(this.lossPanel);
      this.lossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
      if (tabIndex > 0)
        this.tabbedPane.insertTab(Messages.getString("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getString("LGD_Name"), tabIndex);
      else
        this.tabbedPane.addTab(Messages.getString("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getString("LGD_Name"));
    }
    else if (lossMethod.equals(LossMethod2.LIC))
    {
      this.lossPanel = new LicLossPanel(subbasin, 1, basinModel);
      this.lossScrollPane = new JScrollPane(this.lossPanel);
      this.lossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
      if (tabIndex > 0)
        this.tabbedPane.insertTab(Messages.getString("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getString("LIC_Name"), tabIndex);
      else
        this.tabbedPane.addTab(Messages.getString("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getString("LIC_Name"));
    }
    else if (lossMethod.equals(LossMethod2.LSC))
    {
      this.lossPanel = new LscLossPanel(subbasin, 1, basinModel);
      this.lossScrollPane = new JScrollPane(this.lossPanel);
      this.lossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
      if (tabIndex > 0)
        this.tabbedPane.insertTab(Messages.getString("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getString("LSC_Name"), tabIndex);
      else
        this.tabbedPane.addTab(Messages.getString("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getString("LSC_Name"));
    }
    else
    {
      // A loss method that matches no branch adds no tab and leaves lossPanel and lossScrollPane
      // holding their earlier values. An unmatched method under kinematic wave likewise falls
      // through every branch and adds nothing.
      if (!lossMethod.equals(LossMethod2.LSM))
        return;
      this.lossPanel = new LsmPanel(subbasin, 1, basinModel);
      this.lossScrollPane = new JScrollPane(this.lossPanel);
      this.lossScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
      if (tabIndex > 0)
        this.tabbedPane.insertTab(Messages.getString("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getString("LSM_Name"), tabIndex);
      else
        this.tabbedPane.addTab(Messages.getString("ElementSubbasin_Loss_Tab"), null, this.lossScrollPane, Messages.getString("LSM_Name"));
    }
  }

  // Loads the element that owns the node and selects the tab matching the node.
  protected boolean selectTabForNode(ProjectTreeNode node)
  {
    // The casts require the parent to be a ProjectTreeNode whose user object is a SettingsHolder.
    // Anything else throws ClassCastException, and a node with no parent throws
    // NullPointerException.
    ProjectTreeNode parentNode = (ProjectTreeNode)node.getParent();
    SettingsHolder parentSettings = (SettingsHolder)parentNode.getUserObject();
    boolean loaded;
    if (parentSettings.getContext().matches(ElementType.SUBBASIN))
    {
      loaded = ensureLoaded(parentNode);
      if (loaded)
      {
        // setSelectedComponent throws IllegalArgumentException for a component that is not in the
        // tabbed pane, so presence is checked first. The transform tab is preferred and the
        // channel tab is the fallback. If neither is present, the selection stays as it was.
        int index = this.tabbedPane.indexOfComponent(this.transformScrollPane);
        if (index > -1)
          this.tabbedPane.setSelectedComponent(this.transformScrollPane);
        else
        {
          int channelIndex = this.tabbedPane.indexOfComponent(this.channelScrollPane);
          if (channelIndex > -1)
            this.tabbedPane.setSelectedComponent(this.channelScrollPane);
        }
      }
      // Returns ensureLoaded's result unchanged. Tabs are touched only when that result is true.
      return loaded;
    }
    // A node under a kinematic wave node sits two levels below its subbasin, so the grandparent is
    // the element that gets loaded.
    if (parentSettings.getContext().matches(ElementType.KINEMATIC_WAVE))
    {
      ProjectTreeNode grandparentNode = (ProjectTreeNode)parentNode.getParent();
      loaded = ensureLoaded(grandparentNode);
      if (loaded)
      {
        // The node is matched by its display name against localized message strings. A changed
        // message text therefore changes which tab is chosen. A name that matches none of them
        // leaves the selection alone but still returns the load result. compareTo == 0 acts as
        // equals here, and a null name throws NullPointerException.
        String nodeName = ((SettingsHolder)node.getUserObject()).getSettings().getName();
        if (nodeName.compareTo(Messages.getString("TKW_Channel_Name")) == 0)
        {
          int index = this.tabbedPane.indexOfComponent(this.channelScrollPane);
          if (index > -1)
            this.tabbedPane.setSelectedIndex(index);
        }
        else if (nodeName.compareTo(Messages.getString("TKW_Collect_Name")) == 0)
        {
          int index = this.tabbedPane.indexOfComponent(this.collectorScrollPane);
          if (index > -1)
            this.tabbedPane.setSelectedIndex(index);
        }
        else if (nodeName.compareTo(Messages.getString("TKW_Subcollect_Name")) == 0)
        {
          int index = this.tabbedPane.indexOfComponent(this.subcollectorScrollPane);
          if (index > -1)
            this.tabbedPane.setSelectedIndex(index);
        }
        else if (nodeName.compareTo(Messages.getString("TKW_Plane_Name") + " " + 1) == 0)
        {
          int index = this.tabbedPane.indexOfComponent(this.plane1ScrollPane);
          if (index > -1)
            this.tabbedPane.setSelectedIndex(index);
        }
        else if (nodeName.compareTo(Messages.getString("TKW_Plane_Name") + " " + 2) == 0)
        {
          int index = this.tabbedPane.indexOfComponent(this.plane2ScrollPane);
          if (index > -1)
            this.tabbedPane.setSelectedIndex(index);
        }
      }
      return loaded;
    }
    // Any other parent context loads nothing, leaves the selection as is and returns false.
    return false;
  }
}
