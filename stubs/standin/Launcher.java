// Stand-in for the host's loader and game: loads the mod as NeoForge would on a client, then runs one server world.
package standin;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.client.GeoRenderProvider;

public final class Launcher {
    public static final Map<EntityType<?>, EntityRenderer<?>> RENDERERS = new LinkedHashMap<>();
    private static final List<String> HOST_PACKAGES = List.of("net/", "com/mojang/", "software/", "standin/");
    private static boolean loaded;

    private Launcher() { }

    public static synchronized void load() {
        if (loaded) return;
        loaded = true;
        try {
            // Finds classes by walking the code source; FML instead reads mod metadata and scanned
            // annotation data.
            List<Class<?>> modClasses = scanModClasses();
            IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
            // Takes only the first @Mod class by name; FML constructs one per mod declared in the
            // metadata.
            Class<?> modClass = modClasses.stream().filter(c -> c.isAnnotationPresent(Mod.class)).findFirst()
                    .orElseThrow(() -> new IllegalStateException("No @Mod class found"));
            // Needs a public constructor with just the bus; NeoForge also accepts ModContainer and
            // Dist parameters.
            modClass.getConstructor(IEventBus.class).newInstance(modBus);
            for (Class<?> subscriber : modClasses) {
                EventBusSubscriber annotation = subscriber.getAnnotation(EventBusSubscriber.class);
                if (annotation != null && Arrays.asList(annotation.value()).contains(Dist.CLIENT)) subscribe(subscriber, modBus);
            }
            // Only these four registries get an event here; NeoForge posts one for every registry.
            modBus.post(new RegisterEvent(Registries.BLOCK, BuiltInRegistries.BLOCK));
            modBus.post(new RegisterEvent(Registries.ENTITY_TYPE, BuiltInRegistries.ENTITY_TYPE));
            modBus.post(new RegisterEvent(Registries.ITEM, BuiltInRegistries.ITEM));
            modBus.post(new RegisterEvent(Registries.CREATIVE_MODE_TAB, BuiltInRegistries.CREATIVE_MODE_TAB));
            modBus.post(new EntityAttributeCreationEvent());
            EntityRendererProvider.Context context = new EntityRendererProvider.Context();
            // Each renderer is created once, now; the game creates them from the providers on
            // every resource reload.
            modBus.post(new EntityRenderersEvent.RegisterRenderers()).getProviders()
                    .forEach((type, provider) -> RENDERERS.put(type, provider.create(context)));
            for (Item item : BuiltInRegistries.ITEM.entries().values()) {
                item.initializeClient(extensions -> IClientItemExtensions.BY_ITEM.put(item, extensions));
                if (item instanceof GeoItem geoItem) geoItem.createGeoRenderer(provider -> GeoRenderProvider.BY_ITEM.put(item, provider));
            }
        } catch (ReflectiveOperationException | IOException | URISyntaxException e) { throw new IllegalStateException("Loading the mod failed", e); }
    }

    private static List<Class<?>> scanModClasses() throws IOException, URISyntaxException, ClassNotFoundException {
        Path root = Path.of(Launcher.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<String> names;
        try (Stream<Path> files = Files.walk(root)) {
            names = files.map(p -> root.relativize(p).toString().replace('\\', '/'))
                    .filter(n -> n.endsWith(".class") && HOST_PACKAGES.stream().noneMatch(n::startsWith))
                    .sorted().toList();
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) { classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, Launcher.class.getClassLoader())); }
        return classes;
    }

    /** Each subscriber goes on the bus its events belong to: the mod's own for mod-bus events, else the game's. */
    private static void subscribe(Class<?> subscriber, IEventBus modBus) {
        boolean modEvents = Arrays.stream(subscriber.getDeclaredMethods()).filter(m -> m.isAnnotationPresent(SubscribeEvent.class))
                .allMatch(m -> IModBusEvent.class.isAssignableFrom(m.getParameterTypes()[0]));
        (modEvents ? modBus : NeoForge.EVENT_BUS).register(subscriber);
    }

    public static void main(String[] args) {
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 2400;
        long seed = args.length > 1 ? Long.parseLong(args[1]) : 0L;
        load();
        printIds("blocks", BuiltInRegistries.BLOCK);
        printIds("entity types", BuiltInRegistries.ENTITY_TYPE);
        printIds("items", BuiltInRegistries.ITEM);
        printIds("creative tabs", BuiltInRegistries.CREATIVE_MODE_TAB);
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB.entries().values()) {
            tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
            System.out.println("tab " + BuiltInRegistries.CREATIVE_MODE_TAB.getKey(tab) + " (icon "
                    + BuiltInRegistries.ITEM.getKey(tab.getIconItem().getItem()) + "): "
                    + tab.getDisplayItems().stream().map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).toString()).toList());
        }

        ServerLevel level = new ServerLevel(seed, Level.OVERWORLD);
        ServerPlayer player = new ServerPlayer(level);
        player.moveTo(0.0, 210.0, 0.0);
        level.addFreshEntity(player);
        System.out.println("world: seed " + seed + ", " + ticks + " ticks, survival player at " + player.position());
        Set<Entity> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        seen.add(player);
        for (int tick = 1; tick <= ticks; tick++) {
            level.tick();
            for (Entity entity : level.getAllEntities()) {
                if (seen.add(entity)) { System.out.println("tick " + tick + ": added " + BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()) + " at " + entity.position()); }
            }
        }
        System.out.println("after " + ticks + " ticks: " + level.getAllEntities().size() + " entities");
    }

    private static <T> void printIds(String what, Registry<T> registry) {
        List<ResourceLocation> ids = registry.entries().keySet().stream().filter(id -> !id.namespace().equals("minecraft")).toList();
        System.out.println(what + ": " + ids);
    }
}
