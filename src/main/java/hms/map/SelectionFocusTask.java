/*
 * When run, asks the dialog's first child component to take focus within its window. That child
 * must be a JComponent, or the cast throws ClassCastException.
 */
package hms.map;

import hms.gui.DialogWindow;

import javax.swing.JComponent;

//----------------------------------------------------------------
//Gives keyboard focus to the first component of the dialog.
//----------------------------------------------------------------
final class SelectionFocusTask
        implements Runnable {
    
    SelectionFocusTask(SelectionMouseAdapter a, DialogWindow w) {
        adapter = a;
        panel = w;
    }
    
    public void run() {
        ((JComponent) panel.getComponent(0)).requestFocusInWindow();
    }
    
    final SelectionMouseAdapter adapter;
    private final DialogWindow panel;
}
