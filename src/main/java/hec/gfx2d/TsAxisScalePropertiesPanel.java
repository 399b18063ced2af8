package hec.gfx2d;

public class TsAxisScalePropertiesPanel extends rma.awt.DefaultJPanel {
}
