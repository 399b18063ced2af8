package hms.model.optimization;

import hms.ParamValue;

/**
 * Base listener whose handlers all do nothing. Subclasses override only the events they need.
 */
public class BasinEventHandler {

  protected ParameterSet owner = null;
  
  /**
   * Stops listening to the owning parameter set
   */
  public void detach() {
      // After a detach owner is null. A repeated detach then throws inside the try, and the
      // exception is ignored.
      try {
      	owner.removeListener( this );
      	owner = null;
      }
      catch( NullPointerException npe ) {
      	
      }
  }
  
  /**
   * onWindowSet
   * @param window ParamValue
   */
  public void onWindowSet( ParamValue window ) {
  }
  
  /**
   * onWindowChanged
   * @param window ParamValue
   */
  public void onWindowChanged( ParamValue window ) {
  	
  }
  
  /**
   * onWindowCleared
   * @param window ParamValue
   */
  public void onWindowCleared( ParamValue window ) {
  	
  }

  /**
   * onWindowReset
   * @param window ParamValue
   */
  public void onWindowReset( ParamValue window ) {
  	
  }

  /**
   * onWindowUpdated
   * @param window ParamValue
   */
  public void onWindowUpdated( ParamValue window ) {
  	
  }

  /**
   * onEnabledChanged
   * @param enabledstate boolean
   */
  public void onEnabledChanged( boolean enabledstate ) {
  	   
  }
}
