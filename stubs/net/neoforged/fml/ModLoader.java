// Stand-in for FML's mod loading: finds the mods on the class path, constructs them and registers their subscribers.
package net.neoforged.fml;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {

    private static final List<Path> ROOTS = new ArrayList<>();
    private static final List<IEventBus> MOD_BUSES = new ArrayList<>();

    private ModLoader() {
    }

    /**
     * Loads every mod whose root holds META-INF/neoforge.mods.toml: reads its lang files,
     * constructs its @Mod class, registers its @EventBusSubscriber classes for this side on the bus
     * each names, then posts the registry, payload and (on a client) key mapping events on the mod
     * buses.
     */
    public static void load(Dist dist) throws IOException, ReflectiveOperationException {
        NeoForge.EVENT_BUS = BusBuilder.builder().classChecker(type -> {
            if (IModBusEvent.class.isAssignableFrom(type)) {
                throw new IllegalArgumentException(type.getName() + " is posted on the mod bus, not the game bus");
            }
        }).build();
        FMLEnvironment.dist = dist;
        Minecraft.getInstance().keyMappings.clear();
        ROOTS.clear();
        MOD_BUSES.clear();
        ClassLoader loader = ModLoader.class.getClassLoader();
        List<Class<?>> classes = new ArrayList<>();
        for (URL manifest : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            Path root = rootOf(manifest);
            ROOTS.add(root);
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.toList()) {
                    String name = root.relativize(file).toString().replace('\\', '/');
                    if (name.matches("assets/[^/]+/lang/en_us\\.json")) {
                        Language.getInstance().load(file);
                    } else if (name.endsWith(".class") && !name.endsWith("module-info.class")) {
                        classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader));
                    }
                }
            }
        }
        for (Class<?> modClass : classes) {
            Mod mod = modClass.getAnnotation(Mod.class);
            if (mod == null) {
                continue;
            }
            IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
            MOD_BUSES.add(modBus);
            // Only the (IEventBus, ModContainer) constructor is tried; FML also accepts
            // constructors taking any of the bus, the container and the Dist.
            modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, new ModContainer());
            for (Class<?> subscriber : classes) {
                EventBusSubscriber annotation = subscriber.getAnnotation(EventBusSubscriber.class);
                if (annotation != null && annotation.modid().equals(mod.value()) && Arrays.asList(annotation.value()).contains(dist)) {
                    (annotation.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(subscriber);
                }
            }
        }
        // Only these three registries get a RegisterEvent, unlike NeoForge, which posts one for
        // each registry.
        postModEvent(new RegisterEvent(BuiltInRegistries.ATTRIBUTE));
        postModEvent(new RegisterEvent(BuiltInRegistries.TRIGGER_TYPES));
        postModEvent(new RegisterEvent(NeoForgeRegistries.ATTACHMENT_TYPES));
        postModEvent(new RegisterPayloadHandlersEvent());
        if (dist == Dist.CLIENT) {
            postModEvent(new RegisterKeyMappingsEvent());
        }
    }

    private static Path rootOf(URL manifest) throws IOException {
        try {
            URI uri = manifest.toURI();
            if (uri.getScheme().equals("jar")) {
                try {
                    FileSystems.newFileSystem(uri, Map.of());
                } catch (FileSystemAlreadyExistsException alreadyOpen) {
                    // opened by an earlier load
                }
            }
            return Path.of(uri).getParent().getParent();
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    public static void postModEvent(Event event) {
        MOD_BUSES.forEach(bus -> bus.post(event));
    }

    /** The root folders (or jar file systems) of the loaded mods. */
    public static List<Path> modRoots() {
        return List.copyOf(ROOTS);
    }
}
