/*
 * Replaces GameActivity's native-game methods with ones that append a text form of each call and
 * its arguments to one static list. Tests match entries as exact strings such as
 * "APICashOutOkJNI(1,1500)".
 */
package com.dallerel.mahjong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the calls that GameActivity makes into the native game.
 */
@Implements(GameActivity.class)
public class ShadowGameActivity extends ShadowActivity {
    /**
     * Static, so it is shared by every activity instance in the process; TestGame.launch clears it
     * on each launch.
     */
    public static final List<String> calls = new ArrayList<>();

    @Implementation
    protected void APIPlayVideoOkJNI() {
        calls.add("APIPlayVideoOkJNI()");
    }

    @Implementation
    protected void APIPraiseRewardOkJNI() {
        calls.add("APIPraiseRewardOkJNI()");
    }

    @Implementation
    protected void APISetNotchWidthJNI(int width) {
        calls.add("APISetNotchWidthJNI(" + width + ")");
    }

    @Implementation
    protected void APICashOutRecordJNI(int cash, String id, String time) {
        calls.add("APICashOutRecordJNI(" + cash + "," + id + "," + time + ")");
    }

    @Implementation
    protected void APICashOutOkJNI(int ret, int cash) {
        // Records the result code first, then the amount on success or the error code on failure.
        calls.add("APICashOutOkJNI(" + ret + "," + cash + ")");
    }
}
