/*
 * Observes a reservoir routing component through BasinObserver; the label and parameter setters
 * have empty bodies, so calling them changes nothing.
 */
package hms.model.basin;

import hms.ParamValue;

public class ComponentEditor extends BasinObserver
{

    public ComponentEditor(ReservoirRouting basinComponent){
        super(basinComponent);
    }
    
    public void setLabel(String value)
    {
        
    }
    
    public void setParameter(ParamValue value)
    {
        
    }
    
    public void setSecondaryParameter(ParamValue value)
    {
        
    }

}
