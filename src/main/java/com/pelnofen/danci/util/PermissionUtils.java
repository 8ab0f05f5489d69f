/*
 * Checks and requests Android runtime permissions for fixed groups, and separately queries app-ops
 * modes. checkPermissionsGroup folds the per-permission check into one all-granted answer.
 * requestPermissions shows the system dialog only when that answer is false. checkXiaomi works
 * through AppOpsManager and does not use the runtime-permission path.
 */
package com.pelnofen.danci.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.pelnofen.danci.R;

public class PermissionUtils {
    private static final String TAG = PermissionUtils.class.getCanonicalName();
    /**
     * NO_PERMISSION_TIP holds the message for each entry here at the same index, so the two arrays
     * must be reordered together.
     */
    @SuppressLint("InlinedApi")
    public static final String[] PERMISSION_MANIFEST = {
            Manifest.permission.CAMERA,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    public static final String[] PERMISSION_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The same two storage entries as PERMISSION_STORAGE, followed by camera.
     */
    public static final String[] PERMISSION_CAMERA = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    public static final int[] NO_PERMISSION_TIP = {
            R.string.no_camera_permission,
            R.string.no_record_bluetooth_permission,
            R.string.no_record_audio_permission,
            R.string.no_read_phone_state_permission,
            R.string.no_write_external_storage_permission,
            R.string.no_read_external_storage_permission
    };

    private static boolean checkPermission(Context context, String permission){
        //获取当前的SDK版本
        // 6.0一下不用判断,  6.0以上需要判断是否授予了权限
        //检查权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return  true;
        }
        // Any result other than PERMISSION_GRANTED counts as missing.
        int result = ContextCompat.checkSelfPermission(context,permission);
        if(result == PackageManager.PERMISSION_GRANTED){//有权限
            return   true;
        }else{
            return  false;
        }

    }

    /**
     * Stops at the first missing permission; an empty array returns true.
     */
    public static boolean checkPermissionsGroup(Context context, String[] permissions){
        for (String permission: permissions){
            if (!checkPermission(context, permission)){
                return false;
            }
        }
        return true;
    }

    /**
     * 申请权限,有些权限没有授予过,请求并记得在onRequestPermissionsResult中处理
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode){

        // When every permission is already granted, no request is made, so no result callback
        // arrives for that requestCode.
        if (!PermissionUtils.checkPermissionsGroup(activity, permissions)){
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /**
     * 检测Xiaomi权限
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean checkXiaomi(Context context, String[] operations)
        {

            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);

            String packageName = context.getPackageName();

            for (String op: operations){
                // Only MODE_IGNORED counts as denied, and any other mode lets the loop go on. The
                // first ignored op returns false, and an empty array returns true. Outside an
                // incoming binder call, Binder.getCallingUid gives this process's own uid.
                if (ops.checkOp(op, Binder.getCallingUid(), packageName) == AppOpsManager.MODE_IGNORED)
                {
                    return false;
                }
            }
            return true;
        }
}
