/*
 * Swaps the three trailing components of the source editor to match the selected source. For a
 * gage source it shows the flow gage label, combo and chooser button. For any other source it
 * shows the constant flow label and field, followed by a hidden button. The editor is then
 * revalidated and repainted.
 */
package hms.gui.basin;

import javax.swing.JButton;

import hms.Messages;

/**
 * GageLayoutUpdater contains code for updating the gage controls
 * layout when the source selection changes.
 */

final class GageLayoutUpdater
    implements Runnable {
    GageLayoutUpdater(ElementSourceEditor pMVP){
        owner = pMVP;
    }

    @Override
    public void run() {
        if (owner.disposed)
            return;
        String source = (String)owner.sourceCombo.getSelectedItem();
        if(source.compareTo(Messages.getMessage("ElementSource_Gage_L")) == 0){
            // Each remove moves the later components down one place, so removing index 18 three
            // times takes out the 19th, 20th and 21st components. With 21 components, the panel is
            // left with 18.
            if(owner.getComponentCount() > 18){
                owner.remove(18);
                owner.remove(18);
                owner.remove(18);
            }
            if(owner.flowGageLabel != null)
                owner.add(owner.flowGageLabel);
            if(owner.gageCombo != null)
                owner.add(owner.gageCombo);
            if(owner.gageChooserButton != null)
                owner.add(owner.gageChooserButton);
        }else{
            if(owner.getComponentCount() > 18){
                owner.remove(18);
                owner.remove(18);
                owner.remove(18);
            }
            if(owner.constantFlowLabel != null)
                owner.add(owner.constantFlowLabel);
            if(owner.constantFlowField != null)
                owner.add(owner.constantFlowField);
            // An invisible placeholder keeps the total at three trailing components, so the next
            // run removes exactly what this run added.
            JButton j = new JButton();
            j.setVisible(false);
            owner.add(j);
        }
        owner.revalidate();
        owner.repaint();
    }

    private final ElementSourceEditor owner;

}
