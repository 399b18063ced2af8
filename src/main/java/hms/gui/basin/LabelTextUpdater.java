package hms.gui.basin;

/**
 * Sets the label of a {@link BasinEditPanel} to the given text unless the
 * panel has been disposed.
 */
final class LabelTextUpdater implements Runnable {
    final BasinEditPanel panel;
    private final String text;

    LabelTextUpdater(BasinEditPanel panel, String text) {
        this.panel = panel;
        this.text = text;
    }

    @Override
    public void run() {
        // A panel disposed before this ran keeps its label.
        if (panel.disposed) return;
        panel.label.setText(text);
    }
}
