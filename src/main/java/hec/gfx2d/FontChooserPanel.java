/*
 * Builds a font selection panel from three lists (family, style and size) and a size text field,
 * placed with absolute bounds because the layout is null. The constructor starts with SansSerif,
 * Plain and size 12 selected, and a click on the size list copies the chosen size into the field.
 */
package hec.gfx2d;

import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import rma.awt.RMAIntegerField;

public class FontChooserPanel extends JPanel
                              implements ItemListener, MouseListener
{
 int fontSize;
 Font font;
 String fontName;
 String[] fontFamilies = {"SansSerif", "Serif", "Monospaced", "Dialog", "DialogInput"};

 String[] fontSizes = {  "8",  "9", "10", 
                        "11", "12", "14",
                        "16", "18", "20",
                        "22", "24", "26",
                        "28", "36", "48",
                        "72"};

 String[] fontStyles = {"Plain", "Bold", "Italic"};
 
 /**
  * Layout metrics in pixels; the columns sit at x=30, 145 and 260, since each later column adds
  * listWidth plus gap.
  */
 int listHeight = 125;
 int listWidth = 100;
 int gap = 15;
 int marginX = 30;
 int marginY = 40;
 
 RMAIntegerField  sizeField     = new RMAIntegerField();
 JList fontList;
 JList sizeList;
 JList styleList;
 
 public FontChooserPanel()
 {
   super();
   addMouseListener( this );
   setLayout( null );
   // Index 4 of fontSizes is 12, the starting size used for the font, the field and the size list
   // selection.
   font = new Font( fontFamilies[0], Font.PLAIN, getInt(fontSizes[4]));
 
   sizeField.setText( ""+fontSizes[4] );
   
   fontSize = getInt(fontSizes[4]);
   fontName = fontFamilies[0];

   fontList = new JList( fontFamilies );
   fontList.setBounds( marginX, marginY, listWidth, listHeight );
   fontList.setSelectedIndex( 0 );
   fontList.addMouseListener( this );
   add( fontList );

   styleList = new JList( fontStyles );
   styleList.setBounds( marginX + listWidth + gap, marginY, listWidth, listHeight );
   styleList.setSelectedIndex( 0 );
   styleList.addMouseListener( this );
   add( styleList );

   sizeList = new JList( fontSizes );
   sizeList.setBounds( marginX + 2*listWidth + 2*gap, marginY + 30, listWidth/2, listHeight -30 );
   sizeList.setSelectedIndex( 4 );
   sizeList.addMouseListener( this );
   add( sizeList );
   
   JScrollPane sizeScroller = new JScrollPane();
   // Making the list the scroller's view moves it into the scroll pane, since a Swing component
   // has a single parent, so the size list appears inside the scroller at the bounds set below.
   sizeScroller.getViewport().setView( sizeList );
   sizeScroller.setBounds( marginX + 2*listWidth + 2*gap, marginY + 30, listWidth/2, listHeight -30);
   add( sizeScroller );

   sizeField.setBounds( marginX + 2*listWidth + 2*gap, marginY, listWidth/2, 25 );
   add( sizeField );
   // Width 60+200+30+50=340 and height 80+125=205 leave a margin around the three columns.
   setSize( marginX*2 + listWidth*2 + gap*2 + listWidth/2, marginY*2+listHeight);

 }
 
 @Override
 public void itemStateChanged( ItemEvent e )
 {
 }
 
 /**
  * Throws NumberFormatException for non-numeric text; every entry in fontSizes parses.
  */
 public int getInt( String s )
 {
  return ( Integer.parseInt( s ) );
 }
 
 @Override
 public void mouseClicked(MouseEvent e)
 {
   if (e.getSource() instanceof JList )
   {
    JList sourceList = (JList)e.getSource();
    if( sourceList == fontList )
    {
      System.out.println("Mouse Clicked");
    }
    if( sourceList == sizeList )
    {
      sizeField.setText( (String) sizeList.getSelectedValue() );
    }
   }
 }
 @Override
 public void mousePressed(MouseEvent e) { }
 @Override
 public void mouseReleased(MouseEvent e) { }
 @Override
 public void mouseEntered(MouseEvent e) { }
 @Override
 public void mouseExited(MouseEvent e) { }

}
