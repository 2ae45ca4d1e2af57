package app.device;

import common.EventChannel;

import android.app.Activity;

import io.flutter.embedding.engine.systemchannels.PlatformChannel.DeviceOrientation;

import io.flutter.plugins.camera.CameraProperties;

import io.flutter.plugins.camera.features.CameraFeature;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;

/**
 * 相机方向配置
 * <p>
 * 读取传感器方向与镜头朝向，并监听配置变化以跟踪设备方向。
 * 
 **/
public final class CameraOrientationController extends CameraFeature {
    public final ScreenOrientation orientationHelper;
    public DeviceOrientation orientation;
    public Integer sensorOrientation = 0;


    public CameraOrientationController(CameraProperties cameraProperties, Activity context, EventChannel messenger) {
        super(cameraProperties);
        sensorOrientation = ((CameraCharacteristics)cameraProperties.characteristics).get(CameraCharacteristics.SENSOR_ORIENTATION);
        // LENS_FACING 0 is LENS_FACING_FRONT, so only front cameras get the inverted rotation.
        boolean inverted = ((CameraCharacteristics)cameraProperties.characteristics).get(CameraCharacteristics.LENS_FACING) == 0;
        orientationHelper = new ScreenOrientation(context, messenger, inverted, sensorOrientation);
        // Registers at most once per helper. The immediate onReceive with a null intent posts the
        // starting orientation, because lastOrientation is still null and never equals it.
        if(orientationHelper.configReceiver == null) {
            orientationHelper.configReceiver = new ActionReceiver(orientationHelper, 0);
            context.registerReceiver(orientationHelper.configReceiver, ScreenOrientation.configChangeFilter);
            orientationHelper.configReceiver.onReceive(context, null);
        }
    }


    /** Unregisters the configuration receiver when the camera is closed; a new controller registers again. */
    public void close() {
        if (orientationHelper.configReceiver != null) {
            orientationHelper.context.unregisterReceiver(orientationHelper.configReceiver);
            orientationHelper.configReceiver = null;
        }
    }

    @Override
    public void updateBuilder(CaptureRequest.Builder builder) {
    }
}
