/*
 * Client-side checks. They cover the beak culverin's arm poses and first-person scale across a
 * use, its geo renderer and resource paths, and the skycreep renderer's texture choice, pose
 * transform and animation clip. They also check that every asset named by models, blockstates or
 * code is on the classpath. Each test calls TestWorld.level first so the mod is loaded. The
 * resource helper fails the test when a file under assets/skycreeps is missing and otherwise
 * returns the file's text.
 */
package dev.zalvorio.skycreeps.client;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.zalvorio.skycreeps.TestWorld;
import dev.zalvorio.skycreeps.client.renderer.BeakCulverinRenderer;
import dev.zalvorio.skycreeps.client.renderer.SkycreepRenderer;
import dev.zalvorio.skycreeps.entity.SkycreepEntity;
import dev.zalvorio.skycreeps.registry.ModEntities;
import dev.zalvorio.skycreeps.registry.ModItems;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import software.bernie.geckolib.animatable.client.GeoRenderProvider;

class ClientTest {
    /**
     * Runs the culverin's hand transform on a fresh pose stack and returns the x scale of the
     * resulting matrix. The assertTrue requires the extension to report that it handled the
     * transform.
     */
    private static float scaleAfterHandTransform(IClientItemExtensions extensions, LocalPlayer player) {
        PoseStack pose = new PoseStack();
        assertTrue(extensions.applyForgeHandTransform(pose, player, HumanoidArm.RIGHT, player.getItemInHand(InteractionHand.MAIN_HAND), 0.0F, 0.0F, 0.0F));
        return pose.last().pose().getScale(new Vector3f()).x;
    }

    @Test
    void culverinArmPosesAndHandTransformFollowTheUse() {
        // Called only to load the mod. The player below lives in its own Level, not in the
        // returned one.
        TestWorld.level(1L);
        LocalPlayer player = new LocalPlayer(new Level(2L, true, Level.OVERWORLD));
        ItemStack culverin = new ItemStack(ModItems.BEAK_CULVERIN.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, culverin);
        player.getInventory().setItem(3, new ItemStack(ModItems.SKYSHOT_ARROW.get(), 8));
        IClientItemExtensions extensions = IClientItemExtensions.of(ModItems.BEAK_CULVERIN.get());

        // Before any use, the main hand shows the idle pose.
        assertSame(CulverinArmPoses.IDLE.getValue(), extensions.getArmPose(player, InteractionHand.MAIN_HAND, culverin));
        assertEquals(0.62F, scaleAfterHandTransform(extensions, player), 1.0E-6F);
        // One use followed by one tick moves the main hand into the LOAD pose, while the off hand
        // stays idle.
        culverin.use(player.level(), player, InteractionHand.MAIN_HAND);
        player.tick();
        assertSame(CulverinArmPoses.LOAD.getValue(), extensions.getArmPose(player, InteractionHand.MAIN_HAND, culverin));
        assertSame(CulverinArmPoses.IDLE.getValue(), extensions.getArmPose(player, InteractionHand.OFF_HAND, culverin));
        assertEquals(0.62F, scaleAfterHandTransform(extensions, player), 1.0E-6F);
        // After 14 more ticks, 15 since the use, the main hand shows the vanilla crossbow hold.
        // The hand scale stays at 0.62 through every stage.
        for (int i = 0; i < 14; i++) player.tick();
        assertSame(HumanoidModel.ArmPose.CROSSBOW_HOLD, extensions.getArmPose(player, InteractionHand.MAIN_HAND, culverin));
        assertEquals(0.62F, scaleAfterHandTransform(extensions, player), 1.0E-6F);

        HumanoidModel<LocalPlayer> model = new HumanoidModel<>();
        // Head pitch 0.2 feeds AIM: right arm xRot becomes -π/2 + 0.2 and left arm xRot becomes
        // -1.32 + 0.72 × 0.2 = -1.176, with left yRot fixed at 0.54.
        model.head.xRot = 0.2F;
        CulverinArmPoses.AIM.getValue().applyTransform(model, player, HumanoidArm.RIGHT);
        assertEquals(-Math.PI / 2 + 0.2, model.rightArm.xRot, 1.0E-6);
        assertEquals(-1.32 + 0.2 * 0.72, model.leftArm.xRot, 1.0E-6);
        assertEquals(0.54F, model.leftArm.yRot, 1.0E-6F);
        // IDLE sets fixed angles on both arms for the LEFT arm side. The list reads left x, y, z,
        // then right x, y, z.
        CulverinArmPoses.IDLE.getValue().applyTransform(model, player, HumanoidArm.LEFT);
        assertEquals(List.of(-0.72F, 0.16F, 0.08F, -0.58F, -0.42F, -0.1F), List.of(model.leftArm.xRot, model.leftArm.yRot, model.leftArm.zRot,
                model.rightArm.xRot, model.rightArm.yRot, model.rightArm.zRot));
        // For LOAD the test checks only right arm xRot -0.92 and left arm yRot 0.62.
        CulverinArmPoses.LOAD.getValue().applyTransform(model, player, HumanoidArm.RIGHT);
        assertEquals(-0.92F, model.rightArm.xRot);
        assertEquals(0.62F, model.leftArm.yRot);

        GeoRenderProvider provider = GeoRenderProvider.of(ModItems.BEAK_CULVERIN.get());
        BeakCulverinRenderer renderer = (BeakCulverinRenderer) provider.getGeoItemRenderer();
        // A second call returns the same instance, so the provider caches its renderer.
        assertSame(renderer, provider.getGeoItemRenderer());
        assertEquals(0.76F, renderer.scaleWidth);
        assertTrue(renderer.useEntityGuiLighting);
        // Passing null works here, so the model, animation and texture paths are fixed and do not
        // depend on the animatable.
        assertEquals("skycreeps:geo/item/beak_culverin.geo.json", renderer.getGeoModel().getModelResource(null).toString());
        assertEquals("skycreeps:animations/item/beak_culverin.animation.json", renderer.getGeoModel().getAnimationResource(null).toString());
        assertEquals("skycreeps:textures/item/beak_culverin.png", renderer.getGeoModel().getTextureResource(null).toString());
    }

    @Test
    void skycreepRendererPicksTextureByStateFlipsPitchesAndPlaysTheStateClip() {
        ServerLevel level = TestWorld.level(3L);
        // The skycreep renderer comes from the renderer map that loading filled.
        SkycreepRenderer renderer = (SkycreepRenderer) standin.Launcher.RENDERERS.get(ModEntities.SKYCREEP.get());
        SkycreepEntity skycreep = TestWorld.spawn(level, ModEntities.SKYCREEP.get(), 0.0, 200.0, 0.0);
        // Yaw 180 and pitch 30. After rendering, the origin maps to (0, 1, 0) and a point one unit
        // along z lands at y = 1 − sin 30° = 0.5, so the model's z axis is tilted downward by the
        // pitch.
        skycreep.setYRot(180.0F);
        skycreep.setXRot(30.0F);
        PoseStack pose = new PoseStack();
        renderer.render(skycreep, 0.0F, pose);
        assertEquals(new Vector3f(0.0F, 1.0F, 0.0F).toString(), pose.last().pose().transformPosition(new Vector3f()).toString());
        assertEquals(0.5F, pose.last().pose().transformPosition(new Vector3f(0.0F, 0.0F, 1.0F)).y, 1.0E-5F);
        // With no player near, the skycreep plays the glide clip.
        assertEquals("animation.skycreep.glide", clip(skycreep));
        // Each render binds one texture. Insomnia alone gives the enraged texture, and adding
        // charged while insomnia is still set gives the charged texture, so charged wins.
        skycreep.setInsomniaSpawn(true);
        renderer.render(skycreep, 0.0F, new PoseStack());
        skycreep.setCharged(true);
        renderer.render(skycreep, 0.0F, new PoseStack());
        assertEquals(List.of("skycreep", "skycreep_enraged", "skycreep_charged"),
                renderer.boundTextures.stream().map(t -> t.path().replace("textures/entity/", "").replace(".png", "")).toList());

        // A player three blocks away at the same height, after one level tick, switches the clip
        // to dive.
        TestWorld.player(level, 3.0, 200.0, 3.0);
        level.tick();
        renderer.render(skycreep, 0.0F, new PoseStack());
        assertEquals("animation.skycreep.dive", clip(skycreep));
    }

    private static String clip(SkycreepEntity skycreep) {
        // Reads the first stage name of the current raw animation on the first controller in the
        // animatable's manager.
        return skycreep.getAnimatableInstanceCache().getManagerForId(skycreep.getId()).getAnimationControllers().values().iterator().next()
                .getCurrentRawAnimation().getAnimationStages().get(0);
    }

    private static String resource(String path) throws IOException {
        // try-with-resources closes the stream. The assertion fails with the missing path as its
        // message.
        try (InputStream in = ClientTest.class.getResourceAsStream("/assets/skycreeps/" + path)) {
            assertNotNull(in, path);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    void everyAssetTheCodeAndModelsNameIsShipped() throws IOException {
        TestWorld.level(1L);
        StringBuilder models = new StringBuilder();
        for (ResourceLocation id : BuiltInRegistries.ITEM.entries().keySet()) {
            // Each mod item's model is collected with any parent reference to a skycreeps block
            // model removed. That text would otherwise match the texture pattern below, even
            // though block models are checked through the blockstates.
            if (id.namespace().equals("skycreeps")) models.append(resource("models/item/" + id.path() + ".json").replaceAll("\"parent\": \"skycreeps:block/(\\w+)\"", ""));
        }
        for (ResourceLocation id : BuiltInRegistries.BLOCK.entries().keySet()) {
            // The greedy (?s).* regex replaces the whole blockstate text with the last block model
            // name it mentions, and that block model is then read and collected.
            if (id.namespace().equals("skycreeps")) models.append(resource("models/block/" + resource("blockstates/" + id.path() + ".json").replaceAll("(?s).*skycreeps:block/(\\w+).*", "$1") + ".json"));
        }
        // Every skycreeps item/, block/ or entity/ reference in the collected models, plus the
        // entity and culverin textures named only in code, must have a matching PNG under
        // textures/.
        Matcher texture = Pattern.compile("skycreeps:((?:item|block|entity)/\\w+)")
                .matcher(models.append("skycreeps:entity/skycreep skycreeps:entity/skycreep_charged skycreeps:entity/skycreep_enraged skycreeps:item/beak_culverin"));
        while (texture.find()) resource("textures/" + texture.group(1) + ".png");
        resource("geo/entity/skycreep.geo.json");
        resource("geo/item/beak_culverin.geo.json");
        String clips = resource("animations/entity/skycreep.animation.json") + resource("animations/item/beak_culverin.animation.json");
        // Each clip must appear as a quoted "animation.<name>" key in one of the two animation
        // files.
        for (String clip : List.of("skycreep.glide", "skycreep.flight", "skycreep.perch", "skycreep.carry", "skycreep.retreat", "skycreep.dive",
                "skycreep.peck", "skycreep.climb", "skycreep.descend", "beak_culverin.idle", "beak_culverin.spin", "beak_culverin.fire")) {
            assertTrue(clips.contains("\"animation." + clip + "\""), clip);
        }
    }
}
