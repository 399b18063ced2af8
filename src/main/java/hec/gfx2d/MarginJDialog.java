/*
 * Dialog that edits four printer margins in inches through decimal fields laid out in a grid above
 * OK and Cancel buttons. A caller passes a Margin to setMargin, shows the dialog, then reads
 * isCanceled and getMargin. Showing the dialog fills the fields from the margin, and OK validates
 * the fields and writes them back into that same Margin object. Cancel or closing the window
 * leaves the margin as it was and sets canceled. Without setMargin the dialog edits its own
 * one-inch defaults.
 */
package hec.gfx2d;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;

import javax.swing.JDialog;
import javax.swing.JLabel;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMADecimalField;
import rma.awt.RMAJDialog;
import rma.util.RMAIO;

public class MarginJDialog extends RMAJDialog implements ButtonCmdPanelListener
{

	/**
	 * saveForm edits this object in place; setMargin stores the caller's object itself, so an
	 * accepted OK changes the caller's Margin directly.
	 */
	private Margin margin;
	/**
	 * Set false only by a successful OK; set true by Cancel or by closing the window.
	 */
	private boolean canceled;

	RMADecimalField topField;
	RMADecimalField leftField;
	RMADecimalField bottomField;
	RMADecimalField rightField;
	/**
	 * Lets addNotify apply the inset adjustment only once, even if the native peer is created
	 * again.
	 */
	boolean layoutDone;

	public MarginJDialog(java.awt.Frame owner, boolean modal) {
		super(owner, modal);
		margin = new Margin(1.0, 1.0,1.0,1.0);
		canceled = false;
		topField = new RMADecimalField();
		leftField = new RMADecimalField();
		bottomField = new RMADecimalField();
		rightField = new RMADecimalField();
		layoutDone = false;

		buildLayout();
	}

	public MarginJDialog(JDialog owner, boolean modal) {
		super(owner, modal);
		margin = new Margin(1.0,1.0,1.0,1.0);
		canceled = false;
		topField = new RMADecimalField();
		leftField = new RMADecimalField();
		bottomField = new RMADecimalField();
		rightField = new RMADecimalField();
		layoutDone = false;
		buildLayout();
	}

	private void buildLayout( ) {
		getContentPane().setLayout(new GridBagLayout());
		// Intended size of the content area before window borders; addNotify adds the insets on
		// top of it.
		this.setSize(200, 150);

		this.setTitle("Printer Margins");
			
		getContentPane().add(new JLabel("Top"), 
			new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		getContentPane().add(new JLabel("Left"), 
			new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		getContentPane().add(new JLabel("Bottom"), 
			new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		// The last field row carries the only vertical weight, so any extra height is given to
		// that row and not spread between the rows.
		getContentPane().add(new JLabel("Right"), 
			new GridBagConstraints(0, 3, 1, 1, 0.0, 0.1,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));

		getContentPane().add(topField, 
			new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
		getContentPane().add(leftField, 
			new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
		getContentPane().add(bottomField, 
			new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
		getContentPane().add(rightField, 
			new GridBagConstraints(1, 3, 1, 1, 1.0, 0.1,
			GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0), 0, 0));

		getContentPane().add(new JLabel("in"), 
			new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		getContentPane().add(new JLabel("in"), 
			new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		getContentPane().add(new JLabel("in"), 
			new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		getContentPane().add(new JLabel("in"), 
			new GridBagConstraints(2, 3, 1, 1, 0.0, 0.1,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));


		// OK and Cancel buttons
		ButtonCmdPanel ok = new ButtonCmdPanel(12);

		getContentPane().add(ok, 
			new GridBagConstraints(0, 4, 3, 1, 1.0, 0.0,
			GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

			
		// Closing the window goes to onWindowClosing, which counts as a cancel.
		this.addWindowListener(new MarginJDialog$SymWindow(this));
		ok.addCmdPanelListener(this);
	}

	public void addNotify() {
		// Read before super.addNotify, which creates the native peer; only after that does
		// getInsets report real border sizes.
		Dimension insize = this.getSize();


		super.addNotify();

		if (layoutDone == true) return;

		Insets insets = getInsets();
		// Enlarges the window by its borders so the content keeps the size set in buildLayout;
		// e.g. a 200-pixel width with 4-pixel side borders becomes 208.
		this.setSize(insets.left + insets.right + insize.width, insets.top + insets.bottom + insize.height);
		Component[] children = getContentPane().getComponents();

		for(int i=0;i<children.length;i++) {

			Point p = children[i].getLocation();
			p.translate(insets.left, insets.top);
			children[i].setLocation(p);
		}
		layoutDone = true;
	}


	public MarginJDialog() {
		this((Frame)null, true);
	}
	/**
	 * Starts the application.
	 * @param args an array of command-line arguments
	 */
	public static void main(java.lang.String[] args) {
		new MarginJDialog().setVisible(true);
	}

	/**
	 * Each showing moves the dialog to (50, 50) and reloads the fields from margin, which drops
	 * edits left unsaved by a cancelled earlier showing.
	 */
	public void setVisible(boolean b) {

		if (b == true) {
			setLocation(50, 50);
			fillForm();
		}

		super.setVisible(b);
	}

	void onWindowClosing(WindowEvent e) {
		dispose();
		canceled = true;
	}

	/**
	 * Event IDs other than the two handled here are ignored.
	 */
	public void buttonCmdActionPerformed(ActionEvent e)
	{
		// 8: OK pressed, 4: Cancel pressed
		if (e.getID() == 8) onOkPressed();
		else if (e.getID() == 4) onCancelPressed();
	}

	private void onOkPressed() {

		// When validation fails the dialog stays open so the user can correct the fields.
		if (saveForm() == false ) return;

		setVisible(false);
		dispose();
		canceled = false;

	}
	private void onCancelPressed() {
		setVisible(false);
		dispose();
		canceled = true;
	}
	/**
	 * Returns a copy, so callers cannot change the dialog's margin through it; a null margin
	 * yields one-inch defaults.
	 */
	public Margin getMargin( ) {
		if (margin == null ) return new Margin(1.0,1.0,1.0,1.0);
		return new Margin(margin.getTopMargin(),
					margin.getLeftMargin(),
					margin.getBottomMargin(),
					margin.getRightMargin());
	}
	public void setMargin(Margin m) {
		margin = m;
	}
	public boolean isCanceled( ) {
		return canceled;
	}


	public void fillForm() {
		if (margin == null) return;
		topField.setText(RMAIO.toTable(margin.getTopMargin()));
		leftField.setText(RMAIO.toTable(margin.getLeftMargin()));
		bottomField.setText(RMAIO.toTable(margin.getBottomMargin()));
		rightField.setText(RMAIO.toTable(margin.getRightMargin()));
	}
	public boolean saveForm( ) {
		// The page size comes from a default PageFormat, not from a chosen printer. Its size is in
		// points at 72 per inch, so 612 points gives 8.5 inches.
		PageFormat pF = new PageFormat();  //default paper size

		double width_in = pF.getWidth() / 72.0;
		double height_in = pF.getHeight() / 72.0;


		double top = RMAIO.parseDouble(topField.getText());
		double left = RMAIO.parseDouble(leftField.getText());
		double bottom = RMAIO.parseDouble(bottomField.getText());
		double right = RMAIO.parseDouble(rightField.getText());

	 	boolean err = false;
		String msg = null;

		// A NEGATIVE_INFINITY result is taken to mean an empty or unparsable field. Every failing
		// check overwrites msg, so only the last problem found is reported.
		if (top == Double.NEGATIVE_INFINITY) {
			msg = new String("Please Define a Top Margin");
			err = true;
		}
		if (left == Double.NEGATIVE_INFINITY) {
			msg = new String("Please Define a Left Margin");
			err = true;
		}
		if (bottom == Double.NEGATIVE_INFINITY) {
			msg = new String("Please Define a Bottom Margin");
			err = true;
		}
		if (right == Double.NEGATIVE_INFINITY) {
			msg = new String("Please Define a Right Margin");
			err = true;
		}

		// Margins whose sum exceeds the page in either direction leave no printable area; on an
		// 8.5-inch width, left 5 plus right 4 fails.
		if ((width_in - (left + right)) < 0.0) {
			msg = new String("Left or Right Margins are too large.  Your imageable width is less than 0.");
			err = true;
			}
		if ((height_in - (top + bottom)) < 0.0) {
			msg = new String("Top and Bottom Margins are too large. Your imageable height is less that 0.");
			err = true;
			}

		// On error the message is shown and the margin is left as it was; otherwise each value is
		// formatted to two decimals and parsed back before it is stored, so 1.256 is stored as
		// about 1.26.
		if (err == true) {
			RMAIO.postError( this, msg);
			return false;
		}

		//save the margins
		margin.setTopMargin(RMAIO.parseDouble(RMAIO.setPrecision2(top, 2)));
		margin.setLeftMargin(RMAIO.parseDouble(RMAIO.setPrecision2(left, 2)));
		margin.setBottomMargin(RMAIO.parseDouble(RMAIO.setPrecision2(bottom,2)));
		margin.setRightMargin(RMAIO.parseDouble(RMAIO.setPrecision2(right,2)));

		return true;
	}
}
