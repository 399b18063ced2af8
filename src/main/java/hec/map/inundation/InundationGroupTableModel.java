/*
 * Table model base for the inundation-group panels. Column 0 lists the group's exceedence
 * probabilities, read-only, followed by one column per parameter headed by the parameter's name.
 * The constructor calls setData, installs the model on the table, then calls initializeComponents.
 * Because these run inside the base constructor, subclass field initializers have not yet run when
 * they are called.
 */
package hec.map.inundation;

import rma.awt.AbstractRmaTableModel;
import rma.awt.RmaJTable;

public abstract class InundationGroupTableModel 
    extends AbstractRmaTableModel {
  
    RmaJTable table;
    InundationGroup group;

    public InundationGroupTableModel(RmaJTable table, Object selection) {
        super();
	 	
        this.table = table;
        setData(selection);
        table.setModel(this);
        initializeComponents();
    }
  
    public InundationGroup getInundationGroup() {
        return group;
    }
  
    public abstract void setData(Object selection);
    public abstract void saveData();
  
    public void setInundationGroup(InundationGroup group) {
        this.group = group;
        // One column more than there are parameters, for example 3 parameters give 4 columns.
        m_columnNames = new String[1 + group.getNumberOfParameters()];
        m_columnNames[0] = "Exceedence Probability";
        for (int i=0; i < group.getNumberOfParameters(); i++) {
            InundationParameter param = this.group.getInundationParameter(i);
            m_columnNames[i+1] = param.getName();
        }
        fireTableDataChanged();
    }
  
    protected abstract void initializeComponents();
  
    public Object getValueAt(int rowIndex, int colIndex) {
        // Out-of-range rows return null instead of throwing.
        if (rowIndex < 0 || rowIndex >= getRowCount()) {
            return null;
        }
	
        if (colIndex == 0) {
            return group.getExceedenceProbability(rowIndex);
        }
	
        // Parameter columns return null from this base method.
        return null;
    }
  
    public Class getColumnClass(int col) {
        if (col == 0) {
            return Double.class;
        }
        return Object.class;
    }
  
    /**
     * Requires a group to be set first.
     */
    public int getRowCount() { return group.getNumberOfExceedenceProbabilities(); }
  
    public boolean isCellEditable(int rowIndex, int colIndex) {
        if (colIndex == 0) return false;
        return true;
    }
  
    public abstract void setValueAt(Object value, int rowIndex, int colIndex);
  
}
