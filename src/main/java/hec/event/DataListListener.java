package hec.event;

public interface DataListListener {}
