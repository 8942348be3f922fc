/*
 * Declares AdMarker, an empty marker interface with no methods.
 */
package core.andrutil.libnad;

public class AdMarkers {
    public interface AdMarker { }
}
