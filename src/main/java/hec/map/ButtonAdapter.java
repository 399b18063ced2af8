/*
 * Copies the attached map panel's current map scale, cut to an int, into one integer field when a
 * button fires, then marks the enclosing panel as modified.
 */
package hec.map;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import rma.awt.RMAIntegerField;
import rma.util.RMAUtil;

class ButtonAdapter implements ActionListener {
    RMAIntegerField field;
    final MapScaleEditorPanel panel;
    public ButtonAdapter(MapScaleEditorPanel aPanel, RMAIntegerField aField) {
        panel = aPanel;
        field = null;
        field = aField;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // With no map panel attached, the field is left unchanged.
        if(panel.mapPanel == null)
          return;
        field.setValue((int)(panel.mapPanel.viewport().computeMapScale()));
        RMAUtil.setParentModified(panel);
    }

}
