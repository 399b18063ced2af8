package hec.event;

public interface ScriptEventListener {}
