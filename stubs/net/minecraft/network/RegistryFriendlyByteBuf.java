// Stand-in for Minecraft 1.21.1's RegistryFriendlyByteBuf: a byte buffer written on one side and read on the other.
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class RegistryFriendlyByteBuf {

    /**
     * A fixed 1 MiB heap buffer, where Minecraft's wraps a growable Netty buffer.
     */
    private final ByteBuffer buffer = ByteBuffer.allocate(1 << 20);
    private boolean reading;

    public void writeBoolean(boolean value) {
        buffer.put((byte) (value ? 1 : 0));
    }

    public void writeVarInt(int value) {
        // Always four bytes, unlike Minecraft's VarInt, which takes one to five bytes.
        buffer.putInt(value);
    }

    public void writeUtf(String value) {
        byte[] utf = value.getBytes(StandardCharsets.UTF_8);
        writeVarInt(utf.length);
        buffer.put(utf);
    }

    public boolean readBoolean() {
        return forReading().get() != 0;
    }

    public int readVarInt() {
        return forReading().getInt();
    }

    public String readUtf() {
        byte[] utf = new byte[readVarInt()];
        forReading().get(utf);
        return new String(utf, StandardCharsets.UTF_8);
    }

    private ByteBuffer forReading() {
        if (!reading) {
            buffer.flip();
            reading = true;
        }
        return buffer;
    }
}
