package hms.gui.tree;

/**
 * The compute tree: simulation runs, optimization trials and analyses under the project node.
 * Its renderer supplies the tooltips, so the pane registers it with the tooltip manager.
 */
public class RunTree extends ModelTree
{
}
