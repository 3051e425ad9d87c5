/*
 * Adds nothing to InfoActivity, so it lists its class name and intent extras.
 */
package com.quameza.app.main.lock;

import com.quameza.app.main.InfoActivity;

public class SecretGuardActivity extends InfoActivity {
}
