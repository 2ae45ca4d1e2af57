// Stand-in for CameraX's SurfaceConfig.
package androidx.camera.core.impl;

import camera.SizeCategory;

import camera.StreamType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class SurfaceConfig {
    public static final Map<Integer, StreamType> typesById = new HashMap<>();
    /** The fixed-size categories, in priority order. */
    public static final List<SizeCategory> sizeCategories = Arrays.asList(SizeCategory.S720P_16_9, SizeCategory.S1440P_4_3);

    static {
        typesById.put(35, StreamType.YUV);
        typesById.put(256, StreamType.JPEG);
        typesById.put(4101, StreamType.JPEG_R);
        typesById.put(32, StreamType.RAW);
    }

    public final StreamType type;
    public final SizeCategory category;
    public final StreamUseCase useCase;

    public SurfaceConfig(StreamType type, SizeCategory category, StreamUseCase useCase) {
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
}
