/*
 * Renders combo box list entries, recoloring only the item shown in the closed combo box; rows in
 * the open list keep the colors the default renderer picks for selection.
 */
package rma.awt.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class ComboItemRenderer extends DefaultListCellRenderer implements ListCellRenderer<Object>
{

/**
 * Colors applied only at index -1; they start as black on white until the setters change them.
 */
Color foreground = Color.black;
Color background = Color.white;
final ComboBoxRenderer owner;
ComboItemRenderer(ComboBoxRenderer parent)
{
  super();
  owner = parent;
}

@Override
public Component getListCellRendererComponent(JList list, Object value,
         int index, boolean isSelected, boolean cellHasFocus)
{
  Component retval =
      super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
  // index -1 is the combo box's displayed item
  if (index == -1)
  {
    retval.setForeground(foreground);
    retval.setBackground(background);
  }
  return retval;
}

public void setItemForeground(Color c)
{
  foreground = c;
}

public void setItemBackground(Color c)
{
  background = c;
}

}
