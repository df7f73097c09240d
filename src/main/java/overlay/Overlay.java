package overlay;

/** A screen that handles Back and Home itself before the screen stack does. */
public interface Overlay {
    /** True when Back was used up. */
    boolean handleBack();

    /** True when Home was used up. */
    boolean handleHome();
}
