package com.solvaza.top;

/**
 * Third-party ad platforms a position can be served from.
 */
public enum AdPlatforms {
    gdt
}
