// Stand-in for CameraX's FeatureGroupResolutionResult.Supported.
package resolution;

public final class Resolved extends ResolveResult {
    public final selection.FeatureSelection selection;

    public Resolved(selection.FeatureSelection selection) {
        this.selection = selection;
    }
}
