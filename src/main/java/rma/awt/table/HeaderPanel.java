/*
 * Section heading row for the page setup panel, with the given name as a label on the left and a
 * horizontal separator filling the rest of the row.
 */
package rma.awt.table;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

class HeaderPanel extends JPanel{
    final PagePrintSetupPanel setupPanel;

    public HeaderPanel( PagePrintSetupPanel setupPanel,String name ){
       super();
       this.setupPanel=setupPanel;
       setLayout(new GridBagLayout());
       add(new JLabel(name),new GridBagConstraints(0,
						   0,
						   1,1,0,0,GridBagConstraints.NORTHWEST,
						   GridBagConstraints.HORIZONTAL,
						   new Insets(5,5,5,5),0,0));
       // A weight x of 1 gives the separator all extra width. Its top inset of 15, against the
       // label's 5, sets the line lower than the label's top edge.
       add(new JSeparator(),new GridBagConstraints(1,
						   0,
						   1,1,1,0,GridBagConstraints.NORTHWEST,
						   GridBagConstraints.HORIZONTAL,
						   new Insets(15,5,5,5),0,0));
    }
}
