/*
 * Lets the user edit the header and footer text used when printing a table. buildUI stacks a
 * labelled, scrollable text area for each into one GridBagLayout column. setData attaches a
 * TablePrintProperties object, fillPanel copies its header and footer strings into the two areas,
 * and savePanel writes the edited text back. setData has to be called before fillPanel and
 * savePanel have any effect; while no properties are attached, both return without touching
 * anything.
 */
package rma.awt.table;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;

import rma.awt.DefaultJPanel;
import rma.awt.RMAInsets;
import rma.awt.RMAListModel;

/**
 * This is the Header/Footer tab of the print properties dialog.
 */
public class HeaderFooterPrintSetupPanel extends DefaultJPanel {
    GridBagLayout layout = new GridBagLayout();
    JTextArea headerArea = new JTextArea();
    JTextArea footerArea = new JTextArea();
    String[] alignments ={"Center","Left","Right"};
    JComboBox headerAlignBox = new JComboBox(new RMAListModel(false,alignments));
    JComboBox footerAlignBox = new JComboBox(new RMAListModel(false,alignments));

    /**
     * The properties we are editing.
     */
    TablePrintProperties properties = null;

    /**
     * Default constructor.
     */
    public HeaderFooterPrintSetupPanel() {
        // Any exception thrown while building the layout is printed and swallowed, so construction
        // still returns a panel, possibly only partly laid out.
        try {  buildUI(); }
         catch(Exception e) { e.printStackTrace(); }
    }

    /**
     * Name of the tab.
     */
    public String getName() {
        // Returns a fixed title no matter what setName was given, so the tab label cannot be
        // changed through the component name.
        return "Header/Footer";
    }

    /**
     * Create and layout our user interface.
     */
    private void buildUI() {
        this.setLayout(layout);
        
        JScrollPane scroll = new JScrollPane(headerArea);
        scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        JLabel label = new JLabel("Header:");
        // Linking the label to the text area makes the displayed mnemonic move keyboard focus into
        // the header area rather than onto the label.
        label.setLabelFor(headerArea);
        label.setDisplayedMnemonic('h');
        JTextPane header = new JTextPane();
        this.add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RMAInsets.INSETS5505, 0, 0));
        // Both scroll panes get weights of 1.0 while the labels get 0, so extra height and width
        // go to the two text areas in equal shares and the labels keep their natural size.
        this.add(scroll, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, RMAInsets.INSETS5505, 0, 0));

        // The local variable is reused; the header pane has already been added, so reassigning it
        // here leaves that pane in place.
        scroll = new JScrollPane(footerArea);
        scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        label = new JLabel("Footer:");
        label.setLabelFor(footerArea);
        label.setDisplayedMnemonic('f');
        this.add(label, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, RMAInsets.INSETS5505, 0, 0));
        this.add(scroll, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, RMAInsets.INSETS5555, 0, 0));
        
    }

    /**
     * Set the properties we are editing.
     */
    public void setData(TablePrintProperties p) {
        properties = p;
    }

    /**
     * Fill up the components from the list of print properties.
     */
    public void fillPanel() {
        if(properties == null) {
            return;
        }
        headerArea.setText(properties.header);
        footerArea.setText(properties.footer);
    }

    /**
     * Read the components and fill in the list of properties.
     */
    public boolean savePanel() {
        if(properties == null) {
            // Returning true with no properties attached lets the dialog carry on, since there is
            // nothing to write back.
            return true;
        }
        // The text is stored exactly as typed, including any line breaks the user entered.
        properties.header = headerArea.getText();
        properties.footer = footerArea.getText();
        return true;
    }

}
