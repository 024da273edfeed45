/*
 * Receives the SDK initialization result, with an error message on failure.
 */
package com.alrebex.bridge;

public interface InitCallback {
  void onInitSucceeded();

  void onInitFailed(String error);
}
