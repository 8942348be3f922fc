/*
 * Immutable description of one ad request, passed to engines and statistics so that their log
 * lines can share one id.
 */
package core.andrutil.libnad;

import java.util.UUID;

/**
 * One ad request: where it comes from, the slot's priority and an id for statistics.
 */
public class AdRequest {
    private final String source;
    private final int slotId;
    /**
     * A fresh random UUID is drawn for each instance, so every request gets its own id.
     */
    private final String requestId = UUID.randomUUID().toString();

    public AdRequest(String source, int slotId) {
        this.source = source;
        this.slotId = slotId;
    }

    public String getSource() {
        return source;
    }

    public int getSlotId() {
        return slotId;
    }

    public String getRequestId() {
        return requestId;
    }
}
