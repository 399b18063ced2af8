package hec.script;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ScheduleItemListener implements ItemListener {
    final ScriptSchedulerJDialog dialog;

    ScheduleItemListener(ScriptSchedulerJDialog ssjd) {
        this.dialog = ssjd;
    }

    /**
     * Refreshes the dialog's schedule when an item becomes selected. Deselection events are
     * dropped, so a switch between items, which fires one of each, refreshes once.
     */
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.DESELECTED) return;
        this.dialog.refreshSchedule();
    }
}
