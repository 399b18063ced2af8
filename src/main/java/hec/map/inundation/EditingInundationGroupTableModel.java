/*
 * Table model for editing an InundationGroup. Column 0 shows each exceedence probability. Columns
 * 1 to n hold the map file of each parameter's layer for that probability. Adding or removing a
 * row goes through the group, which updates its probability list and every parameter together, and
 * the table refreshes only when the group reports a change. Each cell edit is checked by the
 * column's parameter before the layer's map URL is set.
 */
package hec.map.inundation;

import hec.appInterface.AppDaddy;
import hec.io.RmiFileChooserField;

import rma.awt.FileNameCellRenderer;
import rma.awt.RMACellEditor;
import rma.awt.RmaJTable;
import rma.util.RMAIO;

public class EditingInundationGroupTableModel
    extends InundationGroupTableModel
    implements InundationConst
{
    /**
     * Built once in initializeComponents and shared by every parameter column.
     */
    RMACellEditor fileCellEditor;
    FileNameCellRenderer fileNameRenderer;
    
    public EditingInundationGroupTableModel(RmaJTable theTable, InundationGroup theInunGroup)
    {
        super(theTable, theInunGroup);
    }
    
    /** Sets the data object for the table. The data object provides the basis of the data.
     *  The data object must be of a type specific to the table model implementation.
     */
    public void setData(Object theData)
    {
        // Anything else, null included, is ignored, and the current group stays.
        if (!(theData instanceof InundationGroup))
            return;
        
        setInundationGroup((InundationGroup)theData);
    }
    
    public void saveData()
    {
    }
    
    protected void initializeComponents()
    {
        table.setColumnEnabled(false, 0);
        
        if (fileCellEditor==null)
        {
            RmiFileChooserField myFileField = new RmiFileChooserField();
            // File choosers start in the workspace's maps directory.
            myFileField.setDefaultPath(AppDaddy.getWorkspace().getWorkspacePath() + "/maps");
            fileCellEditor = new RMACellEditor(myFileField);
        }
        
        if (fileNameRenderer==null)
            fileNameRenderer = new FileNameCellRenderer();
        
        // Parameter i is shown in column i+1 because column 0 holds the probability, so with one
        // parameter only column 1 gets the file editor and renderer.
        for (int i=0; i<group.getNumberOfParameters(); i++)
        {
            table.setColumnEditor(i+1, fileCellEditor);
            table.getColumnModel().getColumn(i+1).setCellRenderer(fileNameRenderer);
        }
        
        fireTableDataChanged();
    }
        
    public boolean addExceedenceProbability(Double theADouble)
    {
        boolean added = group.addExceedenceProbability(theADouble);
        if (added)
            fireTableDataChanged();
        
        return added;
    }
    
    public boolean removeExceedenceProbability(int theRow)
    {
        if (theRow < 0 || theRow >= getRowCount())
        {
            RMAIO.postError(table, "Please Select an Exceedence Probability to remove.");
            return false;
        }
        
        // Five rows is the floor, so a default group of eight probabilities can lose three before
        // this refuses.
        if (getRowCount() <= 5)
        {
            RMAIO.postError(table, "Unable to remove Exceedence Probability, a minimum of 5 Exceedence Probabilities is required.");
            return false;
        }
        
        Double rowProbability = (Double)getValueAt(theRow, 0);
        // Rows whose probability matches an entry of REQUIRED_EXCEEDENCE_PROBABILITIES are kept;
        // as declared that array is empty, so this loop blocks nothing.
        for (int i=0; i<InundationConst.REQUIRED_EXCEEDENCE_PROBABILITIES.length; i++)
        {
            if (rowProbability.doubleValue()==InundationConst.REQUIRED_EXCEEDENCE_PROBABILITIES[i])
            {
                RMAIO.postError(table, "The " + InundationConst.REQUIRED_EXCEEDENCE_PROBABILITIES[i] + " " + "Exceedence Probability" + " is required and cannot be removed.");
                return false;
            }
        }
        
        // Removal is by value, so the probability leaves the group's list and every parameter's
        // layers.
        boolean removed = group.removeExceedenceProbability( rowProbability );
        if (removed)
            fireTableDataChanged();
        
        return removed;
    }
    
    public Object getValueAt(int r, int c)
    {
        Object value = super.getValueAt(r,c);
        // A null from the base model means a parameter cell; the value is the layer at row r of
        // parameter c-1.
        if (value==null)
        {
            return group.getInundationParameter(c-1).get(r);
        }
        else
            return value;
    }
    
    public boolean isCellEditable(int r, int c)
    {
        if (c==0)
            return false; // user not supposed to edit the exceedence probability in the group table

        return true;
    }
    
    public void setValueAt(Object theValue, int theRow, int theColumn)
    {
        // user not supposed to edit the exceedence probability in the group table
        if (theColumn==0)
            return;
        
        InundationParameter multiparameter = group.getInundationParameter(theColumn-1);
        try
        {
            // validate reports a bad value by throwing; its message is shown and the layer is left
            // unchanged.
            multiparameter.validate(theValue.toString());
        }
        catch (Exception err)
        {
            RMAIO.postError(table, err.getMessage());
            return;
        }
        
        InundationLayer inunLayer = multiparameter.get(theRow);
        // A false result from setMapUrl is only reported with an error.
        if (!inunLayer.setMapUrl(theValue.toString()) )
            RMAIO.postError(table, "Inundation Layer is not an Elevation Map.");
    }
}
