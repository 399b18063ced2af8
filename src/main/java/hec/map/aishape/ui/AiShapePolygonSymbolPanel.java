/*
 * Builds and runs a Swing form for a polygon layer's fill. A combo chooses between a single fill
 * and fills by attribute value, and a check box controls whether areas are drawn. The two fill
 * editors sit as cards in a CardLayout, named by the same strings as the combo items, so a combo
 * selection shows the card whose name matches. setData passes the record and map to both editors.
 * saveData saves only the editor for the current choice, then writes the draw type (0 or 1) and
 * the draw-areas flag to the record.
 */
package hec.map.aishape.ui;

import hec.map.aishape.AiShapeGlyphDataRecord;
import hec.map.aishape.AiShapeMap;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import rma.awt.RMAInsets;
import rma.awt.RMAListModel;
import rma.awt.RmaJCheckBox;
import rma.awt.RmaJComboBox;

 /**
  * Panel to edit the fill of polygon shape files.
  */
 public class AiShapePolygonSymbolPanel extends AbstractAiShapeProperitesPanel
 {
  RmaJComboBox drawTypeCombo = null;
  RmaJCheckBox drawAreasCheck = null;
  JPanel cardPanel = null;
  /**
   * Declared as AiShapePropertiesPanel but added to the card panel as a JPanel. The concrete class
   * must therefore be both.
   */
  AiShapePropertiesPanel uniquePanel = null;
  AiShapePropertiesPanel singlePanel = null;

  /**
   * Set only by a non-null record in setData. saveData still saves the chosen editor when this is
   * null.
   */
  AiShapeGlyphDataRecord glyphRecord = null;



   public AiShapePolygonSymbolPanel()
   {
     initComponents();

   }

   private void initComponents(){
     setLayout(new GridBagLayout());
     GridBagConstraints c = new GridBagConstraints();
     //create and add draw type panel
     JPanel listsPanel = new JPanel();
     listsPanel.setBorder( BorderFactory.createTitledBorder("Draw Features using:") );
     listsPanel.setLayout( new GridBagLayout());
     c.gridx = 0;
     c.gridy = 0;
     c.gridwidth = 1;
     c.gridheight = 1;
     c.weightx = 1.0;
     c.weighty = 0;
     c.anchor = GridBagConstraints.NORTHWEST;
     c.fill = GridBagConstraints.HORIZONTAL;
     c.insets = RMAInsets.INSETS5505;
     add(listsPanel, c);
     //add drawTypeCombo to draw type panel
     drawTypeCombo = new RmaJComboBox();
     drawTypeCombo.setModifiable(true);
     // These two strings are also the card names, and saveData tests for "One Fill" by equality.
     RMAListModel model = new RMAListModel(false, new String[]{"One Fill", "Attribute Values"});
     drawTypeCombo.setModel(model);
     c.gridx = 0;
     c.gridy = 0;
     c.gridwidth = GridBagConstraints.REMAINDER ;
     c.gridheight = 1;
     c.weightx = 1.0;
     c.weighty = 0;
     c.anchor = GridBagConstraints.NORTHWEST;
     c.fill = GridBagConstraints.HORIZONTAL;
     c.insets = RMAInsets.INSETS0000;
     listsPanel.add(drawTypeCombo, c);

     drawAreasCheck = new RmaJCheckBox("Display Fill");
     c.gridx = 0;
     c.gridy = 1;
     c.gridwidth = 1;
     c.gridheight = 1;
     c.weightx = 1.0;
     c.weighty = 0;
     c.anchor = GridBagConstraints.NORTHWEST;
     c.fill = GridBagConstraints.HORIZONTAL;
     c.insets = RMAInsets.INSETS0500;
     add(drawAreasCheck, c);

     cardPanel = new JPanel(new CardLayout());
     c.gridx = 0;
     c.gridy = 2;
     c.gridwidth = 1;
     c.gridheight = 1;
     c.weightx = 1.0;
     c.weighty = 1.0;
     c.anchor = GridBagConstraints.NORTHWEST;
     c.fill = GridBagConstraints.BOTH;
     c.insets = RMAInsets.INSETS5555;
     add(cardPanel, c);

     //single fill panel
     singlePanel = new SinglePolygonSymbolPanel();
     // The card names must match the combo items exactly, because the listener shows the card
     // named by item.toString().
     cardPanel.add((JPanel)singlePanel, "One Fill");
     //attribute values panel
     uniquePanel = new UniquePolygonSymbolPanel();
     cardPanel.add( (JPanel)uniquePanel, "Attribute Values");

     ( (CardLayout)cardPanel.getLayout()).show(cardPanel, "Attribute Values");
     // This selection happens before the listener is added below, so the card must be shown
     // directly on the line above.
     drawTypeCombo.setSelectedItem( "Attribute Values" );

     drawTypeCombo.addActionListener( new ActionListener(){
         public void actionPerformed(ActionEvent e){
           Object item = drawTypeCombo.getSelectedItem();
           // With nothing selected, the current card stays visible.
           if (item == null) return;

           ( (CardLayout)cardPanel.getLayout()).show(cardPanel, item.toString());
         }
       });
   }

   /**
    * @return the String title of this panel used by dialogs to identify panel.
    */
   public String getTitle(){
     return "Fill";
   }

   /**
    * set the AiShapeGlyphDataRecord to use for display properties and the AiShapeMap to
    * get attibutes from.
    * @param gr AiShapeGlyphDataRecord with the display data
    * @param shpMap AiShapeMap with the shapes to display data for
    */
   public void setData(AiShapeGlyphDataRecord gr, AiShapeMap shpMap){
     if (gr != null){
       glyphRecord = gr;
       // Draw type 0 maps to "One Fill" and any other value maps to "Attribute Values", the same
       // mapping that saveData writes back as 0 or 1.
       String item = (glyphRecord.getSymbolDrawType() == 0? "One Fill" : "Attribute Values");
       ( (CardLayout) cardPanel.getLayout()).show(cardPanel, item);
        drawTypeCombo.setSelectedItem(item);
        if (glyphRecord.getSymbolDrawType() == 0)
          drawTypeCombo.setSelectedItem("One Fill");
        else
          drawTypeCombo.setSelectedItem("Attribute Values");

        drawAreasCheck.setSelected(glyphRecord.getDrawAreas());

     }
     // Both editors receive the data, including a null record, regardless of which card is
     // showing.
     uniquePanel.setData(gr, shpMap);
     singlePanel.setData(gr, shpMap);
   }

   /**
    * saves panel values to glyph.
    */
   public void saveData(){
     // Only the editor for the selected choice is saved. Any selection other than "One Fill"
     // counts as attribute values.
     Object item = drawTypeCombo.getSelectedItem();

     int symbolDrawType = 0;
     if ("One Fill".equals(item)){
       singlePanel.saveData();
     }
     else{
       symbolDrawType = 1;
       uniquePanel.saveData();
     }

     if (glyphRecord != null) {
       glyphRecord.setSymbolDrawType(symbolDrawType);
       glyphRecord.setDrawAreas(drawAreasCheck.isSelected());
     }

   }
 }
