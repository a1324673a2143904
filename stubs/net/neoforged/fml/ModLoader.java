// Stand-in for FML's mod loading: finds the mods on the class path, constructs them and registers their subscribers.
package net.neoforged.fml;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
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
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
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
     * constructs its @Mod class, registers its @EventBusSubscriber classes for this side, then
     * posts the registry, payload and (on a client) key mapping events on the mod buses.
     */
    public static void load(Dist dist) throws IOException, ReflectiveOperationException {
        NeoForge.EVENT_BUS = BusBuilder.builder().build();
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
            modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, new ModContainer());
            for (Class<?> subscriber : classes) {
                EventBusSubscriber annotation = subscriber.getAnnotation(EventBusSubscriber.class);
                if (annotation != null && annotation.modid().equals(mod.value()) && Arrays.asList(annotation.value()).contains(dist)) {
                    subscribe(subscriber, modBus);
                }
            }
        }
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

    /** Each static @SubscribeEvent method goes on the mod bus for a mod bus event, else on the game bus. */
    private static void subscribe(Class<?> subscriber, IEventBus modBus) {
        for (Method method : subscriber.getDeclaredMethods()) {
            SubscribeEvent annotation = method.getAnnotation(SubscribeEvent.class);
            if (annotation != null && Modifier.isStatic(method.getModifiers())) {
                Class<? extends Event> type = method.getParameterTypes()[0].asSubclass(Event.class);
                listen(IModBusEvent.class.isAssignableFrom(type) ? modBus : NeoForge.EVENT_BUS, annotation, type, method);
            }
        }
    }

    private static <T extends Event> void listen(IEventBus bus, SubscribeEvent annotation, Class<T> type, Method method) {
        bus.addListener(annotation.priority(), annotation.receiveCanceled(), type, event -> {
            try {
                method.invoke(null, event);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException runtime) {
                    throw runtime;
                }
                throw new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public static void postModEvent(Event event) {
        MOD_BUSES.forEach(bus -> bus.post(event));
    }

    /** The root folders (or jar file systems) of the loaded mods. */
    public static List<Path> modRoots() {
        return List.copyOf(ROOTS);
    }
}
