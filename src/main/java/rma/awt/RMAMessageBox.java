/*
 * Dialog that shows a multi-line message as a list beside a warning icon, with Yes, No, OK and
 * Cancel buttons. Each button sets its public flag and hides the dialog. A caller that shows it
 * modally reads the flags after setVisible(true) returns. Enter and Escape are registered through
 * RMAJDialog, with the OK and Cancel labels given as search strings.
 */
package rma.awt;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class RMAMessageBox extends RMAJDialog
{

    Panel buttonPanel;
    JButton yesButton;
    JButton noButton;
    JButton okButton;
    JButton cancelButton;
    Panel contentPanel;
    JList list;
    JLabel iconLabel;

    /**
     * Set to true by the matching button handler just before the dialog hides; no method here sets
     * them back.
     */
    public boolean yes=false;
    public boolean no=false;
    public boolean ok=false;
    public boolean cancel=false;

    public RMAMessageBox( Frame parent, boolean modal)
    {
        super(parent, modal);
        
        create();
    }

    protected void create()
    {
        // The button panel uses FlowLayout, so the bounds given to the buttons are replaced by the
        // layout. The content panel has no layout manager, so the list and icon bounds do take
        // effect.
        getContentPane().setLayout( new BorderLayout(0,0)); 
        setVisible(false);
        setSize( 402, 190);
        setLocation();
        buttonPanel = new Panel();
        buttonPanel.setLayout( new FlowLayout( FlowLayout.CENTER, 10, 10));
        buttonPanel.setBounds( 0, 147, 402, 43);
        getContentPane().add( "South", buttonPanel);
        yesButton = new JButton();
        yesButton.setText( "Yes");
        yesButton.setBounds( 111, 10, 35, 23);
        buttonPanel.add( yesButton);
        noButton = new JButton();
        noButton.setText( "No");
        noButton.setBounds( 156, 10, 30, 23);
        buttonPanel.add( noButton);
        okButton = new JButton();
        okButton.setText( "OK");
        okButton.setBounds( 196, 10, 31, 23);
        buttonPanel.add( okButton);
        cancelButton = new JButton();
        cancelButton.setText( "Cancel");
        cancelButton.setBounds( 237, 10, 53, 23);
        buttonPanel.add( cancelButton);
        contentPanel = new Panel();
        contentPanel.setLayout( null);
        contentPanel.setBounds( 0, 0, 402, 147);
        getContentPane().add( "Center", contentPanel);
        list = new JList();
        // A null background makes the list use its parent's background.
        list.setBackground( null);
        list.setBounds( 70, 40, 305, 100);
        list.setCellRenderer(createTitleListRenderer());
        contentPanel.add( list);
        iconLabel = new JLabel();
        iconLabel.setIcon( RmaImage.getImageIcon("Images/exclamation.gif"));
        iconLabel.setBounds( 25, 30, 35, 45);
        contentPanel.add( iconLabel);
        setTitle(  "MessageBox");
        setResizable(  false);

	ButtonActionListener buttonListener=new ButtonActionListener(this);
        noButton.addActionListener( buttonListener);
        yesButton.addActionListener( buttonListener);
        okButton.addActionListener( buttonListener);
        cancelButton.addActionListener( buttonListener);
	// The search strings come from the button labels, so they match the text set above.
	setOKButtonSearchString(okButton.getText());
	setCancelButtonSearchString(cancelButton.getText());
    	registerEnterKey(true);
    	registerEscapeKey(true);

    }

    public RMAMessageBox( Frame parent, String title, boolean modal)
    {
        this(parent, modal);
        setTitle(title);
    }

    /**
     * Splits on newlines. StringTokenizer drops empty tokens, so "A\n\nB" gives two rows, not
     * three. The model is unsorted so lines keep their order.
     */
    private void setMessage(String message)
    {
        StringTokenizer tokenizer=new StringTokenizer(message, "\n", false);
        String[] list=new String[tokenizer.countTokens()];

        for (int i=0; i<list.length; i++)
            list[i]=(String)tokenizer.nextElement();

        this.list.setModel(new RMAListModel(false, list));
    }

    /**
     * This and the next three handlers each set one flag and hide the dialog, which returns
     * control to a modal caller.
     */
    void handleNo( ActionEvent event) 
    {
        no=true;
        setVisible( false);
    }

    void handleYes( ActionEvent event)
    {
        yes=true;
        setVisible( false);
    }

    void handleOk( ActionEvent event)
    {
        ok=true;
        setVisible( false);
    }

    void handleCancel( ActionEvent event)
    {
        cancel=true;
       setVisible( false);
    }
    
    /**
     * Every show re-centres the dialog on its parent's bounds, overriding any earlier setLocation.
     * For example, a parent at (200,200) sized 200x200 and a 402x190 dialog give x = 200 +
     * (200-402)/2 = 99 and y = 200 + (200-190)/2 = 205.
     */
    public void setVisible(boolean vis)
    {                
        if (vis) {
            Rectangle parentRect = getParent().getBounds();
            Rectangle rect = getBounds();
            
            //adjust the location to be in the center of the parent
            setLocation((int)(parentRect.x + ((parentRect.width-rect.width)/2)),
                        (int)(parentRect.y + ((parentRect.height-rect.height)/2)));
        }

        super.setVisible(vis);
    }    

    /**
     * Called from create() before the list is added, so a subclass override changes how every row
     * is drawn.
     */
    protected ListCellRenderer createTitleListRenderer()
    {
    	return new RMAMessageBoxCellRenderer(this);
    }
    
    public static void main(String[] args)
    {
        JFrame frame=new JFrame();
    
        frame.setLocation( 200, 200);
        frame.setSize(200, 200);
        frame.setVisible(true);
        RMAMessageBox box=new RMAMessageBox(frame, "Test Title", true);
        box.setMessage("This is a \nTest of a Message\nWith new Line Characters");
         
        box.setLocation(200, 200);
        box.pack();
        box.setLocationRelativeTo(frame);
        box.setVisible(true);
    
    }
}
