/*
 * On every change event, marks the parent of the font panel's size slider as modified through the
 * shared utility method.
 */
package rma.awt;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rma.util.RMAUtil;

final class FontChooserChangeListener
  implements ChangeListener
{
  final FontChooserPanel panel;

  FontChooserChangeListener( FontChooserPanel panel )
  {
    this.panel = panel;
  }

  public void stateChanged( ChangeEvent e )
  {
    RMAUtil.setParentModified(panel.sizeSlider);
  }

}
