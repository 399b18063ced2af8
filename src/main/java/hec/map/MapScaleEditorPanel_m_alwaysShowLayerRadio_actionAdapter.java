package hec.map;
class MapScaleEditorPanel_m_alwaysShowLayerRadio_actionAdapter {}
