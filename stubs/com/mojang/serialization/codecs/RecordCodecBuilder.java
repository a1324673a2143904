// Stand-in for DataFixerUpper's RecordCodecBuilder: a record codec built from its fields, encoded as a map.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Function4;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {

    private final MapCodec<F> field;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    /**
     * Encodes into a LinkedHashMap, so keys follow the group's field order. Decoding casts the
     * tree to a Map, so a non-map tree throws ClassCastException instead of giving an error result
     * as DataFixerUpper does.
     */
    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        MapCodec<O> fields = builder.apply(new Instance<>()).field;
        return Codec.of(value -> {
            Map<String, Object> map = new LinkedHashMap<>();
            fields.encode(value, map);
            return map;
        }, tree -> fields.decode((Map<?, ?>) tree));
    }

    private void write(O value, Map<String, Object> into) {
        field.encode(getter.apply(value), into);
    }

    public static final class Instance<O> {

        /**
         * Only a group of exactly four fields exists here, unlike DataFixerUpper, which has group
         * overloads for one up to sixteen fields.
         */
        public <T1, T2, T3, T4> P4<O, T1, T2, T3, T4> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2,
                                                            RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4) {
            return new P4<>(t1, t2, t3, t4);
        }
    }

    public record P4<O, T1, T2, T3, T4>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2,
                                        RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4) {

        /**
         * The instance argument is ignored. Encoding writes the four fields into one shared map in
         * order, and decoding calls the constructor with each field's decoded value, with no
         * DataResult error handling as in DataFixerUpper.
         */
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function4<T1, T2, T3, T4, O> constructor) {
            return new RecordCodecBuilder<>(new MapCodec<>((value, map) -> {
                t1.write(value, map);
                t2.write(value, map);
                t3.write(value, map);
                t4.write(value, map);
            }, map -> constructor.apply(t1.field.decode(map), t2.field.decode(map), t3.field.decode(map),
                    t4.field.decode(map))), Function.identity());
        }
    }
}
