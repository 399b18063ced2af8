/*
 * Tears down a ModelTreePane by clearing its model reference, then disposing and nulling each
 * handler and editor, then disposing any non-empty handle collections, and finally resetting the
 * pane, detaching the models of its three trees and emptying its tabs. Each step is guarded by a
 * null or size check, so a pane that is only partly built, or one already torn down, simply skips
 * the parts that are gone.
 */
package hms.gui.tree;

final class DisposeTask
    implements Runnable
{
    final ModelTreePane tree;

    DisposeTask(ModelTreePane tree)
    {
        this.tree = tree;
    }

    public void run()
    {
        // Detach model.
        tree.model = null;

        // Remove handler.
        if (tree.basinHandler != null)
        {
            tree.basinHandler.dispose();
            tree.basinHandler = null;
        }
        if (tree.metHandler != null)
        {
            // metHandler is released with clear rather than dispose before it is nulled.
            tree.metHandler.clear();
            tree.metHandler = null;
        }
        if (tree.precipHandler != null)
        {
            tree.precipHandler.dispose();
            tree.precipHandler = null;
        }
        if (tree.controlHandler != null)
        {
            tree.controlHandler.dispose();
            tree.controlHandler = null;
        }
        if (tree.timeSeriesHandler != null)
        {
            tree.timeSeriesHandler.dispose();
            tree.timeSeriesHandler = null;
        }
        if (tree.pairedDataHandler != null)
        {
            tree.pairedDataHandler.dispose();
            tree.pairedDataHandler = null;
        }
        if (tree.gridHandler != null)
        {
            tree.gridHandler.dispose();
            tree.gridHandler = null;
        }

        // Dispose listeners.
        if (tree.reachEditor != null)
        {
            tree.reachEditor.dispose();
            tree.reachEditor = null;
        }
        if (tree.basinEditor != null)
        {
            tree.basinEditor.dispose();
            tree.basinEditor = null;
        }
        if (tree.junctionEditor != null)
        {
            tree.junctionEditor.dispose();
            tree.junctionEditor = null;
        }
        // These collection cleanups run only when the collection exists and holds at least one
        // entry, so an empty collection never reaches the pane's dispose or clear method.
        if (tree.reachEntries != null && tree.reachEntries.size() > 0)
        {
            tree.clearOutletEntries();
        }
        if (tree.modelHandles != null && tree.modelHandles.size() > 0)
        {
            tree.disposeModelHandles();
        }
        if (tree.dataHandles != null && tree.dataHandles.size() > 0)
        {
            tree.disposeDataHandles();
        }
        if (tree.dataItemHandles != null && tree.dataItemHandles.size() > 0)
        {
            tree.disposeDataItemHandles();
        }
        if (tree.basinEntries != null && tree.basinEntries.size() > 0)
        {
            tree.disposeBasinHandles();
        }

        // Reset and remove the tabs.
        if (tree.tabs != null)
        {
            // resetAll runs while the trees still have their models, before each model is set to
            // null and the tabs are removed; all four steps hang on the tabs check, so a pane
            // without tabs keeps its tree models.
            tree.resetAll();

            tree.basinTree.setModel(null);
            tree.runTree.setModel(null);
            tree.thirdTree.setModel(null);

            tree.tabs.removeAll();
        }
    }
}
