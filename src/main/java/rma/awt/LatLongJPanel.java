/*
 * Edits a latitude or longitude as a hemisphere letter, integer degrees, integer minutes and
 * decimal seconds. The angle travels as one signed double packed as degrees*1000000 + minutes*1000
 * + seconds. setValue unpacks that double into the four fields, and getValue packs them back. The
 * hemisphere toggle carries the sign, so the number fields never hold negatives from setValue.
 */
package rma.awt;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class LatLongJPanel extends JPanel
{
  public static String[] LAT_LIST = {"N", "S"};
  public static String[] LONG_LIST = {"E", "W"};
  /**
   * Is 0 for latitude (N/S toggle) and 1 for longitude (E/W toggle); the constructor rejects any
   * other value.
   */
  int type;
  
  RMAToggleField hemisphereToggle;
  RMAIntegerField degrees;
  RMAIntegerField minutes;
  RMADecimalField seconds;
  
  public LatLongJPanel(int toggleType)
  {
    super();

    // 0 = latitude, 1 = longitude
    if(toggleType != 0 && toggleType != 1)
      throw new IllegalArgumentException("latLong type is invalid");
      
    type = toggleType;
    
    Insets insets = new Insets(0,0,0,0);
          
    setLayout(new GridBagLayout());
    
    if(type == 0)
      hemisphereToggle = new RMAToggleField('N', 'S', ' ');    
    else
      hemisphereToggle = new RMAToggleField('E', 'W', ' ');    

    // Lets the user type the hemisphere letter in either case.
    hemisphereToggle.setAllowOtherCase(true);

    GridBagConstraints gbcs1 =  new GridBagConstraints();
    gbcs1.gridx = 0; 
    gbcs1.gridy = 0; 
    gbcs1.weightx = 1.0;
    gbcs1.insets = insets;
    gbcs1.anchor = GridBagConstraints.NORTHWEST;
    gbcs1.fill = GridBagConstraints.HORIZONTAL;
    add(hemisphereToggle, gbcs1);
    
    degrees = new RMAIntegerField();
    GridBagConstraints gbc2 =  new GridBagConstraints();
    gbc2.gridx = 1;
    gbc2.gridy = 0;
    gbc2.weightx = 1.0;
    gbc2.insets = insets;
    gbc2.anchor = GridBagConstraints.NORTHWEST;
    gbc2.fill = GridBagConstraints.NONE;
    add(degrees, gbc2);
    
    JLabel degLabel = new JLabel("d");
    GridBagConstraints gbc3 =  new GridBagConstraints();
    gbc3.gridx = 2;
    gbc3.gridy = 0;
    gbc3.weightx = 1.0;
    gbc3.insets = insets;
    gbc3.anchor = GridBagConstraints.NORTHWEST;
    gbc3.fill = GridBagConstraints.NONE;
    add(degLabel, gbc3);
    
    minutes = new RMAIntegerField();
    // Minutes and seconds are bounded to 0 through 60; degrees gets no bounds here.
    minutes.setMinValue(0);
    minutes.setMaxValue(60);
    
    GridBagConstraints gbc4 =  new GridBagConstraints();
    gbc4.gridx = 3;
    gbc4.gridy = 0;
    gbc4.weightx = 1.0;
    gbc4.insets = insets;
    gbc4.anchor = GridBagConstraints.NORTHWEST;
    gbc4.fill = GridBagConstraints.NONE;
    add(minutes, gbc4);

    JLabel minLabel = new JLabel("'");
    GridBagConstraints gbc5 =  new GridBagConstraints();
    gbc5.gridx = 4;
    gbc5.gridy = 0;
    gbc5.weightx = 1.0;
    gbc5.insets = insets;
    gbc5.anchor = GridBagConstraints.NORTHWEST;
    gbc5.fill = GridBagConstraints.NONE;
    add(minLabel, gbc5);

    seconds = new RMADecimalField();
    seconds.setMinValue(0.0);        
    seconds.setMaxValue(60.0);        
    GridBagConstraints gbc6 =  new GridBagConstraints();
    gbc6.gridx = 5;
    gbc6.gridy = 0;
    gbc6.weightx = 1.0;
    gbc6.insets = insets;
    gbc6.anchor = GridBagConstraints.NORTHWEST;
    gbc6.fill = GridBagConstraints.NONE;
    add(seconds, gbc6);

    JLabel secLabel = new JLabel("\"");
    GridBagConstraints gbc7 =  new GridBagConstraints();
    gbc7.gridx = 6;
    gbc7.gridy = 0;
    gbc7.weightx = 1.0;
    gbc7.weighty = 1.0;
    gbc7.insets = insets;
    gbc7.anchor = GridBagConstraints.NORTHWEST;
    gbc7.fill = GridBagConstraints.NONE;
    // Only this last cell takes vertical weight, so extra height goes below the label and the row
    // stays at the top.
    add(secLabel, gbc7);
    
    // Degrees and minutes are made wide enough for four digits. The seconds field gets 1.5 times
    // the width of "888.88" and is fixed at that size by also setting its minimum and maximum.
    FontMetrics fm = degrees.getFontMetrics(degrees.getFont());
    int width = fm.stringWidth("8888");
    
    Dimension ps = degrees.getPreferredSize();
    ps.width = width;
    
    degrees.setPreferredSize(ps);
    minutes.setPreferredSize(ps);
    
    fm = seconds.getFontMetrics(seconds.getFont());
    width = fm.stringWidth("888.88");
    ps = seconds.getPreferredSize();
    ps.width = (int) (width * 1.5);
    
    seconds.setPreferredSize(ps);
    seconds.setMinimumSize(ps);
    seconds.setMaximumSize(ps);
  }
  
  
  // value is packed as degrees * 1000000 + minutes * 1000 + seconds
  public void setValue(double theValue)
  {
    double d = theValue;
    
    // A negative value selects toggle index 1 and is made positive before unpacking; getValue
    // negates again when index 1 is selected.
    if(d < 0.0)
    {
      hemisphereToggle.setToggleKeyIndex(1);
      d = d * -1.0;
    }  
    else
      hemisphereToggle.setToggleKeyIndex(0);
    
    // Worked example: -45012030.5 gives index 1 and d = 45012030.5. That makes degrees 45, d
    // 12030.5, minutes 12 and seconds 30.5.
    int dec = (int) (d / 1000000);
    degrees.setValue(dec);
        
    d = d - (dec * 1000000);
    
    int min = (int) (d / 1000.0);
    
    minutes.setValue(min);
    
    seconds.setValue(d - (min * 1000.0));
  }
  
  public void enableEdit()
  {
    hemisphereToggle.setEditable(true);
    degrees.setEditable(true);
    minutes.setEditable(true);
    seconds.setEditable(true);
  }
  
  public double getValue()
  {
    double rv = seconds.getValue() + (minutes.getValue() * 1000)
                + (degrees.getValue() * 1000000);
                
    // Toggle index 1 marks a negative value, mirroring setValue.
    if(hemisphereToggle.getToggleKeyIndex() == 1)
      rv = rv * -1.0;
      
    return rv;
  }
  

}
