/*
 * Registers the three sky TNT blocks in the skycreeps namespace. Each one is a SkyTntBlock with
 * its own SkyTntVariant and identical block properties.
 */
package dev.zalvorio.skycreeps.registry;

import dev.zalvorio.skycreeps.block.SkyTntBlock;
import dev.zalvorio.skycreeps.block.SkyTntVariant;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlocks {

    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, "skycreeps");

    public static final DeferredHolder<Block, Block> FEATHERBURST_TNT = BLOCKS.register("featherburst_tnt",
            () -> new SkyTntBlock(tntProperties(), SkyTntVariant.FEATHERBURST));

    public static final DeferredHolder<Block, Block> STORM_TNT = BLOCKS.register("storm_tnt",
            () -> new SkyTntBlock(tntProperties(), SkyTntVariant.STORM));

    public static final DeferredHolder<Block, Block> CLOUD_TNT = BLOCKS.register("cloud_tnt",
            () -> new SkyTntBlock(tntProperties(), SkyTntVariant.CLOUD));

    /**
     * Builds a new Properties for each block: it breaks instantly, uses grass sounds and can be
     * set alight by lava.
     */
    private static BlockBehaviour.Properties tntProperties() {
        return BlockBehaviour.Properties.of()
                .instabreak()
                .sound(SoundType.GRASS)
                .ignitedByLava();
    }
}
