package hms.gui.tree;

import hms.model.optimization.ElementListener;
import hms.model.optimization.ElementSet;

public class TreeNodeAdapter
    extends ElementListener
{

    public TreeNodeAdapter(ElementSet element, ModelTreePane tree)
    {
        super(element);
        this.tree = tree;
    }

    @Override
    public void detach()
    {
        // Dropping the tree reference makes any later callback throw, and that exception is
        // swallowed below, so a detached adapter does nothing.
        super.detach();
        tree = null;
    }

    /** Provides classes that extend this one with a field that contains the
     * name of 
     * the node that is referenced by this class.
     * @return a <code>String</code>
     */
    public String getNodeName()
    {
        // Null when there is no owner.
        String result = null;

        if (owner != null)
        {
            result = owner.getRunId();
        }
        return result;
    }

    @Override
    public void onDataChanged(String source, boolean select)
    {
        // A NullPointerException from a detached adapter or a missing owner is swallowed, so the
        // call then has no effect.
        try
        {
            tree.selectNodePath(owner.getRunId(), source, select);
        } catch (NullPointerException npe)
        {
        }
    }

    @Override
    public void onFinished()
    {
        try
        {
            // The refresh comes first. If it throws a NullPointerException, the outlet entry is
            // not removed.
            tree.refreshPairItem(owner.getRunId());
            tree.removeOutletEntry(owner.getRunId());
        } catch (NullPointerException npe)
        {
        }
    }

    private ModelTreePane tree;
}
