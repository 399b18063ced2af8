package hec.map.dxf;

import hec.map.MapScaleEditorPanel;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JFrame;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAJDialog;

/**
 * A dialog for specifying options associated with the DXF glyph.
 */
public class DxfGlyphOptionDlg extends RMAJDialog {

	DxfGlyph glyph = null;

    // Data controls
	MapScaleEditorPanel scaleEditor;

    /*
     * dlgParent - parent frame of dlg
     * modal - whether the dlg is modal
     * glyph - the glyph this dlg controls
     */
    public DxfGlyphOptionDlg(Frame dlgParent, boolean modal, DxfGlyph glyph) {
        // buildControls creates scaleEditor, so it must run before the glyph's map panel is handed
        // to the editor.
        super(dlgParent, "DXF Glyph Editor", modal);

        // create dlg
        buildControls();

        this.glyph = glyph;
        if (this.glyph != null) {
            scaleEditor.setMapPanel(this.glyph.getMapPanel());
        }

    }

    // create dlg controls
    public void buildControls() {

        // set layout for frame
        getContentPane().setLayout(new GridBagLayout());

        scaleEditor = new MapScaleEditorPanel();
        getContentPane().add(
                scaleEditor,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));

        // command buttonGroup
        ButtonCmdPanel buttonGroup = new ButtonCmdPanel(14);
        getContentPane().add(
                buttonGroup,
                new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        buttonGroup.addCmdPanelListener(new ButtonCmdPanelListener() {
            @Override
            public void buttonCmdActionPerformed(ActionEvent e) {
                // The IDs handled are 2 (apply), 4 (close without applying) and 8 (apply and
                // close). Any other ID is ignored. 14 passed to the panel is the sum of these
                // three IDs.
                switch (e.getID()) {
                case 2:
                    applyChanges();
                    break;
                case 4:
                    closeCancelled();
                    break;
                case 8:
                    closeAccepted();
                    break;
                default:
                    break;
                }
            }
        });

        pack();
    }

    /*
     * closeAccepted Close dlg & apply changes
     */
    final void closeAccepted() {

        applyChanges();
        setVisible(false);

    }

    /*
     * closeCancelled Close dlg without applying changes
     */
    final void closeCancelled() {

        setVisible(false);
    }

    /*
     * applyChanges apply changes to the underlying glyph
     */
    final void applyChanges() {

        // With no glyph, as when started from main, applying does nothing.
        if (glyph == null) {
            return;
        }

        glyph.setMaximumScale(scaleEditor.getMaximumScale());
        glyph.setMinimumScale(scaleEditor.getMinimumScale());

        // the changes specified by this dlg have been applied, so set the
        // modified status to false
		setModified(false);
    }

    /*
     * fillPanel Fill the dlg with the scale range of the underlying glyph
     */
    public void fillPanel() {

        // This call requires a non-null glyph, unlike applyChanges.
        scaleEditor.setScale(glyph.getMinimumScale(), glyph.getMaximumScale());

        // The panel now mirrors the glyph, so nothing counts as edited yet.
        setModified(false);

    }

    /**
     * Shows the dialog on its own, without a glyph.
     */
    public static void main(String[] args) {
        DxfGlyphOptionDlg mapDlg = new DxfGlyphOptionDlg(new JFrame(), true, null);
        mapDlg.setLocation(250, 250);
        mapDlg.setVisible(true);
    }

}
