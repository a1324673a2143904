// Stand-in for DataFixerUpper's MapCodec: fields of a record, read from and written to a map.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

public final class MapCodec<T> {

    private final BiConsumer<T, Map<String, Object>> encoder;
    private final Function<Map<?, ?>, T> decoder;

    public MapCodec(BiConsumer<T, Map<String, Object>> encoder, Function<Map<?, ?>, T> decoder) {
        this.encoder = encoder;
        this.decoder = decoder;
    }

    /** One optional field: left out when it has no value, read back as the default when absent. */
    static <T> MapCodec<T> field(String name, Function<T, Object> encoder, Function<Object, T> decoder, T defaultValue) {
        return new MapCodec<>((value, map) -> {
            Object tree = encoder.apply(value);
            if (tree != null) {
                map.put(name, tree);
            }
        }, map -> map.get(name) == null ? defaultValue : decoder.apply(map.get(name)));
    }

    public <O> RecordCodecBuilder<O, T> forGetter(Function<O, T> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    public void encode(T value, Map<String, Object> into) {
        encoder.accept(value, into);
    }

    public T decode(Map<?, ?> from) {
        return decoder.apply(from);
    }
}
