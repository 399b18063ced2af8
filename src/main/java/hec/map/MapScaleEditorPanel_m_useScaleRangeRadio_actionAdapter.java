package hec.map;
class MapScaleEditorPanel_m_useScaleRangeRadio_actionAdapter {}
