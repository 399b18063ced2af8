/*
 * Combo box renderer that draws each item, expected to be a color name string, in its own color,
 * on a light gray background when selected and white otherwise.
 */
package hms.gui.editor;

import hms.Messages;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Renders color names in their own color.
 */
public class ColorNameRenderer extends BasicComboBoxRenderer
{

   public Component getListCellRendererComponent (JList list, Object value,
      int index, boolean isSelected, boolean hasFocus)
   {
       // The base renderer sets up text, font and colors first, and the background and foreground
       // are then replaced below.
       super.getListCellRendererComponent(list,value,
		   index,isSelected,hasFocus);


       // The cast means items must be Strings or null; a null item keeps the new background and
       // returns without any text being set.
       String item = (String)value;

	   // set background to highlight color if selected
       setBackground(isSelected?Color.LIGHT_GRAY:Color.WHITE);
       if( item == null )
          return this;
	   // if it is a color name set foreground to associated
       // color
       if( item.equalsIgnoreCase(Messages.getMessage("Color_Black")) )
          this.setForeground(Color.BLACK);
       else if( item.equalsIgnoreCase(Messages.getMessage("Color_Blue")) )
          this.setForeground(Color.BLUE);
       else if( item.equalsIgnoreCase(Messages.getMessage("Color_Cyan")) )
          this.setForeground(Color.CYAN);
       else if( item.equalsIgnoreCase(Messages.getMessage("Color_DarkGray")) )
          this.setForeground(Color.DARK_GRAY);
       else if( item.equalsIgnoreCase(Messages.getMessage("Color_Gray")) )
          this.setForeground(Color.GRAY);
       else if( item.equalsIgnoreCase(Messages.getMessage("Color_Green")) )
          this.setForeground(Color.GREEN);
       else if( item.equalsIgnoreCase(Messages.getMessage("Color_LightGray")) )
          this.setForeground(Color.LIGHT_GRAY);
       else if( item.equalsIgnoreCase(Messages.getMessage("Color_Magenta")) )
          this.setForeground(Color.MAGENTA);
       else if( item.equalsIgnoreCase(Messages.getMessage("Color_Orange")) )
          this.setForeground(Color.ORANGE);
       else if( item.equalsIgnoreCase(Messages.getMessage("Color_Pink")) )
          this.setForeground(Color.PINK);
       else if( item.equalsIgnoreCase(Messages.getMessage("Color_Red")) )
          this.setForeground(Color.RED);
       else if( item.equalsIgnoreCase(Messages.getMessage("Color_Yellow")) )
          this.setForeground(Color.YELLOW);

	   // The names were matched case-insensitively against localized strings from Messages, so the
	   // match follows the active language; a name that matches none keeps the foreground the base
	   // renderer chose.
	   setText(item);
       return this;
   }
}
