package hec.event;

public interface AttributeChangedListener {}
