/*
 * Plot panel tied to the verify dialog that tells the plotting code to leave popup mouse events to
 * the dialog.
 */
package hec.data.tx.awt;

import hec.gfx2d.G2dPanel;

/**
 * setVisible only passes through to G2dPanel.
 */
class VerifyDataPanel extends G2dPanel
{
   final VerifyDataDlg dialog;

   VerifyDataPanel(VerifyDataDlg dialog)
   {
     this.dialog = dialog;
   }

  /**
   * Mouse button information is handled by VerifyDataDlg
   *
   */
  public boolean ignorePopupPlotEvent() { return true; }

  public void setVisible(boolean visible)
  {
    super.setVisible(visible);
  }

}
