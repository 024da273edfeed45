package app.serialization;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;
import com.google.gson.annotations.Until;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class represents an immutable set of Json field and class
 * exclusion strategies.
 */
public final class ExclusionConfig implements TypeAdapterFactory, Cloneable {

    private static final double UNSET_VERSION = -1.0D;
    public static final ExclusionConfig DEFAULT_INSTANCE =
            new ExclusionConfig();
    private double version = UNSET_VERSION;
    private int excludedModifiers =
            Modifier.TRANSIENT | Modifier.STATIC;
    private boolean serializeInnerClasses = true;
    private boolean requireExpose;
    private List<ExclusionStrategy> serializationExclusions =
            Collections.<ExclusionStrategy>emptyList();
    private List<ExclusionStrategy> deserializationExclusions =
            Collections.<ExclusionStrategy>emptyList();

    /**
     * Returns a copy of this {@code ExclusionConfig} object with the {@code version}
     * set to the provided value.
     * 
     * @param ignoreVersionsAfter any field or type marked with a version higher
     * than this value will be ignored during serialization or deserialization.
     */
    public ExclusionConfig setVersion(double ignoreVersionsAfter) {
        ExclusionConfig result = copy();
        result.version = ignoreVersionsAfter;
        return result;
    }

    /**
     * Returns a copy of this {@code ExclusionConfig} object with inner class
     * serialization disabled.
     */
    public ExclusionConfig disableInnerClassSerialization() {
        ExclusionConfig result = copy();
        result.serializeInnerClasses = false;
        return result;
    }

    /**
     * Returns a copy of this {@code ExclusionConfig} object that will exclude fields
     * that are not tagged with {@link Expose}.
     */
    public ExclusionConfig requireExpose() {
        ExclusionConfig result = copy();
        result.requireExpose = true;
        return result;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return copy();
    }

    protected ExclusionConfig copy() {
        try {
            return (ExclusionConfig) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    private boolean isExcludedClass(Class<?> clazz) {
        if (version != UNSET_VERSION
                && !isWithinVersionRange(clazz.getAnnotation(Since.class),
                        clazz.getAnnotation(Until.class))) {
            return true;
        }
        if (!serializeInnerClasses && isInnerMemberClass(clazz)) {
            return true;
        }
        if (isAnonymousOrLocal(clazz)) {
            return true;
        }
        return false;
    }

    private boolean isStaticClass(Class<?> clazz) {
        return (clazz.getModifiers() & Modifier.STATIC) != 0;
    }

    private boolean isInnerMemberClass(Class<?> clazz) {
        return clazz.isMemberClass() && !isStaticClass(clazz);
    }

    /**
     * Returns a copy of this {@code ExclusionConfig} object that excludes fields with
     * any of the {@code modifiers}. Without calling this
     * method, the following modifiers are ignored:
     * <ul>
     *   <li>{@link Modifier#STATIC}
     *   <li>{@link Modifier#TRANSIENT}
     * </ul>
     */
    public ExclusionConfig excludeFieldsWithModifiers(int... modifiers) {
        ExclusionConfig result = copy();
        result.excludedModifiers = 0;
        for (int modifier : modifiers) {
            result.excludedModifiers |= modifier;
        }
        return result;
    }

    private boolean isExcludedByStrategy(Class<?> clazz, boolean serialization) {
        List<ExclusionStrategy> list =
                serialization ? serializationExclusions : deserializationExclusions;
        for (ExclusionStrategy exclusionStrategy : list) {
            if (exclusionStrategy.shouldSkipClass(clazz)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a copy of this {@code ExclusionConfig} object with the specified exclusion
     * strategy added. All configuration options on this {@code ExclusionConfig} still
     * apply.
     *
     * @param exclusionStrategy the strategy to add
     * @param serialization {@code true} to apply to serialization
     * @param deserialization {@code true} to apply to deserialization
     */
    public ExclusionConfig withExclusionStrategy(ExclusionStrategy exclusionStrategy,
            boolean serialization, boolean deserialization) {
        ExclusionConfig result = copy();
        if (serialization) {
            result.serializationExclusions =
                    new ArrayList<ExclusionStrategy>(serializationExclusions);
            result.serializationExclusions.add(exclusionStrategy);
        }
        if (deserialization) {
            result.deserializationExclusions =
                    new ArrayList<ExclusionStrategy>(deserializationExclusions);
            result.deserializationExclusions.add(exclusionStrategy);
        }
        return result;
    }

    @Override
    public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
        Class<?> rawType = type.getRawType();
        final boolean skipSerialize =
                isExcludedClass(rawType) || isExcludedByStrategy(rawType, true);
        final boolean skipDeserialize =
                isExcludedClass(rawType) || isExcludedByStrategy(rawType, false);
        if (!skipSerialize && !skipDeserialize) {
            return null;
        }
        return new TypeAdapter<T>() {
            /** The delegate is created lazily on first use. */
            private TypeAdapter<T> delegate;

            @Override
            public T read(JsonReader in) throws IOException {
                if (skipDeserialize) {
                    in.skipValue();
                    return null;
                }
                return getDelegate().read(in);
            }

            @Override
            public void write(JsonWriter out, T value) throws IOException {
                if (skipSerialize) {
                    out.nullValue();
                    return;
                }
                getDelegate().write(out, value);
            }

            private TypeAdapter<T> getDelegate() {
                TypeAdapter<T> d = delegate;
                return d != null
                        ? d
                        : (delegate = gson.getDelegateAdapter(
                                ExclusionConfig.this, type));
            }
        };
    }

    public boolean shouldSkipField(Field f, boolean serialize) {
        if ((excludedModifiers & f.getModifiers()) != 0) {
            return true;
        }

        if (version != UNSET_VERSION && !isWithinVersionRange(f.getAnnotation(Since.class),
                f.getAnnotation(Until.class))) {
            return true;
        }

        if (f.isSynthetic()) {
            return true;
        }

        if (requireExpose) {
            Expose annotation = f.getAnnotation(Expose.class);
            if (annotation == null) {
                return true;
            }
            if (serialize ? !annotation.serialize() : !annotation.deserialize()) {
                return true;
            }
        }

        if (!serializeInnerClasses && isInnerMemberClass(f.getType())) {
            return true;
        }

        if (isAnonymousOrLocal(f.getType())) {
            return true;
        }

        List<ExclusionStrategy> list = serialize
                ? serializationExclusions : deserializationExclusions;
        if (!list.isEmpty()) {
            FieldAttributes fieldAttributes = new FieldAttributes(f);
            for (ExclusionStrategy exclusionStrategy : list) {
                if (exclusionStrategy.shouldSkipField(fieldAttributes)) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean shouldSkipClass(Class<?> clazz, boolean serialize) {
        return isExcludedClass(clazz) || isExcludedByStrategy(clazz, serialize);
    }

    private boolean isAnonymousOrLocal(Class<?> clazz) {
        return !Enum.class.isAssignableFrom(clazz)
                && (clazz.isAnonymousClass() || clazz.isLocalClass());
    }

    private boolean isWithinVersionRange(Since since, Until until) {
        return isSinceSatisfied(since) && isUntilSatisfied(until);
    }

    private boolean isSinceSatisfied(Since since) {
        return since == null || !(since.value() > version);
    }

    private boolean isUntilSatisfied(Until until) {
        return until == null || !(until.value() <= version);
    }
}
