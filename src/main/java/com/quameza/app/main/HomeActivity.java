/*
 * Adds nothing to InfoActivity, so it shows its class name and extras.
 */
package com.quameza.app.main;

public class HomeActivity extends InfoActivity {
}
