package hec.gfx2d;

import hec.geometry.LocalPt;

/**
 * <p>Title: Graphic 2D Library</p>
 *
 * <p>Description:Object which is declared G2dPointerComponent can create/edit object on the
 * screen.</p>
 */
public interface G2dPointerComponent
{
  /**
   * Put the code here to handle popup request. The G2dPointerComponent is declared object which is able to
   * handle popup menu.
   * <OL>
   * <LI> ObjectPopup(lp)-Pops up the main pointer menu for currently active object.
   * <LI> ObjectPopup(null)-Pops up the viewport menu, the current menu when nothing
   * is selected.
   * </OL>
   * @param lp
   * @param modifier
   * @return boolean if there is a popup menu drawing
   */
  public boolean objectPopupMenu(LocalPt lp, int modifier);

  /**
   * Select the object within this component.
   * Return true is the selection is successful.
   * Return false if the selection fails or nothing is selected. To get information of what is selected, let's call viewport.getMouseActive(LocalPt).
   * @param lp
   * @param modifier
   * @return boolean
   */
  public boolean objectSelect(LocalPt lp, int modifier);

}
