/*
 * Callbacks fired when a secret question changes, or its answer, which may be null.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface SecretListener {
    void onQuestionChanged(@NonNull SecretQuestion question);
    void onAnswerChanged(@Nullable String answer);
}
