/*
 * Swing action that shows the builder panel's tree help through displayTreeHelp whenever it fires,
 * whatever the event.
 */
package hec.script;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class TreeHelpAction
extends AbstractAction {
    final AbstractScriptBuilderPanel panel;

    TreeHelpAction(AbstractScriptBuilderPanel abstractScriptBuilderPanel) {
        this.panel = abstractScriptBuilderPanel;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        this.panel.displayTreeHelp();
    }
}
