/*
 * Shows a vertical column of mutually exclusive toggle buttons built from a ViewportToolbarProp
 * and tracks which one is selected. buttons and buttonProps are parallel vectors that
 * addToolButton fills together, so an index into one is an index into the other; selectButton
 * relies on this to swap the icons of the old and new buttons. Each selection change passes the
 * selected button's adapter string, or null when nothing is selected, to every registered
 * G2dToolbarListener.
 */
package hec.gfx2d;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.BevelBorder;

import rma.awt.RmaImage;

public class ViewportToolbar extends JPanel
{
    G2dPanel panel = null;
    GridBagLayout gridBagLayout = new GridBagLayout();
    SymAction actionListener;
    Vector buttons = new Vector();
    Vector buttonProps = new Vector();
    Vector viewports = new Vector();
    int selectedButton = -1;
    ButtonGroup buttonGroup = new ButtonGroup();
    Vector toolListeners = new Vector();

    public ViewportToolbar(G2dPanel panel)
    {
        this.panel = panel;
        setLayout(gridBagLayout);
        actionListener = new SymAction();
        setBorder(new BevelBorder(BevelBorder.LOWERED));
        setBackground(null);
    }

    public void configureToolbar(ViewportToolbarProp vtp)
    {
        // Clearing first means a null prop leaves an empty toolbar with no selection.
        clearToolbar();

        if(vtp == null)return;

        // Rows are numbered from 1 in enumeration order. Only the last row gets vertical weight,
        // so with anchor NORTH the spare height collects below the last button and the column
        // stays packed at the top; three buttons sit in rows 1 to 3, with row 3 weighted.
        int i = 1;

        int nbuttons = vtp.getButtonCount();
        for(Enumeration enumeration = vtp.buttonElements();enumeration.hasMoreElements();){
            ToolbarButtonProp b = (ToolbarButtonProp)enumeration.nextElement();
            JToggleButton button = new JToggleButton();

            //GridBagLayout Sizing and Positioning code
            GridBagConstraints buttonConstraints = new GridBagConstraints();
            buttonConstraints.gridy = i;
            buttonConstraints.weightx = 0;
            buttonConstraints.weighty = 0;
            if(i==nbuttons) buttonConstraints.weighty=1;
            buttonConstraints.anchor=GridBagConstraints.NORTH;

            //Add the button
            addToolButton(button, b, buttonConstraints);
            i++;
        }

    }

    public void addViewport(Viewport vp)
    {
        viewports.addElement(vp);
    }

    //
    //Method: addToolButton
    //
    public void addToolButton(JToggleButton button, ToolbarButtonProp bp,
                                GridBagConstraints buttonConstraints)
    {
        button.setRolloverEnabled(true);

        //overIcon

        try
        {
            // Each icon loads in its own try, so a bad image loses only that icon, is logged, and
            // the button is still added.
            button.setRolloverIcon(RmaImage.getImageIcon(bp.over));
        }
        catch(Exception ex)
        {
                System.out.println("ViewportToolbar.addToolButton: bad URL "+bp.over+" "+ex);
        }

        //downIcon
        try
        {
            button.setPressedIcon(RmaImage.getImageIcon(bp.down));
        }
        catch(Exception ex)
        {
                System.out.println("ViewportToolbar.addToolButton: bad URL "+bp.down+" "+ex);
        }

        //icon
        try
        {
            button.setIcon(RmaImage.getImageIcon(bp.up));
        }
        catch(Exception ex)
        {
                System.out.println("ViewportToolbar.addToolButton: bad URL "+bp.up+" "+ex);
        }

        button.setMargin(new Insets(0,0,0,0));

        if(bp.toolTipText!=null)
            button.setToolTipText(bp.toolTipText);

        button.setEnabled(true);

        gridBagLayout.setConstraints(button, buttonConstraints);
        add(button);

        // Joining the ButtonGroup makes Swing deselect the other buttons. Both vectors are
        // appended in this same call to keep their indexes aligned.
        buttonGroup.add(button);
        buttons.addElement(button);

        button.addActionListener(actionListener);
        buttonProps.addElement(bp);

    }

    public int getSelectedButton()
    {
        return selectedButton;
    }

    public void forceSelectButton(int button_idx)
    {
        // Clearing the index first gets past the same-index early return in selectButton, so the
        // button is selected again and listeners are notified again.
        selectedButton = -1;
        selectButton(button_idx);
    }

    public void selectButton(int button)
    {
        if(selectedButton == button)return;

        // Puts back the previous button's up and over icons in place of the on icon it showed
        // while selected.
        if(selectedButton >= 0) //If there is a selected button, restore it
        {
            JToggleButton protectedButton = (JToggleButton)buttons.elementAt(selectedButton);
            protectedButton.setSelected(false);
            ToolbarButtonProp bp = (ToolbarButtonProp)buttonProps.elementAt(selectedButton);
            protectedButton.setRolloverIcon(RmaImage.getImageIcon(bp.over));
            protectedButton.setIcon(RmaImage.getImageIcon(bp.up));
        }

        selectedButton = button;

        // An index past the last button ends with nothing selected and, unlike a negative index,
        // sends no notice to listeners.
        if(selectedButton >= buttons.size()) { selectedButton = -1; return; } // index out of bounds exception

        if(selectedButton < 0) //deselect all
        {
            notifyToolListeners(null);
            return; //no selected buttons, no need to set anything
        }
        //If it is a valid button, select it
        JToggleButton selectedButton =
                        (JToggleButton)buttons.elementAt(this.selectedButton);
        // The local variable hides the field, so the field's index is read through this.
        selectedButton.setSelected(true);
        ToolbarButtonProp bp =
                        (ToolbarButtonProp)buttonProps.elementAt(this.selectedButton);
        // The on icon is used for both the normal and rollover states, so hovering does not change
        // a selected button's look.
        ImageIcon icon = RmaImage.getImageIcon(bp.on);
        selectedButton.setRolloverIcon(icon);
        selectedButton.setIcon(icon);

        //inform all registered listeners
        notifyToolListeners(bp.adapter);

    }

    /**
     * Holds the same button prop objects, not copies, and records the current selection as
     * defaultButton, which is -1 when nothing is selected.
     */
    public ViewportToolbarProp getProperties(){
        ViewportToolbarProp prop = new ViewportToolbarProp();
        if(buttonProps==null) return prop;
        for(int i=0;i<buttonProps.size();i++){
            prop.addButtonProp((ToolbarButtonProp)buttonProps.elementAt(i));
        }
        prop.defaultButton = selectedButton;
        return prop;
    }

    class SymAction implements java.awt.event.ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            buttonActionPerformed(event);
        }
    }

    void buttonActionPerformed(ActionEvent event)
    {
        Object source = event.getSource();
        // Buttons are matched by identity. Clicking the button that is already selected changes
        // nothing because of the early return in selectButton.
        for(int i=0;i<buttons.size();i++){
            if(source==buttons.elementAt(i)){
                    selectButton(i);
            }
        }
    }

    void clearToolbar()
    {
        removeAll();
        buttons.removeAllElements();
        // A fresh ButtonGroup drops the old buttons' grouping. Viewports and listeners are kept
        // when the toolbar is reconfigured.
        buttonGroup = new ButtonGroup();
        buttonProps.removeAllElements();
        selectedButton=-1;
    }

/** add operation for List of listeners */
    public synchronized void addToolbarListener(G2dToolbarListener listener)
    {
        // Null listeners and listeners already registered are ignored, so each listener is
        // notified at most once per change.
        if(listener==null)return;
        if(toolListeners.contains(listener))return;
        toolListeners.add(listener);
    }

    protected void notifyToolListeners(String adapter)
    {
        for(int i=0; i<toolListeners.size(); i++)
        {
            ((G2dToolbarListener)toolListeners.elementAt(i)).setMouseAdapter(adapter);
        }

    }
}
