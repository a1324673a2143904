// Stand-in for NeoForge's AttachmentType: per-entity data with a default, an optional codec and a copy-on-death flag.
package net.neoforged.neoforge.attachment;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import javax.annotation.Nullable;

public final class AttachmentType<T> {

    private final Supplier<T> defaultValue;
    @Nullable
    private final Codec<T> serializer;
    private final boolean copyOnDeath;

    private AttachmentType(Builder<T> builder) {
        this.defaultValue = builder.defaultValue;
        this.serializer = builder.serializer;
        this.copyOnDeath = builder.copyOnDeath;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValue) {
        return new Builder<>(defaultValue);
    }

    public T create() {
        return defaultValue.get();
    }

    @Nullable
    public Codec<T> serializer() {
        return serializer;
    }

    public boolean copyOnDeath() {
        return copyOnDeath;
    }

    @SuppressWarnings("unchecked")
    public Object write(Object value) {
        return serializer.encode((T) value);
    }

    public static final class Builder<T> {

        private final Supplier<T> defaultValue;
        private Codec<T> serializer;
        private boolean copyOnDeath;

        private Builder(Supplier<T> defaultValue) {
            this.defaultValue = defaultValue;
        }

        public Builder<T> serialize(Codec<T> codec) {
            this.serializer = codec;
            return this;
        }

        public Builder<T> copyOnDeath() {
            this.copyOnDeath = true;
            return this;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>(this);
        }
    }
}
