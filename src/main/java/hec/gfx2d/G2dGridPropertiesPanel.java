/*
 * Swing panel that edits a GridProperties object through four line-properties sub-panels, one for
 * each of the major and minor X and Y grids. setData only stores the target. fillPanel copies its
 * values into the sub-panels, and savePanel writes the sub-panels back into it. getData can switch
 * to a new target and then saves into it. When no target is set, fillPanel and savePanel both do
 * nothing.
 */
package hec.gfx2d;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.border.TitledBorder;

import rma.awt.DefaultJPanel;
import rma.awt.RMAInsets;

/**
 * A set of LinePropertiesPanels to update a GridProperties
 *  
 */
public class G2dGridPropertiesPanel
    extends DefaultJPanel
{
  /**
   * Held by reference and not copied, so savePanel changes the caller's object directly. It stays
   * null until setData or getData supplies one.
   */
  GridProperties gridProperties = null;
  /**
   * In fillPanel and savePanel, each sub-panel's custom flag stands for whether that grid's lines
   * are shown.
   */
  LinePropertiesPanel majorXPanel = new LinePropertiesPanel();
  LinePropertiesPanel minorXPanel = new LinePropertiesPanel();
  LinePropertiesPanel majorYPanel = new LinePropertiesPanel();
  LinePropertiesPanel minorYPanel = new LinePropertiesPanel();

  /**
   * Default constructor
   */
  public G2dGridPropertiesPanel()
  {
    super();
    this.setLayout(new GridBagLayout());
    this.getInsets();
    this.setName("Gridlines");
    
    // Column 0 holds the X grids and column 1 the Y grids, while row 0 holds major and row 1
    // minor. All four cells have weight 1.0, so they share any extra space equally.
    add(majorXPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                     GridBagConstraints.NORTHWEST,
                                     GridBagConstraints.BOTH,
                                     RMAInsets.insets(5, 5, 0, 0), 0, 0));
    add(minorXPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                                     GridBagConstraints.SOUTHWEST,
                                     GridBagConstraints.BOTH,
                                     RMAInsets.insets(5, 5, 5, 0), 0, 0));
    add(majorYPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
                                     GridBagConstraints.NORTHEAST,
                                     GridBagConstraints.BOTH,
                                     RMAInsets.insets(5, 5, 0, 5), 0, 0));
    add(minorYPanel, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
                                     GridBagConstraints.SOUTHEAST,
                                     GridBagConstraints.BOTH,
                                     RMAInsets.insets(5, 5, 5, 5), 0, 0));
    
    
    majorXPanel.setBorder(new TitledBorder("Major X Grid"));
    minorXPanel.setBorder(new TitledBorder("Minor X Grid"));
    majorYPanel.setBorder(new TitledBorder("Major Y Grid"));
    minorYPanel.setBorder(new TitledBorder("Minor Y Grid"));
    
    // Minor grids start switched off, so a panel shown before fillPanel shows minor lines as
    // hidden. fillPanel overwrites both flags once a target is set.
    minorXPanel.setCustom(false);
    minorYPanel.setCustom(false);
    
    // Must come after the four sub-panels and their borders are added, so the preferred size
    // includes them.
    Dimension pref = getPreferredSize();
    this.setSize(pref.width, pref.height);
  }

  /**
   * The sub-panels are not refreshed here; fillPanel must be called to show the new values.
   */
  public void setData(GridProperties gridProperties1)
  {
    gridProperties = gridProperties1;
  }

  /**
   * Saves the panel into props (or, when props is null, into the properties set before) and
   * returns that object.
   */
  public Object getData(Object props)
  {
    // Any other argument, null included, keeps the previous target. If none was ever set, nothing
    // is saved and null is returned.
    if (props instanceof GridProperties)
      gridProperties = (GridProperties) props;
    savePanel();
    return gridProperties;
  }

  /**
   * Deliberately empty: edits in the sub-panels reach the properties only when savePanel runs.
   */
  @Override
  public void actionPerformed(java.awt.event.ActionEvent actionEvent1)
  {}
                            
  @Override
  public void fillPanel()
  {
    if (gridProperties == null)
      return;
    
    // Each grid follows the same pattern: the show flag sets the sub-panel's custom flag, followed
    // by color, style and weight.
    majorXPanel.setCustom(gridProperties.showMajorXGridLines());
    majorXPanel.setColor2(gridProperties.getMajorXGridColor());
    majorXPanel.setPattern(gridProperties.getMajorXGridStyle());
    majorXPanel.setWidth(gridProperties.getMajorXGridWeight());
    
    minorXPanel.setCustom(gridProperties.showMinorXGridLines());
    minorXPanel.setColor2(gridProperties.getMinorXGridColor());
    minorXPanel.setPattern(gridProperties.getMinorXGridStyle());
    minorXPanel.setWidth(gridProperties.getMinorXGridWeight());

    majorYPanel.setCustom(gridProperties.showMajorYGridLines());
    majorYPanel.setColor2(gridProperties.getMajorYGridColor());
    majorYPanel.setPattern(gridProperties.getMajorYGridStyle());
    majorYPanel.setWidth(gridProperties.getMajorYGridWeight());

    minorYPanel.setCustom(gridProperties.showMinorYGridLines());
    minorYPanel.setColor2(gridProperties.getMinorYGridColor());
    minorYPanel.setPattern(gridProperties.getMinorYGridStyle());
    minorYPanel.setWidth(gridProperties.getMinorYGridWeight());
  }

	/**
	 * Saves the panel settings into the grid properties
	 */
	@Override
	public boolean savePanel(){		
		// Having nothing to save still counts as success for callers.
		if (gridProperties == null){
			return true;
		}
		
	    // Mirrors fillPanel for each grid: the custom flag becomes the show flag, and the color,
	    // line width and pattern become color, weight and style.
	    gridProperties.setShowMajorXGridLines(majorXPanel.isCustom());
	    gridProperties.setMajorXGridColor(majorXPanel.getColor());
	    gridProperties.setMajorXGridWeight(majorXPanel.getLineWidth());							
		gridProperties.setMajorXGridStyle(majorXPanel.getPattern());		

	    gridProperties.setShowMinorXGridLines(minorXPanel.isCustom());
	    gridProperties.setMinorXGridColor(minorXPanel.getColor());
	    gridProperties.setMinorXGridWeight(minorXPanel.getLineWidth());							
		gridProperties.setMinorXGridStyle(minorXPanel.getPattern());		

	    gridProperties.setShowMajorYGridLines(majorYPanel.isCustom());
	    gridProperties.setMajorYGridColor(majorYPanel.getColor());
	    gridProperties.setMajorYGridWeight(majorYPanel.getLineWidth());							
		gridProperties.setMajorYGridStyle(majorYPanel.getPattern());		

	    gridProperties.setShowMinorYGridLines(minorYPanel.isCustom());
	    gridProperties.setMinorYGridColor(minorYPanel.getColor());
	    gridProperties.setMinorYGridWeight(minorYPanel.getLineWidth());							
		gridProperties.setMinorYGridStyle(minorYPanel.getPattern());		
		
	    // Always succeeds; the sub-panel values are written without any range check here.
	    return true;
	}
}
