/*
 * Callback interface whose one method receives a BannerConfig result declared @NonNull.
 */
package app.core;

import androidx.annotation.NonNull;

public interface ResultCallback {
  void onResult(@NonNull BannerConfig result);
}
