package app.transcode;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import static util.codec.XorCipher.xorDecode;

/**
 * A class for associating {@link ResourceTranscoder} with the classes it can transcode from and to.
 */
public class TranscoderRegistry {
  private final List<TranscoderEntry<?, ?>> transcoders = new ArrayList<>();

  public synchronized <Z, R> void register(
      @NonNull Class<Z> dataClass,
      @NonNull Class<R> resourceClass,
      @NonNull ResourceTranscoder<Z, R> transcoder) {
    transcoders.add(new TranscoderEntry<>(dataClass, resourceClass, transcoder));
  }

  @NonNull
  @SuppressWarnings({"unchecked"})
  public synchronized <Z, R> ResourceTranscoder<Z, R> getTranscoder(
      @NonNull Class<Z> dataClass, @NonNull Class<R> resourceClass) {
    if (resourceClass.isAssignableFrom(dataClass)) {
      return (ResourceTranscoder<Z, R>) UnitTranscoder.getInstance();
    }

    for (TranscoderEntry<?, ?> entry : transcoders) {
      if (entry.matches(dataClass, resourceClass)) {
        return (ResourceTranscoder<Z, R>) entry.transcoder;
      }
    }

    throw new IllegalArgumentException(
        xorDecode(new byte[]{}, "") + dataClass + xorDecode(new byte[]{}, "") + resourceClass);
  }

  /**
   * Returns all classes that this registry has {@link ResourceTranscoder}s for, transcoding from
   * {@code dataClass} to {@code resourceClass}.
   */
  @NonNull
  @SuppressWarnings({"unchecked", "WeakerAccess"})
  public synchronized <Z, R> List<Class<R>> getTranscodeClasses(
      @NonNull Class<Z> dataClass, @NonNull Class<R> resourceClass) {
    List<Class<R>> result = new ArrayList<>();
    if (resourceClass.isAssignableFrom(dataClass)) {
      result.add(resourceClass);
      return result;
    }

    for (TranscoderEntry<?, ?> entry : transcoders) {
      if (entry.matches(dataClass, resourceClass) && !result.contains(entry.targetClass)) {
        result.add((Class<R>) entry.targetClass);
      }
    }
    return result;
  }

  private static final class TranscoderEntry<Z, R> {
    final Class<Z> sourceClass;
    final Class<R> targetClass;
    final ResourceTranscoder<Z, R> transcoder;

    TranscoderEntry(
        @NonNull Class<Z> sourceClass,
        @NonNull Class<R> targetClass,
        @NonNull ResourceTranscoder<Z, R> transcoder) {
      this.sourceClass = sourceClass;
      this.targetClass = targetClass;
      this.transcoder = transcoder;
    }

    public boolean matches(@NonNull Class<?> dataClass, @NonNull Class<?> resourceClass) {
      // Class hierarchy goes Object (top) -> specific class (bottom). A transcode is eligible if
      // the given data class is a subclass of this transcoder's data class
      // AND
      // the given resource class is a superclass of this transcoder's resource class.
      return sourceClass.isAssignableFrom(dataClass)
              && resourceClass.isAssignableFrom(targetClass);
    }
  }

}
