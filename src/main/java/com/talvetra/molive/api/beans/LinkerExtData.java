package com.talvetra.molive.api.beans;

/**
 * A linker's extra JSON (extJson of its conference item).
 */
public class LinkerExtData {
}
