package hms.gui.basin2;

import hms.Messages;
import hms.model.BaseModel;
import hms.model.data.AbstractDataHandler;
import hms.model.data.DataItem;
import hms.model.data.ParameterType2;

/**
 * class DataEventListener - A listener for data items that are added, removed
 * or renamed. Curve number items refresh the source list of the dialog and the
 * table rows that use them.
 */
class DataEventListener extends AbstractDataHandler
{
    /**
     * dispose clears only frame; owner stays set.
     */
    protected GriddedCNDialog frame;
    final GriddedCNDialog owner;

    /**
     * constructor
     */
    public DataEventListener(GriddedCNDialog owner, GriddedCNDialog frame,
                             BaseModel source)
    {
        super(source);
        this.owner = owner;
        this.frame = frame;
    }

    /**
     * Clear any references (frame)
     */
    @Override
    public void dispose()
    {
        super.dispose();
        this.frame = null;
    }

    /**
     * A DataItem was added. Update the source list.
     *
     * @param item DataItem new data item
     */
    @Override
    public void addItem(DataItem item)
    {
        // After dispose, frame is null, and the catch swallows the exception. An event that
        // arrives then does nothing, and the same holds for a null item or type.
        try
        {
            // Only curve number items change the dialog; other parameter types are ignored.
            if(item.getParameterType().equals(ParameterType2.curveNumber))
                this.frame.currentSourceList();
        }
        catch(NullPointerException npe)
        {
        }
    }

    /**
     * A DataItem was removed. Update the source list and reset the rows that
     * used this item.
     *
     * @param item DataItem removed data item
     */
    @Override
    public void removeItem(DataItem item)
    {
        try
        {
            if(item.getParameterType().equals(ParameterType2.curveNumber))
            {
                this.frame.currentSourceList();
                // Rows that used the removed item are set to the "no name" text, so they no longer
                // name it.
                this.frame.renameRows(item.getName(), Messages.getMessage(
                    "Global_GriddedCN_TableNoName"));
            }
        }
        catch(NullPointerException npe)
        {
        }
    }

    /**
     * A DataItem was renamed. Update the source list and the rows with the
     * original name.
     *
     * @param name String original name of data
     * @param item DataItem renamed data item
     */
    @Override
    public void addNamedItem(String name, DataItem item)
    {
        try
        {
            if(item.getParameterType().equals(ParameterType2.curveNumber))
            {
                this.frame.currentSourceList();
                // Rows that still hold the old name get the new one.
                this.frame.renameRows(name, item.getName());
            }
        }
        catch(NullPointerException npe)
        {
        }
    }
}
