/*
 * A scroll bar for the two-table panel that draws nothing, because paint is empty, yet still holds
 * a scroll value like any JScrollBar.
 */
package rma.awt.table;

import java.awt.Graphics;

import javax.swing.JScrollBar;

final  class FixedPanelScrollBar extends JScrollBar{
    final  TwoTablesOneFixedPanel panel;

     FixedPanelScrollBar(  TwoTablesOneFixedPanel panel ){
	 super();
	 this.panel=panel;
     }

     public void paint(Graphics g){}
}
