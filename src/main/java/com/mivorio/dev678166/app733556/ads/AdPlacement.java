package com.mivorio.dev678166.app733556.ads;

/**
 * Where a banner stands in a screen.
 */
public enum AdPlacement {
    CONTENT
}
