package hec.data.tx.awt;

import javax.swing.JRadioButtonMenuItem;

/**
 * A radio menu item carrying an integer index fixed at construction; this class has no setter for
 * it.
 */
class VerifyDataRadioMenuItem extends JRadioButtonMenuItem {
  int index;
  final VerifyDataDlg dialog;

  public VerifyDataRadioMenuItem(VerifyDataDlg dialog, String string, int indexint)
  {
    super(string);
    this.dialog = dialog;
    index = indexint;
  }

  public int getIndex() { return (index); }
}
