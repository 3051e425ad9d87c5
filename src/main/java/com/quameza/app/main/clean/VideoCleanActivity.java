/*
 * Inherits InfoActivity unchanged and shows its name and any extras.
 */
package com.quameza.app.main.clean;

import com.quameza.app.main.InfoActivity;

public class VideoCleanActivity extends InfoActivity {
}
