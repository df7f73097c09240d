package com.pelvatia.ioslauncherpro.util;

/** Where an item is placed; stored by name in the location column. */
public enum ContainerType { Desktop, Dock, Group, Widget }
