package com.pelvatia.ioslauncherpro;

/** What a drag does with its item: MOVE takes it from its place, COPY (from the app list) adds a new one. */
public enum DragAction { MOVE, COPY }
