package hec.event;

public interface ModifiableListener {}
