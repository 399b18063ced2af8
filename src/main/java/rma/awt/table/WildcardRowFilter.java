/*
 * Keeps rows whose string value matches a wildcard pattern through WildCardFileFilter.match,
 * either in one column or, with column index -1, in any column.
 */
package rma.awt.table;

import javax.swing.RowFilter;

import rma.util.WildCardFileFilter;

public class WildcardRowFilter extends RowFilter {
    private String pattern;
    private int columnIndex;
    
    public WildcardRowFilter(String pattern, int columnIndex){
        this.pattern = pattern;
        this.columnIndex = columnIndex;
    }
    
    @Override
    public boolean include(Entry entry) {
        boolean bval=true;
        // -1 matches against every column
        if(columnIndex == -1){
            // Stops at the first matching column; a row with no values is excluded.
            for(int i=0; i<entry.getValueCount(); i++){
                String val = entry.getStringValue(i);
                bval = WildCardFileFilter.match(pattern, val);
                if(bval)return true;
            }
            return false;
        }
        String val = entry.getStringValue(columnIndex);
        bval = WildCardFileFilter.match(pattern, val);
        return bval;
    }
    
}
