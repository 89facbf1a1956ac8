/*
 * Checks that loading the mod registers exactly the expected blocks, entity types, items and
 * creative tab under the skycreeps namespace, and that the tab contents and icon, the skycreep's
 * health, the entity renderers and the spawn egg are all wired up. The single test calls
 * Launcher.load first. Every later check reads the registries and maps that the load filled.
 */
package dev.zalvorio.skycreeps;

import static org.junit.jupiter.api.Assertions.*;

import dev.zalvorio.skycreeps.client.renderer.SkycreepRenderer;
import dev.zalvorio.skycreeps.registry.ModCreativeTabs;
import dev.zalvorio.skycreeps.registry.ModEntities;
import dev.zalvorio.skycreeps.registry.ModItems;

import java.util.List;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;

import org.junit.jupiter.api.Test;

import standin.Launcher;

class LoadTest {
    /**
     * Expected item ids in order. The registry check and the tab contents check both use this
     * list, so the tab must show every item in the same order the registry lists them.
     */
    private static final List<String> ITEMS = List.of("skycreep_feather", "skycreep_beak", "skyshot_arrow", "beak_culverin",
            "featherburst_tnt", "storm_tnt", "cloud_tnt", "skycreep_spawn_egg");

    private static List<String> modIds(Registry<?> registry) {
        // Keeps only the paths of ids in the skycreeps namespace. The callers compare lists, so
        // both order and duplicates matter.
        return registry.entries().keySet().stream().filter(id -> id.namespace().equals("skycreeps")).map(id -> id.path()).toList();
    }

    @Test
    void loadingRegistersTheContentAttributesRenderersAndTab() {
        // Must run before any registry read or holder get below.
        Launcher.load();
        assertEquals(List.of("featherburst_tnt", "storm_tnt", "cloud_tnt"), modIds(BuiltInRegistries.BLOCK));
        assertEquals(List.of("skycreep", "featherburst_tnt", "storm_tnt", "cloud_tnt"), modIds(BuiltInRegistries.ENTITY_TYPE));
        assertEquals(ITEMS, modIds(BuiltInRegistries.ITEM));
        assertEquals(List.of("main"), modIds(BuiltInRegistries.CREATIVE_MODE_TAB));

        CreativeModeTab tab = ModCreativeTabs.MAIN.get();
        // The tab has no display items until buildContents fills them.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
        assertEquals(ITEMS, tab.getDisplayItems().stream().map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).path()).toList());
        assertSame(ModItems.SKYCREEP_FEATHER.get(), tab.getIconItem().getItem());

        // A freshly created living entity starts at full health, so 12 here checks the skycreep's
        // registered max health.
        assertEquals(12.0F, ModEntities.SKYCREEP.get().create(new ServerLevel(1L, Level.OVERWORLD)).getHealth());

        // Compared as a set, so renderer order does not matter, but exactly these four types must
        // have renderers and no others.
        assertEquals(Set.of(ModEntities.SKYCREEP.get(), ModEntities.FEATHERBURST_TNT.get(), ModEntities.STORM_TNT.get(), ModEntities.CLOUD_TNT.get()),
                Launcher.RENDERERS.keySet());
        assertInstanceOf(SkycreepRenderer.class, Launcher.RENDERERS.get(ModEntities.SKYCREEP.get()));

        DeferredSpawnEggItem egg = (DeferredSpawnEggItem) ModItems.SKYCREEP_SPAWN_EGG.get();
        // The spawn egg has to resolve to the skycreep type for a plain stack with no extra data.
        assertSame(ModEntities.SKYCREEP.get(), egg.getType(new ItemStack(egg)));
    }
}
