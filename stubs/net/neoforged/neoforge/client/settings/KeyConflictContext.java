// Stand-in for NeoForge's KeyConflictContext.
package net.neoforged.neoforge.client.settings;

public enum KeyConflictContext {
    /**
     * NeoForge also has UNIVERSAL and GUI.
     */
    IN_GAME
}
