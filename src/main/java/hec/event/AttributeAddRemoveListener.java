package hec.event;

public interface AttributeAddRemoveListener {}
