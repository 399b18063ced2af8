/*
 * Draws a sample string centred in the font, style, size and colour selected in the owning panel.
 * It reads every choice from the owner's lists, style map and colour combo each time it paints, so
 * each repaint shows the latest selection.
 */
package hec.gfx2d;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

class G2dFontPropertiesPanel$SamplePanel extends JPanel {
  String sampleText = "AaBbCcYyZz";

  // add outer class this arg
  final G2dFontPropertiesPanel owner;

  public G2dFontPropertiesPanel$SamplePanel(G2dFontPropertiesPanel tthis) {
    super();
    owner = tthis;
  }


  public void update(Graphics g) {
    this.paint(g);
  }

  public void paint(Graphics g) {
    super.paint(g);
    String font = (String) owner.fontList.getSelectedValue();

    String style = (String) owner.styleList.getSelectedValue();
    int styleCode = ((Integer) owner.styleCodes.get(style)).intValue();

    int size = ((Integer) owner.sizeList.getSelectedValue()).intValue();
    Font f = new Font(font, styleCode, size);
    Object colors[] = (Object[]) owner.colorCombo.getSelectedItem();
    g.setColor((Color) colors[0]);
    ((Graphics2D) g).setFont(new Font("Arial", 8, 1));
    ((Graphics2D) g).drawString(" ", 0, 0);
    ((Graphics2D) g).setFont(f);
    Dimension panelSize = this.getSize();
    FontMetrics fm = g.getFontMetrics();
    int textWidth = fm.stringWidth(sampleText);
    int textHeight = fm.getHeight();
    // This centres the text horizontally: with a 200-pixel-wide panel and 60-pixel-wide text, x =
    // 100 - 30 = 70.
    int x = panelSize.width / 2 - textWidth / 2;
    int y = panelSize.height / 2 + 2 + fm.getDescent();
    ((Graphics2D) g).drawString(sampleText, x, y);
  }
}
