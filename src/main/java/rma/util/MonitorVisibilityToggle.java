package rma.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Toggles the visibility of the monitor's display on each action event. */
final class MonitorVisibilityToggle implements ActionListener {
    final StatusBarMemoryMonitor monitor;

    MonitorVisibilityToggle(StatusBarMemoryMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        // Each event flips the display between shown and hidden, so two events restore the
        // starting state.
        monitor.memoryDisplay.setVisible(monitor.memoryDisplay.isVisible() ? false : true);
    }
}
