/*
 * Listens to one sediment reach and passes its changes to the owning OptimizeLocation. Changes to
 * a list or a connection call owner.getSelectedIndex(). Changes to a value, flag, compute state,
 * route type, loss type or loss model revalidate the parameters of the watched element.
 */
package hms.model.optimization;

import hms.model.basin.BasinElement2;
import hms.model.basin.Connection;
import hms.model.basin.ListenerAdapter;
import hms.model.basin.RouteType;
import hms.model.basin.SedimentReach;
import hms.model.basin.reach.BasinElement;
import hms.model.basin.channelloss.ChannelLossModel;
import hms.model.basin.channel.ChannelLossType;

import java.util.List;

class ModelEventAdapter extends ListenerAdapter {
  protected OptimizeLocation owner = null;
  final OptimizeLocation initialOwner;
  
  /**
   * 
   * @param locationruntime OptimizeLocation
   * @param meteorologyruntimefactory SedimentReach
   * @param sedimentreach OptimizeLocation
   */
  public ModelEventAdapter(OptimizeLocation locationruntime, SedimentReach meteorologyruntimefactory, OptimizeLocation sedimentreach) {
    // The watched element is the second argument. initialOwner comes from the first argument and
    // owner, which receives the events, from the third.
    super(meteorologyruntimefactory);
    this.initialOwner = locationruntime;
    this.owner = sedimentreach;
  }
  
  /**
   * detach
   */
  @Override
  public void detach() {
    super.detach();
    // owner is cleared after the superclass detach.
    this.owner = null;
  }
  
  /**
   * visit
   * @param alist List
   */
  @Override
  public void visit(List alist) {
    // The index returned here is discarded.
    this.owner.getSelectedIndex();
  }

  /**
   * visit
   * @param connection Connection
   */
  @Override
  public void visit(Connection connection) {
    this.owner.getSelectedIndex();
  }

  /**
   * visit
   * @param basinElement BasinElement
   */
  @Override
  public void visit(BasinElement basinElement) {
    // The watched element is passed on as a BasinElement2.
    owner. validateParametersFor( (BasinElement2)this. element);
  }

  /**
   * onComponentChange
   * @param lossModel ChannelLossModel
   */
  @Override
  public void onComponentChange(ChannelLossModel lossModel) {
      owner. validateParametersFor( (BasinElement2)this. element);
  }

  /**
   * visitFlag
   * @param state boolean
   */
  @Override
  public void visitFlag(boolean state) {
    owner. validateParametersFor( (BasinElement2)this. element);
  }

  /**
   * computeStateChanged
   * @param state boolean
   */
  @Override
  public void computeStateChanged(boolean state) {
    owner. validateParametersFor( (BasinElement2)this. element);
  }

  /**
   * visit
   * @param routeType RouteType
   */
  @Override
  public void visit(RouteType routeType) {
      owner. validateParametersFor( (BasinElement2)this. element);
  }

  /**
   * visit
   * @param lossType ChannelLossType
   */
  @Override
  public void visit(ChannelLossType lossType) {
      owner. validateParametersFor( (BasinElement2)this. element);
  }
}
