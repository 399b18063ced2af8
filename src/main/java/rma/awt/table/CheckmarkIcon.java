/*
 * Paints a checkmark in a given color inside a 13 by 13 Swing icon, and paints nothing when the
 * icon is built unchecked.
 */
package rma.awt.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

class CheckmarkIcon implements Icon {
    final PrintCellRendererPane rendererPane;

    Color  color = Color.black;
    boolean checked=false;

    public CheckmarkIcon(PrintCellRendererPane rendererPane, Color foreground, boolean checked) {
      this.rendererPane = rendererPane;
      this.color = foreground;
      this.checked = checked;
    }

    /**
     * Draws nine one-pixel-high lines between offsets 3 and 9 from the given corner, so the mark
     * stays inside the 13-pixel square reported below. The old graphics color is put back
     * afterwards so the caller's later painting keeps its color.
     */
    public void paintIcon(Component component, Graphics graphics, int x, int y) {
        // An unchecked icon still reports its 13 by 13 size, so checked and unchecked cells line
        // up.
        if (!checked)
            return;
        Color oldColor = graphics.getColor();
        graphics.setColor(color);
        graphics.drawLine(x + 9, y + 3, x + 9, y + 3);
        graphics.drawLine(x + 8, y + 4, x + 9, y + 4);
        graphics.drawLine(x + 7, y + 5, x + 9, y + 5);
        graphics.drawLine(x + 6, y + 6, x + 8, y + 6);
        graphics.drawLine(x + 3, y + 7, x + 7, y + 7);
        graphics.drawLine(x + 4, y + 8, x + 6, y + 8);
        graphics.drawLine(x + 5, y + 9, x + 5, y + 9);
        graphics.drawLine(x + 3, y + 5, x + 3, y + 5);
        graphics.drawLine(x + 3, y + 6, x + 4, y + 6);
        graphics.setColor(oldColor);
    }

    public int getIconWidth() {
        return 13;
    }

    public int getIconHeight() {
        return 13;
    }
}
