/*
 * Puts the color chooser's current color into the stream color box as the last, selected "Custom"
 * entry, then refreshes the panel.
 */
package hec.map.streamAlignment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;

class StreamAlignmentGlyphDialog$PropsPanel$LineCustomColorOKListener implements ActionListener {
    StreamAlignmentGlyphDialog$PropsPanel panel;

    public void actionPerformed( ActionEvent ae )
    {
        ( (DefaultComboBoxModel) panel.streamColorBox.getModel() ).removeElement( panel.customColorItem );
        // The item is removed before its color slot changes and re-added afterwards, so it ends up
        // last, where the next lines select it.
        panel.customColorItem[0] = panel.colorChooser.getColor();
        panel.streamColorBox.addItem( panel.customColorItem );
        panel.streamColorBox.setSelectedIndex( panel.streamColorBox.getItemCount() - 1 );
        panel.streamColorBox.revalidate();
        panel.repaint();
    }
}
