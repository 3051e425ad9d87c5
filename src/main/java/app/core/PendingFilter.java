/*
 * Starts a permission request by splitting the requester's permissions into granted ones, which go
 * to requester.grantedPermissions, and pending ones. With nothing pending the step finishes.
 * Otherwise it either requests at once or first hands the pending list to a rationale or request
 * callback. Callbacks can come back through requestAgain.
 */
package app.core;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 资源授权前，过滤list中已授权的权限
 */

public class PendingFilter extends PermissionStep {

    public PendingFilter(PermissionRequester2 requester) {
        super(requester);
    }

    @Override
    public void filterAndDispatch() {
        List<String> filteredList = new ArrayList<>();
        for(String permission: requester.permissions){
            if(PackageChecker.isGranted(requester.activity, permission)){
                //已授权的加进去
                requester.grantedPermissions.add(permission);
            }else{
                //未授权的加进去
                filteredList.add(permission);
            }
        }

        // An empty list means everything was already granted, so no system request is made.
        if(filteredList.isEmpty()){
            finish();
            return;
        }

        //如果Handler没有，或者cancel了,那就进行下一步
        if (!requester.explainFirst || (requester.requestCallback == null && requester.rationaleCallback == null)) {
            // Passes the full original permission set, granted ones included, not just the pending
            // list.
            requester.requestPermissionSet(requester.permissions, this);
            return;
        }

        //否则还要返回一个结果，有权限list 和 将要申请的权限list
        requester.explainFirst = false;
        // Clears explainFirst so the explanation runs only once; the rationale callback wins when
        // both exist.
        requester.pendingPermissions.addAll(filteredList);
        if (requester.rationaleCallback != null) {
            requester.rationaleCallback.request(callbackScope, filteredList, true);
        } else if (requester.requestCallback != null) {
            requester.requestCallback.request(callbackScope, filteredList);
        }
    }

    @Override
    public void requestAgain(List<String> permissions) {
        // The HashSet drops permissions that appear both as granted and in the new list before the
        // set is requested.
        Set<String> finalPermissions = new HashSet<>(requester.grantedPermissions);
        finalPermissions.addAll(permissions);
        requester.requestPermissionSet(finalPermissions, this);
    }
}
