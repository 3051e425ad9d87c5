package app.core;

import android.content.Context;

import cm.logic.tool.CMApplication;

public class AgreementChecker {
    /** Whether the user agreed to the policy in the splash's dialog. */
    public static boolean isAgreed(Context context) {
        return CMApplication.isPolicyAgreed(context);
    }
}
