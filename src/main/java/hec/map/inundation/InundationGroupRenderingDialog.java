/*
 * Dialog that hosts a RenderingInundationGroupPanel above an OK, Apply and Cancel command bar.
 * fillForm stores the InundationGroupSelection and passes it to the panel. saveForm commits the
 * panel and clears the modified flag only when savePanel succeeds. OK hides the dialog only once
 * nothing is left modified, Apply keeps it open and refills the panel from the stored selection,
 * and Cancel just hides it.
 */
package hec.map.inundation;

import hec.map.MapPanel;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAInsets;

public class InundationGroupRenderingDialog
    extends InundationGroupDialog {
    /**
     * Records whether the last close came from Cancel; OK and Apply reset it.
     */
    boolean cancelled = false;
    MapPanel mapPanel;
    /**
     * Set by fillForm and reused by applyPressed to refill the panel.
     */
    InundationGroupSelection selection;

    public InundationGroupRenderingDialog(Frame parentFrame, boolean modal, MapPanel mapPanel) {
        super("Inundation Group Rendering Control", parentFrame, modal);
        this.mapPanel = mapPanel;
        // Build time is printed in whole seconds because of integer division, so 1800 ms prints 1.
        long time = System.currentTimeMillis();
        buildControls();
        long finish = (System.currentTimeMillis() - time)/1000;
        System.out.println("BuildControls() - " + finish + " seconds.");
    }

    private void buildControls() {
        this.setTitle("Inundation Group Rendering Control");

        setupWindow();

        getContentPane().setLayout(new GridBagLayout());
        // panel is the field inherited from InundationGroupDialog, filled later by fillForm.
        panel = new RenderingInundationGroupPanel("Inundation Layers");
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RMAInsets.insets(5, 5, 5, 5);
        gbc.weightx = 1;
        gbc.weighty = 1;
        getContentPane().add(panel, gbc);

        // OK, Apply and Cancel buttons
        final ButtonCmdPanel cp = new ButtonCmdPanel(14);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.insets(5, 5, 5, 5);
        getContentPane().add(cp, gbc);
        cp.addCmdPanelListener(new ButtonCmdPanelListener(){
            final InundationGroupRenderingDialog dialog = InundationGroupRenderingDialog.this;
            public void buttonCmdActionPerformed(ActionEvent e) {
                // The event id picks the command: 8 runs OK, 2 runs Apply and 4 runs Cancel; other
                // ids do nothing.
                int action = e.getID();
                
                if (action == 8) {
                    dialog.okPressed();
                }
                else if (action == 2) {
                    dialog.applyPressed();
                }
                else if (action == 4) {
                    dialog.cancelPressed();
                }
            }
        });
        // pack runs first so the default size matches the laid-out preferred size.
        pack();
        Dimension d = getPreferredSize();
        setDefaultSize(d.width, d.height);
    }

    private void setupWindow() {
    }

    public void okPressed() {
        cancelled = false;
        if (isModified()) {
            saveForm();
            // A failed save leaves the modified flag set and the dialog open.
            if (isModified()) {
                return;
            }
        }
        setVisible(false);
    }

    public void applyPressed() {
        cancelled = false;
        if (isModified()) {
            saveForm();
            // Clears the flag even when saveForm did not, so Apply leaves the form unmodified.
            setModified(false);
        }
        // Runs even when nothing was saved; it does nothing while no selection has been stored.
        fillForm(selection); // Refill the controls from the selection.
    }

    public void cancelPressed() {
        cancelled = true;
        setVisible(false);
    }

    /**
     * Opens an InundationGroupEditor with no data on a throwaway Frame, for manual viewing.
     */
    public static void runStaticTest() {
        Frame test = new Frame();
        test.setLocation(50, 50);
        InundationGroupEditor editor = new InundationGroupEditor(test, true);
        editor.fillForm(null);
        editor.pack();
        editor.setVisible(true);
    }

    public void fillForm(Object o) {
        // Anything other than an InundationGroupSelection, null included, leaves the form and the
        // stored selection unchanged.
        if (!(o instanceof InundationGroupSelection)) {
            return;
        }
        selection = (InundationGroupSelection) o;
        panel.fillPanel(selection);
    }

    protected void windowClosing() {
        checkSave();
    }

    /**
     * Prompts only when the form is modified and visible. It returns true whenever the user
     * chooses Yes, whether or not the save succeeded.
     */
    public boolean checkSave() {
        if (isModified() && isVisible()) {
            if (JOptionPane.showConfirmDialog(this, "Data has changed. Save Changes?",
                "Confirm Changes", JOptionPane.YES_NO_OPTION) ==
                JOptionPane.YES_OPTION) {
                saveForm();
                return true;
            }
        }
        return false;
    }

    public void saveForm() {
        if (!panel.savePanel()) {
            return;
        }
        setModified(false);
    }
}
