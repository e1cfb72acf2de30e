// Stand-in for FML's net.neoforged.fml.ModLoader: constructs the mod, registers its subscribers, posts the mod-bus events.
package net.neoforged.fml;

import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static IEventBus modBus;

    /** Stand-in: loads the mod once per JVM and returns its mod bus; later calls return the same bus. */
    public static synchronized IEventBus load(Class<?> modClass) {
        if (modBus != null) return modBus;
        IEventBus bus = BusBuilder.builder().build();
        try {
            modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(bus, new ModContainer());
            // Client-only subscribers too: this process plays both sides.
            for (String name : classNamesUnder(modClass)) {
                Class<?> c = Class.forName(name, false, modClass.getClassLoader());
                EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
                if (sub != null) (sub.bus() == EventBusSubscriber.Bus.MOD ? bus : NeoForge.EVENT_BUS).register(c);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load " + modClass.getName(), e);
        }
        bus.post(new RegisterEvent());
        bus.post(new EntityAttributeCreationEvent());
        bus.post(new EntityRenderersEvent.RegisterRenderers());
        bus.post(new RegisterPayloadHandlersEvent());
        return modBus = bus;
    }

    /** Stand-in for the game's config watcher: the edited file is read again (here its values are already set) and announced. */
    public static void reloadConfig(ModConfigSpec spec) { modBus.post(new ModConfigEvent.Reloading(new ModConfig(spec))); }

    /** The classes in the mod class's package and below, from its classes directory or jar, sorted. */
    private static List<String> classNamesUnder(Class<?> modClass) throws Exception {
        Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        Path top = Files.isRegularFile(root) ? FileSystems.newFileSystem(root).getPath("/") : root;
        try (Stream<Path> files = Files.walk(top.resolve(modClass.getPackageName().replace('.', '/')))) {
            return files.map(p -> top.relativize(p).toString()).filter(n -> n.endsWith(".class"))
                    .map(n -> n.substring(0, n.length() - 6).replace('/', '.')).sorted().toList();
        }
    }
}
