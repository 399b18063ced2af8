/*
 * Disables the page setup panel's header background box while the ascii box is selected and
 * enables it otherwise, checked on each action event.
 */
package rma.awt.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final  class PageSetupActionListener implements ActionListener{
    final  PagePrintSetupPanel setupPanel;

    PageSetupActionListener(  PagePrintSetupPanel setupPanel ){
       super();
       this.setupPanel=setupPanel;
    }

    public void actionPerformed( ActionEvent ae ){
       setupPanel.headerBackgroundBox.setEnabled(!setupPanel.asciiBox.isSelected());
    }
}
