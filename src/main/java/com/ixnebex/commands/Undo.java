package com.ixnebex.commands;

/**
 * Marks the command that makes the CommandManager undo the newest command.
 */
public interface Undo
{
}
