// Stand-in for Minecraft 1.21.1's ByteBufCodecs.
package net.minecraft.network.codec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;

public final class ByteBufCodecs {

    /**
     * BOOL and STRING_UTF8 are typed to RegistryFriendlyByteBuf here, whereas Minecraft types them
     * to plain ByteBuf.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Boolean> BOOL =
            StreamCodec.of(RegistryFriendlyByteBuf::writeBoolean, RegistryFriendlyByteBuf::readBoolean);
    public static final StreamCodec<RegistryFriendlyByteBuf, String> STRING_UTF8 =
            StreamCodec.of(RegistryFriendlyByteBuf::writeUtf, RegistryFriendlyByteBuf::readUtf);

    private ByteBufCodecs() {
    }

    /** A list as its size followed by its elements. */
    public static <B extends RegistryFriendlyByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return element -> StreamCodec.of((buffer, list) -> {
            buffer.writeVarInt(list.size());
            list.forEach(value -> element.encode(buffer, value));
        }, buffer -> {
            int size = buffer.readVarInt();
            List<V> list = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                list.add(element.decode(buffer));
            }
            return list;
        });
    }
}
