/*
 * Checks only that AppConfig.decodeByKey gives something for keys 71 and 80 and null for 72 and
 * -1, not what it gives.
 */
package com.alnonix.instavirtual3dfacemakey.Utils;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class AppConfigTest {

    @Test
    public void decodeByKeyAnswersItsTwoKeysAndNullForOthers() {
        assertNotNull(AppConfig.decodeByKey(71));
        assertNotNull(AppConfig.decodeByKey(80));
        assertNull(AppConfig.decodeByKey(72));
        assertNull(AppConfig.decodeByKey(-1));
    }
}
