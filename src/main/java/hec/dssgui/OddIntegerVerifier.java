/*
 * Accepts input only if the standard integer check passes and the field is either empty or holds
 * an odd value. Any other value shows a warning dialog and keeps focus in the field.
 */
package hec.dssgui;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

import rma.awt.RMAIntegerField;
import rma.awt.text.RmaIntegerVerifier;

class OddIntegerVerifier
  extends InputVerifier
{
  final SmoothingTab tab;

  OddIntegerVerifier(SmoothingTab tab)
  {
    super();
    this.tab = tab;
  }
  
  public boolean verify(JComponent comp)
  {
    RMAIntegerField field = (RMAIntegerField)comp;
    try
    {
      // Removed while running so the dialog's focus change cannot re-enter this verifier; the
      // finally block reinstalls it on every exit path.
      field.setInputVerifier(null);
      if (!RmaIntegerVerifier.getVerifier().verify(comp))
        return false;
      if (field.getText().length() == 0)
        return true;
      // Java's remainder keeps the sign, so 5 gives 1 and passes, while 4 gives 0 and -3 gives -1,
      // and both are rejected.
      if (field.getValue() % 2 == 1)
        return true;
      JOptionPane.showMessageDialog(field, 
        "Number to Average Over must be odd and greater than 2", 
        "Warning", 
        JOptionPane.WARNING_MESSAGE);
      
      return false;
    }
    finally
    {
      field.setInputVerifier(this);
    }
  }
}
