package dev.zalvorio.skycreeps.block;

/**
 * FEATHERBURST — explosion plus a burst of arrow shrapnel (default variant).
 * STORM — lightning on nearby living entities; players lose elytra flight and shield use.
 * CLOUD — weak explosion that launches nearby entities upward with slow falling.
 */
public enum SkyTntVariant {
    /**
     * Any entity type not mapped to STORM or CLOUD resolves to FEATHERBURST.
     */
    FEATHERBURST,
    STORM,
    CLOUD
}
