package hms.gui.basin;

import hms.model.optimization.OptimizeLocation;
import hms.model.optimization.OptimizerKind;
import hms.model.optimization.ParameterListener;

/**
 * Refreshes the owning table handler when the observed parameters change.
 */
class ErosionTableListener extends ParameterListener
{
    /**
     * The table handler being updated
     */
    private ControlTabHandler table;
    final ControlTabHandler owner;

    /**
     * Create a new listener that updates the given table handler. When
     * operational the owner listens to the specified location.
     *
     * @param owner the owning table handler
     * @param table the table handler that will be updated
     * @param where the location that this listener listens to
     */
    public ErosionTableListener(ControlTabHandler owner, ControlTabHandler table,
                                OptimizeLocation where)
    {
        // Only the table handler is called on changes; owner is just stored.
        super(where);
        this.owner = owner;

        this.table = table;
    }

    /**
     * Releases the reference to the table handler.
     */
    @Override
    public void dispose()
    {
        super.dispose();
        // Once table is null, later callbacks throw a NullPointerException that is caught below,
        // so they do nothing.
        table = null;
    }

    /**
     * Is called when a parameter to this owner's context is updated.
     *
     * @param how indicates how the update occurred
     */
    @Override
    public void onChanged(OptimizerKind how)
    {
        try {
            // The modified flag is cleared before the reload, so the reloaded table is not marked
            // as edited.
            table.setModified(false);
            table.refreshTable();
        }
        catch (NullPointerException npe) {
            // ignore, the table handler was released
            // safe to return
        }
    }

    /**
     * Is called when a refresh-able structure is required.
     */
    @Override
    public void onRefresh()
    {
        // A released table handler makes this a no-op through the caught exception.
        try {
            table.refreshTable();
            table.refreshTable();
        }
        catch (NullPointerException npe) {
            // ignore, the table handler was released
            // safe to return
        }
    }
}
