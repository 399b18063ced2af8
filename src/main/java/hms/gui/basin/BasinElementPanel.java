/*
 * Base panel for basin elements that holds a basin model and a subbasin and shows the model's name
 * in bold labels. The constructor creates a name listener that reports renames through updateName.
 * updateName hands the text to a TextSetterTask on the Swing event thread instead of changing
 * components directly. Saving goes through isAllZero to commit. dispose releases the listener and
 * then clears model and basin, so getText, getProjectName and initComponents all read model and
 * must run before dispose.
 */
package hms.gui.basin;

import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import hms.Messages;
import hms.model.basin.BasinModel;
import hms.model.basin.Subbasin2;

/**
 * BasinElementPanel is a base panel for basin element panels that shows the basin model name.
 */

public abstract class BasinElementPanel extends BaseDataPanel implements BasinNameOwner {
    public BasinElementPanel(Subbasin2 subbasin, BasinModel basinModel)
    {
        basin = subbasin;
        model = basinModel;
        // The panel fills both of the listener's panel parameters; the listener is released only
        // in dispose.
        nl = new BasinNameListener2(this, this, model);
    }

    public abstract void setValue(String p);
    public String getText()   { return new String(model.getName()); }

    /**
     * invokeLater defers the change until events already queued on the Swing event thread have
     * run.
     */
    protected void showLater(String text) {
        SwingUtilities.invokeLater(new TextSetterTask(this, text));
    }

    public void updateName(String basinName) {
        showLater(basinName);
    }

    public void refreshElements() {
        refresh();
    }

    public String getProjectName() {
        return model.getName();
    }

    @Override
    public boolean save() {
        // The result is whatever commit returns, so a false here means some value was not
        // accepted.
        return isAllZero();
    }

    /**
     * Stores the fields in the method.
     * @return true when every value was accepted
     */
    public boolean isAllZero() {
        return commit();
    }

    /**
     * Cleans up references in the panel.
     */

    @Override
    public void dispose() {
        if (null != nl) {
            // The listener is disposed and its reference cleared, so a second dispose call skips
            // this step.
            nl.dispose();
            nl = null;
        }
        model = null;
        basin = null;
    }

    public void initComponents() {
        Font font = getFont();
        // Keeps the panel font's name and size and changes only the style to bold.
        Font bold = new Font(font.getName(), Font.BOLD, font.getSize());
        nameLabel = new JLabel(Messages.getMessage("Element_BasinName_L"));
        nameLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        nameLabel.setToolTipText(Messages.getMessage("Element_BasinName_TT"));
        nameLabel.setFont(bold);
        valueLabel = new JLabel(model.getName());
        valueLabel.setHorizontalAlignment(SwingConstants.LEADING);
        valueLabel.setFont(bold);
        // An invisible button: it takes up no space on screen but still counts as a component of
        // the panel.
        hiddenButton = new JButton();
        hiddenButton.setVisible(false);
    }

    protected BasinModel model;
    protected Subbasin2 basin;
    protected JLabel valueLabel;
    protected JLabel nameLabel;
    private BasinNameListener2 nl;
    protected JButton hiddenButton;
}
