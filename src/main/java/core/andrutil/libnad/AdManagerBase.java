/*
 * Abstract factory that subclasses implement to build one AdControllerBase per unit config;
 * initSdk only stores the slot id, and the construction context stays readable by subclasses.
 */
package core.andrutil.libnad;

import android.content.Context;

/**
 * Base of the factories that turn a slot's unit configs into ad controllers.
 */
public abstract class AdManagerBase {
    protected final Context context;
    /**
     * Set by initSdk and null until then.
     */
    private String slotId;

    public AdManagerBase(Context context) {
        this.context = context;
    }

    /** Binds this manager to the slot whose units it creates controllers for. */
    protected void initSdk(String slotId) {
        this.slotId = slotId;
    }

    /** Creates the controller for one unit, or null when its network is not supported. */
    public abstract AdControllerBase createAd(Context context, AdConfigHolder.AdConfig.AdUnitConfig item);
}
