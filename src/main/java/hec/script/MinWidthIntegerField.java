/*
 * An integer field for the scheduler dialog whose preferred width is never below 50 pixels; for
 * example, a computed width of 30 becomes 50.
 */
package hec.script;

import java.awt.Dimension;

import rma.awt.RMAIntegerField;

final class MinWidthIntegerField extends RMAIntegerField {
    final ScriptSchedulerJDialog dialog;

    MinWidthIntegerField(ScriptSchedulerJDialog ssjd) {
        this.dialog = ssjd;
    }

    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        if (size.width < 50) size.width = 50;
        return size;
    }
}
