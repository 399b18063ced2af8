/*
 * Refreshes the tree pane in one of two ways chosen by expand. When false, it closes the third,
 * log and misc tabs and refreshes the selection. When true, it refreshes everything and re-adds
 * tabs for whichever editor is open, with reservoirEditor taking precedence over cropPanel.
 */
package hms.gui.tree;

import hms.model.basin.SedimentReach;
import hms.model.basin.Subbasin2;
import hms.model.basin.BasinModel;

final class RefreshTreeTask
  implements Runnable
{
  final ModelTreePane panel;
  private final boolean expand;
  
  RefreshTreeTask(ModelTreePane panel, boolean expand)
  {
    this.panel = panel;
    this.expand = expand;
  }
  
  public void run()
  {
    if (!this.expand)
    {
      this.panel.closeThirdTab();
      this.panel.closeLogTab();
      this.panel.removeMiscTab();
      this.panel.refreshSelection();
    }
    else
    {
      this.panel.refreshAll();
      if (this.panel.basinPanel2 != null) {
        // Uses the one-argument addSedimentTab with the result of loadReachBasin for basinPanel2's
        // element name. This runs regardless of which editor branch below applies.
        this.panel.addSedimentTab(this.panel.loadReachBasin(this.panel.basinPanel2.getElementName()));
      }
      if (this.panel.reservoirEditor != null)
      {
        Subbasin2 subbasin = (Subbasin2)this.panel.reservoirEditor.getElement();
        BasinModel basin = this.panel.reservoirEditor.getBasinModel();
        // Tabs re-added here always go to the default third index, since no tab was closed to give
        // a position.
        int nodeIndex = this.panel.defaultThirdSubbasinTabIndex();
        this.panel.addErosionTab(subbasin, basin, nodeIndex);
      }
      else if (this.panel.cropPanel != null)
      {
        SedimentReach reach = (SedimentReach)this.panel.cropPanel.getElement();
        BasinModel basin = this.panel.cropPanel.getBasinModel();
        int nodeIndex = this.panel.defaultThirdSedimentTabIndex();
        this.panel.addSedimentTab(reach, basin, nodeIndex);
      }
    }
  }
}
