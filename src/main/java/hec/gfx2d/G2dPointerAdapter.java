/*
 * Turns mouse events into calls on a G2dPointerComponent: a left click selects an object, and a
 * button-3 or popup-trigger release asks for a popup menu. Each call gets the pointer position as
 * a LocalPt and the event's modifier bits.
 */
package hec.gfx2d;

import hec.geometry.LocalPt;

import java.awt.event.MouseEvent;

import javax.swing.JPanel;

public class G2dPointerAdapter
    extends G2dMouseAdapter
{

  G2dPointerComponent pointerComponent = null;
  public G2dPointerAdapter(G2dPointerComponent ptrComp, JPanel panel)
  {
    super();
    pointerComponent = ptrComp;
  }

  @Override
  public void mouseClicked(MouseEvent e)
  {

    if ( pressedButton1(e))
    {
      LocalPt lp = new LocalPt(e.getX(), e.getY());

      if (pointerComponent != null) {
        pointerComponent.objectSelect(lp, e.getModifiers());
      }
    }
  }

  @Override
  public void mouseReleased(MouseEvent e)
  {
    // Either test is enough, so a button-3 release asks for a popup even where the platform does
    // not flag it as a trigger.
    if (e.isPopupTrigger() || pressedButton3(e))
    {
      LocalPt lp = new LocalPt(e.getX(), e.getY());
      if (pointerComponent != null) {
        pointerComponent.objectPopupMenu(lp, e.getModifiers());
      }
    }
  }

  @Override
  public void mouseMoved(MouseEvent e)
  {
  }


}
