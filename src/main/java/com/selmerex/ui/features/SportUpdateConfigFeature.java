/*
 * Supplies AbstractConfigUpdateFeature with a fixed current version, module app at version 3.54,
 * built as a new object on each call.
 */
package com.selmerex.ui.features;

import com.selmerex.internal.update.dto.CurrentVersion;

public class SportUpdateConfigFeature extends AbstractConfigUpdateFeature {

    @Override
    public CurrentVersion getCurrentVersion() {
        CurrentVersion currentVersion = new CurrentVersion();
        currentVersion.setModule("app");
        currentVersion.setVersion("3.54");

        return currentVersion;
    }
}
