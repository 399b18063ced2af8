package hec.map.aishape.ui;

import javax.swing.JPanel;

/** Base of the shapefile properties panels: a panel that is a properties tab. */
public abstract class AbstractAiShapeProperitesPanel extends JPanel implements AiShapePropertiesPanel
{
}
