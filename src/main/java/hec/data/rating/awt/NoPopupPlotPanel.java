/*
 * Plot panel that keeps a reference to the rating editor and always reports that popup plot events
 * are to be ignored.
 */
package hec.data.rating.awt;

import hec.gfx2d.G2dPanel;

final class NoPopupPlotPanel extends G2dPanel {

    final RatingEditor editor;

    NoPopupPlotPanel(RatingEditor ratingeditor) {
        super();
        editor = ratingeditor;
    }

    @Override
    public boolean ignorePopupPlotEvent() {
        return true;
    }
}
