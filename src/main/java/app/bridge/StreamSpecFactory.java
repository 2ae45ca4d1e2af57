package app.bridge;

import android.util.Size;

import java.util.HashMap;

/**
 * Builds StreamSpec values, either directly from a type, size category and use case, or by
 * classifying an image format and output size.
 */
public abstract class StreamSpecFactory {

    /**
     * Every argument is required; a null argument is rejected before the spec is built.
     */
    public static androidx.camera.core.impl.SurfaceConfig create(androidx.camera.core.impl.SurfaceConfig.ConfigType streamType, androidx.camera.core.impl.SurfaceConfig.ConfigSize sizeCategory, androidx.camera.core.impl.StreamUseCase streamUseCase) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(streamType, "type");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sizeCategory, "size");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(streamUseCase, "streamUseCase");
        return new androidx.camera.core.impl.SurfaceConfig(streamType, sizeCategory, streamUseCase);
    }

    /**
     * Returns a spec with category NOT_SUPPORT when no size bucket applies, so callers always get
     * a spec back.
     */
    public static androidx.camera.core.impl.SurfaceConfig resolve(int imageFormat, Size size, androidx.camera.core.impl.SurfaceSizeDefinition surfaceSizeDefinition, int cameraMode, camera.ConfigSource configSource, androidx.camera.core.impl.StreamUseCase streamUseCase) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(size, "size");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(surfaceSizeDefinition, "surfaceSizeDefinition");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(configSource, "configSource");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(streamUseCase, "streamUseCase");
        androidx.camera.core.impl.SurfaceConfig.ConfigType streamType = (androidx.camera.core.impl.SurfaceConfig.ConfigType) androidx.camera.core.impl.SurfaceConfig.typesById.get(imageFormat);
        // Formats with no entry in typesById are treated as PRIV.
        if (streamType == null) streamType = androidx.camera.core.impl.SurfaceConfig.ConfigType.PRIV;
        androidx.camera.core.impl.SurfaceConfig.ConfigSize sizeCategory;
        sizeCategory = androidx.camera.core.impl.SurfaceConfig.ConfigSize.NOT_SUPPORT;
        Size empty = androidx.camera.core.internal.utils.SizeUtil.RESOLUTION_ZERO;
        int width = size.getWidth();
        // Buckets compare areas, not single dimensions; 1280x720 gives 921600.
        int area = size.getHeight() * width;
        // In mode 1 only the 720p and 1440p bounds apply, and anything larger stays NOT_SUPPORT.
        if (cameraMode == 1) {
            sizeCategory = area <= androidx.camera.core.internal.utils.SizeUtil.getArea((Size) surfaceSizeDefinition.sizes720p.get(imageFormat)) ? androidx.camera.core.impl.SurfaceConfig.ConfigSize.S720P_16_9
                    : area <= androidx.camera.core.internal.utils.SizeUtil.getArea((Size) surfaceSizeDefinition.sizes1440p.get(imageFormat)) ? androidx.camera.core.impl.SurfaceConfig.ConfigSize.S1440P_4_3
                    : sizeCategory;
        } else {
            camera.ConfigSource featureCombinationTable = camera.ConfigSource.FEATURE_COMBINATION_TABLE;
            HashMap maximumSizes = surfaceSizeDefinition.maximumSizes;
            // The feature-combination table needs an exact size match rather than an area bound;
            // the first match in sizeCategories order wins.
            if (configSource == featureCombinationTable) {
                Size maximumSize = (Size) maximumSizes.get(imageFormat);
                for (androidx.camera.core.impl.SurfaceConfig.ConfigSize resolution : androidx.camera.core.impl.SurfaceConfig.sizeCategories) {
                    if (size.equals(resolution.resolution())) {
                        sizeCategory = resolution;
                        break;
                    }
                }
                // MAXIMUM is used only when no listed category matched exactly.
                if (sizeCategory == androidx.camera.core.impl.SurfaceConfig.ConfigSize.NOT_SUPPORT && size.equals(maximumSize)) {
                    sizeCategory = androidx.camera.core.impl.SurfaceConfig.ConfigSize.MAXIMUM;
                }
            } else if (area <= androidx.camera.core.internal.utils.SizeUtil.getArea(surfaceSizeDefinition.vgaSize)) {
                sizeCategory = androidx.camera.core.impl.SurfaceConfig.ConfigSize.VGA;
            } else if (area <= androidx.camera.core.internal.utils.SizeUtil.getArea(surfaceSizeDefinition.previewSize)) {
                sizeCategory = androidx.camera.core.impl.SurfaceConfig.ConfigSize.PREVIEW;
            } else if (area <= androidx.camera.core.internal.utils.SizeUtil.getArea(surfaceSizeDefinition.recordSize)) {
                sizeCategory = androidx.camera.core.impl.SurfaceConfig.ConfigSize.RECORD;
            } else {
                Size maximumSize = (Size) maximumSizes.get(imageFormat);
                Size ultraMaximumSize = (Size) surfaceSizeDefinition.ultraMaximumSizes.get(imageFormat);
                // A format with no maximum size counts as unbounded; mode 2 skips MAXIMUM and goes
                // straight to the ultra-maximum check.
                if ((maximumSize == null || area <= maximumSize.getHeight() * maximumSize.getWidth()) && cameraMode != 2) {
                    sizeCategory = androidx.camera.core.impl.SurfaceConfig.ConfigSize.MAXIMUM;
                    return create(streamType, sizeCategory, streamUseCase);
                }
                // Sizes above the ultra maximum, or formats without one, stay NOT_SUPPORT.
                if (ultraMaximumSize != null && area <= ultraMaximumSize.getHeight() * ultraMaximumSize.getWidth()) {
                    androidx.camera.core.impl.SurfaceConfig.ConfigSize ultraMaximum;
                    ultraMaximum = androidx.camera.core.impl.SurfaceConfig.ConfigSize.ULTRA_MAXIMUM;
                    sizeCategory = ultraMaximum;
                }
            }
        }
        return create(streamType, sizeCategory, streamUseCase);
    }

}
