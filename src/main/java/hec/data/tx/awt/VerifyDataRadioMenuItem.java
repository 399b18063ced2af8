/*
 * Radio button menu item that carries an integer index, fixed when it is built and read back
 * through getIndex.
 */
package hec.data.tx.awt;

import javax.swing.JRadioButtonMenuItem;

class VerifyDataRadioMenuItem extends JRadioButtonMenuItem {
  int index;
  final VerifyDataDlg dialog;

  public VerifyDataRadioMenuItem(VerifyDataDlg dialog, String text, int itemIndex)
  {
    super(text);
    this.dialog = dialog;
    index = itemIndex;
  }

  public int getIndex() { return (index); }
}
