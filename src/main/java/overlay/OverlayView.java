package overlay;

/** A screen shown as a fragment over the home. */
public interface OverlayView {
}
