package hms.gui.tree;

/**
 * Shows or suppresses the runs node with the given name, then repaints the third tree when it is
 * the active view.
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
            // A missing node raises NullPointerException, which is swallowed. Only showing the
            // node refreshes its pair item.
            try {
                node.setAvailable(true);
                panel.refreshPairItem(nodeName);
            } catch (NullPointerException ex) {
                // ignore
            }
        } else {
            node = panel.findRunsNode(nodeName);
            try {
                node.setAvailable(false);
            } catch (NullPointerException ex) {
                // ignore
            }
        }
        if (panel.viewMode == 2) {
            panel.thirdTree.repaint();
        }
    }
}
