// Stand-in for NeoForge's Dist: the two sides a game runs as.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
