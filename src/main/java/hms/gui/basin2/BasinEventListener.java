/*
 * Forwards model notifications for one SedimentReach to a BasinTablePanel. A component change
 * selects the row with the name from getName(), and a ChannelLossType visit passes the reach to
 * onItemChanged. Once visitReset has cleared the handler, both callbacks catch the
 * NullPointerException and do nothing.
 */
package hms.gui.basin2;

import hms.model.basin.SedimentReach;
import hms.model.basin.channelloss.ChannelLossModel;
import hms.model.basin.channel.ChannelLossType;

class BasinEventListener extends hms.model.basin.ListenerAdapter
{
  protected BasinTablePanel handler;
  final BasinTablePanel model;
  public BasinEventListener(BasinTablePanel panel, BasinTablePanel target, SedimentReach reach)
  {
    super(reach);
    model  = panel;
    handler   = target;
  }

  @Override
  public void visitReset()
  {
    super.visitReset();
    handler = null;
  }


  @Override
  public void onComponentChange(ChannelLossModel model)
  {
    try
    {
      handler.selectItem(getName());
    }
    catch (NullPointerException e)
    {
      // handler is released by visitReset
    }
  }

  @Override
  public void visit(ChannelLossType channelLossType)
  {
    try
    {
      handler.onItemChanged((SedimentReach)element);
    }
    catch (NullPointerException e)
    {
      // handler is released by visitReset
    }

  }

}
