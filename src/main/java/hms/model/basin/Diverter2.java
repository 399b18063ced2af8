package hms.model.basin;

import hms.model.data.PairedDataType;

import java.io.PrintWriter;
import java.util.List;

/**
 * <p>Diverter model that passes all flow through without diverting any.
 * </p>
 */
public class Diverter2 extends BasinElement
{

    public Diverter2(DiversionElement2 divertPeer)
    {
        super(divertPeer);
    }

    public Diverter2 (BasinElement source, DiversionElement2 divertPeer)
    {
        super(source, divertPeer);
    }

    @Override
    public BasinChangeEvent getType()
    {
        // This identifies the model as the method that diverts nothing.
        return BasinChangeEvent.NONE;
    }

    @Override
    public void setInterval(int interval)
    {
        super.setInterval(interval);
    }

    @Override
    public int validate()
    {
        return super.validate();
    }

    /**
     * Copies the original flows unchanged and sets all split flows to zero.
     */
    @Override
    public int route(int index, double[] originalFlows,
                                       double[] scaledFlows, double[] splitFlows)
    {
        // scaledFlows must be at least as long as originalFlows, or arraycopy throws. The index is
        // not used: the whole series passes through and every split value is zeroed, so nothing is
        // diverted.
        System.arraycopy(originalFlows, 0, scaledFlows, 0, originalFlows.length);
        for (int i = 0; i < splitFlows.length; i++)
        {
            splitFlows[i] = 0.0;
        }
        
        return 0;
    }

    /**
     * Not used
     *
     * @param from   the model to copy from.
     */
    @Override
    public void assign(BasinElement from)
    {
        //not used
    }

    /**
     * Not used
     *
     * @return an error code indicating success (0) or failure (non-zero)
     */
    @Override
    public int computeRating(boolean force)
    {
        // This always reports success and computes nothing.
        return 0;
    }

    /**
     * Not used
     *
     * @return an error code indicating success (0) or failure (non-zero)
     */
    @Override
    public int writeData(java.io.PrintWriter pw)
    {
        return 0;
    }

    /**
     * Not used
     *
     * @return an error code indicating success (0) or failure (non-zero)
     */
    @Override
    public int loadPumps(List rows)
    {
        return 0;
    }

  /**
     * Writes this diverter to the given print writer.
     *
     * @param printWriter the writer to which this diverter will be written.
     */
    @Override
    public void writeDiverter(java.io.PrintWriter printWriter)
    {
        // The superclass output comes first so that the end marker closes the block.
        super.writeDiverter(printWriter);
                                                     
        //end diverter
        printWriter.println("     End Diverter:");
    }

    @Override
    public int renameTable(String oldName, String newName, PairedDataType type)
    {
        // This does nothing and reports success; clearTable does the same.
        return 0;
    }

    @Override
    public int clearTable(String name, PairedDataType type)
    {
        return 0;
    }
}
