/*
 * Shows a table listing each shapefile record slot: its 1-based position, the index stored in the
 * matching shape object, and the offset and size from the map's index entries. The constructor
 * lays out the table and a command panel, fills the table from map.getShapes() and map.indexes,
 * then packs and shows the dialog. Index entries beyond the number of loaded shapes still get
 * rows, marked <n/a>.
 */
package hec.map.aishape;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RmaJTable;

/**
View details about the current shapefile.
 */
public class AiShapeObjectDialog extends RMAJDialog {
    
    private AiShapeMap map;
    private RmaJTable table;
    private ButtonCmdPanel cmdPanel;
    
     /**
     The constructor.
     */
    public AiShapeObjectDialog( Frame frame, AiShapeMap map) {
        super( frame, false);
        this.map = map;
        layoutComponents();
        populateTable();
        pack();
        setLocationRelativeTo(frame);
        setVisible(true);            
    }
    
      /**
     Layout the gui components.
    */
    private void layoutComponents() {

        getContentPane().setLayout( new GridBagLayout());

        // main panel
        // --------------------
        String[] names = { "File Index", "Obj Index", "Offset", "Size" } ;
        table = new RmaJTable( this, names);
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.BOTH;
        c.insets = RMAInsets.INSETS5505;
        getContentPane().add( table.getScrollPane(), c);
        
        // command panel
        // --------------------
        cmdPanel = new ButtonCmdPanel( 256);
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        c.weightx = 1.0;
        c.weighty = 0;
        c.anchor = GridBagConstraints.SOUTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL ;
        c.insets = RMAInsets.INSETS5505;
        getContentPane().add( cmdPanel, c);
        
        addListeners();
    }
    
    /**
    Add listeners to the gui components.
    */
    private void addListeners() {
        
        cmdPanel.addCmdPanelListener( new ButtonCmdPanelListener() {
           
            public void buttonCmdActionPerformed( ActionEvent evt) {
                switch( evt.getID()) {
                    // Only action id 256, the value the panel was built with in layoutComponents,
                    // hides the dialog; other ids are ignored.
                    case 256:
                        setVisible( false);
                        break;
                }
            }
            
        });
        
    }
    
    /**
    Populate the gui components.
    */
    private void populateTable() {
       
        table.deleteCells();
        // Row i pairs shapes.get(i) with indexes.get(i), so indexes must hold at least as many
        // entries as shapes.
        Vector shapes = map.getShapes();
        Vector indexes = map.indexes; 
        int i = 0;
        while (i < shapes.size()) {
            Vector row = new Vector();
            row.add( new Integer(i + 1));
            // When records were skipped, position i need not hold record i+1, so findObjectAt
            // looks it up. With no match, the Obj Index cell stays empty.
            AiShapeObject obj = findObjectAt( shapes, i);
            if (obj != null) {
                row.add( new Integer(obj.getIndex()));
            }
            else {
                row.add( "");
            }
            
            AiShapeIndex index = (AiShapeIndex)indexes.get(i);
            // Offset and size appear as stored, then doubled in parentheses. For values in 16-bit
            // words, as in a shapefile index, the doubled figure is bytes; for example, offset 50
            // shows as 50 (100).
            row.add( "" + index.offset + " (" + index.offset * 2 + ")");
            row.add( "" + index.size + " (" + index.size * 2 + ")");
            table.appendRow( row);

            // next index
            i++; 
        }
        if (i < indexes.size()) {
            // the rest of the indexes to catch any that are empty
            for (; i < indexes.size(); i++) {
                Vector row = new Vector();
                row.add( new Integer(i + 1));
                row.add( "<n/a>");
                
                AiShapeIndex index = (AiShapeIndex)indexes.get(i);
                row.add( "" + index.offset + " (" + index.offset * 2 + ")");
                row.add( "" + index.size + " (" + index.size * 2 + ")");
                table.appendRow( row);
            }
        }
    }
    
    /**
    Find the object at the specified position.
    <p>
    @param shapes collection of shapes to search
    @param getIndex the index of where the requested object is located
    @return the specified object
    */
    private AiShapeObject findObjectAt( Vector shapes, int getIndex) {
        
        if (getIndex >= shapes.size()) {
            return null;
        }
        // check if index = getIndex + 1 (shp indexes are 1 based)
        AiShapeObject obj = (AiShapeObject)shapes.get( getIndex);
        // Fast path: record numbers are 1-based, so in an unbroken list position i holds record
        // i+1.
        if (obj.getIndex() == getIndex + 1) {
            return obj;
        }
        else if (obj.getIndex() > getIndex + 1) {
            // use a linear search: check index of all
            for (int i = 0; i < shapes.size(); i++) {
                // A larger number here means earlier records are absent, so the whole list is
                // scanned. Example: with indexes 1, 3, 4, position 2 holds 4 and the scan finds
                // record 3 at position 1; position 1 holds 3 and the scan finds no record 2, so it
                // returns null.
                obj = (AiShapeObject)shapes.get( i);
                if (obj.getIndex() == getIndex + 1) {
                    return obj;
                }
            }
            return null;
        }
        else {
            // A smaller number than expected is not searched for and yields null.
            return null;
        }
    }
    
   
    
}
