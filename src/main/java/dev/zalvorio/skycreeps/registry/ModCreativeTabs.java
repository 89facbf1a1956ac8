/*
 * Registers the mod's only creative tab, titled by a translation key and using the skycreep
 * feather as its icon.
 */
package dev.zalvorio.skycreeps.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModCreativeTabs {

    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "skycreeps");

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN = CREATIVE_TABS.register("main",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.skycreeps"))
                    .icon(() -> ModItems.SKYCREEP_FEATHER.get().getDefaultInstance())
                    .displayItems((parameters, output) -> {
                        // Entries appear in the tab in this order; a registered item that is left
                        // off this list does not show in this tab.
                        output.accept(ModItems.SKYCREEP_FEATHER.get());
                        output.accept(ModItems.SKYCREEP_BEAK.get());
                        output.accept(ModItems.SKYSHOT_ARROW.get());
                        output.accept(ModItems.BEAK_CULVERIN.get());
                        output.accept(ModItems.FEATHERBURST_TNT.get());
                        output.accept(ModItems.STORM_TNT.get());
                        output.accept(ModItems.CLOUD_TNT.get());
                        output.accept(ModItems.SKYCREEP_SPAWN_EGG.get());
                    }).build()
    );
}
