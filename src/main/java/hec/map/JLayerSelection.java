package hec.map;

public abstract class JLayerSelection extends javax.swing.JPanel {}
