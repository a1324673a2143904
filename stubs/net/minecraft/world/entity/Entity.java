// Stand-in for Minecraft 1.21.1's Entity, with NeoForge's data attachments saved through their codecs.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public abstract class Entity {

    private final Map<AttachmentType<?>, Object> attachments = new LinkedHashMap<>();
    private final ServerLevel level;
    private final UUID uuid;
    private double x;
    private double y;
    private double z;

    protected Entity(ServerLevel level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    /** The server level, or null on the client. */
    public ServerLevel level() {
        return level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public void moveTo(double x, double y, double z) {
        setPos(x, y, z);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, AttachmentType::create);
    }

    /** The attachments that have a serializer (only those copied on death, if asked), by registry id. */
    public Map<String, Object> writeAttachments(boolean onDeath) {
        Map<String, Object> saved = new LinkedHashMap<>();
        attachments.forEach((type, value) -> {
            if (type.serializer() != null && (!onDeath || type.copyOnDeath())) {
                // Values go through the serializer to plain objects keyed by id, not to NBT as
                // NeoForge writes them.
                saved.put(String.valueOf(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type)), type.write(value));
            }
        });
        return saved;
    }

    public void readAttachments(Map<?, ?> saved) {
        saved.forEach((id, tree) -> {
            AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse((String) id));
            if (type != null && type.serializer() != null) {
                attachments.put(type, type.serializer().decode(tree));
            }
        });
    }
}
