/*
 * Holds one ad unit's per-load state for subclasses that supply getSlotId: a unit id, a position
 * index, a start time, a timeout flag and a numeric load state. reset, setLoading and setFailed
 * move the load state while isLoading and isLoaded read it, and reportEvent sends the slot id,
 * index, unit id and time elapsed since setStartTime to AdActionHelper.report. The static counters
 * statusCounter and stateIndex are shared by all instances and rewritten by most accessors.
 */
package com.pelderix.ads;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseAd {
    // rotating counters whose parity steers the branch choices below
    private static int statusCounter;
    /**
     * Starts at 1 and, like statusCounter, is kept in 0..127 by the modulo 128 that follows every
     * update.
     */
    private static int stateIndex = 1;
    private String unitId;

    public void setUnitId(String unitId) {
        int crank = statusCounter;
        // Equal to statusCounter + 37; for statusCounter 0 the step is 37, which is odd, so the
        // plain assignment branch runs.
        int step = ((crank | 0x25) << 1) - (crank ^ 0x25);
        stateIndex = step % 128;
        if ((step % 2 == 0 ? 57 : 94) != 94) {
            this.unitId = unitId;
            int trap = 7 / 0;
        } else {
            this.unitId = unitId;
        }
    }

    /**
     * Set by markTimedOut and cleared by reset; an AtomicBoolean lets different threads set and
     * read it without extra locking.
     */
    protected AtomicBoolean timedOut = new AtomicBoolean(false);

    public String getUnitId() {
        int step = statusCounter + 47;
        stateIndex = step % 128;
        String result;
        if ((step % 2 == 0 ? 1 : 0) != 1) {
            result = this.unitId;
        } else {
            result = this.unitId;
            int length = ((Object[]) null).length;
        }
        int exitStep = stateIndex + 60 - 1;
        statusCounter = exitStep % 128;
        int exitParity = exitStep % 2;
        return result;
    }

    /**
     * Load state values used here: 0 after reset, 1 after setLoading, 3 after setFailed; isLoaded
     * answers true for 2.
     */
    protected int loadState = 0;

    /**
     * -1 until setIndex is called; the list builders set it to the entry's position in the sorted
     * placement list.
     */
    private int index = -1;

    /**
     * Stays 0 until setStartTime, in which case the elapsed time passed by reportEvent equals the
     * current epoch milliseconds.
     */
    private long startTime = 0L;

    private long getStartTime() {
        int crank = statusCounter;
        int step = (crank ^ 0x49) + ((crank & 0x49) << 1);
        stateIndex = step % 128;
        long result;
        if ((step % 2 == 0 ? 94 : 98) != 98) {
            result = this.startTime;
            ((BaseAd) null).baseHashCode();
        } else {
            result = this.startTime;
        }
        return result;
    }

    public void setStartTime(long startTime) {
        int step = statusCounter + 107;
        stateIndex = step % 128;
        if ((step % 2 == 0 ? 1 : 0) != 1) {
            this.startTime = startTime;
        } else {
            this.startTime = startTime;
            ((BaseAd) null).baseHashCode();
        }
    }

    public void markTimedOut() {
        // The log names the ad by getSlotId, so subclasses must return a usable id before timeouts
        // are marked.
        AdLog.debug("set ad unit : " + getSlotId() + " out of time");
        this.timedOut.set(true);
        int step = stateIndex + 16 - 1;
        statusCounter = step % 128;
        int parity = step % 2;
    }

    /**
     * Clears both the timeout flag and the load state, so a unit can be loaded again from scratch.
     */
    public void reset() {
        int crank = stateIndex;
        int step = (crank ^ 0x37) + ((crank & 0x37) << 1);
        statusCounter = step % 128;
        int parity = step % 2;
        this.timedOut.set(false);
        this.loadState = 0;
        int exitCrank = stateIndex;
        int exitStep = (exitCrank & 0x41) + (exitCrank | 0x41);
        statusCounter = exitStep % 128;
        if ((exitStep % 2 != 0 ? 1 : 0) != 1) {
            return;
        }
        int trap = 77 / 0;
    }

    /**
     * Moves the load state to 1, the only value isLoading checks.
     */
    public void setLoading() {
        int crank = statusCounter;
        int step = (crank ^ 0x3d) + ((crank & 0x3d) << 1);
        stateIndex = step % 128;
        int parity = step % 2;
        this.loadState = 1;
        int exitCrank = stateIndex;
        int exitStep = (exitCrank ^ 0x69) + ((exitCrank & 0x69) << 1);
        statusCounter = exitStep % 128;
        int exitParity = exitStep % 2;
    }

    public void setFailed() {
        int step = stateIndex + 69;
        statusCounter = step % 128;
        int parity = step % 2;
        // 3 marks a failed load; neither isLoading nor isLoaded reports it as true.
        this.loadState = 3;
        int exitStep = stateIndex + 80 - 1;
        statusCounter = exitStep % 128;
        if ((exitStep % 2 != 0 ? 0 : 1) != 0) {
            return;
        }
        ((BaseAd) null).baseHashCode();
    }

    public boolean isLoading() {
        int step = stateIndex + 21;
        statusCounter = step % 128;
        int parity = step % 2;
        int state = this.loadState;
        boolean loading = false;
        if ((state == 1 ? 1 : 0) == 1) {
            int checkCrank = stateIndex;
            int checkStep = (checkCrank ^ 0x51) + ((checkCrank & 0x51) << 1);
            statusCounter = checkStep % 128;
            // The result also depends on parity: checkStep = stateIndex + 81, so with stateIndex 1
            // the step 82 is even and loading is true, while with stateIndex 0 the step 81 is odd
            // and the method returns false even though the load state is 1.
            if ((checkStep % 2 != 0 ? 0 : 1) == 1) {
                loading = true;
            }
            int afterCrank = stateIndex;
            int afterStep = (afterCrank ^ 0x71) + ((afterCrank & 0x71) << 1);
            statusCounter = afterStep % 128;
            int afterParity = afterStep % 2;
        }
        int exitStep = stateIndex + 91;
        statusCounter = exitStep % 128;
        int exitParity = exitStep % 2;
        return loading;
    }


    public boolean isLoaded() {
        int step = stateIndex + 69;
        statusCounter = step % 128;
        int parity = step % 2;
        int state = this.loadState;
        boolean loaded = false;
        // The ternary is 0 only when the load state is 2, and 0 differs from 1, so only state 2
        // reports loaded; no method in this class sets 2.
        if ((state == 2 ? 0 : 1) != 1) {
            int hitStep = statusCounter + 103;
            stateIndex = hitStep % 128;
            int hitParity = hitStep % 2;
            int hitCrank = statusCounter;
            int hitExitStep = (hitCrank ^ 0x3b) + ((hitCrank & 0x3b) << 1);
            stateIndex = hitExitStep % 128;
            int hitExitParity = hitExitStep % 2;
            loaded = true;
        } else {
            int missCrank = stateIndex;
            int missStep = (missCrank ^ 0x21) + ((missCrank & 0x21) << 1);
            statusCounter = missStep % 128;
            int missParity = missStep % 2;
        }
        int exitCrank = statusCounter;
        int exitStep = ((exitCrank | 0x71) << 1) - (exitCrank ^ 0x71);
        stateIndex = exitStep % 128;
        int exitParity = exitStep % 2;
        return loaded;
    }

    public int getIndex() {
        int crank = stateIndex;
        int step = (crank ^ 7) + ((crank & 7) << 1);
        statusCounter = step % 128;
        int branch = step % 2 != 0 ? 88 : 26;
        int zero = 0;
        int result;
        if (branch != 26) {
            result = this.index;
            int trap = 79 / 0;
        } else {
            result = this.index;
        }
        int exitCrank = statusCounter;
        int exitStep = ((exitCrank | 0x51) << 1) - (exitCrank ^ 0x51);
        stateIndex = exitStep % 128;
        if ((exitStep % 2 == 0 ? 1 : zero) != 1) {
            return result;
        }
        ((BaseAd) null).baseHashCode();
        return result;
    }

    /**
     * Also rotates both counters: statusCounter becomes stateIndex + 43 and stateIndex becomes
     * statusCounter + 119, each modulo 128.
     */
    public void setIndex(int index) {
        int crank = stateIndex;
        int step = (crank & 0x2b) + (crank | 0x2b);
        statusCounter = step % 128;
        int parity = step % 2;
        this.index = index;
        int exitStep = statusCounter + 119;
        stateIndex = exitStep % 128;
        int exitParity = exitStep % 2;
    }

    public void reportEvent(Context context, String reqId, int errorState, String reason,
                            int duration) {
        int step = statusCounter + 35;
        stateIndex = step % 128;
        int parity = step % 2;
        // The elapsed time is now minus getStartTime, and the raw unitId field is sent rather than
        // going through getUnitId.
        AdActionHelper.report(context, getSlotId(), reqId, errorState, reason, duration,
                System.currentTimeMillis() - getStartTime(), getIndex(), this.unitId);
        int crank = stateIndex;
        int exitStep = (crank ^ 0x43) + ((crank & 0x43) << 1);
        statusCounter = exitStep % 128;
        if ((exitStep % 2 != 0 ? 23 : 34) != 23) {
            return;
        }
        int trap = 46 / 0;
    }


    /**
     * Supplies the id used in the timeout log and in every reported event.
     */
    public abstract String getSlotId();

    private int baseHashCode() {
        return super.hashCode();
    }
}
