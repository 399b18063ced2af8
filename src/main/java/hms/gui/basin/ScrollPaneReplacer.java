package hms.gui.basin;

import hms.gui.table.DataTable;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

/**
 * Builds a new table and swaps it into the owner's center in place of the old scroll pane.
 */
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
        DataTable datatable = new DataTable(source, owner.buildTableData(), owner.buildColumnNames());
        owner.setupEditors(datatable);
        owner.configureTable(datatable);
        datatable.setBackground(source.getBackground());
        JScrollPane jscrollpane = new JScrollPane(datatable);
        int i;
        // Large layouts get widths 130/250/1200 instead of 90/170/900 for min/preferred/max;
        // heights stay 80, 120 and 200.
        if(owner.method.usesGageIndex())
            i = 130;
        else
            i = 90;
        jscrollpane.setMinimumSize(new Dimension(i, 80));
        int j;
        if(owner.method.usesGageIndex())
            j = 250;
        else
            j = 170;
        jscrollpane.setPreferredSize(new Dimension(j, 120));
        int k;
        if(owner.method.usesGageIndex())
            k = 1200;
        else
            k = 900;
        jscrollpane.setMaximumSize(new Dimension(k, 200));
        // 31 is Swing's HORIZONTAL_SCROLLBAR_NEVER and 20 is VERTICAL_SCROLLBAR_AS_NEEDED.
        jscrollpane.setHorizontalScrollBarPolicy(31);
        jscrollpane.setVerticalScrollBarPolicy(20);
        jscrollpane.setBorder(new EmptyBorder(2, 2, 2, 2));
        // The old pane is removed before the field is reassigned, while it is still referenced.
        owner.remove(owner.scrollPane);
        owner.scrollPane = jscrollpane;
        owner.add(owner.scrollPane, "Center");
    }
}
