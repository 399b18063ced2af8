package hec.event;

public interface AbstractDataListener {}
