// Stand-in for DataFixerUpper's Codec: encodes to and decodes from a plain tree (maps, lists, strings, numbers, booleans).
package com.mojang.serialization;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<T> {

    /**
     * These decode by casting, so a tree of the wrong type throws ClassCastException, where
     * DataFixerUpper's codecs return an error DataResult.
     */
    Codec<String> STRING = of(value -> value, tree -> (String) tree);
    Codec<Boolean> BOOL = of(value -> value, tree -> (Boolean) tree);
    Codec<Integer> INT = of(value -> value, tree -> ((Number) tree).intValue());

    /**
     * Works on a plain Java tree and returns values directly, unlike DataFixerUpper's Codec, which
     * goes through DynamicOps and wraps results in DataResult.
     */
    Object encode(T value);

    T decode(Object tree);

    static <T> Codec<T> of(Function<T, Object> encoder, Function<Object, T> decoder) {
        return new Codec<>() {
            @Override
            public Object encode(T value) {
                return encoder.apply(value);
            }

            @Override
            public T decode(Object tree) {
                return decoder.apply(tree);
            }
        };
    }

    default <U> Codec<U> xmap(Function<T, U> to, Function<U, T> from) {
        return of(value -> encode(from.apply(value)), tree -> to.apply(decode(tree)));
    }

    default Codec<List<T>> listOf() {
        return of(list -> list.stream().map(this::encode).toList(),
                tree -> ((List<?>) tree).stream().map(this::decode).toList());
    }

    default MapCodec<Optional<T>> optionalFieldOf(String name) {
        return MapCodec.field(name, value -> value.map(this::encode).orElse(null),
                tree -> Optional.of(decode(tree)), Optional.empty());
    }

    /**
     * Writes the field even when the value equals the default, unlike DataFixerUpper, whose
     * optionalFieldOf leaves a default value out when encoding.
     */
    default MapCodec<T> optionalFieldOf(String name, T defaultValue) {
        return MapCodec.field(name, this::encode, this::decode, defaultValue);
    }
}
