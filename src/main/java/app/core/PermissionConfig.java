package app.core;

import android.Manifest;
import android.text.SpannableString;

/**
 * The permissions the splash asks for, and the texts of its two dialogs.
 */
public class PermissionConfig {
    public static final String[] permissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static SpannableString getPermissionDialogContent() {
        return new SpannableString("为了正常清理手机垃圾，需要获取存储和设备信息权限。");
    }

    public static SpannableString getPolicyDialogContent() {
        return new SpannableString("欢迎使用！请阅读并同意《用户协议》和《隐私政策》后开始使用。");
    }
}
