/*
 * List of shortcut entries that shows a tooltip only when it adds something: for an entry that
 * reports a modified child, or whose description is wider than the list's scroll pane. Its
 * preferred viewport width is fixed at 100 pixels, keeping the computed height.
 */
package hec.client;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

//JList class ShortcutsList
final class ShortcutsList extends JList {

    public String getToolTipText(MouseEvent mouseevent)
    {
        if(accessory.shortcutsModel.size() == 0)
            return null;
        Point point = mouseevent.getPoint();
        Rectangle rectangle = accessory.shortcutsList.getCellBounds(accessory.shortcutsModel.size() - 1, accessory.shortcutsModel.size() - 1);
        // locationToIndex returns the nearest entry even for points below the last one, so the
        // last entry's bounds are checked first to give no tooltip over the empty space.
        if(rectangle.y + rectangle.height < point.y)
            return null;
        int i = accessory.shortcutsList.locationToIndex(point);
        if(i == -1)
        {
            return null;
        } else
        {
            NamedWatershedLocation shortcut = (NamedWatershedLocation)accessory.shortcutsModel.get(i);
            String s = shortcut.getDescriptionText();
            // Entries with a modified child always get the full description as a tooltip.
            if(shortcut.hasModifiedChild())
            {
                return s;
            } else
            {
                FontMetrics fontmetrics = accessory.shortcutsList.getFontMetrics(accessory.shortcutsList.getFont());
                int j = SwingUtilities.computeStringWidth(fontmetrics, s);
                // Otherwise the tooltip appears only when the text would be clipped: a 140-pixel
                // description in a 120-pixel-wide pane gets one, and a 90-pixel description does
                // not.
                if(j <= accessory.listScrollPane.getSize().width)
                    return null;
                else
                    return s;
            }
        }
    }//end getToolTipText(MouseEvent mouseevent)

    public Dimension getPreferredScrollableViewportSize()
    {
        Dimension dimension = super.getPreferredScrollableViewportSize();
        dimension.width = 100;
        return dimension;
    }
      //end getPreferredScrollableViewportSize()

    ShortcutsList(ShortcutsAccessory shortcutsaccessory, ListModel listmodel)
    {
        super(listmodel);
        accessory = shortcutsaccessory;
    }//end ShortcutsList

  final ShortcutsAccessory accessory;

}
