package com.pelvatia.ioslauncherpro.util;

/** Stored by name in the state column; only Visible rows are loaded onto a grid. */
public enum ItemVisibility { Visible, Hidden }
