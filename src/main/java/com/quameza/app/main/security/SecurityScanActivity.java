/*
 * Inherits InfoActivity unchanged, showing its class name and extras.
 */
package com.quameza.app.main.security;

import com.quameza.app.main.InfoActivity;

public class SecurityScanActivity extends InfoActivity {
}
