/*
 * Runnable that, when run, hands the stored ModelManager to the pane's addPairedEntry.
 */
package hms.gui.tree;

import hms.model.ModelManager;

final class ModelRefreshTask
    implements Runnable
{
    final ModelTreePane tree;
    private final ModelManager sourceModel;

    ModelRefreshTask(ModelTreePane tree, ModelManager sourceModel)
    {
        this.tree = tree;
        this.sourceModel = sourceModel;
    }

    public void run()
    {
        tree.addPairedEntry(sourceModel);
    }
}
