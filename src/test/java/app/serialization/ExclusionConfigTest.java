/*
 * Tests ExclusionConfig, the field and class filter used for Gson. One test builds a config at
 * version 1.0 that requires @Expose and asks which fields of Sample it skips. The other registers
 * a config carrying a custom ExclusionStrategy as a type adapter factory and serializes a Holder.
 * Sample's four fields each hit a different rule: exposed, not exposed, newer than the version,
 * and transient.
 */
package app.serialization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;

import org.junit.Test;

public class ExclusionConfigTest {
    /**
     * One field per skip rule. The initial values only matter once the class is written to JSON.
     */
    static class Sample {
        @Expose
        int shown = 1;
        int plain = 2;
        @Expose
        @Since(2.0)
        int later = 3;
        @Expose
        transient int temporary = 4;
    }

    static class Holder {
        Sample sample = new Sample();
        int count = 5;
    }

    @Test
    public void skipsFieldsByExposeVersionAndModifier() throws Exception {
        // Version 1.0 and requireExpose apply together to each field checked below.
        ExclusionConfig config = ExclusionConfig.DEFAULT_INSTANCE.setVersion(1.0).requireExpose();
        assertFalse(config.shouldSkipField(Sample.class.getDeclaredField("shown"), true));
        // No @Expose annotation, so requireExpose skips this field.
        assertTrue(config.shouldSkipField(Sample.class.getDeclaredField("plain"), true));
        // @Since(2.0) is above the configured 1.0, so the field is skipped even though it is
        // exposed.
        assertTrue(config.shouldSkipField(Sample.class.getDeclaredField("later"), true));
        // The transient modifier skips this field even though it is exposed.
        assertTrue(config.shouldSkipField(Sample.class.getDeclaredField("temporary"), true));
    }

    @Test
    public void aClassThatAStrategySkipsIsWrittenAsNull() {
        ExclusionStrategy skipSample = new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                // Never skips a field, so only the class rule below takes effect.
                return false;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return clazz == Sample.class;
            }
        };
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(ExclusionConfig.DEFAULT_INSTANCE.withExclusionStrategy(skipSample, true, false)).create();
        // The strategy turns the Sample field into null, and Gson omits null fields unless
        // serializeNulls is set, so only count remains.
        assertEquals("{\"count\":5}", gson.toJson(new Holder()));
    }
}
