/*
 * Dialog that asks for a single integer, such as a number of rows to insert, and reports whether
 * it was accepted. The OK button, which is also the default button, and the Enter key call accept,
 * which reads the field and disposes the dialog; the Cancel button calls cancel. canceled starts
 * true and rowsToInsert starts at 0, and only accept and cancel change them. A dialog disposed
 * without accept therefore reports canceled with a count of 0. Callers show the dialog, then query
 * isCanceled and getRowsToInsert.
 */
package rma.awt;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class InsertDlg extends RMAJDialog implements ActionListener
{
    private boolean canceled = true;
    private int rowsToInsert = 0;
    private Rectangle bounds;

    /**
     * Set once addNotify has grown the dialog by its insets, so later addNotify calls do not grow
     * it again.
     */
    boolean sized = false;

    /** Creates new form InsertDlg */
    public InsertDlg(Frame parent, boolean modal) {
        super(parent, modal);
        buildUi();
    }
    public InsertDlg(Frame parent, String title, boolean modal) {
        this(parent, modal);
        setTitle(title);
    }
    public InsertDlg(Frame parent, String title, boolean modal, String desc)
    {
        // The delegated constructor has already run buildUi, so label exists when its text is
        // replaced.
        this(parent, modal);
        setTitle(title);
        label.setText(desc);
    }

    //==============================================================================
    public InsertDlg(Dialog parent, boolean modal) {
        super(parent, modal);
        buildUi();
    }
    public InsertDlg(Dialog parent, String title, boolean modal) {
        this(parent, modal);
        setTitle(title);
    }
    public InsertDlg(Dialog parent, String title, boolean modal, String desc)
    {
        this(parent, modal);
        setTitle(title);
        label.setText(desc);
    }


    RMAIntegerField rowsField;
    JButton okButton;
    JButton cancelButton;
    JLabel label;
    JPanel panel;

    private void buildUi() {
        setVisible(false);
        // 220 by 80 is the intended content area; addNotify later adds the frame insets to it.
        setSize(220, 80);
        panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        getContentPane().add(panel);

        rowsField = new RMAIntegerField();
        panel.add(rowsField, new RmaGridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(15, 5, 5, 5), 0, 0));
        rowsField.setCursor(new Cursor(Cursor.TEXT_CURSOR));

        okButton = new JButton();
        okButton.setText("OK");
        panel.add(okButton, new RmaGridBagConstraints(0, 1, 1, 2, 1.0, 1.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 10, 0));

        cancelButton = new JButton();
        cancelButton.setText("Cancel");
        panel.add(cancelButton, new RmaGridBagConstraints(1, 1, 2, 1, 1.0, 1.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

        label = new JLabel("Number to insert:");
        panel.add(label, new RmaGridBagConstraints(0, 0, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(15, 5, 5, 5), 0, 0));

        // This is the default title; the constructors that take a title replace it after buildUi
        // returns.
        setTitle("New Crop Name");
        rowsField.requestFocus();
        // Releasing Enter anywhere inside the panel calls accept through InsertDlgOkAction;
        // releasing Escape is bound to an InsertDlgActionListener.
        panel.registerKeyboardAction(new InsertDlgOkAction(this),
        		KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        
        panel.registerKeyboardAction( new InsertDlgActionListener(this),
        		KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        getRootPane().setDefaultButton(okButton);
        addFocusListener(new InsertDlgFocusListener(this));
        addWindowListener(
        		new InsertDlgWindowListener(this));
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
    }

    public void addNotify() {

        // The size is read before the native peer exists, while it still holds the content size
        // set in buildUi.
        Dimension d = getSize();

        super.addNotify();

        if (sized)
            return;

        // The dialog grows by its insets so the content keeps its size. For example, a top inset
        // of 30 and 4 on the other sides turn 220x80 into 228x114. Each child is then shifted by
        // the left and top insets to match.
        setSize(getInsets().left + getInsets().right + d.width,
                getInsets().top + getInsets().bottom + d.height);

        Component[] c = getComponents();
        for (int i = 0; i < c.length; i++) {
            Point p = c[i].getLocation();
            p.translate(getInsets().left, getInsets().top);
            c[i].setLocation(p);
        }
        sized = true;
    }

	public void setVisible( boolean b ) {
		if(b) {
			// Each time it is shown, the dialog is centered on its parent.
			setLocationRelativeTo(getParent());
		}
		super.setVisible(b);
	}

	public void actionPerformed(ActionEvent e) {
        Object t = e.getSource();
    	if(t == this.okButton) {
    		accept();
    	}
    	if(t == this.cancelButton) {
    		cancel();
    	}
	}

    /**
     * The count is reset as well, so a canceled dialog always reports 0 rows.
     */
    final void cancel() {
        canceled = true;
        rowsToInsert = 0;
        dispose();
    }
    public int getRowsToInsert() { return rowsToInsert; }
    public void setRowsToInsert(int rows) { rowsField.setValue(rows); }
    public void setLabelText(String text) { label.setText(text); }

    final void accept() {
        canceled = false;
        // An Integer.MIN_VALUE read from the field is reported as 0.
        rowsToInsert = rowsField.getValue();
        if(rowsToInsert == Integer.MIN_VALUE) {
        	rowsToInsert = 0;
        }
        dispose();
    }

    public boolean isCanceled() { return canceled; }

    /**
     * Only disposes; canceled and rowsToInsert keep whatever values they had.
     */
    void onWindowClosing(WindowEvent e)
    {
        dispose();
    }

    public void setBounds(Rectangle r)
    {
        bounds = r;
    }

    /**
     * Shows a dialog with no owner, so the dialog can be tried on its own.
     */
    public static void main(String args[]) {
        new InsertDlg((Frame)null, true).setVisible(true);
    }
}
