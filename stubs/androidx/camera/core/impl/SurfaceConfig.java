// Stand-in for CameraX's SurfaceConfig.
package androidx.camera.core.impl;

import android.util.Size;


import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class SurfaceConfig {
    public static final Map<Integer, ConfigType> typesById = new HashMap<>();
    /** The fixed-size categories, in priority order. */
    public static final List<ConfigSize> sizeCategories = Arrays.asList(ConfigSize.S720P_16_9, ConfigSize.S1440P_4_3);

    static {
        typesById.put(35, ConfigType.YUV);
        typesById.put(256, ConfigType.JPEG);
        typesById.put(4101, ConfigType.JPEG_R);
        typesById.put(32, ConfigType.RAW);
    }

    public final ConfigType type;
    public final ConfigSize category;
    public final StreamUseCase useCase;

    public SurfaceConfig(ConfigType type, ConfigSize category, StreamUseCase useCase) {
        this.type = type;
        this.category = category;
        this.useCase = useCase;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SurfaceConfig)) return false;
        SurfaceConfig s = (SurfaceConfig) o;
        return s.type == type && s.category == category && s.useCase == useCase;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, category, useCase);
    }

    @Override
    public String toString() {
        return "SurfaceConfig(" + type + ", " + category + ", " + useCase + ")";
    }

    public enum ConfigType {
        PRIV, YUV, JPEG, JPEG_R, RAW
    }

    public enum ConfigSize {
        VGA, PREVIEW, RECORD, MAXIMUM, ULTRA_MAXIMUM, NOT_SUPPORT, S720P_16_9, S1440P_4_3;

        public Size resolution() {
            switch (this) {
                case S720P_16_9:
                    return new Size(1280, 720);
                case S1440P_4_3:
                    return new Size(1920, 1440);
                default:
                    return null;
            }
        }
    }
}
