package com.ixnebex.commands;

/**
 * Marks the command that makes the CommandManager redo the newest undone command.
 */
public interface Redo
{
}
