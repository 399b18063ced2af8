package hec.script;
