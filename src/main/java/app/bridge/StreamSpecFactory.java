/*
 * resolve maps the image format to a stream type, falling back to PRIV, then picks a size category
 * from the pixel area and passes both to create. Camera mode 1 compares against per-format 720p
 * and 1440p sizes. The feature combination table source needs an exact size match. Other sources
 * step through VGA, preview, record, maximum and ultra maximum thresholds, and NOT_SUPPORT is kept
 * when nothing matches.
 */
package app.bridge;

import android.util.Size;

import androidx.camera.core.impl.StreamUseCase;
import androidx.camera.core.impl.SurfaceConfig;
import androidx.camera.core.impl.SurfaceSizeDefinition;
import androidx.camera.core.internal.utils.SizeUtil;

import camera.ConfigSource;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

/**
 * Builds SurfaceConfig values, either directly from a type, size category and use case, or by
 * classifying an image format and output size.
 */
public abstract class StreamSpecFactory {

    public static SurfaceConfig create(SurfaceConfig.ConfigType streamType, SurfaceConfig.ConfigSize sizeCategory, StreamUseCase streamUseCase) {
        // Each check throws at once on a null argument, naming the parameter.
        Intrinsics.checkNotNullParameter(streamType, "type");
        Intrinsics.checkNotNullParameter(sizeCategory, "size");
        Intrinsics.checkNotNullParameter(streamUseCase, "streamUseCase");
        return new SurfaceConfig(streamType, sizeCategory, streamUseCase);
    }

    public static SurfaceConfig resolve(int imageFormat, Size size, SurfaceSizeDefinition surfaceSizeDefinition, int cameraMode, ConfigSource configSource, StreamUseCase streamUseCase) {
        Intrinsics.checkNotNullParameter(size, "size");
        Intrinsics.checkNotNullParameter(surfaceSizeDefinition, "surfaceSizeDefinition");
        Intrinsics.checkNotNullParameter(configSource, "configSource");
        Intrinsics.checkNotNullParameter(streamUseCase, "streamUseCase");
        // A format missing from typesById falls back to PRIV.
        SurfaceConfig.ConfigType streamType = SurfaceConfig.typesById.get(imageFormat);
        if (streamType == null) streamType = SurfaceConfig.ConfigType.PRIV;
        SurfaceConfig.ConfigSize sizeCategory;
        sizeCategory = SurfaceConfig.ConfigSize.NOT_SUPPORT;
        Size empty = SizeUtil.RESOLUTION_ZERO;
        int width = size.getWidth();
        // Area is width times height in int arithmetic; 1920x1080 gives 2073600, which is compared
        // with the area of each threshold size.
        int area = size.getHeight() * width;
        if (cameraMode == 1) {
            // In mode 1, an area up to the format's 720p size gives S720P_16_9, up to its 1440p
            // size S1440P_4_3, and anything larger stays NOT_SUPPORT.
            sizeCategory = area <= SizeUtil.getArea((Size) surfaceSizeDefinition.sizes720p.get(imageFormat)) ? SurfaceConfig.ConfigSize.S720P_16_9
                    : area <= SizeUtil.getArea((Size) surfaceSizeDefinition.sizes1440p.get(imageFormat)) ? SurfaceConfig.ConfigSize.S1440P_4_3
                    : sizeCategory;
        } else {
            ConfigSource featureCombinationTable = ConfigSource.FEATURE_COMBINATION_TABLE;
            HashMap maximumSizes = surfaceSizeDefinition.maximumSizes;
            // This source matches exact sizes only: the first category whose resolution equals
            // size wins, and the format's maximum size is tried only if none matched.
            if (configSource == featureCombinationTable) {
                Size maximumSize = (Size) maximumSizes.get(imageFormat);
                for (SurfaceConfig.ConfigSize resolution : SurfaceConfig.sizeCategories) {
                    if (size.equals(resolution.resolution())) {
                        sizeCategory = resolution;
                        break;
                    }
                }
                if (sizeCategory == SurfaceConfig.ConfigSize.NOT_SUPPORT && size.equals(maximumSize)) {
                    sizeCategory = SurfaceConfig.ConfigSize.MAXIMUM;
                }
            } else if (area <= SizeUtil.getArea(surfaceSizeDefinition.vgaSize)) {
                sizeCategory = SurfaceConfig.ConfigSize.VGA;
            } else if (area <= SizeUtil.getArea(surfaceSizeDefinition.previewSize)) {
                sizeCategory = SurfaceConfig.ConfigSize.PREVIEW;
            } else if (area <= SizeUtil.getArea(surfaceSizeDefinition.recordSize)) {
                sizeCategory = SurfaceConfig.ConfigSize.RECORD;
            } else {
                Size maximumSize = (Size) maximumSizes.get(imageFormat);
                Size ultraMaximumSize = (Size) surfaceSizeDefinition.ultraMaximumSizes.get(imageFormat);
                // A format with no known maximum, or an area within it, is MAXIMUM and returns at
                // once, except in camera mode 2, which skips this so only ULTRA_MAXIMUM can apply.
                if ((maximumSize == null || area <= maximumSize.getHeight() * maximumSize.getWidth()) && cameraMode != 2) {
                    sizeCategory = SurfaceConfig.ConfigSize.MAXIMUM;
                    return create(streamType, sizeCategory, streamUseCase);
                }
                // Past the maximum, or in mode 2, only an area within the format's ultra maximum
                // size gives ULTRA_MAXIMUM; otherwise NOT_SUPPORT remains.
                if (ultraMaximumSize != null && area <= ultraMaximumSize.getHeight() * ultraMaximumSize.getWidth()) {
                    SurfaceConfig.ConfigSize ultraMaximum;
                    ultraMaximum = SurfaceConfig.ConfigSize.ULTRA_MAXIMUM;
                    sizeCategory = ultraMaximum;
                }
            }
        }
        return create(streamType, sizeCategory, streamUseCase);
    }

}
