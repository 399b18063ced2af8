/*
 * Swing panel for editing a PatternProperties object's border line and background fill, with a
 * live sample. A line panel, a background panel and a sample panel are laid out on a grid and
 * linked so that each editor updates the sample. setData or getData chooses the target object,
 * fillPanel copies its values into the editors, and savePanel copies the editors' values back;
 * both do nothing while no target is set.
 */
package hec.gfx2d;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.border.TitledBorder;

import rma.awt.DefaultJPanel;
import rma.awt.RMAInsets;

public class G2dPatternPropertiesPanel
    extends DefaultJPanel
{
    
    /**
     * While null, fillPanel and savePanel return without touching anything.
     */
    protected PatternProperties _properties = null;
    
    
    //GUI_COMPONENTS
    LinePropertiesPanel linePanel = new LinePropertiesPanel();
    G2dBackgroundPropertiesPanel backgroundPanel = new G2dBackgroundPropertiesPanel();
    SamplePanel samplePanel = new SamplePanel();
    
    
    

        public G2dPatternPropertiesPanel( )
        {
        	setLayout(new GridBagLayout());
        	getInsets();
        	setName( "Patterns" );

      // The line editor sits top-left, the background editor fills the right column across both
      // rows, and the sample sits bottom-left. Its zero vertical weight and 25 extra pixels of
      // height keep it a fixed-height strip while the editors take the spare space.
      this.add(linePanel,
                new GridBagConstraints(0,0, 1,1, 1.0,1.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       RMAInsets.insets(5,5,0,0), 0,0));
        this.add(backgroundPanel,
                new GridBagConstraints(1,0, 1,2, 1.0,1.0,
                                       GridBagConstraints.NORTHWEST,
                                       GridBagConstraints.BOTH,
                                       RMAInsets.insets(5,5,5,5), 0,0));
        this.add(samplePanel,
                new GridBagConstraints(0,1, 1,1, 1.0,0.0,
                                       GridBagConstraints.SOUTHWEST,
                                       GridBagConstraints.HORIZONTAL,
                                       RMAInsets.insets(5,5,5,0), 0,25));
        
        
        //SET SOMEWHAT REASONABLE DEFAULTS
        linePanel.setCustom(false);
        // Both editors start switched off until fillPanel loads real values.
        backgroundPanel.setCustomEnabled(false);
        // The editors and the sample are linked in both directions, so a change in either editor
        // can be previewed in the sample.
        linePanel.setPreviewPanel(samplePanel);
        backgroundPanel.setSamplePanel(samplePanel);
        linePanel.setBorder(new TitledBorder("Border"));
        backgroundPanel.setBorder(new TitledBorder("Background"));
        
        samplePanel.setBorder(new TitledBorder("Sample"));
        samplePanel.setBorderPropPanel(linePanel);
        samplePanel.setBackgroundPropPanel(backgroundPanel);

    }
    
    
        /**
         * Only stores the target; call fillPanel afterwards to show its values.
         */
        public void setData(PatternProperties props)
        {
            _properties = props;
        }

        /**
         * Saves the panel into props (or, when props is null, into the properties set before) and
         * returns that object.
         */
        public Object getData(Object props)
        {
            if (props instanceof PatternProperties)
                _properties = (PatternProperties) props;
            savePanel();
            return _properties;
        }
    
    
        @Override
        public void actionPerformed(ActionEvent event)
        {
            
            
        }
    
    
        @Override
        public void fillPanel()
        {
            if(_properties == null)
                return;
            
           
            // The properties' draw-line flag drives the line panel's custom switch, and savePanel
            // writes it back the same way.
            linePanel.setCustom(_properties.getDrawLine());
            linePanel.setPattern(_properties.getLineStyle());
            linePanel.setWidth(_properties.getLineWeight());
            linePanel.setColor2(_properties.getLineColor());
            
            backgroundPanel.setBackgroundColor(_properties.getBackgroundColor());
            backgroundPanel.setBackgroundFill(_properties.getBackgroundFill());
            backgroundPanel.setCustomEnabled(_properties.getDrawBackground());
            
            backgroundPanel.setAlpha(_properties.getAlphaComposite());
            
            
        }
    
    
        /**
         * Returns true on both paths, including when no target is set.
         */
        @Override
        public boolean savePanel()
        {
            if(_properties == null)
                return true;
            
            
            
            
            _properties.setDrawBackground(backgroundPanel.isCustomEnabled());
            _properties.setBackgroundColor(backgroundPanel.getBackgroundColor());
            _properties.setBackgroundFill(backgroundPanel.getBackgroundFill());;
               
            _properties.setLineColor(linePanel.getColor());
            _properties.setLineStyle(linePanel.getPattern());
            _properties.setLineWeight(linePanel.getLineWidth());
            _properties.setDrawLine(linePanel.isCustom());
            
            
            _properties.setAlphaComposite(backgroundPanel.getAlpha());
           
           return true;
        }
    
    
    
   
}
