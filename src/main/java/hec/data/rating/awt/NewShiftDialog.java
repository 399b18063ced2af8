/*
 * Modal dialog that asks for the dates of a new shift, prefilled with the current time. The caller
 * shows it, waits for it to close, then reads isCanceled and the two getters. The date fields are
 * parsed together in accept, and only a full parse marks the dialog as not canceled.
 */
package hec.data.rating.awt;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog asking the effective date of a new shift and, optionally, its activated date, as
 * "ddMMMyyyy HHmm" in the rating time zone.
 */
public class NewShiftDialog extends JDialog {

  /**
   * Both fields are sized for the 14-character pattern, for example 01Jun2005 1200.
   */
  private final JTextField effectiveField = new JTextField(14);
  private final JTextField activatedField = new JTextField(14);
  private Date effectiveDate;
  private Date activatedDate;
  /**
   * This starts true, so Cancel, the window's close box or a failed parse all leave the dialog
   * counted as canceled; only a complete accept clears it.
   */
  private boolean canceled = true;

  public NewShiftDialog(JFrame parent) {
    super(parent, "New Shift", true);
    // The effective field starts with the current time in the same format that accept parses, so
    // pressing OK at once gives "now".
    effectiveField.setText(EffectiveDateNode.dateFormat().format(new Date()));
    JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
    fields.add(new JLabel("Effective Date (ddMMMyyyy HHmm):"));
    fields.add(effectiveField);
    fields.add(new JLabel("Activated Date (optional):"));
    fields.add(activatedField);
    JButton ok = new JButton("OK");
    ok.addActionListener(new AcceptShiftAction(this));
    JButton cancel = new JButton("Cancel");
    cancel.addActionListener(new DisposeAction());
    JPanel buttons = new JPanel();
    buttons.add(ok);
    buttons.add(cancel);
    getContentPane().add(fields, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    // Enter in either field presses OK.
    getRootPane().setDefaultButton(ok);
    pack();
  }

  /** Reads the dates; the dialog closes when they are dates, else it says what is wrong. */
  void accept() {
    try {
      // effectiveDate is assigned before the activated text is parsed. A bad activated date can
      // therefore leave a fresh effectiveDate behind with canceled still true, so callers must
      // check isCanceled before reading the dates.
      effectiveDate = EffectiveDateNode.dateFormat().parse(effectiveField.getText().trim());
      String activated = activatedField.getText().trim();
      // A blank activated field gives null rather than a parse error, which is why this date is
      // optional.
      activatedDate = activated.length() == 0 ? null : EffectiveDateNode.dateFormat().parse(activated);
    } catch (ParseException e) {
      JOptionPane.showMessageDialog(this, "Dates are written as ddMMMyyyy HHmm, e.g. 01Jun2005 1200.",
          "Invalid Date", JOptionPane.ERROR_MESSAGE);
      // The dialog stays open so the user can correct the text.
      return;
    }
    canceled = false;
    dispose();
  }

  public boolean isCanceled() {
    return canceled;
  }

  public Date getEffectiveDate() {
    return effectiveDate;
  }

  /** Null when none was given. */
  public Date getActivatedDate() {
    return activatedDate;
  }

  private final class DisposeAction implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      dispose();
    }
  }
}
