package hec.map;

public class JLayerSelectorTreePanel extends javax.swing.JPanel { public class JLayerSelectionNode {} }
