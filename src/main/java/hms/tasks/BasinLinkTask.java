package hms.tasks;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.DiversionElement2;
import hms.model.basin.RoutingReach;
import hms.model.data.DataCache;

import java.util.concurrent.Callable;

/**
 * BasinLinkTask
 * 
 * This class is used to create a connection between elements in the basin model
 */
public class BasinLinkTask implements Callable
{
  /**
   * Name of the element to configure
   */
  private String name;

  /**
   * Name of element to connect as the downstream element
   */
  private String sourceName;

  /**
   * Name of element to connect as the upstream element
   */
  private String targetName;

  /**
   * Name of element to connect as the diversion target
   */
  private String sinkName;

  /**
   * Reference to the basin containing the elements to act on
   */
  private BasinModel basin;

  /**
   * Indicates whether or not to clear the sourceName
   */
  private boolean clearSource;

  /**
   * Indicates whether or not to clear the targetName
   */
  private boolean clearTarget;

  /**
   * Indicates whether or not to clear the sinkName
   */
  private boolean clearSink;

  /**
   * Creates a new instance of BasinLinkTask
   * 
   * @param str
   *          name of the element to work with
   */
  public BasinLinkTask(String str)
  {
    // All names start empty and no clear flag is set, so a task run with no setter calls links
    // nothing and returns 0.
    name = str;
    basin = null;

    clearTarget = false;
    clearSource = false;
    clearSink = false;

    sourceName = "";
    targetName = "";
    sinkName = "";
  }

  /**
   * Specifies the basin to operate on, if not specified uses current basin
   * 
   * @param b
   *          the basin model containing the elements to operate against
   */
  public void setBasin(BasinModel b)
  {
    // If this is left null, the current basin is read when call first runs.
    basin = b;
  }

  /**
   * Requests any downstream connections be removed
   */
  public void clearSource()
  {
    // clearSource and setSourceName override each other, so the last one called decides.
    clearSource = true;
    sourceName = "";
  }

  /**
   * Requests any diversion outlets be removed
   */
  public void clearSink()
  {
    clearSink = true;
    sinkName = "";
  }

  /**
   * Specifies the name of the element to connect as the downstream element
   * 
   * @param str
   *          the user-assigned name of the element to create a connection with
   */
  public void setSourceName(String str)
  {
    clearSource = false;
    sourceName = str;
  }

  /**
   * Specifies the name of the element to connect as the upstream element
   * 
   * @param str
   *          the user-assigned name of the element to create a connection with
   */
  public void setTargetName(String str)
  {
    clearTarget = false;
    targetName = str;
  }

  /**
   * Specifies the name of the element to connect as the diversion target
   * element
   * 
   * @param str
   *          the user-assigned name of the element to create a connection with
   */
  public void setSinkName(String str)
  {
    clearSink = false;
    sinkName = str;
  }

  /**
   * @see java.util.concurrent.Callable#call()
   */
  @Override
  public Integer call()
  {
    try
    {
      if (basin == null)
        basin = DataCache.getModel().getBasinModel();

      // look up element by name
      BasinElement2 ue = basin.getElement(name);

      // Each part stays 0 when it is not requested, and the three parts are summed. For example, a
      // missing source (-1) plus a missing sink (-1) returns -2.
      int source_res = 0;
      int target_res = 0;
      int sink_res = 0;

      // An unknown element name changes nothing and returns 0, not -1.
      if (ue != null)
      {
        BasinElement2 temp = null;

        // set/remove downstream connection
        if (clearSource)
        {
          // Clearing the source removes whatever the current downstream element is; sourceName
          // plays no part.
          temp = ue.getDownstreamElement();
          if (temp != null)
            ue.removeConnection(temp);
        }
        else if (sourceName != null && sourceName.length() > 0)
        {
          temp = basin.getElement(sourceName);
          if (temp != null)
            source_res = ue.addDownstream(temp, true);
          else
            source_res = -1;
        }

        // set/remove upstream connection
        if (clearTarget)
        {
          // Unlike the source, the upstream side removes only the link to the element named by
          // targetName.
          temp = basin.getElement(targetName);
          if (temp != null)
            ue.removeConnection(temp);
        }
        else if (targetName != null && targetName.length() > 0)
        {
          temp = basin.getElement(targetName);
          if (temp != null)
            target_res = ue.addUpstream(temp, true);
          else
            target_res = -1;
        }

        // set/remove diversion outlet
        if (clearSink)
        {
          try
          {
            // Elements that are neither diversions nor routing reaches are left unchanged, and
            // sink_res stays 0.
            if (ue instanceof DiversionElement2)
              ((DiversionElement2) ue).removeDiverter();
            else if (ue instanceof RoutingReach)
              ((RoutingReach) ue).disconnect();
          }
          catch (ClassCastException ex)
          {
            sink_res = -1;
          }
        }
        else if (sinkName != null && sinkName.length() > 0)
        {
          try
          {
            temp = basin.getElement(sinkName);
            if (temp != null)
            {
              // On other element types a named sink connects nothing, and sink_res stays 0.
              if (ue instanceof DiversionElement2)
                sink_res = ((DiversionElement2) ue).attachTo(temp, true);
              else if (ue instanceof RoutingReach)
                sink_res = ((RoutingReach) ue).connect(temp, true);
            }
            else
              sink_res = -1;
          }
          catch (ClassCastException ex)
          {
            sink_res = -1;
          }
        }
      }

      return new Integer(source_res + target_res + sink_res);
    }
    catch (Exception ex)
    {
      ErrorProcessor.notifyError(10000, null,
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ex.printStackTrace();
      return new Integer(-1);
    }
    catch (Error ex)
    {
      ErrorProcessor.notifyError(10000, null,
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ex.printStackTrace();
      return new Integer(-1);
    }
  }
}
