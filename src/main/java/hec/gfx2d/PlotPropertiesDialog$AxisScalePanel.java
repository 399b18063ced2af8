/*
 * Shows one of two scale editors in a card layout, a time-series one for TSAxis scales and a
 * linear one otherwise, and forwards every ScalePropertiesPanel call to whichever is current.
 * Callers must call selectPanelFor before setData so the data reaches the editor that matches the
 * axis. The linear editor is current until then.
 */
package hec.gfx2d;

import hec.geometry.Axis;
import hec.geometry.ScaleProperties;
import hec.geometry.TSAxis;

import java.awt.BorderLayout;
import java.awt.CardLayout;

import javax.swing.JPanel;

import rma.awt.DefaultJPanel;

class PlotPropertiesDialog$AxisScalePanel extends DefaultJPanel implements ScalePropertiesPanel {
  private JPanel cards;
  private TsAxisScalePropertiesPanel tsPanel;
  private G2dScalePropertiesPanel linearPanel;
  private ScalePropertiesPanel current;
  final PlotPropertiesDialog owner;

  public PlotPropertiesDialog$AxisScalePanel(PlotPropertiesDialog owner) {
    super();
    this.cards = new JPanel(new CardLayout());
    this.tsPanel = new TsAxisScalePropertiesPanel();
    this.linearPanel = new G2dScalePropertiesPanel();
    this.owner = owner;
    this.setLayout(new BorderLayout());
    this.add(this.cards, "Center");
    this.cards.add(this.tsPanel, "TS");
    this.cards.add(this.linearPanel, "LINEAR");
    ((CardLayout)this.cards.getLayout()).show(this.cards, "LINEAR");
    this.current = this.linearPanel;
  }

  /**
   * Switches both the visible card and the delegate target, so later setData, fillPanel and
   * savePanel calls all go to the same editor.
   */
  public void selectPanelFor(Axis scale) {
    if (scale instanceof TSAxis) {
      ((CardLayout)this.cards.getLayout()).show(this.cards, "TS");
      this.current = this.tsPanel;
    } else {
      ((CardLayout)this.cards.getLayout()).show(this.cards, "LINEAR");
      this.current = this.linearPanel;
    }

  }

  @Override
  public void refresh() {
    this.current.refresh();
  }

  @Override
  public void setData(ScaleProperties data) {
    this.current.setData(data);
  }

  @Override
  public ScaleProperties getData() {
    return this.current.getData();
  }

  @Override
  public void fillPanel() {
    this.current.fillPanel();
  }

  @Override
  public boolean savePanel() {
    return this.current.savePanel();
  }

  @Override
  public String getName() {
    return ((DefaultJPanel)this.current).getName();
  }
}
