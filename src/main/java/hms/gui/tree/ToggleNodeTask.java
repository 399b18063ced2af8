package hms.gui.tree;

/**
 * After a compute of the named run, lists its results under its node (or, when the compute failed,
 * marks it unavailable and empties it), then repaints the third tree when it is the active view.
 */
final class ToggleNodeTask implements Runnable {

    final ModelTreePane panel;
    private final boolean expand;
    private final String nodeName;

    ToggleNodeTask(ModelTreePane panel, boolean expand, String nodeName) {
        super();
        this.panel = panel;
        this.expand = expand;
        this.nodeName = nodeName;
    }

    @Override
    public void run() {
        ProjectTreeNode node;
        if (expand) {
            node = panel.findRunsNode(nodeName);
            // A missing node raises NullPointerException, which is swallowed. A run whose compute
            // failed shows no results.
            try {
                node.setAvailable(false);
                panel.refreshPairItem(nodeName);
            } catch (NullPointerException ex) {
                // ignore
            }
        } else {
            node = panel.findRunsNode(nodeName);
            try {
                // the run computed: its results are listed now, not once it is clicked
                new RemoveRunTask(panel, nodeName).run();
                panel.loadRunSummaries(nodeName, node);
            } catch (NullPointerException ex) {
                // ignore
            }
        }
        if (panel.viewMode == 2) {
            panel.thirdTree.repaint();
        }
    }
}
