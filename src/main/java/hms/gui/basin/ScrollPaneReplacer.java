/*
 * Replaces the owner's table scroll pane with a new one built from the owner's current table data
 * and column names, unless the owner is disposed. The new table gets the source panel as its first
 * constructor argument and takes its background color. Widths depend on whether the owner's method
 * uses a gage index: minimum, preferred and maximum are 130, 250 and 1200 with it and 90, 170 and
 * 900 without, while heights stay 80, 120 and 200.
 */
package hms.gui.basin;

import hms.gui.table.DataTable;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

final class ScrollPaneReplacer implements Runnable {
    final InverseGagePanel owner;
    private final InverseGagePanel source;

    ScrollPaneReplacer(InverseGagePanel owner, InverseGagePanel source) {
        this.owner = owner;
        this.source = source;
    }

    public void run() {
        if(owner.disposed)
            return;
        DataTable table = new DataTable(source, owner.buildTableData(), owner.buildColumnNames());
        // Editors are set before the table is configured and wrapped in the scroll pane.
        owner.setupEditors(table);
        owner.configureTable(table);
        table.setBackground(source.getBackground());
        JScrollPane scrollPane = new JScrollPane(table);
        int minWidth;
        if(owner.method.usesGageIndex())
            minWidth = 130;
        else
            minWidth = 90;
        scrollPane.setMinimumSize(new Dimension(minWidth, 80));
        int preferredWidth;
        if(owner.method.usesGageIndex())
            preferredWidth = 250;
        else
            preferredWidth = 170;
        scrollPane.setPreferredSize(new Dimension(preferredWidth, 120));
        int maxWidth;
        if(owner.method.usesGageIndex())
            maxWidth = 1200;
        else
            maxWidth = 900;
        scrollPane.setMaximumSize(new Dimension(maxWidth, 200));
        // Horizontal scrolling is turned off, so the table must fit the pane width.
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setBorder(new EmptyBorder(2, 2, 2, 2));
        // The old pane is removed before the field is reassigned; after reassignment there would
        // be no reference left to remove it by.
        owner.remove(owner.scrollPane);
        owner.scrollPane = scrollPane;
        owner.add(owner.scrollPane, "Center");
    }
}
