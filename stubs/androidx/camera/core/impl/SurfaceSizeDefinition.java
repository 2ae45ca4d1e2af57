// Stand-in for CameraX's SurfaceSizeDefinition.
package androidx.camera.core.impl;

import android.util.Size;

import java.util.HashMap;
import java.util.Map;

public class SurfaceSizeDefinition {
    public Size vgaSize;
    public Size previewSize;
    public Size recordSize;
    public Map<Integer, Size> sizes720p = new HashMap<>();
    public Map<Integer, Size> sizes1440p = new HashMap<>();
    public Map<Integer, Size> ultraMaximumSizes = new HashMap<>();
    public HashMap<Integer, Size> maximumSizes = new HashMap<>();
}
