/*
 * Runnable that sets the panel's script text tab size to 4 and then refreshes its UI so the new
 * width is drawn.
 */
package hec.script;

final class TabSizeUpdater
implements Runnable {
    final AbstractScriptBuilderPanel panel;

    TabSizeUpdater(AbstractScriptBuilderPanel abstractScriptBuilderPanel) {
        this.panel = abstractScriptBuilderPanel;
    }

    public void run() {
        this.panel._scriptText.setTabSize(4);
        this.panel._scriptText.updateUI();
    }
}
