package hec.appInterface;

public interface FileOpener {}
